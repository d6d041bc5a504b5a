package app.core;

/**
 * Base of ExtendedListener; its callers use no members.
 */
public interface BaseListener2 {
}
