/*
 * Checks the gRPC module in two ways: the first two tests look beans up in this JVM, expecting
 * each one as its proxy class and the same object on every lookup, and the GRPC Runner to report
 * the default port. The rest launch Main in a child JVM, which runs that Runner, and call it over
 * plaintext; an UNIMPLEMENTED health check proves a server is listening.
 */
package io.garlerel.grpc.server;

import io.garlerel.grpc.server.config.GrpcServerConfig;
import io.garlerel.grpc.server.handler.ProtobufConverter;
import io.garlerel.grpc.server.handler.ProtobufConverter_Proxy;
import io.garlerel.grpc.server.implementer.GrpcServerProducerBuilder;
import io.garlerel.grpc.server.implementer.GrpcServerProducerBuilder_Proxy;
import io.garlerel.grpc.server.implementer.GrpcServiceImplementer;
import io.garlerel.grpc.server.implementer.GrpcServiceImplementer_Proxy;
import io.garlerel.grpc.server.implementer.ReactorGrpcServiceImplementer;
import io.garlerel.grpc.server.implementer.ReactorGrpcServiceImplementer_Proxy;
import io.garlerel.spi.bootstrap.Main;
import io.garlerel.spi.bootstrap.Runner;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.health.v1.HealthCheckRequest;
import io.grpc.health.v1.HealthGrpc;
import io.nozdormu.spi.context.BeanContext;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class GraphQLGrpcServerTest {

    @Test
    void beansAreWiredOnceAsProxies() {
        Map.of(ProtobufConverter.class, ProtobufConverter_Proxy.class,
                GrpcServiceImplementer.class, GrpcServiceImplementer_Proxy.class,
                GrpcServerProducerBuilder.class, GrpcServerProducerBuilder_Proxy.class,
                ReactorGrpcServiceImplementer.class, ReactorGrpcServiceImplementer_Proxy.class
        ).forEach((type, proxy) -> {
            assertInstanceOf(proxy, BeanContext.get(type));
            assertSame(BeanContext.get(type), BeanContext.get(type));
        });
        // Looking up GRPC as Runner or as GraphQLGrpcServer must give one proxy, so the server is
        // registered under both types.
        assertInstanceOf(GraphQLGrpcServer_Proxy.class, BeanContext.get(Runner.class, "GRPC"));
        assertSame(BeanContext.get(GraphQLGrpcServer.class, "GRPC"), BeanContext.get(Runner.class, "GRPC"));
    }

    @Test
    void withoutGrpcEntryTheDefaultPortIsConfigured() {
        Runner runner = BeanContext.get(Runner.class, "GRPC");
        // Expects 50051, the config's default, as no grpc entry is set for this JVM.
        assertEquals(new GrpcServerConfig().getPort(), runner.port());
        assertEquals("GRPC", runner.protocol());
    }

    @Test
    void runServesOnThePortFromSystemPropertyUntilSigterm() throws Exception {
        int port = freePort();
        // Typesafe Config's load ranks the grpc.port system property above application.conf, so
        // this fixes the child's port.
        Process process = start(System.getProperty("java.class.path"), "-Dgrpc.port=" + port);
        try {
            assertAnswersUnimplemented(port);
            assertTrue(process.isAlive());
            // destroy asks the child to terminate, which must end it within 30 seconds;
            // destroyForcibly in finally kills it if an assertion failed first.
            process.destroy();
            assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        } finally {
            process.destroyForcibly();
        }
    }

    @Test
    void applicationConfSetsThePort(@TempDir Path dir) throws Exception {
        int port = freePort();
        Files.writeString(dir.resolve("application.conf"), "grpc { port = " + port + " }");
        // The temporary directory goes ahead of the class path so Typesafe Config loads its
        // application.conf; port 40000 gives grpc { port = 40000 }.
        Process process = start(dir + File.pathSeparator + System.getProperty("java.class.path"));
        try {
            assertAnswersUnimplemented(port);
        } finally {
            process.destroyForcibly();
        }
    }

    @Test
    void startFailureIsLoggedAndRunReturns() throws Exception {
        // The open socket keeps its port taken, so the child's server cannot bind.
        try (ServerSocket taken = new ServerSocket(0)) {
            Process process = start(System.getProperty("java.class.path"), "-Dgrpc.port=" + taken.getLocalPort());
            try {
                assertTrue(process.waitFor(30, TimeUnit.SECONDS));
                // Exit code 0 means main returned instead of throwing; the text is read from
                // stdout because start merges stderr into it.
                assertEquals(0, process.exitValue());
                assertTrue(new String(process.getInputStream().readAllBytes()).contains("ERROR: java.io.IOException"));
            } finally {
                process.destroyForcibly();
            }
        }
    }

    /**
     * Options go before the main class so the child JVM reads them as system properties.
     */
    private static Process start(String classPath, String... options) throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", classPath);
        builder.command().addAll(List.of(options));
        builder.command().add(Main.class.getName());
        return builder.redirectErrorStream(true).start();
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * withWaitForReady lets the call wait up to the 30-second deadline for the child to start
     * listening instead of failing on a refused connection.
     */
    private static void assertAnswersUnimplemented(int port) {
        ManagedChannel channel = ManagedChannelBuilder.forAddress("localhost", port).usePlaintext().build();
        try {
            StatusRuntimeException e = assertThrows(StatusRuntimeException.class, () -> HealthGrpc.newBlockingStub(channel)
                    .withWaitForReady().withDeadlineAfter(30, TimeUnit.SECONDS)
                    .check(HealthCheckRequest.getDefaultInstance()));
            assertEquals(Status.Code.UNIMPLEMENTED, e.getStatus().getCode());
        } finally {
            channel.shutdownNow();
        }
    }
}
