/*
 * Runnable that applies a colour-mode change to a root view. It first looks up the animator
 * registered for modeId under UxColorist's lock and posts it to the main handler. Then, if the
 * view is not destroyed, it updates the view's background and passes colorMode and timestamp to
 * each non-null listener in the root view's placeHolders list.
 */
package app.core.v100800;

import com.nearme.instant.colorist.UxColorist;

import java.util.ArrayList;

import org.brivirel.render.RootView;

public final class ColorModeNotifier implements Runnable {
    public final RootView rootView;
    public final int modeId;
    public final int colorMode;
    public final long timestamp;

    public ColorModeNotifier(RootView rootView, int i, int i2, long j) {
        this.rootView = rootView;
        this.modeId = i;
        this.colorMode = i2;
        this.timestamp = j;
    }

    @Override
    public final void run() {
        RootView rootView = this.rootView;
        // A colour animation running for this identifier is stopped on the main thread (DispatchRunnable2 type 4).
        ColoristAnimator animator;
        // Only the map lookup runs under the shared lock. The post happens after the lock is
        // released.
        synchronized (UxColorist.lock) {
            animator = (ColoristAnimator) UxColorist.colorStatesByIdentifier.get(this.modeId);
        }
        if (animator != null) {
            MainHandler2.post(new DispatchRunnable2(4, animator));
        }
        // Listeners are notified only while the root view is not destroyed.
        if (!rootView.isDestroyed()) {
            UxColorist.isGlobalForceInspiration(rootView);
            UxColorist.setUxBackground(rootView, true, 1.0F, UxColorist.isGlobalForceInspiration(rootView));
            ArrayList listeners = rootView.placeHolders;
            // Holding the list's own monitor during the loop keeps other code that locks the same
            // list from changing it mid-iteration.
            synchronized (listeners) {
                for (ColorModeListener listener : rootView.placeHolders) {
                    if (listener != null) {
                        listener.onColorModeChange(this.colorMode, this.timestamp);
                    }
                }
            }
        }
    }
}
