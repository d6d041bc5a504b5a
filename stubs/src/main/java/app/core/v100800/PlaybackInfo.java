// Stand-in for ExoPlayer's internal playback state (com.google.android.exoplayer2.PlaybackInfo, not public in the served library): called members only.
package app.core.v100800;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;

public final class PlaybackInfo {
    public final Timeline timeline;
    public final MediaSource.MediaPeriodId periodId;
    public final long startPositionUs;
    public final long requestedPositionUs;

    public PlaybackInfo(Timeline timeline, MediaSource.MediaPeriodId periodId, long startPositionUs, long requestedPositionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.startPositionUs = startPositionUs;
        this.requestedPositionUs = requestedPositionUs;
    }

    public PlaybackInfo copyWithPeriodId(MediaSource.MediaPeriodId periodId, long startPositionUs, long requestedPositionUs) {
        return new PlaybackInfo(timeline, periodId, startPositionUs, requestedPositionUs);
    }
}
