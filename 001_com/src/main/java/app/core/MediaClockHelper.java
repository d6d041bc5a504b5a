/*
 * Static helper that always returns a position of 0 microseconds and ignores the MediaClock it is
 * given.
 */
package app.core;

import com.google.android.exoplayer2.util.MediaClock;

public final class MediaClockHelper {

    public static long zeroPositionUs(MediaClock clock) {
        return 0;
    }
}
