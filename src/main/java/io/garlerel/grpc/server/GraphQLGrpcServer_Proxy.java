/*
 * Subclass of GraphQLGrpcServer that passes both constructor arguments to the superclass and keeps
 * its own references to them. It overrides nothing, so run, protocol and port are inherited.
 */
package io.garlerel.grpc.server;

import io.garlerel.grpc.server.config.GrpcServerConfig;
import io.grpc.Server;

import jakarta.inject.Inject;
import jakarta.inject.Named;

@Named("GRPC")
public class GraphQLGrpcServer_Proxy extends GraphQLGrpcServer {

    private final Server server;
    private final GrpcServerConfig grpcServerConfig;

    @Inject
    public GraphQLGrpcServer_Proxy(Server server, GrpcServerConfig grpcServerConfig) {
        super(server, grpcServerConfig);
        this.server = server;
        this.grpcServerConfig = grpcServerConfig;
    }
}
