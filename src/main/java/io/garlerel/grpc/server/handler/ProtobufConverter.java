/*
 * Application-scoped bean that receives the document manager, JSON provider and JSON binder
 * through its constructor and keeps them in final fields; the test expects one shared proxy of it.
 */
package io.garlerel.grpc.server.handler;

import io.garlerel.core.handler.DocumentManager;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.json.bind.Jsonb;
import jakarta.json.spi.JsonProvider;

@ApplicationScoped
public class ProtobufConverter {

    private final DocumentManager documentManager;
    private final JsonProvider jsonProvider;
    private final Jsonb jsonb;

    @Inject
    public ProtobufConverter(DocumentManager documentManager, JsonProvider jsonProvider, Jsonb jsonb) {
        this.documentManager = documentManager;
        this.jsonProvider = jsonProvider;
        this.jsonb = jsonb;
    }
}
