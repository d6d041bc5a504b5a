/*
 * Tracks which media period each player, renderer and media-source event belongs to, and resolves
 * an EventTime for it before notifying listeners. Periods live in the shared MediaPeriodQueue:
 * onMediaPeriodCreated appends, onMediaPeriodReleased removes, onReadingStarted sets the reading
 * period and onTimelineChanged remaps them all. The seeking flag is set by notifySeekStarted and
 * cleared by onSeekProcessed. Callbacks pick a period in one of four ways: the event's own window
 * and period, the reading period through seekToPlayingPeriod, the first queued period through
 * updatePlayingPeriod, or lastReported; resolveSeek and updatePlaybackPosition then turn that
 * choice into an EventTime.
 */
package app.core.v100800;

import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PlaybackAnalytics implements RendererListener, OutputListener, PlayerListener, TaskRunner2, MediaSourceListener {

  /**
   * Copy-on-write, so each iteration sees a snapshot and is not disturbed by listeners added or
   * removed meanwhile.
   */
  public final CopyOnWriteArraySet listeners;
  public final Clock clock;
  /**
   * Scratch object passed to Timeline.getWindow in updatePlaybackPosition and reused across
   * events.
   */
  public final Window2 window;
  /**
   * Shared period state that the callbacks read and update: the queued periods, the reading
   * period, the timeline, the seeking flag and lastReported.
   */
  public final MediaPeriodQueue mediaPeriodQueue;
  public final Player player;

  public PlaybackAnalytics(PlayerImpl player, DefaultClock clock) {
    this.player = player;
    // A null clock fails here with NullPointerException rather than later.
    this.clock = Objects.requireNonNull(clock);
    listeners = new CopyOnWriteArraySet<>();
    mediaPeriodQueue = new MediaPeriodQueue();
    window = new Window2();
  }


  @Override
  public void onVideoInputFormatChanged(Format2 format) {
    // Renderer events such as format, decoder, size, first-frame and audio-session changes resolve
    // against readingPeriod. When readingPeriod is null, resolveSeek falls back to the period
    // matching the player's current window.
    seekToPlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }


  @Override
  public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    seekToPlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }




  @Override
  public void onDroppedFrames(int droppedFrames, long elapsedMs) {
    // Dropped-frame and disable events use lastReported instead of the reading or playing period.
    // A null lastReported takes the same current-window fallback.
    resolveSeek(mediaPeriodQueue.lastReported);
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onVideoSizeChanged(int outputMode, float pixelWidthHeightRatio, int videoWidth, int videoHeight) {
    seekToPlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }


  @Override
  public void onReadingStarted(int index, MediaPeriodId mediaPeriodId) {
    // The reading period is replaced before resolving, so later renderer events routed through
    // seekToPlayingPeriod are tied to this period.
    mediaPeriodQueue.readingPeriod = new IndexedKey(index, mediaPeriodId);
    updatePlaybackPosition(index, mediaPeriodId);
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onMediaPeriodReleased(int index, MediaPeriodId mediaPeriodId) {
    // Both remove and the equals check below compare by IndexedKey.equals. If the released key was
    // the reading period, reading moves to the oldest remaining period, or to null once the list
    // is empty.
    IndexedKey mediaPeriodId2 = new IndexedKey(index, mediaPeriodId);
    mediaPeriodQueue.mediaPeriods.remove(mediaPeriodId2);
    if (mediaPeriodId2.equals(mediaPeriodQueue.readingPeriod)) {
      mediaPeriodQueue.readingPeriod = mediaPeriodQueue.mediaPeriods.isEmpty() ? null
          : (IndexedKey) mediaPeriodQueue.mediaPeriods.get(0);
    }
    updatePlaybackPosition(index, mediaPeriodId);
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }


  @Override
  public void onAudioSinkUnderrun(int bufferSize, long startElapsedMs, long resultMs) {
    seekToPlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }


  @Override
  public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs,
      long initializationDurationMs) {
    seekToPlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onAudioInputFormatChanged(Format2 format) {
    seekToPlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onAudioDisabled(DecoderCounters decoderCounters) {
    resolveSeek(mediaPeriodQueue.lastReported);
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }


  @Override
  public void onAudioEnabled(DecoderCounters decoderCounters) {
    // Enable, track, player-state, error and discontinuity events resolve against the playing
    // period chosen by updatePlayingPeriod.
    updatePlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }


  @Override
  public void onTimelineChanged(Timeline timeline) {
    // Each queued key and the reading period are remapped first. timeline is assigned only
    // afterwards, so during updateToTimeline the queue still holds the previous timeline; refresh
    // and updatePlayingPeriod then see the updated list and timeline.
    for (int i = 0; i < mediaPeriodQueue.mediaPeriods.size(); i++) {
      mediaPeriodQueue.mediaPeriods.set(i,
          mediaPeriodQueue.updateToTimeline((IndexedKey) mediaPeriodQueue.mediaPeriods.get(i), timeline));
    }
    if (mediaPeriodQueue.readingPeriod != null) {
      mediaPeriodQueue.readingPeriod = mediaPeriodQueue.updateToTimeline(mediaPeriodQueue.readingPeriod, timeline);
    }
    mediaPeriodQueue.timeline = timeline;
    mediaPeriodQueue.refresh();
    updatePlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }

  }

  @Override
  public void onVideoDisabled(DecoderCounters decoderCounters) {
    resolveSeek(mediaPeriodQueue.lastReported);
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId, EventTime loadEventInfo,
      MediaLoadData mediaLoadData) {
    // Load and stream-format events carry their own window and period, so they resolve directly
    // without consulting the queue.
    updatePlaybackPosition(windowIndex, mediaPeriodId);
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }


  @Override
  public void onRenderedFirstFrame(Surface surface) {
    seekToPlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onTrackGroupsChanged(TrackGroups tracks) {
    updatePlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }


  @Override
  public void onTracksChanged(TrackSelections trackSelections) {
    updatePlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }

  }

  @Override
  public void onPlayerStateChanged(int playbackState, boolean playWhenReady) {
    updatePlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }

  }

  @Override
  public void onAudioSessionId(int audioSessionId) {
    seekToPlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onPlayerError(ExoPlaybackException e) {
    updatePlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onPositionDiscontinuity() {
    // refresh runs before the playing period is chosen, so the choice sees the refreshed queue.
    mediaPeriodQueue.refresh();
    updatePlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onPlayerEvent() {
    updatePlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onPlaybackEvent() {
    updatePlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onMediaPeriodCreated(int windowIndex, MediaPeriodId mediaPeriodId) {
    IndexedKey mediaPeriodId2 = new IndexedKey(windowIndex, mediaPeriodId);
    mediaPeriodQueue.mediaPeriods.add(mediaPeriodId2);
    // refresh runs only when this creation leaves exactly one period in the list and the timeline
    // is non-empty. For example, the first creation into an empty list triggers it, but a second
    // creation does not.
    if (mediaPeriodQueue.mediaPeriods.size() == 1 && !mediaPeriodQueue.timeline.isEmpty()) {
      mediaPeriodQueue.refresh();
    }
    updatePlaybackPosition(windowIndex, mediaPeriodId);
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onSeekProcessed() {
    // Acts only while seeking is set: with no pending seek, or on a repeated call, nothing
    // happens. Clearing the flag before updatePlayingPeriod lets the first queued period count as
    // playing again.
    if (mediaPeriodQueue.seeking) {
      mediaPeriodQueue.seeking = false;
      mediaPeriodQueue.refresh();
      updatePlayingPeriod();
      Iterator iterator = listeners.iterator();
      if (iterator.hasNext()) {
        CallbackResponses.consume(iterator.next());
        throw null;
      }
    }
  }

  @Override
  public void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, EventTime loadEventInfo,
      MediaLoadData mediaLoadData) {
    updatePlaybackPosition(windowIndex, mediaPeriodId);
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }

  }

  public final void notifySeekStarted() {
    // updatePlayingPeriod runs before seeking is set, so the event is tied to the period playing
    // before the seek. While already seeking, further calls do nothing.
    if (!mediaPeriodQueue.seeking) {
      updatePlayingPeriod();
      mediaPeriodQueue.seeking = true;
      Iterator iterator = listeners.iterator();
      if (iterator.hasNext()) {
        CallbackResponses.consume(iterator.next());
        throw null;
      }

    }
  }

  public final void releaseAllPeriods() {
    // Iterates a copy because onMediaPeriodReleased removes from mediaPeriods during the loop.
    // Example: with periods [A, B] and A reading, releasing A moves reading to B, and releasing B
    // empties the list and sets reading to null.
    for (IndexedKey key : new ArrayList<IndexedKey>(mediaPeriodQueue.mediaPeriods)) {
      onMediaPeriodReleased(key.index, key.periodId);
    }
  }

  @Override
  public void onVideoEnabled(DecoderCounters decoderCounters) {
    updatePlayingPeriod();
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }
  }

  @Override
  public void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    updatePlaybackPosition(windowIndex, mediaPeriodId);
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }

  }

  @Override
  public void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    updatePlaybackPosition(windowIndex, mediaPeriodId);
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }

  }

  @Override
  public void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, EventTime loadEventInfo,
      MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    updatePlaybackPosition(windowIndex, mediaPeriodId);
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }

  }

  @Override
  public void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, EventTime loadEventInfo,
      MediaLoadData mediaLoadData) {
    updatePlaybackPosition(windowIndex, mediaPeriodId);
    Iterator iterator = listeners.iterator();
    if (iterator.hasNext()) {
      CallbackResponses.consume(iterator.next());
      throw null;
    }

  }


  /**
   * A non-null key resolves with its own window and period. A null key starts a search for the
   * single queued period whose timeline period belongs to the player's current window. Example:
   * with current window 2 and queued periods at index 0 in window 1 and index 3 in window 2, the
   * index-3 period is used; if two periods matched window 2, the period would stay null.
   */
  public final EventTime resolveSeek(IndexedKey mediaPeriodId) {
    if (mediaPeriodId == null) {
      int windowIndex = player.getCurrentWindowIndex();
      MediaPeriodQueue mediaPeriodQueue = this.mediaPeriodQueue;
      MediaPeriodId mediaPeriodId2 = null;
      // With no timeline the search is skipped and the period stays null.
      if (mediaPeriodQueue.timeline != null) {
        // This holds the period count, so the check below skips any stored index outside the
        // timeline's range before getPeriod is called.
        int periodIndex = mediaPeriodQueue.timeline.getPeriodCount();
        for (int i = 0; i < mediaPeriodQueue.mediaPeriods.size(); i++) {
          IndexedKey mediaPeriodIdAndWindowIndex = (IndexedKey) mediaPeriodQueue.mediaPeriods.get(i);
          int periodIndex2 = mediaPeriodIdAndWindowIndex.periodId.periodIndex;
          if (periodIndex2 < periodIndex && mediaPeriodQueue.timeline.getPeriod(periodIndex2, mediaPeriodQueue.period,
              false).windowIndex == windowIndex) {
            if (mediaPeriodId2 != null) {
              // Ambiguous window index.
              mediaPeriodId2 = null;
              break;
            }
            mediaPeriodId2 = mediaPeriodIdAndWindowIndex.periodId;
          }
        }
      }
      return updatePlaybackPosition(windowIndex, mediaPeriodId2);
    } else {
      return updatePlaybackPosition(mediaPeriodId.index, mediaPeriodId.periodId);
    }
  }

  /**
   * Picks which player position applies. For another window, that window's default start position
   * is used, but only when the index is inside the current timeline and the period is not an ad.
   * For the current window and an ad period, the current position is used only if the player is in
   * that same ad group and ad index; otherwise the content position is used. Buffered, content and
   * current positions are then read.
   */
  public final EventTime updatePlaybackPosition(int windowIndex, MediaPeriodId mediaPeriodId) {
    SystemClock.elapsedRealtime();
    Timeline currentTimeline = player.getCurrentTimeline();
    if (windowIndex != player.getCurrentWindowIndex()) {
      if (windowIndex < currentTimeline.getWindowCount() && (mediaPeriodId == null || !mediaPeriodId
          .isAd())) {
        long windowDefaultStartPositionUs =
            currentTimeline.getWindow(windowIndex, window).defaultPositionUs;
        TimeUtil.usToMs(windowDefaultStartPositionUs);
      }
    } else if (mediaPeriodId != null && mediaPeriodId.isAd()) {
      boolean isInCurrentAdGroup =
          player.getCurrentAdGroupIndex() == mediaPeriodId.adGroupIndex
              && player.getCurrentAdIndexInAdGroup() == mediaPeriodId.adIndexInAdGroup;
      if (isInCurrentAdGroup) {
        player.getCurrentPosition();
      }
    } else {
      player.getContentPosition();
    }
    player.getBufferedPosition();
    player.getContentPosition();
    player.getCurrentPosition();
    return new EventTime();
  }

  /**
   * Resolves readingPeriod, and a null one falls through to the current-window search in
   * resolveSeek.
   */
  public final void seekToPlayingPeriod() {
    resolveSeek(mediaPeriodQueue.readingPeriod);
  }

  /**
   * The oldest queued period counts as playing only if the list and timeline are non-empty and no
   * seek is pending. Otherwise null is passed, so resolveSeek uses its current-window search;
   * during a seek this always passes null.
   */
  public final void updatePlayingPeriod() {
    MediaPeriodQueue mediaPeriodQueue = this.mediaPeriodQueue;
    IndexedKey playingMediaPeriod = mediaPeriodQueue.mediaPeriods.isEmpty() || mediaPeriodQueue.timeline
        .isEmpty() || mediaPeriodQueue.seeking ? null
        : (IndexedKey) mediaPeriodQueue.mediaPeriods.get(0);
    resolveSeek(playingMediaPeriod);
  }

}
