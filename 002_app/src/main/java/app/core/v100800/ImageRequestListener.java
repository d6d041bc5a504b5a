/*
 * Declares callbacks for an image request that fails with a cause or is cancelled.
 */
package app.core.v100800;

public interface ImageRequestListener {
    void onFailure(LeakTracker leakTracker, Throwable th);
    void onCancel();
}
