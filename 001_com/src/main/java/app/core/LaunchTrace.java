package app.core;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Times the stages of one launch: begin and end of a stage log its cost and feed the startup trace.
 */
public class LaunchTrace {
    public static final String TAG = "LaunchTrace";

    public static class Stage {
        public static final String DISPATCH = "dispatch";
    }

    public static final Map<String, Long> stageStarts = new HashMap<>();

    public static synchronized void reset() {
        stageStarts.clear();
    }

    public static synchronized void begin(String stage) {
        stageStarts.put(stage, SystemClock.elapsedRealtime());
        TraceLogger.begin(stage);
    }

    public static synchronized void end(String stage) {
        Long start = stageStarts.remove(stage);
        if (start != null) {
            Log.i(TAG, stage + " cost " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
        TraceLogger.end(stage);
    }
}
