/*
 * Static MediaSource helpers that return fixed answers: always seekable, no manifest and no
 * initial timeline. None of them reads its argument.
 */
package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;

public final class MediaSourceUtil {

    public static boolean isSeekable(MediaSource mediaSource) {
        return true;
    }

    @Deprecated
    @Nullable
    public static Object getManifest(MediaSource mediaSource) {
        return null;
    }

    @Nullable
    public static Timeline getInitialTimeline(MediaSource mediaSource) {
        return null;
    }
}
