/*
 * Static track-selection hooks that do nothing. A chunk load is never cancelled, and enable,
 * disable and setActive leave the selection unchanged.
 */
package app.core;

import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.util.List;

public final class TrackSelectionHelper {

    public static boolean shouldCancelChunkLoad(ExoTrackSelection trackSelection, long playbackPositionUs, Chunk loadingChunk, List queue) {
        return false;
    }

    public static void disable(ExoTrackSelection trackSelection) {
    }

    public static void enable(ExoTrackSelection trackSelection) {
    }

    public static void setActive(ExoTrackSelection trackSelection, boolean active) {
    }
}
