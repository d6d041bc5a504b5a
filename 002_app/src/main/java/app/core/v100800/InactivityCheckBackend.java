package app.core.v100800;

import android.os.Handler;
import android.os.Looper;

import com.facebook.common.time.MonotonicClock;

/** Clears its backend once nothing was drawn for inactivityThresholdMs (checked by TaskRunnable3 kind 3). */
public final class InactivityCheckBackend {
    /** How often the check runs again; chosen here. */
    public static final long CHECK_INTERVAL_MS = 1000;
    public final MonotonicClock clock;
    public final long inactivityThresholdMs;
    public ClearableBackend backend;
    public long lastDrawnTimeMs;
    public boolean inactivityCheckScheduled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InactivityCheckBackend(MonotonicClock clock, long inactivityThresholdMs, ClearableBackend backend) {
        this.clock = clock;
        this.inactivityThresholdMs = inactivityThresholdMs;
        this.backend = backend;
    }

    public synchronized void scheduleInactivityCheck() {
        if (!inactivityCheckScheduled) {
            inactivityCheckScheduled = true;
            handler.postDelayed(new TaskRunnable3(3, this), CHECK_INTERVAL_MS);
        }
    }
}
