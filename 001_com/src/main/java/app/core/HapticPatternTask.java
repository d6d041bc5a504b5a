/*
 * A Runnable that plays a stored vibration pattern. On run it fetches the manager's player and
 * passes it the amplitudes, timings, indexes and repeat settings; when no player exists, it logs a
 * warning and does nothing.
 */
package app.core;

import android.util.Log;

public class HapticPatternTask implements Runnable {
    public final int[] amplitudes;
    public final int[] indexes;
    public final HapticManager manager;
    public final boolean repeat;
    public final int repeatIndex;
    public final int[] timings;

    public HapticPatternTask(HapticManager manager, int[] amplitudes, int[] timings, int[] indexes, boolean repeat, int repeatIndex) {
        this.manager = manager;
        this.amplitudes = amplitudes;
        this.timings = timings;
        this.indexes = indexes;
        this.repeat = repeat;
        this.repeatIndex = repeatIndex;
    }

    @Override
    public void run() {
        // The player is looked up when the task runs, not when it is constructed.
        if (HapticManager.getPlayer(this.manager) == null) {
            Log.w("AACHapticUtils", "mPlayer == null");
        } else {
            HapticManager.getPlayer(this.manager).play(this.amplitudes, this.timings, this.indexes, this.repeat, this.repeatIndex);
        }
    }
}
