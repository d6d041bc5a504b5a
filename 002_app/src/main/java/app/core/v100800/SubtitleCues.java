/*
 * A subtitle built from two parallel arrays: sorted event times and the cue that starts at each
 * time. Lookups binary-search timesUs and use the found index into cues, so cues must be at least
 * as long as timesUs. Each method switches on variant, but both branches run the same code.
 */
package app.core.v100800;

import java.util.Collections;
import java.util.List;

public final class SubtitleCues implements Subtitle {
    public final int variant;
    public final Cue[] cues;
    public final long[] timesUs;

    public SubtitleCues(Cue[] cueArr, long[] jArr, int i) {
        this.variant = i;
        this.cues = cueArr;
        this.timesUs = jArr;
    }

    @Override
    public final int getNextEventTimeIndex(long j) {
        int i = this.variant;
        int i2 = -1;
        long[] jArr = this.timesUs;
        switch (i) {
            case 0:
                i = Crc32Table.binarySearchCeil(jArr, j, false, false);
                // A search result at or past the end of timesUs means there is no later event, so
                // it is reported as -1; an in-range index is returned as is.
                if (jArr.length > i) i2 = i;
                return i2;
            default:
                i = Crc32Table.binarySearchCeil(jArr, j, false, false);
                if (jArr.length > i) i2 = i;
                return i2;
        }
    }

    @Override
    public final long getEventTime(int i) {
        int i2 = this.variant;
        long[] jArr = this.timesUs;
        switch (i2) {
            case 0:
                // Rejects indices below zero or at or beyond the array length before reading the
                // time.
                Assertions.checkArgument(i >= 0);
                int length = jArr.length;
                Assertions.checkArgument(i < length);
                return jArr[i];
            default:
                Assertions.checkArgument(i >= 0);
                int length2 = jArr.length;
                Assertions.checkArgument(i < length2);
                return jArr[i];
        }
    }

    @Override
    public final List getCues(long j) {
        int i;
        int i2 = this.variant;
        Cue[] cueArr = this.cues;
        long[] jArr = this.timesUs;
        switch (i2) {
            case 0:
                // The floor search gives -1 when j comes before the first event time, and a null
                // entry counts as no cue, so both cases give an empty list. For example, with
                // timesUs {0, 500}, a time of 300 yields cues[0].
                i = Crc32Table.binarySearchFloor(jArr, j, false);
                if (i != -1) {
                    if (cueArr[i] != null) {
                        return Collections.singletonList(cueArr[i]);
                    }
                }
                return Collections.emptyList();
            default:
                i = Crc32Table.binarySearchFloor(jArr, j, false);
                if (i != -1) {
                    if (cueArr[i] != null)
                        return Collections.singletonList(cueArr[i]);
                }
                return Collections.emptyList();
        }
    }

    @Override
    public final int getEventTimeCount() {
        int i = this.variant;
        long[] jArr = this.timesUs;
        switch (i) {
            case 0:
                return jArr.length;
            default:
                return jArr.length;
        }
    }
}
