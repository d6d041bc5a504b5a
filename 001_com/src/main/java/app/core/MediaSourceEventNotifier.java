/*
 * Static hooks that mirror media source listener events: downstream format change, load started,
 * completed, canceled and error, and upstream discard. Each takes the listener, an int, a period
 * id and the load data, and the four load hooks also take LoadEventInfo. Every body is empty, so a
 * call returns without notifying the listener.
 */
package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;

import java.io.IOException;

public final class MediaSourceEventNotifier {
    public static void notifyDownstreamFormatChanged(MediaSourceEventListener listener, int i, @Nullable MediaSource.MediaPeriodId id, MediaLoadData data) {
    }

    public static void notifyLoadStarted(MediaSourceEventListener listener, int i, @Nullable MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data) {
    }

    public static void notifyLoadCompleted(MediaSourceEventListener listener, int i, @Nullable MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data) {
    }

    public static void notifyLoadCanceled(MediaSourceEventListener listener, int i, @Nullable MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data) {
    }

    public static void notifyLoadError(MediaSourceEventListener listener, int i, @Nullable MediaSource.MediaPeriodId id, LoadEventInfo info, MediaLoadData data, IOException e, boolean wasCanceled) {
    }

    public static void notifyUpstreamDiscarded(MediaSourceEventListener listener, int i, MediaSource.MediaPeriodId id, MediaLoadData data) {
    }
}
