package io.garlerel.core.config;

/**
 * Stand-in for the framework core's PackageConfig; this module calls none of its members.
 */
public class PackageConfig {
}
