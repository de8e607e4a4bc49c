package io.nozdormu.spi.context;

/**
 * Stand-in for the bean context's loader type: each one, found by ServiceLoader, puts its beans.
 */
public interface BeanContextLoader {

    void load();
}
