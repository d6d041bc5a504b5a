package app.core;

/**
 * Has no members; nothing can be done with it beyond naming the type.
 */
public final class EmptyPlaceholder {
}
