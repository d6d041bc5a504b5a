/*
 * Abstract base that builds a RendererOutput from media formats and a period callback, and accepts
 * arbitrary data.
 */
package app.core.v100800;

import com.google.android.exoplayer2.ExoPlaybackException;

public abstract class TrackRendererBase {
    public abstract RendererOutput createRenderer(MediaFormat2[] mediaFormat2Arr, MediaPeriodCallback mediaPeriodCallback) throws ExoPlaybackException;

    public abstract void setData(Object obj);
}
