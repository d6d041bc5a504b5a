package app.core;

/**
 * The events of a session that a SessionHost hands to its listeners.
 */
public interface SessionEvents {
    /** A listener added to a SessionHost. No member of it is called. */
    interface Listener {
    }
}
