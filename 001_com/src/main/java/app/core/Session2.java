package app.core;

/**
 * The session a SessionHost holds. No member of it is called.
 */
public interface Session2 {
}
