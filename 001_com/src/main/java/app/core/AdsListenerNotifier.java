/*
 * Static hooks for ads loader events: tap, click, load error with its data spec, and ad playback
 * state updates. Each body is empty, so a call returns at once without touching the listener or
 * the other arguments.
 */
package app.core;

import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;

public final class AdsListenerNotifier {
    public static void notifyAdTapped(AdsLoader.EventListener listener) {
    }

    public static void notifyAdClicked(AdsLoader.EventListener listener) {
    }

    public static void notifyAdLoadError(AdsLoader.EventListener listener, AdsMediaSource.AdLoadException exception, DataSpec spec) {
    }

    public static void notifyAdPlaybackStateUpdated(AdsLoader.EventListener listener, AdPlaybackState state) {
    }
}
