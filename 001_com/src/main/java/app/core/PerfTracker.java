package app.core;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * When each launch stat point (category, code) last happened for a package; getValue gives the
 * milliseconds since then, which GameStatManager reports as cost_performance.
 */
public class PerfTracker {

    public static final PerfTracker INSTANCE = new PerfTracker();

    private final Map<String, Long> records = new HashMap<>();

    public synchronized void record(String pkg, String category, String code) {
        records.put(pkg + "|" + category + "|" + code, SystemClock.elapsedRealtime());
    }

    /** 0 when the point was never recorded for the package. */
    public synchronized long getValue(String pkg, String category, String code) {
        Long time = records.get(pkg + "|" + category + "|" + code);
        return time == null ? 0L : SystemClock.elapsedRealtime() - time;
    }
}
