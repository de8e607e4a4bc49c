import com.google.auto.service.AutoService;
import com.typesafe.config.ConfigFactory;
import com.typesafe.config.ConfigRenderOptions;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;
import io.garlerel.grpc.server.config.GrpcServerConfig;
import io.grpc.Server;
import io.grpc.ServerBuilder;
import io.nozdormu.spi.context.BeanContext;
import io.nozdormu.spi.context.BeanContextLoader;

import jakarta.json.bind.Jsonb;
import jakarta.json.bind.JsonbBuilder;
import jakarta.json.spi.JsonProvider;

import java.lang.reflect.Proxy;
import java.util.Optional;

import org.eclipse.microprofile.config.Config;

/**
 * Stand-in for the beans that the framework's core, config and JSON modules and an application's
 * Server producer register. Config answers getOptionalValue only: the entry is read from
 * application.conf and -D system properties, and bound with Jsonb.
 */
@AutoService(BeanContextLoader.class)
public class StandIn_Context implements BeanContextLoader {

    @Override
    public void load() {
        DocumentManager documentManager = new DocumentManager();
        PackageManager packageManager = new PackageManager();
        PackageConfig packageConfig = new PackageConfig();
        JsonProvider jsonProvider = JsonProvider.provider();
        Jsonb jsonb = JsonbBuilder.create();
        Config config = (Config) Proxy.newProxyInstance(Config.class.getClassLoader(), new Class<?>[]{Config.class},
                (proxy, method, args) -> {
                    // Every Config method except getOptionalValue throws here, unlike a
                    // MicroProfile Config implementation, which also answers getValue,
                    // getConfigValue, getPropertyNames and the others.
                    if (!method.getName().equals("getOptionalValue")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    com.typesafe.config.Config entries = ConfigFactory.load();
                    String name = (String) args[0];
                    return entries.hasPath(name)
                            ? Optional.of(jsonb.fromJson(entries.getValue(name).render(ConfigRenderOptions.concise()), (Class<?>) args[1]))
                            : Optional.empty();
                });
        BeanContext.put(DocumentManager.class, () -> documentManager);
        BeanContext.put(PackageManager.class, () -> packageManager);
        BeanContext.put(PackageConfig.class, () -> packageConfig);
        BeanContext.put(JsonProvider.class, () -> jsonProvider);
        BeanContext.put(Jsonb.class, () -> jsonb);
        BeanContext.put(Config.class, () -> config);
        BeanContext.put(Server.class, () -> ServerHolder.INSTANCE);
    }

    private static class ServerHolder {

        private static final Server INSTANCE = ServerBuilder.forPort(BeanContext.get(GrpcServerConfig.class).getPort()).build();
    }
}
