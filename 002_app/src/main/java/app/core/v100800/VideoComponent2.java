/*
 * Video widget backed by a VideoPlayerView. It builds the player view and applies properties such
 * as src, poster, controls, muted and autoplay to it. It maps event names to player listeners or
 * flags, runs start, pause and seek commands, and follows page lifecycle. It registers as a
 * lifecycle callback in the constructor and unregisters in release. The player view holds this
 * widget through setComponent and writes currentPosition and srcChanged on it during onPause. src,
 * srcChanged and currentPosition together decide whether playback resumes.
 */
package app.core.v100800;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import java.util.Map;

public final class VideoComponent2 extends BaseWidget implements LifecycleListener {
    /**
     * Last source string applied. A new value is compared with it to decide whether the saved
     * state is reset.
     */
    public String src;
    /**
     * Set in onPause when playback was active, cleared when a different source is applied.
     * onResume restarts playback only while it is true.
     */
    public boolean srcChanged;
    /**
     * Set and cleared only by adding and removing the "prepared" event. No player listener is
     * attached for that event here.
     */
    public boolean prepared;
    /**
     * True from onPause until the next onResume.
     */
    public boolean paused;
    public boolean autoPlay;
    public long currentPosition;
    /**
     * These two flags record whether the postersuccess and postererror events are registered.
     * Toggling them changes no player listener here.
     */
    public boolean postersuccessFlag;
    public boolean postererrorFlag;

    public VideoComponent2(
            AppContextHolder appContextHolder,
            Context context,
            BaseComponent baseComponent,
            int i,
            ComponentCallback2 componentCallback2,
            Map<String, Object> map) {
        super(appContextHolder, context, baseComponent, i, componentCallback2, map);
        // Starts at -1, the same value used when the source changes or the widget is released.
        // onPause overwrites it with the player's position.
        this.currentPosition = -1L;
        ((ComponentRegistry) componentCallback2).addCallback(this);
    }

    @Override
    public final void onCommand(String str, ArrayMap arrayMap) {
        // start, pause and setCurrentTime do nothing while the view is null. Only
        // getBoundingClientRect is passed on to the base class, and any other command is ignored.
        if ("start".equals(str)) {
            View view = this.view;
            if (view != null) {
                ((VideoPlayerView) view).start();
            }
            return;
        }
        if ("pause".equals(str)) {
            View view2 = this.view;
            if (view2 != null) {
                VideoPlayerView playerView = (VideoPlayerView) view2;
                FrameSource frameSource = playerView.frameSource;
                if (frameSource != null) {
                    // Pause goes to the frame source directly, so nothing happens when the player
                    // has none yet.
                    frameSource.pause();
                }
            }
            return;
        }
        if ("setCurrentTime".equals(str)) {
            // Without a currenttime argument the command is ignored.
            if (arrayMap == null || arrayMap.get("currenttime") == null) {
                return;
            }
            // seconds to milliseconds
            int position =
                    (int)
                            (ConfigUtils2.toFloat(getContext(), arrayMap.get("currenttime"), Float.NaN)
                                    * 1000.0f);
            // A value of 2.5 seconds gives position 2500. An unparseable value falls back to
            // Float.NaN, and casting NaN to int yields 0, so setCurrentTime then receives 0.
            View view3 = this.view;
            if (view3 != null) {
                ((VideoPlayerView) view3).setCurrentTime(position);
            }
            return;
        }
        if ("getBoundingClientRect".equals(str)) {
            super.onCommand(str, arrayMap);
        }
    }

    @Override
    public final View createView() {
        // Controls default to shown. They are hidden only when the controls property converts to
        // false.
        boolean showControls = ConfigUtils2.toBoolean(properties.get("controls"), Boolean.TRUE);
        VideoPlayerView playerView = new VideoPlayerView(context, showControls);
        playerView.setComponent(this);
        playerView.setOnPreparedListener(new DispatchAdapter(this, playerView, 22));
        RenderAttributes renderAttributes = getRenderAttributes();
        RequestParams requestParams = renderAttributes.params;
        // default background color of the player
        if (requestParams.color != -301989888) {
            requestParams.color = -301989888;
            renderAttributes.dirty = true;
        }
        // The outline provider together with clipToOutline clips the player's drawing to the
        // outline computed for this widget.
        playerView.setOutlineProvider(new ComponentOutlineProvider(1, this));
        playerView.setClipToOutline(true);
        return playerView;
    }

    @Override
    public final void release() {
        // Undoes the addCallback from the constructor after the base release, then releases the
        // overlay's error view and the frame source if they exist.
        super.release();
        this.currentPosition = -1L;
        ((ComponentRegistry) holder).removeCallback(this);
        View view = this.view;
        if (view != null) {
            VideoPlayerView playerView = (VideoPlayerView) view;
            VideoOverlay overlay = playerView.viewHolder;
            if (overlay != null) {
                StatusView statusView = overlay.errorView;
                if (statusView != null) {
                    statusView.release();
                }
            }
            FrameSource frameSource = playerView.frameSource;
            if (frameSource != null) {
                frameSource.release();
            }
        }
    }

    @Override
    public final boolean removeEventListener(String str) {
        // Empty names and a missing view count as handled. Each player event clears its listener
        // by passing null, prepared and the poster events only clear flags, and unknown names,
        // including click, go to the base class.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        View view = this.view;
        if (view == null) {
            return true;
        }
        if ("error".equals(str)) {
            ((VideoPlayerView) view).setOnErrorListener(null);
            return true;
        }
        if ("start".equals(str)) {
            ((VideoPlayerView) this.view).setOnStartListener(null);
            return true;
        }
        if ("prepared".equals(str)) {
            this.prepared = false;
            return true;
        }
        if ("playing".equals(str)) {
            ((VideoPlayerView) this.view).setOnPlayingListener(null);
            return true;
        }
        if ("pause".equals(str)) {
            ((VideoPlayerView) this.view).setOnPauseListener(null);
            return true;
        }
        if ("finish".equals(str)) {
            ((VideoPlayerView) this.view).setOnCompletionListener(null);
            return true;
        }
        if ("timeupdate".equals(str)) {
            ((VideoPlayerView) this.view).setOnTimeUpdateListener(null);
            return true;
        }
        if ("seeking".equals(str)) {
            ((VideoPlayerView) this.view).setOnSeekingListener(null);
            return true;
        }
        if ("seeked".equals(str)) {
            ((VideoPlayerView) this.view).setOnSeekedListener(null);
            return true;
        }
        if ("postersuccess".equals(str)) {
            this.postersuccessFlag = false;
            return true;
        }
        if ("postererror".equals(str)) {
            this.postererrorFlag = false;
            return true;
        }
        return super.removeEventListener(str);
    }

    @Override
    public final boolean setProperty(Object obj, String str) {
        // Each handled key returns true even when nothing was applied because the view or value
        // was missing. Unknown keys go to the base class.
        switch (str) {
            case "playcount": {
                // "1" is the default given to the converter for a missing value.
                String playCount = ConfigUtils2.toStringValue(obj, "1");
                ((VideoPlayerView) this.view).setPlayCount(playCount);
                return true;
            }
            case "titlebar": {
                boolean titleBarEnabled = ConfigUtils2.toBoolean(obj, Boolean.TRUE);
                ((VideoPlayerView) this.view).setTitleBarEnabled(titleBarEnabled);
                return true;
            }
            case "objectFit": {
                String objectFit = ConfigUtils2.toStringValue(obj, "contain");
                // An empty fit string leaves the current fit unchanged.
                if (!TextUtils.isEmpty(objectFit)) {
                    ((VideoPlayerView) this.view).setObjectFit(objectFit);
                }
                return true;
            }
            case "orientation": {
                String orientation = ConfigUtils2.toStringValue(obj, "landscape");
                if (!TextUtils.isEmpty(orientation)) {
                    View view = this.view;
                    if (view != null) {
                        ((VideoPlayerView) view).setScreenOrientation(orientation);
                    }
                }
                return true;
            }
            case "poster": {
                String poster = ConfigUtils2.toStringValue(obj, null);
                if (this.view != null) {
                    // An empty or missing poster clears the poster. Otherwise the string is
                    // resolved to a URI before being set.
                    if (TextUtils.isEmpty(poster)) {
                        ((VideoPlayerView) this.view).setPoster(null);
                    } else {
                        ((VideoPlayerView) this.view).setPoster(resolveUri(poster));
                    }
                }
                return true;
            }
            case "controls": {
                boolean showControls = ConfigUtils2.toBoolean(obj, Boolean.TRUE);
                View view = this.view;
                if (view != null) {
                    VideoOverlay overlay = ((VideoPlayerView) view).viewHolder;
                    // The flag is stored on the overlay before the layout visibility changes. A
                    // controller that is already visible is refreshed and sent message 2.
                    overlay.showControls = showControls;
                    View controlsLayout = overlay.controlsLayout;
                    if (showControls) {
                        controlsLayout.setVisibility(View.VISIBLE);
                    } else {
                        controlsLayout.setVisibility(View.GONE);
                    }
                    View controllerView = overlay.controller;
                    if (controllerView != null && controllerView.getVisibility() == View.VISIBLE) {
                        PlaybackController controller = overlay.controller;
                        if (controller != null) {
                            controller.refresh();
                            controller.handler.sendEmptyMessage(2);
                        }
                    }
                }
                return true;
            }
            case "src": {
                String newSrc = ConfigUtils2.toStringValue(obj, null);
                if (this.view != null) {
                    // The saved position and srcChanged are reset only on a real change: null
                    // after a non-null source, or a string different from the current one. For
                    // example, setting "a.mp4" twice keeps the saved position, while switching to
                    // "b.mp4" resets it to -1.
                    if (newSrc == null) {
                        if (this.src != null) {
                            this.srcChanged = false;
                            this.currentPosition = -1L;
                        }
                    } else if (!newSrc.equals(this.src)) {
                        this.srcChanged = false;
                        this.currentPosition = -1L;
                    }
                    this.src = newSrc;
                    // An empty string clears the player's URI the same way null does.
                    if (TextUtils.isEmpty(newSrc)) {
                        ((VideoPlayerView) this.view).setVideoURI(null);
                    } else {
                        ((VideoPlayerView) this.view).setVideoURI(resolveUri(newSrc));
                        NetworkReporter networkReporter = NetworkReporterHolder.reporter;
                        newSrc.getClass();
                        networkReporter.getClass();
                    }
                }
                return true;
            }
            case "muted": {
                boolean muted = ConfigUtils2.toBoolean(obj, Boolean.FALSE);
                View view = this.view;
                if (view != null) {
                    ((VideoPlayerView) view).setMuted(muted);
                }
                return true;
            }
            case "title": {
                String title = ConfigUtils2.toStringValue(obj, null);
                ((VideoPlayerView) this.view).setTitle(title);
                return true;
            }
            case "autoplay": {
                // The value is kept on the widget even when no view exists yet.
                boolean autoPlayValue = this.autoPlay = ConfigUtils2.toBoolean(obj, Boolean.FALSE);
                View view = this.view;
                if (view != null) {
                    ((VideoPlayerView) view).setAutoPlay(autoPlayValue);
                }
                return true;
            }
            default:
                return super.setProperty(obj, str);
        }
    }

    @Override
    public final void onPause() {
        this.paused = true;
        View view = this.view;
        if (view != null) {
            VideoPlayerView playerView = (VideoPlayerView) view;
            FrameSource frameSource = playerView.frameSource;
            if (frameSource != null) {
                frameSource.setInBackground(true);
                // The position is saved on the widget bound through setComponent, so it is still
                // there after the frame source pauses.
                playerView.component.currentPosition = playerView.getCurrentPosition();
                // remember to continue playback when the page comes back
                if (playerView.frameSource.isPlaying() || playerView.frameSource.getState() == 1) {
                    playerView.component.srcChanged = true;
                    // Only state 1 is interrupted. A source that is playing is just paused below.
                    if (playerView.frameSource.getState() == 1) {
                        playerView.frameSource.interrupt();
                    }
                }
                // Pause runs in every case, also when nothing was playing.
                playerView.frameSource.pause();
            }
        }
    }

    @Override
    public final void onResume() {
        this.paused = false;
        View view = this.view;
        if (view != null) {
            VideoPlayerView playerView = (VideoPlayerView) view;
            FrameSource frameSource = playerView.frameSource;
            if (frameSource != null) {
                frameSource.setInBackground(false);
                // Playback restarts only when onPause recorded active playback and no different
                // source was set since, because a source change clears srcChanged.
                if (playerView.component.srcChanged) {
                    playerView.start();
                }
            }
        }
    }

    @Override
    public final boolean addEventListener(String str) {
        // An empty name or a missing view returns true without registering anything, so adding an
        // event before the view exists has no effect here.
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        View view = this.view;
        if (view == null) {
            return true;
        }
        // Each player event gets a new VideoEventListener for this widget. prepared and the poster
        // events only set flags, and click also makes the view clickable before the base class
        // registers it.
        if ("error".equals(str)) {
            ((VideoPlayerView) view).setOnErrorListener(new VideoEventListener(this));
            return true;
        }
        if ("start".equals(str)) {
            ((VideoPlayerView) this.view).setOnStartListener(new VideoEventListener(this));
            return true;
        }
        if ("prepared".equals(str)) {
            this.prepared = true;
            return true;
        }
        if ("playing".equals(str)) {
            ((VideoPlayerView) this.view).setOnPlayingListener(new VideoEventListener(this));
            return true;
        }
        if ("pause".equals(str)) {
            ((VideoPlayerView) this.view).setOnPauseListener(new VideoEventListener(this));
            return true;
        }
        if ("finish".equals(str)) {
            ((VideoPlayerView) this.view).setOnCompletionListener(new VideoEventListener(this));
            return true;
        }
        if ("timeupdate".equals(str)) {
            ((VideoPlayerView) this.view).setOnTimeUpdateListener(new VideoEventListener(this));
            return true;
        }
        if ("seeking".equals(str)) {
            ((VideoPlayerView) this.view).setOnSeekingListener(new VideoEventListener(this));
            return true;
        }
        if ("seeked".equals(str)) {
            ((VideoPlayerView) this.view).setOnSeekedListener(new VideoEventListener(this));
            return true;
        }
        if ("postersuccess".equals(str)) {
            this.postersuccessFlag = true;
            return true;
        }
        if ("postererror".equals(str)) {
            this.postererrorFlag = true;
            return true;
        }
        if ("click".equals(str)) {
            ((VideoPlayerView) this.view).setClickable(true);
            return super.addEventListener(str);
        }
        return super.addEventListener(str);
    }
}
