/*
 * Subclass of ReactorGrpcServiceImplementer that hands the document manager, package manager and
 * package config to the superclass constructor. It keeps the same three references in its own
 * fields and overrides no methods, so every behaviour comes from the parent.
 */
package io.garlerel.grpc.server.implementer;

import io.garlerel.core.config.PackageConfig;
import io.garlerel.core.handler.DocumentManager;
import io.garlerel.core.handler.PackageManager;

import jakarta.inject.Inject;

public class ReactorGrpcServiceImplementer_Proxy extends ReactorGrpcServiceImplementer {

    private final DocumentManager documentManager;
    private final PackageManager packageManager;
    private final PackageConfig packageConfig;

    @Inject
    public ReactorGrpcServiceImplementer_Proxy(DocumentManager documentManager, PackageManager packageManager, PackageConfig packageConfig) {
        super(documentManager, packageManager, packageConfig);
        this.documentManager = documentManager;
        this.packageManager = packageManager;
        this.packageConfig = packageConfig;
    }
}
