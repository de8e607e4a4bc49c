/*
 * Registers this module's beans with BeanContext, each as a supplier returning one shared instance
 * held in a nested holder class. Each holder resolves its constructor arguments from BeanContext
 * when it is first initialized, so those dependencies must be resolvable at that moment. The
 * server needs a Server bean and the GrpcServerConfig registered by the config loader. The same
 * GraphQLGrpcServer instance is published under its own type and as the "GRPC" Runner.
 */
import com.google.auto.service.AutoService;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;
import io.garlerel.grpc.server.GraphQLGrpcServer;
import io.garlerel.grpc.server.GraphQLGrpcServer_Proxy;
import io.garlerel.grpc.server.config.GrpcServerConfig;
import io.garlerel.grpc.server.handler.ProtobufConverter;
import io.garlerel.grpc.server.handler.ProtobufConverter_Proxy;
import io.garlerel.grpc.server.implementer.GrpcServerProducerBuilder;
import io.garlerel.grpc.server.implementer.GrpcServerProducerBuilder_Proxy;
import io.garlerel.grpc.server.implementer.GrpcServiceImplementer;
import io.garlerel.grpc.server.implementer.GrpcServiceImplementer_Proxy;
import io.garlerel.grpc.server.implementer.ReactorGrpcServiceImplementer;
import io.garlerel.grpc.server.implementer.ReactorGrpcServiceImplementer_Proxy;
import io.garlerel.spi.bootstrap.Runner;
import io.grpc.Server;
import io.nozdormu.spi.context.BeanContext;
import io.nozdormu.spi.context.BeanContextLoader;

import jakarta.json.bind.Jsonb;
import jakarta.json.spi.JsonProvider;

@AutoService(BeanContextLoader.class)
public class io_garlerel_grpc_server_Context implements BeanContextLoader {

    @Override
    public void load() {
        // The lambdas touch a holder's INSTANCE only when invoked, so these put calls by
        // themselves initialize no holder class.
        BeanContext.put(ProtobufConverter.class, () -> ProtobufConverterHolder.INSTANCE);
        BeanContext.put(GrpcServiceImplementer.class, () -> GrpcServiceImplementerHolder.INSTANCE);
        BeanContext.put(GrpcServerProducerBuilder.class, () -> GrpcServerProducerBuilderHolder.INSTANCE);
        BeanContext.put(ReactorGrpcServiceImplementer.class, () -> ReactorGrpcServiceImplementerHolder.INSTANCE);
        // The "GRPC" name matches the @Named value on GraphQLGrpcServer. Both this entry and the
        // Runner entry return GraphQLGrpcServerHolder.INSTANCE, so a lookup by either type yields
        // the same object.
        BeanContext.put(GraphQLGrpcServer.class, "GRPC", () -> GraphQLGrpcServerHolder.INSTANCE);
        BeanContext.put(Runner.class, "GRPC", () -> GraphQLGrpcServerHolder.INSTANCE);
    }

    /**
     * The stored object is a ProtobufConverter_Proxy, so callers asking for ProtobufConverter
     * receive that subclass.
     */
    private static class ProtobufConverterHolder {

        private static final ProtobufConverter INSTANCE = new ProtobufConverter_Proxy(
                BeanContext.get(DocumentManager.class),
                BeanContext.get(JsonProvider.class),
                BeanContext.get(Jsonb.class)
        );
    }

    /**
     * The three implementer and builder holders each make the same DocumentManager, PackageManager
     * and PackageConfig lookups, but each builds its own separate object.
     */
    private static class GrpcServiceImplementerHolder {

        private static final GrpcServiceImplementer INSTANCE = new GrpcServiceImplementer_Proxy(
                BeanContext.get(DocumentManager.class),
                BeanContext.get(PackageManager.class),
                BeanContext.get(PackageConfig.class)
        );
    }

    private static class GrpcServerProducerBuilderHolder {

        private static final GrpcServerProducerBuilder INSTANCE = new GrpcServerProducerBuilder_Proxy(
                BeanContext.get(DocumentManager.class),
                BeanContext.get(PackageManager.class),
                BeanContext.get(PackageConfig.class)
        );
    }

    private static class ReactorGrpcServiceImplementerHolder {

        private static final ReactorGrpcServiceImplementer INSTANCE = new ReactorGrpcServiceImplementer_Proxy(
                BeanContext.get(DocumentManager.class),
                BeanContext.get(PackageManager.class),
                BeanContext.get(PackageConfig.class)
        );
    }

    private static class GraphQLGrpcServerHolder {

        /**
         * This loader registers no Server bean, so one must already be resolvable from BeanContext
         * when this supplier is first called.
         */
        private static final GraphQLGrpcServer INSTANCE = new GraphQLGrpcServer_Proxy(
                BeanContext.get(Server.class),
                BeanContext.get(GrpcServerConfig.class)
        );
    }
}
