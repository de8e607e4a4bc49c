/*
 * Holds the gRPC server port, 50051 until setPort changes it.
 */
package io.garlerel.grpc.server.config;

public class GrpcServerConfig {

    private int port = 50051;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
