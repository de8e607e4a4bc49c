package io.garlerel.core.handler;

/**
 * Stand-in for the framework core's PackageManager; this module calls none of its members.
 */
public class PackageManager {
}
