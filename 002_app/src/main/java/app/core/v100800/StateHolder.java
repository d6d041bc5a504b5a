/*
 * Holds an active flag and a CallbackList entry as plain public fields, with no logic.
 */
package app.core.v100800;

public final class StateHolder {
    public boolean active;
    public CallbackList entry;
}
