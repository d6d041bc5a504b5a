/*
 * Declares how a host stores, exposes and releases a Session2 and registers SessionEvents
 * listeners.
 */
package app.core;

/**
 * Interface for session host.
 */
public interface SessionHost {

    void setSession(Session2 session);

    void addListener(SessionEvents.Listener listener);

    Session2 getSession();

    void release();
}
