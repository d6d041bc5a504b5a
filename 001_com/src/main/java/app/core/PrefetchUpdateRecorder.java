package app.core;

import com.nearme.instant.common.utils.LogUtility;

/**
 * Records each jump-control config update that got prefetch data: its scene (1 engine start,
 * 2 timed job), its mode (1 full file, 2 incremental) and the prefetch times it went from and to.
 */
public class PrefetchUpdateRecorder {
    private static final String TAG = "PrefetchUpdateRecorder";
    private static final PrefetchUpdateRecorder INSTANCE = new PrefetchUpdateRecorder();

    public static PrefetchUpdateRecorder getInstance() {
        return INSTANCE;
    }

    public void recordUpdate(int scene, int mode, long nextFromTime, long fromTime) {
        LogUtility.w(TAG, "prefetch update: scene=" + scene + ", mode=" + mode + ", from=" + fromTime
                + ", next=" + nextFromTime);
    }
}
