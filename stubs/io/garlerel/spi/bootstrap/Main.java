package io.garlerel.spi.bootstrap;

import io.nozdormu.spi.context.BeanContext;

/**
 * Stand-in for the framework's bootstrap: runs the Runner named "GRPC".
 */
public class Main {

    public static void main(String[] args) {
        BeanContext.get(Runner.class, "GRPC").run();
    }
}
