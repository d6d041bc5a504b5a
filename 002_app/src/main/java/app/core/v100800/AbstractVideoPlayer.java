/*
 * Drives a video player engine for a card's video component. It tracks an integer player state,
 * defers seeks and play requests until the engine is ready, and manages audio focus and the
 * rendering surface. Callers set a source, a texture view and flags, then call prepare or start;
 * prepare builds the engine when needed and hands it the media source, and later state changes
 * arrive through setState. setState is the hub: on each change it updates the attached
 * VideoPlayerView and its controls and fires page events such as prepared, playing, pause and
 * finish. Every engine access casts this to ExoVideoPlayer, so any other subclass would fail with
 * ClassCastException.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaNodeJNIBase;
import com.nearme.instant.card.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class AbstractVideoPlayer implements VideoPlayer {
    public final Context context;
    /**
     * Created lazily by requestAudioFocus and then reused, so every abandonAudioFocus call passes
     * the same listener instance that requested focus.
     */
    public AudioFocusListener audioFocusListener;
    public final AudioManager audioManager;
    /**
     * Copied into the PlayerController when prepare builds the engine, and mirrored into an
     * existing controller by setFocusHint.
     */
    public boolean focusHint = false;
    /**
     * When true, requestAudioFocus does nothing and setMuted sends volume 0 to the engine; prepare
     * re-applies it to each newly built engine.
     */
    public boolean muted;
    /**
     * Set when playback is requested before the player reaches state 2; setState(2) then takes
     * audio focus, calls doStart and clears it, and pause also clears it.
     */
    public boolean pendingPlay;
    /**
     * Remembered play intent: when true, setSourceUri prepares the new source and starts it right
     * away.
     */
    public boolean playWhenReady;
    /**
     * Must be a VideoPlayerView, because onBufferingChanged and setState cast it to that type;
     * release sets it to null.
     */
    public MarkerInterface playerListener;
    /**
     * A true value makes start and prepare treat the player as needing preparation; prepare sets
     * it back to false.
     */
    public boolean preparing;
    /**
     * With 1, prepare uses the plain media source; any other value wraps it in a LoopingSource
     * that receives this value.
     */
    public int repeatMode = 1;
    /**
     * Current state. The code ties 1 to the loading display, 2 to the prepared event, 3 to
     * playing, 4 to pause and 6 to finish; releaseAudioFocusAndStop sets 5 and release sets 0.
     */
    public int playerState = 0;
    /**
     * Surface held by this object. It is released when setSurface replaces it and again on
     * release.
     */
    public Surface surface;
    public TextureView textureView = null;
    public int videoHeight;
    public int videoWidth;
    public Uri sourceUri;
    /**
     * Last requested state: 3 after start, 4 after pause, 2 or 3 after prepare, 5 after a stop and
     * 0 after release. setState also copies -1 and 6 here.
     */
    public int targetState = 0;
    /**
     * Seek requested while the player was not playable. setState(2) applies it and resets it to 0,
     * so 0 means no pending seek.
     */
    public long seekPosition;
    /**
     * True when setSourceUri received a different Uri object. It makes the next start or prepare
     * prepare again, until prepare or a stop clears it.
     */
    public boolean sourceChanged;

    public AbstractVideoPlayer(Context context) {
        // Keeps the application context rather than the one passed in, so a player that outlives
        // an Activity does not hold that Activity.
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) this.context.getSystemService("audio");
    }

    /**
     * Stops playback for a source switch: it gives up audio focus, reports state 5 to the view,
     * stops the engine if one exists and clears sourceChanged. Because the state becomes 5, a
     * later prepare or start still passes its guard even though sourceChanged is false.
     */
    public final void releaseAudioFocusAndStop() {
        AudioFocusListener audioFocusListener = this.audioFocusListener;
        if (audioFocusListener != null) {
            this.audioManager.abandonAudioFocus(audioFocusListener);
        }
        setState(5);
        PlayerEngine player = ((ExoVideoPlayer) this).player;
        if (player != null) {
            player.stop(true);
        }
        this.targetState = 5;
        this.sourceChanged = false;
    }

    /**
     * Asks for focus on the music stream with gain duration. A muted player never takes focus, so
     * it does not interrupt other audio.
     */
    public final void requestAudioFocus() {
        if (this.muted) {
            return;
        }
        if (this.audioFocusListener == null) {
            this.audioFocusListener = new AudioFocusListener(this);
        }
        AudioFocusListener audioFocusListener = this.audioFocusListener;
        this.audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Returns false for states -1, 0, 1 and 5 and true for any other value, including 2, 3, 4 and
     * 6. start and seekToPosition use it to decide whether to act now or defer.
     */
    public final boolean isInPlayableState() {
        int i = this.playerState;
        return (i == -1 || i == 0 || i == 1 || i == 5) ? false : true;
    }

    @Override
    public final boolean isPlayable() {
        // Also needs a positive duration, so a source whose duration reads 0 or less is not
        // playable even after preparation.
        return isInPlayableState() && ((ExoVideoPlayer) this).getDuration() > 0L;
    }

    /**
     * Relays engine buffering to the attached VideoPlayerView. While buffering it stops progress
     * ticks and shows the loading view; when buffering ends it restarts the ticks and hides the
     * loading, start and poster views.
     */
    public final void onBufferingChanged(boolean buffering) {
        MarkerInterface listener = this.playerListener;
        if (listener != null) {
            VideoPlayerView view = (VideoPlayerView) listener;
            Handler handler = view.progressHandler;
            VideoControls controls = view.controls;
            if (buffering) {
                PlaybackControl player = view.player;
                // Buffering is shown only while the view's player exists and is not in state -1.
                // Otherwise the code falls through to the not-buffering path and hides the
                // overlays.
                if (player != null && player.getState() != -1) {
                    if (view.progressListener != null) {
                        // Message 0 on the progress handler drives progress updates. Removing it
                        // pauses them, and sending it below resumes them.
                        handler.removeMessages(0);
                    }
                    VideoControls.showLoading(controls);
                    return;
                }
            }
            if (view.progressListener != null) {
                handler.sendEmptyMessage(0);
            }
            View loadingView = controls.loadingView;
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            ImageView startButton = controls.startButton;
            if (startButton != null) {
                startButton.setVisibility(View.GONE);
            }
            View posterView = controls.posterView;
            if (posterView != null) {
                posterView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records the new state and reacts to it. Entering 2 always resizes the surface buffer and
     * applies a pending seek and play, even when the state did not change; view updates and page
     * events run only on an actual change.
     */
    public final void setState(int playerState) {
        // Computed before the field is overwritten, so a repeated call with the same state skips
        // all listener work below.
        boolean changed = this.playerState != playerState;
        this.playerState = playerState;
        if (playerState == 2) {
            // Needs both video dimensions; when either is 0, the buffer size and layout are left
            // as they are.
            if (!(this.videoWidth == 0 || this.videoHeight == 0)) {
                TextureView textureView = this.textureView;
                if ((textureView == null ? null : textureView.getSurfaceTexture()) != null) {
                    TextureView textureView2 = this.textureView;
                    SurfaceTexture surfaceTexture = textureView2 == null ? null : textureView2.getSurfaceTexture();
                    if (surfaceTexture != null) {
                        // Makes the SurfaceTexture buffer match the video size, e.g. 1280x720,
                        // then asks the TextureView to lay out again.
                        surfaceTexture.setDefaultBufferSize(this.videoWidth, this.videoHeight);
                    }
                    TextureView textureView3 = this.textureView;
                    if (textureView3 != null) {
                        textureView3.requestLayout();
                    }
                }
            }
            // Applies a seek stored by seekToPosition while the player was not playable. Resetting
            // it to 0 keeps it from being applied again on a later state 2.
            if (this.seekPosition > 0) {
                seekTo(this.seekPosition);
                this.seekPosition = 0;
            }
            // Runs a start that arrived before preparation finished, taking audio focus before
            // doStart.
            if (this.pendingPlay) {
                requestAudioFocus();
                doStart();
                this.pendingPlay = false;
            }
        }
        // States -1 and 6 are adopted as the target too, so getTargetState reports them without
        // any caller having asked for them.
        if (playerState == -1 || playerState == 6) {
            this.targetState = playerState;
        }
        // Each branch below mirrors one state on the view: it fires the matching page event,
        // starts or stops progress ticks, toggles overlay views and records the state with
        // updateState.
        if (changed) {
            MarkerInterface listener = this.playerListener;
            if (listener != null) {
                VideoPlayerView view = (VideoPlayerView) listener;
                Handler handler = view.progressHandler;
                VideoControls controls = view.controls;
                if (playerState != 0) {
                    if (playerState != 1) {
                        if (playerState != 2) {
                            if (playerState != 3) {
                                if (playerState != 4) {
                                    // State 6 fires finish and stops progress ticks. When controls
                                    // are enabled, it also hides the start and loading views and
                                    // shows the controller bar and the poster again.
                                    if (playerState == 6) {
                                        OnVideoCompletionListener completionListener = view.completionListener;
                                        if (completionListener != null) {
                                            Component component = ((VideoEventForwarder) completionListener).component;
                                            EventDispatcher dispatcher = component.eventDispatcher;
                                            // The event carries no payload; the component's page
                                            // id and ref select its target.
                                            int pageId = component.getPageId();
                                            int ref = component.ref;
                                            ((RenderEventDispatcher) dispatcher).fireEvent(pageId, ref, "finish", null, null);
                                        }
                                        if (view.progressListener != null) {
                                            handler.removeMessages(0);
                                        }
                                        view.updateState(6);
                                        if (controls.controlsEnabled) {
                                            ImageView startButton = controls.startButton;
                                            if (startButton != null) {
                                                startButton.setVisibility(View.GONE);
                                            }
                                            View loadingView = controls.loadingView;
                                            if (loadingView != null) {
                                                loadingView.setVisibility(View.GONE);
                                            }
                                            if (controls.controlsEnabled) {
                                                controls.refreshControls();
                                                ControllerBar controller = controls.controller;
                                                if (controller != null) {
                                                    controller.show(0);
                                                }
                                            }
                                            View posterView = controls.posterView;
                                            if (posterView != null) {
                                                posterView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } else {
                                    // State 4 fires pause, stops progress ticks, shows the
                                    // controller bar and saves the current position in the
                                    // component's resumePosition.
                                    OnVideoPauseListener pauseListener = view.pauseListener;
                                    if (pauseListener != null) {
                                        Component component = ((VideoEventForwarder) pauseListener).component;
                                        EventDispatcher dispatcher = component.eventDispatcher;
                                        int pageId = component.getPageId();
                                        int ref = component.ref;
                                        ((RenderEventDispatcher) dispatcher).fireEvent(pageId, ref, "pause", null, null);
                                    }
                                    if (view.progressListener != null) {
                                        handler.removeMessages(0);
                                    }
                                    view.updateState(4);
                                    if (controls.controlsEnabled) {
                                        controls.refreshControls();
                                        ControllerBar controller = controls.controller;
                                        if (controller != null) {
                                            controller.show(0);
                                        }
                                    }
                                    // Saved so that if the player is prepared again, the prepared
                                    // branch below seeks back to this position before starting.
                                    view.videoComponent.resumePosition = view.getCurrentPosition();
                                }
                            } else {
                                // State 3 fires playing, restarts progress ticks, hides the
                                // loading, start and poster views and clears the component's ended
                                // flag.
                                OnVideoPlayingListener playingListener = view.playingListener;
                                if (playingListener != null) {
                                    Component component = ((VideoEventForwarder) playingListener).component;
                                    EventDispatcher dispatcher = component.eventDispatcher;
                                    int pageId = component.getPageId();
                                    int ref = component.ref;
                                    ((RenderEventDispatcher) dispatcher).fireEvent(pageId, ref, "playing", null, null);
                                }
                                if (view.progressListener != null) {
                                    handler.sendEmptyMessage(0);
                                }
                                View loadingView = controls.loadingView;
                                if (loadingView != null) {
                                    loadingView.setVisibility(View.GONE);
                                }
                                ImageView startButton = controls.startButton;
                                if (startButton != null) {
                                    startButton.setVisibility(View.GONE);
                                }
                                View posterView = controls.posterView;
                                if (posterView != null) {
                                    posterView.setVisibility(View.GONE);
                                }
                                view.updateState(3);
                                controls.onPlaying();
                                view.videoComponent.ended = false;
                            }
                        } else {
                            // State 2 fires prepared (when enabled and the view is attached),
                            // resizes the host view to the video's aspect ratio, then resumes or
                            // auto-starts playback. updateState(2) runs even when no prepared
                            // listener is set.
                            OnVideoPreparedListener preparedListener = view.preparedListener;
                            if (preparedListener != null) {
                                PlaybackControl player = view.player;
                                VideoPreparedHandler preparedHandler = (VideoPreparedHandler) preparedListener;
                                View hostView = ((VideoComponent) preparedHandler.component).hostView;
                                // Nothing in this block runs unless the host view is attached to a
                                // window, including resume and autoplay.
                                if (hostView != null && ((VideoPlayerView) hostView).isAttachedToWindow()) {
                                    if (((VideoComponent) preparedHandler.component).preparedEventEnabled) {
                                        HashMap map = new HashMap<>();
                                        // The duration divided by 1000 as a float, e.g. 12500
                                        // becomes 12.5.
                                        map.put("duration", player.getDuration() / 1000.0F);
                                        Component component = (VideoComponent) preparedHandler.component;
                                        EventDispatcher dispatcher = component.eventDispatcher;
                                        int pageId = component.getPageId();
                                        int ref = ((VideoComponent) preparedHandler.component).ref;
                                        ((RenderEventDispatcher) dispatcher).fireEvent(pageId, ref, "prepared", map, null);
                                    }
                                    Component component = (VideoComponent) preparedHandler.component;
                                    int mediaWidth = player.getVideoWidth();
                                    int mediaHeight = player.getVideoHeight();
                                    // Sizes the host view from the video's aspect ratio when a side is not fixed.
                                    sizing: {
                                        // Sizing needs both media dimensions and a host view, and
                                        // nothing is resized when both sides are fixed. Below, -1
                                        // marks a side that is left unchanged.
                                        if (mediaWidth != 0 && mediaHeight != 0 && component.hostView != null) {
                                            boolean widthFixed = component.widthFixed;
                                            boolean heightFixed = component.heightFixed;
                                            if (!widthFixed || !heightFixed) {
                                                float targetWidth = mediaWidth;
                                                float targetHeight = mediaHeight;
                                                // A 1920x1080 video gives 1.7778; width = height *
                                                // ratio and height = width / ratio.
                                                float aspectRatio = targetWidth / targetHeight;
                                                boolean widthChanged;
                                                // In flex layout the target sizes are written into
                                                // the layout node's style; otherwise they go into
                                                // the view's LayoutParams.
                                                if (component.isFlexLayout()) {
                                                    YogaNodeJNIBase parentNode = component.layoutNode.getParentYogaNode();
                                                    YogaFlexDirection direction;
                                                    boolean stretch;
                                                    if (parentNode != null) {
                                                        direction = parentNode.getFlexDirection();
                                                        if (parentNode.c() == YogaAlign.STRETCH) {
                                                            stretch = true;
                                                        } else {
                                                            stretch = false;
                                                        }
                                                    } else {
                                                        // Without a parent the direction is null, which
                                                        // below falls into the branch that leaves both sides
                                                        // unchanged.
                                                        direction = null;
                                                        stretch = false;
                                                    }
                                                    float styleWidth = component.layoutNode.getStyleWidth();
                                                    float styleHeight = component.layoutNode.getStyleHeight();
                                                    // Neither side fixed. In a row or column where
                                                    // neither style size is positive, the targets keep
                                                    // the video's own pixel size.
                                                    if (!widthFixed && !heightFixed) {
                                                        // In a column, a positive style height sets the
                                                        // width (200 high gives 355.6 wide) unless the
                                                        // column stretches, in which case only the height is
                                                        // kept. Failing that, a positive style width sets
                                                        // the height. Other directions change nothing.
                                                        if (direction != YogaFlexDirection.ROW
                                                                && direction != YogaFlexDirection.ROW_REVERSE) {
                                                            if (direction != YogaFlexDirection.COLUMN
                                                                    && direction != YogaFlexDirection.COLUMN_REVERSE) {
                                                                targetWidth = -1.0F;
                                                                targetHeight = -1.0F;
                                                            } else if (styleHeight > 0.0F) {
                                                                if (!stretch) {
                                                                    targetWidth = styleHeight * aspectRatio;
                                                                    targetHeight = styleHeight;
                                                                } else {
                                                                    targetHeight = styleHeight;
                                                                    targetWidth = -1.0F;
                                                                }
                                                            } else if (styleWidth > 0.0F) {
                                                                targetHeight = styleWidth / aspectRatio;
                                                                targetWidth = styleWidth;
                                                            }
                                                        } else if (!(styleWidth > 0.0F)) {
                                                            if (styleHeight > 0.0F) {
                                                                targetWidth = styleHeight * aspectRatio;
                                                                targetHeight = styleHeight;
                                                            }
                                                        } else if (stretch) {
                                                            targetWidth = styleWidth;
                                                            targetHeight = -1.0F;
                                                        } else {
                                                            targetHeight = styleWidth / aspectRatio;
                                                            targetWidth = styleWidth;
                                                        }
                                                    } else if (!widthFixed && heightFixed) {
                                                        // Only the height is fixed: width = style height *
                                                        // ratio, and the height is left alone.
                                                        targetWidth = styleHeight * aspectRatio;
                                                        targetHeight = -1.0F;
                                                    } else if (heightFixed || !widthFixed) {
                                                        targetWidth = -1.0F;
                                                        targetHeight = -1.0F;
                                                    } else {
                                                        // Only the width is fixed: height = style width /
                                                        // ratio, and the width is left alone.
                                                        targetHeight = styleWidth / aspectRatio;
                                                        targetWidth = -1.0F;
                                                    }
                                                    // Each side that is not -1 is written to the style.
                                                    // A height change requests layout and leaves the
                                                    // block at once, while a width-only change requests
                                                    // layout after the branches.
                                                    if (targetWidth != -1.0F) {
                                                        component.layoutNode.setStyleWidth(targetWidth);
                                                        widthChanged = true;
                                                    } else {
                                                        widthChanged = false;
                                                    }
                                                    if (targetHeight != -1.0F) {
                                                        component.layoutNode.setStyleHeight(targetHeight);
                                                        ((VideoPlayerView) component.hostView).requestLayout();
                                                        break sizing;
                                                    }
                                                } else {
                                                    // Outside flex layout, when neither side is fixed
                                                    // the targets stay the video's pixel size, e.g.
                                                    // 1920x1080, and go straight into the LayoutParams.
                                                    ViewGroup.LayoutParams layoutParams = ((VideoPlayerView) component.hostView).getLayoutParams();
                                                    if (widthFixed || heightFixed) {
                                                        boolean currentWidthFixed = component.widthFixed;
                                                        // Only the height is fixed: the height used is
                                                        // layoutParams.height, unless the measured height
                                                        // exceeds the media height or the params height is
                                                        // negative (MATCH_PARENT or WRAP_CONTENT); then the
                                                        // measured height is used. With params 300, measured
                                                        // 300 and media 1080, width = round(300 * 1.7778) =
                                                        // 533.
                                                        if (!currentWidthFixed && component.heightFixed) {
                                                            int height;
                                                            if (((VideoPlayerView) component.hostView).getMeasuredHeight() > mediaHeight
                                                                    || (height = layoutParams.height) < 0) {
                                                                height = ((VideoPlayerView) component.hostView).getMeasuredHeight();
                                                            }
                                                            targetWidth = Math.round(height * aspectRatio);
                                                            targetHeight = -1.0F;
                                                        } else if (currentWidthFixed && !component.heightFixed) {
                                                            int width;
                                                            if (((VideoPlayerView) component.hostView).getMeasuredWidth() > mediaWidth
                                                                    || (width = layoutParams.width) < 0) {
                                                                width = ((VideoPlayerView) component.hostView).getMeasuredWidth();
                                                            }
                                                            targetHeight = Math.round(width / aspectRatio);
                                                            targetWidth = -1.0F;
                                                        } else {
                                                            targetWidth = -1.0F;
                                                            targetHeight = -1.0F;
                                                        }
                                                    }
                                                    if (targetWidth != -1.0F) {
                                                        layoutParams.width = (int) targetWidth;
                                                        widthChanged = true;
                                                    } else {
                                                        widthChanged = false;
                                                    }
                                                    if (targetHeight != -1.0F) {
                                                        layoutParams.height = (int) targetHeight;
                                                        ((VideoPlayerView) component.hostView).requestLayout();
                                                        break sizing;
                                                    }
                                                }
                                                // Reached only when no height was set, since the
                                                // width change alone still needs a layout pass.
                                                if (widthChanged) {
                                                    ((VideoPlayerView) component.hostView).requestLayout();
                                                }
                                            }
                                        }
                                    }
                                    VideoComponent videoComponent = (VideoComponent) preparedHandler.component;
                                    // A positive resumePosition, saved when state 4 was reached,
                                    // takes priority over autoPlay: seek there, mark it used with
                                    // -1, then start. Otherwise playback starts only when autoPlay
                                    // is set.
                                    long resumePosition = videoComponent.resumePosition;
                                    if (resumePosition > 0L) {
                                        player.seekToPosition(resumePosition);
                                        ((VideoComponent) preparedHandler.component).resumePosition = -1L;
                                        ((VideoPlayerView) preparedHandler.videoView).startPlayback();
                                    } else if (videoComponent.autoPlay) {
                                        ((VideoPlayerView) preparedHandler.videoView).startPlayback();
                                    }
                                }
                            }
                            view.updateState(2);
                        }
                    } else {
                        // State 1 shows the loading view.
                        view.updateState(1);
                        VideoControls.showLoading(controls);
                    }
                } else {
                    // State 0 resets the view to its idle look: progress ticks stop, the start
                    // button gets its play image and appears, the loading, error and message views
                    // hide, the poster shows and the controller bar hides.
                    if (view.progressListener != null) {
                        handler.removeMessages(0);
                    }
                    StatusImageView startButton = controls.startButton;
                    if (startButton != null) {
                        startButton.setImageResource(R.drawable.ic_media_star_video);
                        controls.startButton.setVisibility(View.VISIBLE);
                    }
                    View loadingView = controls.loadingView;
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    View errorView = controls.errorView;
                    if (errorView != null) {
                        errorView.setVisibility(View.GONE);
                    }
                    View messageView = controls.messageView;
                    if (messageView != null) {
                        messageView.setVisibility(View.GONE);
                    }
                    View posterView = controls.posterView;
                    if (posterView != null) {
                        posterView.setVisibility(View.VISIBLE);
                    }
                    ControllerBar controller = controls.controller;
                    if (controller != null) {
                        controller.hide();
                    }
                    view.updateState(0);
                }
            }
        }
    }

    @Override
    public final void pause() {
        // Without a source, pause only logs and leaves targetState unchanged.
        if (this.sourceUri == null) {
            Logger2.d("Player", "pause play fail,the datasource is null");
            return;
        }
        // Cleared first, so a preparation that finishes later does not start playback.
        this.pendingPlay = false;
        // The engine is paused only in state 3 or 2: focus is abandoned, play-when-ready is turned
        // off and state 4 is reported, which fires pause and saves the resume position. In other
        // states only targetState becomes 4.
        if (isPlaying() || this.playerState == 2) {
            AudioFocusListener audioFocusListener = this.audioFocusListener;
            if (audioFocusListener != null) {
                this.audioManager.abandonAudioFocus(audioFocusListener);
            }
            PlayerEngine player = ((ExoVideoPlayer) this).player;
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            setState(4);
        }
        this.targetState = 4;
    }

    @Override
    public final int getState() {
        return this.playerState;
    }

    @Override
    public final void seekToPosition(long position) {
        // Seeks now when playable; otherwise it stores the position for setState(2). A stored 0
        // counts as no seek.
        if (isInPlayableState()) {
            seekTo(position);
        } else {
            this.seekPosition = position;
        }
    }

    @Override
    public final int getTargetState() {
        return this.targetState;
    }

    @Override
    public final boolean isPlaying() {
        // True only in state 3.
        return isInPlayableState() && this.playerState == 3;
    }

    @Override
    public final void start() {
        // States 0, -1 and 5, a changed source or the preparing flag route start through
        // prepare(true). Otherwise a playable player starts at once, and a player still in state 1
        // is marked pendingPlay for setState(2). targetState becomes 3 unless the source is
        // missing.
        if (this.sourceUri == null) {
            Logger2.d("Player", "start play fail,the datasource is null");
            return;
        }
        int state = this.playerState;
        if (state != 0 && state != -1 && state != 5 && !this.sourceChanged && !this.preparing) {
            if (isInPlayableState()) {
                int currentState = this.playerState;
                if (currentState != 3) {
                    // After finish (state 6), playback restarts from position 0.
                    if (currentState == 6) {
                        seekToPosition(0L);
                    }
                    requestAudioFocus();
                    doStart();
                    // Reports state 3 unless doStart has already done so.
                    if (this.playerState != 3) {
                        setState(3);
                    }
                } else {
                    this.pendingPlay = true;
                }
            } else {
                this.pendingPlay = true;
            }
        } else {
            prepare(true);
        }
        this.targetState = 3;
    }

    public final void setFocusHint(boolean focusHint) {
        // No-op when the value is unchanged. A controller that does not exist yet picks the value
        // up in prepare.
        if (this.focusHint == focusHint) {
            return;
        }
        this.focusHint = focusHint;
        PlayerController playerController = ((ExoVideoPlayer) this).playerController;
        if (playerController != null) {
            playerController.focusHint = focusHint;
        }
    }

    /**
     * Points the engine at the given surface first and only then releases the previous one, so the
     * engine is off the old surface when it is released. Passing the current surface again does
     * nothing; passing null detaches and releases the old one.
     */
    public final void setSurface(Surface surface) {
        Surface surface2 = this.surface;
        if (surface2 != null && Objects.equals(surface, surface2)) {
            return;
        }
        PlayerEngine player = ((ExoVideoPlayer) this).player;
        if (player != null) {
            player.removeSurfaceCallbacks();
            player.setVideoSurfaceInternal(surface, false);
        }
        if (surface2 != null) {
            surface2.release();
        }
        this.surface = surface;
    }

    public final void setMuted(boolean muted) {
        // If an engine exists, the volume goes out as 0 or 1 in type-2 messages with a Float
        // payload. checkState requires each message to be unsent while its fields are filled,
        // before send().
        this.muted = muted;
        PlayerEngine player = ((ExoVideoPlayer) this).player;
        if (player != null) {
            float volume = muted ? 0.0F : 1.0F;
            Renderer[] renderers = player.renderers;
            // Sends the volume to every renderer of track type 1.
            for (Renderer renderer : renderers) {
                if (((BaseRenderer) renderer).trackType == 1) {
                    PlayerMessage message = player.core.createMessage(renderer);
                    StateChecks.checkState(!message.sent);
                    message.type = 2;
                    Float payload = volume;
                    StateChecks.checkState(!message.sent);
                    message.payload = payload;
                    message.send();
                }
            }
        }
    }

    public final void setPlayWhenReady(boolean z) {
        // Stores the intent that setSourceUri consults; prepare(true) may then run, depending on
        // the source and the state.
        this.playWhenReady = z;
        if (this.sourceUri != null && z && getState() == 0 || getState() == -1) {
            prepare(true);
        }
    }

    public final void setSourceUri(Uri uri) {
        // For a non-null new Uri, playback is first stopped (state 5), and any pending seek is
        // dropped. E.g. switching from A to B with playWhenReady set: sourceChanged is true, the
        // stop sets state 5, and prepare(true) passes its guard.
        this.sourceChanged = this.sourceUri != uri;
        this.sourceUri = uri;
        this.seekPosition = 0;
        if (uri != null && this.sourceChanged) {
            releaseAudioFocusAndStop();
        }
        if (this.sourceUri != null && this.playWhenReady) {
            prepare(true);
        }
    }

    public final void setTextureView(TextureView textureView) {
        // The view's SurfaceTextureListener is wrapped, after unwrapping any existing wrapper so
        // wrappers do not nest. A Surface is created here only when the texture is already
        // available.
        if (this.textureView == textureView) {
            return;
        }
        this.textureView = textureView;
        SurfaceTexture surfaceTexture = null;
        if (textureView == null) {
            // Removing the view detaches and releases the current surface.
            setSurface(null);
        } else {
            TextureView.SurfaceTextureListener surfaceTextureListener = textureView.getSurfaceTextureListener();
            if (surfaceTextureListener instanceof SurfaceTextureListenerWrapper) {
                surfaceTextureListener = ((SurfaceTextureListenerWrapper) surfaceTextureListener).delegate;
            }
            textureView.setSurfaceTextureListener(new SurfaceTextureListenerWrapper(this, textureView, surfaceTextureListener));
            if (textureView.isAvailable()) {
                surfaceTexture = textureView.getSurfaceTexture();
            }
            if (surfaceTexture != null) {
                setSurface(new Surface(surfaceTexture));
            }
        }
    }

    @Override
    public final int getVideoWidth() {
        return this.videoWidth;
    }

    @Override
    public final int getVideoHeight() {
        return this.videoHeight;
    }

    public final void prepare(boolean playAfterPrepare) {
        // Without a source, prepare returns before touching targetState. It prepares only in
        // states 0, -1 and 5, after a source change or with preparing set, and otherwise just
        // logs. Either way, targetState then becomes 3 with playAfterPrepare and 2 without it.
        if (this.sourceUri == null) {
            return;
        }
        if (!(this.playerState == 0 || this.playerState == -1 || this.playerState == 5 || this.sourceChanged || this.preparing)) {
            Logger2.d("Player", "prepare ignore");
        } else {
            this.sourceChanged = false;
            // State 1 shows the loading view before the engine is touched.
            setState(1);
            ExoVideoPlayer exoVideoPlayer = (ExoVideoPlayer) this;
            if (exoVideoPlayer.sourceUri != null) {
                // The engine is built on first use and again after release has set it to null. The
                // new engine gets this player as its only video listener, plus the current surface
                // and the mute setting.
                if (exoVideoPlayer.player == null) {
                    SelectionFactory selectionFactory = new SelectionFactory(ExoVideoPlayer.bandwidthMeter);
                    exoVideoPlayer.trackSelector = new TrackSelectorImpl(selectionFactory);
                    PlayerController playerController = new PlayerController();
                    exoVideoPlayer.playerController = playerController;
                    playerController.focusHint = exoVideoPlayer.focusHint;
                    TrackSelectorImpl trackSelector = exoVideoPlayer.trackSelector;
                    RendererProvider rendererProvider = new RendererProvider(exoVideoPlayer.context);
                    CopyOnWriteArraySet videoListeners = (exoVideoPlayer.player = new PlayerEngine(rendererProvider, trackSelector, playerController)).videoListeners;
                    // This player becomes the only video listener.
                    videoListeners.clear();
                    videoListeners.add(exoVideoPlayer);
                    exoVideoPlayer.player.addListener(exoVideoPlayer);
                    Surface surface = exoVideoPlayer.surface;
                    if (surface != null) {
                        PlayerEngine player = exoVideoPlayer.player;
                        player.removeSurfaceCallbacks();
                        player.setVideoSurfaceInternal(surface, false);
                    }
                    exoVideoPlayer.setMuted(exoVideoPlayer.muted);
                }
                // A new media source is built on every prepare, so preparing again after a stop
                // reloads the source.
                if (exoVideoPlayer.repeatMode == 1) {
                    exoVideoPlayer.mediaSource = exoVideoPlayer.buildMediaSource(exoVideoPlayer.sourceUri);
                } else {
                    exoVideoPlayer.mediaSource = new LoopingSource(exoVideoPlayer.buildMediaSource(exoVideoPlayer.sourceUri), exoVideoPlayer.repeatMode);
                }
                exoVideoPlayer.preparing = false;
                PlayerEngine player = exoVideoPlayer.player;
                MediaSourceBase newSource = exoVideoPlayer.mediaSource;
                MediaSourceBase oldSource = player.mediaSource;
                // When the source changes, the old source stops reporting to analytics and
                // analytics is reset before the new source is attached.
                if (oldSource != newSource) {
                    PlaybackAnalytics analytics = player.analytics;
                    if (oldSource != null) {
                        oldSource.removeEventListener(analytics);
                        analytics.resetForNewMediaSource();
                    }
                    newSource.addEventListener(player.eventHandler, analytics);
                    player.mediaSource = newSource;
                }
                PlayerCore core = player.core;
                // Resets the core's playback info and counts one pending acknowledgement before
                // posting the new source, then publishes the reset info.
                PlaybackSnapshot snapshot = core.getResetPlaybackInfo(2, true, true);
                core.hasPendingPrepare = true;
                core.pendingOperationAcks++;
                // Hands the new source to the internal playback thread.
                ((Handler) core.internalPlayer.handlerWrapper.handler).obtainMessage(0, 1, 1, newSource).sendToTarget();
                core.updatePlaybackInfo(snapshot, false, 4, 1, false, false);
                // With playAfterPrepare, the engine is told to play when ready, and audio focus is
                // requested below.
                if (playAfterPrepare) {
                    exoVideoPlayer.player.setPlayWhenReady(true);
                }
            }
            if (playAfterPrepare) {
                requestAudioFocus();
            }
            // After a new preparation, the texture view is laid out and redrawn.
            View textureView = this.textureView;
            if (textureView != null) {
                textureView.requestLayout();
                this.textureView.invalidate();
            }
        }
        if (playAfterPrepare) {
            this.targetState = 3;
        } else {
            this.targetState = 2;
        }
    }

    public final void release() {
        // Tears down the engine and detaches from the view, and a later prepare builds a new
        // engine. Focus is abandoned, the engine stops and loses its surface, its internal player
        // is released and pending callbacks are dropped, an engine-owned surface is released, the
        // source stops reporting to analytics, and the engine and controller references are
        // cleared.
        AudioFocusListener audioFocusListener = this.audioFocusListener;
        if (!(audioFocusListener == null)) {
            this.audioManager.abandonAudioFocus(audioFocusListener);
        }
        ExoVideoPlayer exoVideoPlayer = (ExoVideoPlayer) this;
        PlayerEngine player = exoVideoPlayer.player;
        if (player != null) {
            player.stop(false);
            PlayerEngine player2 = exoVideoPlayer.player;
            player2.removeSurfaceCallbacks();
            player2.setVideoSurfaceInternal(null, false);
            PlayerEngine player3 = exoVideoPlayer.player;
            PlayerCore core = player3.core;
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(core))).append(" [ExoPlayerLib/2.8.4] [")
                    .append(DeviceInfo.debugInfo).append("] [");
            HashSet modules = LibraryInfo.registeredModules;
            String registeredModules;
            synchronized (LibraryInfo.class) {
                registeredModules = LibraryInfo.registeredModulesString;
            }
            // Logs the release with the core's identity hash and the registered module names,
            // which are read under the LibraryInfo lock.
            Log.i("ExoPlayerImpl", builder.append(registeredModules).append("]").toString());
            core.internalPlayer.release();
            core.eventHandler.removeCallbacksAndMessages(null);
            Surface engineSurface = player3.surface;
            if (engineSurface != null) {
                // The engine releases only a surface it owns; this object's own surface is
                // released separately below.
                if (player3.ownsSurface) {
                    engineSurface.release();
                }
                player3.surface = null;
            }
            MediaSourceBase mediaSource = player3.mediaSource;
            if (mediaSource != null) {
                mediaSource.removeEventListener(player3.analytics);
            }
            Collections.emptyList();
            exoVideoPlayer.player = null;
            exoVideoPlayer.playerController = null;
        }
        Surface surface2 = this.surface;
        if (surface2 != null) {
            surface2.release();
            this.surface = null;
        }
        TextureView textureView = this.textureView;
        if (textureView != null) {
            TextureView.SurfaceTextureListener surfaceTextureListener = textureView.getSurfaceTextureListener();
            if (surfaceTextureListener instanceof SurfaceTextureListenerWrapper) {
                surfaceTextureListener = ((SurfaceTextureListenerWrapper) surfaceTextureListener).delegate;
            }
            // Restores the listener the view had before setTextureView wrapped it.
            this.textureView.setSurfaceTextureListener(surfaceTextureListener);
            this.textureView = null;
        }
        // The listener is cleared before setState(0), so no view update or idle display is sent
        // for this reset.
        this.playerListener = null;
        this.targetState = 0;
        setState(0);
        // Cleared last, so the next start or prepare relies on state 0 to prepare again.
        this.sourceChanged = false;
    }

    /**
     * Subclass hook that moves the engine to the given position. It is called directly only when
     * the state is playable, and otherwise through a deferred seek.
     */
    public abstract void seekTo(long position);

    /**
     * Subclass hook that begins playback on the engine; every caller shown takes audio focus
     * first.
     */
    public abstract void doStart();
}
