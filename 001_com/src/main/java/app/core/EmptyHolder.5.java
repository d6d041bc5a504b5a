package app.core;

/**
 * A final class with no members; only its type is usable.
 */
public final class EmptyHolder {}
