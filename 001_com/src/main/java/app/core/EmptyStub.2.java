package app.core;

/**
 * An empty final class; only its type can be referenced.
 */
public final class EmptyStub {}
