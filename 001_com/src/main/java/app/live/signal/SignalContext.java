/*
 * Declares no members; it serves as the type BaseSignalClient's constructor accepts.
 */
package app.live.signal;

public interface SignalContext {
}
