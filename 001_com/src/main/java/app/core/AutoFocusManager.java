/*
 * Keeps a camera refocusing in a loop. The constructor starts the first focus. Each autofocus
 * callback schedules another startAutoFocus 1500 ms later while the focusing flag is set.
 * stopAutoFocus cancels the camera focus, cancels any scheduled restart and clears the flag. Both
 * start and stop and the callback synchronize on the instance, so the flag and the pending task
 * change under one lock.
 */
package app.core;

import android.content.Context;
import android.hardware.Camera;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.executors.Future;

public final class AutoFocusManager implements Camera.AutoFocusCallback {

    public static final String TAG = "ms";
    //启动后的自动focus间隔时间
    public static final long AUTO_FOCUS_INTERVAL = 1500L;

    public final boolean autoFocusSupported;
    public final Camera camera;
    /**
     * True from startAutoFocus until stopAutoFocus. onAutoFocus and the scheduled task restart
     * focusing only while it holds.
     */
    public boolean focusing;
    /**
     * Handle of the delayed restart scheduled by onAutoFocus, kept so stopAutoFocus can cancel it;
     * null when none is pending.
     */
    public Future pendingFocus;

    public AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        String currentFocusMode = camera.getParameters().getFocusMode();
        autoFocusSupported = true;
        new StringBuilder().append("Current focus mode '").append(currentFocusMode).append("'; use auto focus? ").append(autoFocusSupported);
        startAutoFocus();
    }

    public synchronized void startAutoFocus() {
        if (autoFocusSupported) {
            focusing = true;
            try {
                camera.autoFocus(this);
            } catch (RuntimeException re) {
                LogUtility.w(TAG, "Unexpected exception while focusing", re);
            }
        }
    }

    public synchronized void stopAutoFocus() {
        if (autoFocusSupported) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                LogUtility.w(TAG, "Unexpected exception while cancelling focusing", re);
            }
        }

        if (pendingFocus != null) {
            pendingFocus.cancel(true);
            pendingFocus = null;
        }
        focusing = false;
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera camera) {
        if (focusing) {
            pendingFocus = Executors.scheduled().executeWithDelay(new Runnable() {
                @Override
                public void run() {
                    // Re-checks the flag under the same lock because stopAutoFocus may have run
                    // after this task was scheduled.
                    synchronized (AutoFocusManager.this) {
                        if (focusing) {
                            startAutoFocus();
                        }
                    }
                }
            }, AUTO_FOCUS_INTERVAL);
        }
    }
}
