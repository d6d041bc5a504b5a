/*
 * Callback contract whose single no-argument method signals that an action has finished.
 */
package app.core.v100800;

public interface ActionCallback2 {
    void onDone();
}
