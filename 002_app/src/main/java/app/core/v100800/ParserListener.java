/*
 * Callbacks a parser makes from start through setup, seeking and track output to end; onPrepared
 * may throw ParserException.
 */
package app.core.v100800;

import com.google.android.exoplayer2.ParserException;

public interface ParserListener {
    void onStart();

    void onPrepared(MediaFormat2 mediaFormat) throws ParserException;

    void onSeek(long seekTimeUs, boolean seekToKeyframe);

    void onTrackOutput(TrackFormat format, TrackIdProvider trackIds);

    void onEnd();
}
