package io.garlerel.spi.bootstrap;

/**
 * Stand-in for the bootstrap's Runner: a server that the start runs.
 */
public interface Runner {

    void run();

    String protocol();

    int port();
}
