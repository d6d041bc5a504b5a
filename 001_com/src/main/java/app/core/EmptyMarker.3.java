package app.core;

/**
 * Empty final class with no members; it can serve only as a type or identity token.
 */
public final class EmptyMarker {}
