/*
 * Media player front end that builds four renderers and a PlayerCore, then passes control calls to
 * that core. The constructor creates, in this order, a codec renderer, an audio codec renderer, a
 * text renderer and a metadata renderer. The audio codec renderer's capabilities are read from the
 * HDMI audio plug broadcast. The text and metadata renderers run on the handler's looper. Playback
 * commands are sent as handler messages to the core's internal player, followed by a playback info
 * update. A PlaybackAnalytics collector watches player, metadata, device and text events.
 * setVideoSurface tracks the current surface and whether this class must release it.
 */
package app.core.v100800;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MediaPlayerImpl implements PlayerControl {

    public final CopyOnWriteArraySet audioListeners;

    public final CopyOnWriteArraySet deviceListeners;

    /**
     * True when the current surface was supplied as created by the caller's side, which makes this
     * class release it on replacement.
     */
    public boolean ownsSurface;

    public StatefulSource pendingCollector;

    public final PlayerCore player;

    /**
     * Bound to the looper of the thread that constructs the player, or to the main looper if that
     * thread has none.
     */
    public final Handler handler;

    /**
     * Fixed order: codec, audio codec, text, metadata.
     */
    public final MediaRenderer[] renderers;

    public final PlaybackAnalytics analyticsCollector;

    public final CopyOnWriteArraySet metadataListeners;

    public Surface surface;

    public final CopyOnWriteArraySet textListeners;

    public final CopyOnWriteArraySet videoListeners;

    public MediaPlayerImpl(RendererContext renderersFactory, TrackPicker trackSelector, LoadController loadControl) {
        new AnalyticsFactory();
        EmptyRuntimeHolder clock = Clocks.DEFAULT;
        ComponentListener listener = new ComponentListener(this);
        this.videoListeners = new CopyOnWriteArraySet();
        this.audioListeners = new CopyOnWriteArraySet();
        this.textListeners = new CopyOnWriteArraySet();
        this.metadataListeners = new CopyOnWriteArraySet();
        this.deviceListeners = new CopyOnWriteArraySet();
        Looper appLooper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        this.handler = new Handler(appLooper);
        ArrayList list = new ArrayList();
        boolean enableFallback = CodecRenderer.fallbackEnabled;
        Handler handler = this.handler;
        CodecRenderer audioRenderer = new CodecRenderer(renderersFactory.context, ServiceHolder.instance, 5000L, handler, listener);
        list.add(audioRenderer);
        SampleProcessor[] audioProcessors = new SampleProcessor[0];
        AudioCaps defaultCapabilities = AudioCaps.DEFAULT;
        Context context = renderersFactory.context;
        // Registering a null receiver returns the last sticky HDMI audio plug intent without
        // subscribing to future changes.
        Intent hdmiAudioPlugState = context.registerReceiver(null, new IntentFilter("android.media.action.HDMI_AUDIO_PLUG"));
        // Default capabilities are kept unless a plug intent exists with a non-zero state. When it
        // does, the reported encodings and max channel count are used.
        if (hdmiAudioPlugState != null && hdmiAudioPlugState.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", 0) != 0) {
            defaultCapabilities = new AudioCaps(hdmiAudioPlugState.getIntArrayExtra("android.media.extra.ENCODINGS"), hdmiAudioPlugState.getIntExtra("android.media.extra.MAX_CHANNEL_COUNT", 0));
        }
        AudioCodecRenderer mediaCodecAudioRenderer = new AudioCodecRenderer(context, ServiceHolder.instance, handler, listener, defaultCapabilities, audioProcessors);
        list.add(mediaCodecAudioRenderer);
        Looper looper = this.handler.getLooper();
        TextRenderer textRenderer = new TextRenderer(listener, looper);
        list.add(textRenderer);
        Looper looper2 = this.handler.getLooper();
        MetadataRenderer metadataRenderer = new MetadataRenderer(listener, looper2);
        list.add(metadataRenderer);
        MediaRenderer[] renderers = (MediaRenderer[]) list.toArray(new MediaRenderer[list.size()]);
        this.renderers = renderers;
        AudioConfig defaultAudioConfig = AudioConfig.DEFAULT;
        Collections.emptyList();
        // The core gets the same renderer array, so renderer identity matches between this class
        // and the core's messages.
        PlayerCore player = new PlayerCore(renderers, trackSelector, loadControl, clock);
        this.player = player;
        PlaybackAnalytics collector = new PlaybackAnalytics(player, clock);
        this.analyticsCollector = collector;
        // The collector is added to the metadata, device and text sets, but not to the video or
        // audio sets.
        addListener((PlayerEventListener) collector);
        this.metadataListeners.add(collector);
        this.deviceListeners.add(collector);
        this.textListeners.add(collector);
    }

    public final void addListener(PlayerEventListener listener) {
        this.player.addListener(listener);
    }

    @Override // PlayerControl
    public final int getAudioSessionId() {
        return this.player.getAudioSessionId();
    }

    @Override // PlayerControl
    public final long getBufferedPosition() {
        return this.player.getBufferedPosition();
    }

    @Override // PlayerControl
    public final long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    /**
     * Read directly from the core's current playbackInfo rather than through a getter.
     */
    @Override // PlayerControl
    public final Timeline getCurrentTimeline() {
        return this.player.playbackInfo.timeline;
    }

    @Override // PlayerControl
    public final long getDuration() {
        return this.player.getDuration();
    }

    @Override // PlayerControl
    public final int getPlaybackState() {
        return this.player.getPlaybackState();
    }

    @Override // PlayerControl
    public final int getRepeatMode() {
        return this.player.getRepeatMode();
    }

    public final void noOp() {
    }

    /**
     * Does nothing when the value is unchanged. Otherwise it sends message 1 with arg1 set to 1 or
     * 0, then updates playback info.
     */
    public final void setPlayWhenReady(boolean playWhenReady) {
        PlayerCore player = this.player;
        if (player.playWhenReady != playWhenReady) {
            player.playWhenReady = playWhenReady;
            ((Handler) player.internalPlayer.handlerWrapper.handler).obtainMessage(1, playWhenReady ? 1 : 0, 0).sendToTarget();
            PlaybackInfo playbackInfo = player.playbackInfo;
            player.updatePlaybackInfo(playbackInfo, false, 4, 1, false, true);
        }
    }

    /**
     * Sends the new surface to each video renderer as a type 1 message. If a different surface was
     * already set, it blocks until every message has been delivered before releasing the old
     * surface. This way the old surface is released only after each video renderer has been handed
     * the new one.
     */
    public final void setVideoSurface(Surface surface, boolean isSurfaceCreated) {
        ArrayList messages = new ArrayList();
        MediaRenderer[] rendererArr = this.renderers;
        int i = 0;
        while (true) {
            if (i < rendererArr.length) {
                MediaRenderer component = rendererArr[i];
                // only video renderers (track type 2) receive the surface
                if (((RendererBase) component).trackType == 2) {
                    PlayerMessage message = this.player.createMessage(component);
                    Assertions.checkState(!message.sent);
                    message.type = 1;
                    Assertions.checkState(!message.sent);
                    message.payload = surface;
                    message.send();
                    messages.add(message);
                }
                i++;
            } else {
                break;
            }
        }
        Surface surface2 = this.surface;
        // There is no wait when no earlier surface exists or when the same surface is set again.
        if (surface2 != null && surface2 != surface) {
            try {
                for (PlayerMessage message : (ArrayList<PlayerMessage>) messages) {
                    synchronized (message) {
                        Assertions.checkState(message.sent);
                        // Must not run on the handler thread of the message, since waiting there
                        // would block the delivery being waited for.
                        Assertions.checkState(message.handler.getLooper().getThread() != Thread.currentThread());
                        while (!message.delivered) {
                            message.wait();
                        }
                    }
                }
            } catch (InterruptedException e) {
                // Interruption ends the wait early and restores the interrupt flag. The old
                // surface is still released below.
                Thread.currentThread().interrupt();
            }
            // Surfaces not marked as created are left to their owner.
            if (this.ownsSurface) {
                this.surface.release();
            }
        }
        this.surface = surface;
        this.ownsSurface = isSurfaceCreated;
    }

    /**
     * Resets playback info, resetting position and state only when reset is true. It sends message
     * 6 with arg1 set from reset and raises pendingAcks before sending. It then detaches and
     * resets the analytics collector if a source is pending.
     */
    public final void stop(boolean reset) {
        PlayerCore player = this.player;
        PlaybackInfo playbackInfo = player.getResetPlaybackInfo(1, reset, reset);
        player.pendingAcks++;
        ((Handler) player.internalPlayer.handlerWrapper.handler).obtainMessage(6, reset ? 1 : 0, 0).sendToTarget();
        player.updatePlaybackInfo(playbackInfo, false, 4, 1, false, false);
        StatefulSource pendingCollector = this.pendingCollector;
        if (pendingCollector != null) {
            PlaybackAnalytics analyticsCollector = this.analyticsCollector;
            pendingCollector.removeListener(analyticsCollector);
            this.pendingCollector = null;
            analyticsCollector.reset();
        }
        Collections.emptyList();
    }
}
