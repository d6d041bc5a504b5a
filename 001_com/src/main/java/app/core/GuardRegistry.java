package app.core;

/**
 * Keeps CloseOnceGuards; a guard leaves it when closed.
 */
public interface GuardRegistry {
    void unregister(CloseOnceGuard guard);
}
