package app.core;

/**
 * Holds no members; the class name is the only thing it carries.
 */
public final class EmptyMarker {
}
