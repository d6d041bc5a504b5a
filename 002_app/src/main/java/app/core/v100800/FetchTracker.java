package app.core.v100800;

import java.util.HashMap;

/** Times the fetches FetchRpkManager starts, from FetchRpkTask's start to its listener's result. */
public final class FetchTracker {
    public static final FetchTracker INSTANCE = new FetchTracker();

    public final TimeRecorder timeRecorder = new TimeRecorder();

    private FetchTracker() {
    }

    /** Start times of the fetches under way, by package and path. */
    public static final class TimeRecorder {
        private final HashMap<String, Long> starts = new HashMap<>();

        public synchronized void recordFetchStart(long time, String pkg, String path) {
            starts.put(pkg + path, time);
        }

        /** The time since the fetch's start, or -1 when no start was recorded. */
        public synchronized long recordFetchEnd(long time, String pkg, String path) {
            Long start = starts.remove(pkg + path);
            return start == null ? -1 : time - start;
        }
    }
}
