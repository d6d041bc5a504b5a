package engine.shared.core;

import android.os.SystemClock;

/** Tracks a host's pages: when the shown page was last mounted (its first screen drawn). */
public class PageTracker {
    private volatile long mountedAt;

    public void onMounted() {
        mountedAt = SystemClock.uptimeMillis();
    }
}
