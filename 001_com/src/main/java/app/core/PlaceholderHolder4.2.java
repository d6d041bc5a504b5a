package app.core;

/**
 * Holds no members; it only exists as a type name.
 */
public final class PlaceholderHolder4 {
}
