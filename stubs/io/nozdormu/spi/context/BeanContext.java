package io.nozdormu.spi.context;

import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Stand-in for the bean context: suppliers by type and name. On first use it runs every
 * BeanContextLoader that ServiceLoader finds.
 */
public final class BeanContext {

    private static final Map<String, Supplier<?>> SUPPLIERS = new ConcurrentHashMap<>();

    static {
        ServiceLoader.load(BeanContextLoader.class).forEach(BeanContextLoader::load);
    }

    private BeanContext() {
    }

    public static <T> void put(Class<T> type, Supplier<? extends T> supplier) {
        put(type, "", supplier);
    }

    public static <T> void put(Class<T> type, String name, Supplier<? extends T> supplier) {
        SUPPLIERS.put(type.getName() + "/" + name, supplier);
    }

    public static <T> T get(Class<T> type) {
        return get(type, "");
    }

    public static <T> T get(Class<T> type, String name) {
        Supplier<?> supplier = SUPPLIERS.get(type.getName() + "/" + name);
        if (supplier == null) {
            throw new IllegalStateException("No bean " + type.getName() + " named '" + name + "'");
        }
        return type.cast(supplier.get());
    }
}
