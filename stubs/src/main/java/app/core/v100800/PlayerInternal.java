// Stand-in for ExoPlayer's player implementation internals (the other version's copy of com.google.android.exoplayer2.ExoPlayerImpl; not public in the served library): called members only.
package app.core.v100800;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import java.util.concurrent.CopyOnWriteArraySet;

public class PlayerInternal {
    public final CopyOnWriteArraySet<Player.Listener> listeners = new CopyOnWriteArraySet<>();
    public PlaybackInfo playbackInfo;
    public PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    public int pendingOperations;
    public boolean seekInProgress;
    public boolean rebuffering;
    public int periodIndex;
    public int windowIndex;
    public long positionUs;

    public PlayerInternal(PlaybackInfo playbackInfo) {
        this.playbackInfo = playbackInfo;
    }

    /** Takes the new playback state; the stand-in keeps it and tells no listener. */
    public void applyPlaybackInfo(PlaybackInfo info, boolean positionDiscontinuity, int discontinuity, int discontinuityReason, boolean wasRebuffering, boolean seekProcessed) {
        this.playbackInfo = info;
    }
}
