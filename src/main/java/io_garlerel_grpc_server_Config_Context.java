/*
 * Registers GrpcServerConfig with BeanContext as one shared instance, read from the MicroProfile
 * Config property "grpc". When that property is absent, a default-constructed GrpcServerConfig is
 * used instead.
 */
import com.google.auto.service.AutoService;

import io.garlerel.grpc.server.config.GrpcServerConfig;
import io.nozdormu.spi.context.BeanContext;
import io.nozdormu.spi.context.BeanContextLoader;

import org.eclipse.microprofile.config.Config;

@AutoService(BeanContextLoader.class)
public class io_garlerel_grpc_server_Config_Context implements BeanContextLoader {

    @Override
    public void load() {
        BeanContext.put(GrpcServerConfig.class, () -> GrpcServerConfigHolder.INSTANCE);
    }

    /**
     * The lookup runs when the supplier is first called, and the JVM's class initialization makes
     * it run once.
     */
    private static class GrpcServerConfigHolder {

        private static final GrpcServerConfig INSTANCE = BeanContext.get(Config.class)
                .getOptionalValue("grpc", GrpcServerConfig.class)
                .orElseGet(GrpcServerConfig::new);
    }
}
