/*
 * Four lifecycle hooks with empty bodies, so calling any of them here does nothing.
 */
package app.core.v100800;

public class EmptyHooks {
    public void onStartHook() {
    }

    public void onStopHook() {
    }

    public void onPauseHook() {
    }

    public void onResumeHook() {
    }
}
