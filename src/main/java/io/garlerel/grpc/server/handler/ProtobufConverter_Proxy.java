/*
 * Subclass of ProtobufConverter that passes the document manager, JSON provider and Jsonb to the
 * superclass constructor. It stores the same three references in its own fields and overrides no
 * methods.
 */
package io.garlerel.grpc.server.handler;

import io.garlerel.core.handler.DocumentManager;

import jakarta.inject.Inject;
import jakarta.json.bind.Jsonb;
import jakarta.json.spi.JsonProvider;

public class ProtobufConverter_Proxy extends ProtobufConverter {

    private final DocumentManager documentManager;
    private final JsonProvider jsonProvider;
    private final Jsonb jsonb;

    @Inject
    public ProtobufConverter_Proxy(DocumentManager documentManager, JsonProvider jsonProvider, Jsonb jsonb) {
        super(documentManager, jsonProvider, jsonb);
        this.documentManager = documentManager;
        this.jsonProvider = jsonProvider;
        this.jsonb = jsonb;
    }
}
