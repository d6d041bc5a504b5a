package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the launches that the dispatch provider could not carry out, per calling package.
 */
public class LaunchFailRecorder {
    public static final LaunchFailRecorder INSTANCE = new LaunchFailRecorder();

    public final Map<String, Integer> failCounts = new HashMap<>();

    private LaunchFailRecorder() {
    }

    public static LaunchFailRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void onLaunchFail(String callingPkg) {
        Integer count = failCounts.get(callingPkg);
        failCounts.put(callingPkg, count == null ? 1 : count + 1);
    }
}
