package io.garlerel.core.handler;

/**
 * Stand-in for the framework core's DocumentManager; this module calls none of its members.
 */
public class DocumentManager {
}
