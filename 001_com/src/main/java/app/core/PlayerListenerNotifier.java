/*
 * Static helpers that pass player events on to a Player.EventListener. Only notifyLoadingChanged
 * and notifyTimelineChanged call the listener; every other method takes its arguments and returns
 * without calling it. No instance state is involved, so the helpers can be called in any order.
 */
package app.core;

import androidx.annotation.Nullable;

import com.oplus.tbl.exoplayer2.BufferingStuckResult;
import com.oplus.tbl.exoplayer2.ExoPlaybackException;
import com.oplus.tbl.exoplayer2.MediaItem;
import com.oplus.tbl.exoplayer2.PlaybackParameters;
import com.oplus.tbl.exoplayer2.Player;
import com.oplus.tbl.exoplayer2.SeekResult;
import com.oplus.tbl.exoplayer2.Timeline;
import com.oplus.tbl.exoplayer2.source.TrackGroupArray;
import com.oplus.tbl.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;

/**
 * Final class made up only of static methods, so it is used without an instance.
 */
public final class PlayerListenerNotifier {
    /**
     * Does not reach the listener; the combined event set is not forwarded.
     */
    public static void notifyEvents(Player.EventListener listener, Player player, Player.Events events) {
    }

    public static void notifyPlayWhenReadyChanged(Player.EventListener listener, boolean playWhenReady) {
    }

    public static void notifyIsPlayingChanged(Player.EventListener listener, boolean isPlaying) {
    }

    public static void notifyLoadingChanged(Player.EventListener listener, boolean isLoading) {
        // Forwards the loading flag unchanged to onLoadingChanged.
        listener.onLoadingChanged(isLoading);
    }

    public static void notifyBufferingStuck(Player.EventListener listener, BufferingStuckResult bufferingStuckResult) {
    }

    public static void notifyShuffleModeChanged(Player.EventListener listener, boolean shuffleModeEnabled) {
    }

    /**
     * Unlike notifyLoadingChanged, this deprecated variant does not call the listener.
     */
    @Deprecated
    public static void notifyLegacyLoadingChanged(Player.EventListener listener, boolean isLoading) {
    }

    public static void notifyMediaItemTransition(Player.EventListener listener, @Nullable MediaItem mediaItem, @Player.MediaItemTransitionReason int reason) {
    }

    /**
     * Does not reach the listener; neither the play-when-ready flag nor the playback state is
     * forwarded.
     */
    public static void notifyPlayerStateChanged(Player.EventListener listener, boolean playWhenReady, @Player.State int playbackState) {
    }

    public static void notifyPlaybackParametersChanged(Player.EventListener listener, PlaybackParameters playbackParameters) {
    }

    public static void notifyRepeatModeChanged(Player.EventListener listener, @Player.RepeatMode int repeatMode) {
    }

    public static void notifyPlaybackStateChanged(Player.EventListener listener, @Player.State int playbackState) {
    }

    public static void notifyPlayerError(Player.EventListener listener, @Nullable ExoPlaybackException error) {
    }

    @Deprecated
    public static void notifyLegacyPlayerStateChanged(Player.EventListener listener, boolean playWhenReady, @Player.State int playbackState) {
    }

    public static void notifyPositionDiscontinuity(Player.EventListener listener, @Player.DiscontinuityReason int reason) {
    }

    public static void notifyPlaybackSuppressionChanged(Player.EventListener listener, @Player.PlaybackSuppressionReason int reason) {
    }

    public static void notifySeekProcessed(Player.EventListener listener, SeekResult seekResult) {
    }

    @Deprecated
    public static void notifyLegacyEvent(Player.EventListener listener) {
    }

    public static void notifySkipSilenceChanged(Player.EventListener listener, boolean skipSilenceEnabled) {
    }

    public static void notifyMetadata(Player.EventListener listener, List metadataList) {
    }

    /**
     * The manifest is passed only for a timeline with exactly one window, read from window 0 into
     * a fresh Window. Example: one window gives that window's manifest; zero or two windows give
     * null.
     */
    public static void notifyTimelineChanged(Player.EventListener listener, Timeline timeline, @Player.TimelineChangeReason int reason) {
        listener.onTimelineChanged(timeline, (timeline.getWindowCount() == 1) ? timeline.getWindow(0, new Timeline.Window()).manifest : null, reason);
    }

    /**
     * Does not reach the listener, even though the caller supplies the manifest directly.
     */
    @Deprecated
    public static void notifyLegacyTimelineChanged(Player.EventListener listener, Timeline timeline, @Nullable Object manifest, @Player.TimelineChangeReason int reason) {
    }

    public static void notifyTracksChanged(Player.EventListener listener, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }
}
