/*
 * Starts the injected gRPC Server and blocks the caller until it terminates, with a JVM shutdown
 * hook that stops it gracefully. It reports itself to the bootstrap as the "GRPC" runner, taking
 * its port from GrpcServerConfig.
 */
package io.garlerel.grpc.server;

import io.garlerel.grpc.server.config.GrpcServerConfig;
import io.garlerel.spi.bootstrap.Runner;
import io.grpc.Server;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.tinylog.Logger;

@ApplicationScoped
@Named("GRPC")
public class GraphQLGrpcServer implements Runner {

    private final Server server;
    private final GrpcServerConfig grpcServerConfig;

    @Inject
    public GraphQLGrpcServer(Server server, GrpcServerConfig grpcServerConfig) {
        this.server = server;
        this.grpcServerConfig = grpcServerConfig;
    }

    @Override
    public void run() {
        try {
            server.start();
            // The hook is added only after start() succeeds. On JVM exit it requests shutdown and
            // waits up to 30 seconds for in-flight calls.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    server.shutdown().awaitTermination(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Logger.error(e);
                }
            }));
            // run() stays blocked here until the server terminates.
            server.awaitTermination();
        } catch (IOException | InterruptedException e) {
            // A start failure or an interruption is logged, and run() returns instead of throwing.
            Logger.error(e);
        }
    }

    @Override
    public String protocol() {
        return "GRPC";
    }

    @Override
    public int port() {
        return grpcServerConfig.getPort();
    }
}
