package app.core.v100800;

import android.os.Bundle;

/**
 * Told by DispatchTask how a statistics init ended: kind 0 answers a bridge request (target), any other kind sets up a
 * lite card's tracker (target) from the track data (extras).
 */
public final class TrackerInitCallback {
    public final int kind;
    public final Object target;
    public final Object extras;

    public TrackerInitCallback(LiteCardEventTracker tracker, Bundle trackData) {
        this.kind = 1;
        this.target = tracker;
        this.extras = trackData;
    }
}
