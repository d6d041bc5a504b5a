package app.core;

/**
 * An event callback; SessionCallback is one. No member of it is called.
 */
public interface EventCallback2 {
}
