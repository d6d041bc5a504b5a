/*
 * Wraps an animation player view as a UI component: the src, autoplay, loop, mute and objectFit
 * options configure the view, and the play and stop commands and lifecycle callbacks start or halt
 * playback. Event flags decide which player events are reported. Playback begins by posting a task
 * to the io executor, and halting sets a stop request on the view's player. The current source and
 * the autoplay and user-paused flags are shared by option handling, attach and resume. Most paths
 * do nothing until createView has set hostView.
 */
package app.core.v100800;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qgame.animplayer.util.ScaleType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AnimViewComponent extends BaseWidget implements Startable {
    public WeakListenerRegistry eventListener;

    /**
     * Set by setEventFlag and cleared by clearEventFlag; within this class only listenError is
     * read, by reportError, to decide whether an error event is fired.
     */
    public boolean listenComplete = false;
    public boolean listenError = false; // listener for error
    public boolean listenStart = false; // listener for start

    public boolean listenLoaded = false; // listener for loaded

    public boolean loop = true; // 配置项loop

    /**
     * Atomic so that compareAndSet in setOption reacts only to real changes; it is also checked on
     * attach, resume and source change before playback starts.
     */
    public final AtomicBoolean autoPlay = new AtomicBoolean(false); // 配置项autoplay

    public boolean mute = true; // 配置项mute

    public Uri sourceUri; // 当前视频的Uri
    /**
     * Read only by the autoplay option here: while true, switching autoplay on does not start
     * playback.
     */
    public final AtomicBoolean userPaused = new AtomicBoolean(false);

    /**
     * Built with this component in the constructor and handed to the view in createView.
     */
    public final PlayerEventListener animListener; // 动画播放回调

    /**
     * The registry must be a ComponentRegistry, or the cast below throws ClassCastException.
     */
    public AnimViewComponent(final org.brivirel.runtime.HapEngine context, final Context coreContext, final BaseComponent parent, final int appId, final ComponentCallback2 uiRegistry, final Map<String, Object> config) {
        super(context, coreContext, parent, appId, uiRegistry, config);
        animListener = new PlayerEventListener(this);
        ((ComponentRegistry) uiRegistry).register(this);
    }

    /**
     * Null, empty or unknown values fall back to CENTER_CROP, so "none" gives the same result as
     * "cover".
     */
    public static ScaleType parseScaleType(final String scaleType) {
        if (!TextUtils.isEmpty(scaleType)) {
            if ("contain".equals(scaleType))
                return ScaleType.FIT_CENTER;  // 包含
            if ("cover".equals(scaleType))
                return ScaleType.CENTER_CROP;    // 覆盖
            if ("fill".equals(scaleType))
                return ScaleType.FIT_XY; // 填充
        }
        return ScaleType.CENTER_CROP;
    }

    /**
     * Commands are ignored until the view exists; "play" queues playback, "stop" requests a stop
     * from a running player, and any other command does nothing.
     */
    @Override
    public final void handleCommand(final String command, final ArrayMap params) {
        //命令只在成功初始化后有效
        if (hostView == null) {
            return;
        }

        if ("play".equals(command)) {
            startPlayback();
        } else if ("stop".equals(command)) {
            pausePlayback();
        }
    }

    @Override
    public final void onViewAttached(ViewGroup parent) {
        // Plays only if the view is in a window, autoplay is on and a source is set; otherwise a
        // later src or autoplay change starts it.
        if (((AnimPlayerView) hostView).isAttachedToWindow() && this.autoPlay.get() && sourceUri != null) {
            startPlayback();
        }
    }

    @Override
    public final View createView() {
        // Each created view installs a new LogSink on the shared Logger5 instance, so the latest
        // component's sink replaces any earlier one.
        Logger5 logger5 = Logger5.INSTANCE;
        LogSink logSink = new LogSink(this);
        logger5.sink = logSink;

        AnimPlayerView view = new AnimPlayerView(coreContext); // 基于腾讯mp4播放动画

        view.setComponent(this);
        view.setAnimListener(animListener); // 监听中
        view.setScaleType(parseScaleType("cover"));
        // Loop true passes 2147483647 as the repeat count, false passes 1 for a single play.
        view.setLoop(loop ? Integer.MAX_VALUE : 1);
        view.setMute(mute);
        view.addOnAttachStateChangeListener(new AttachStateListener(3, this));
        return view;
    }

    /**
     * Empty names and calls before the view exists return true without change; unknown names go to
     * the superclass.
     */
    @Override
    public final boolean clearEventFlag(String eventName) {
        if (TextUtils.isEmpty(eventName))
            return true;
        if (hostView == null) {
            return true;
        }
        switch (eventName) {
            case "loaded":
                listenLoaded = false;
                break;
            case "start":
                listenStart = false;
                return true;
            case "complete":
                listenComplete = false;
                return true;
            case "error":
                listenError = false;
                return true;
            default:
                return super.clearEventFlag(eventName);
        }
        return true;
    }

    @Override
    public final boolean setOption(Object option, String key) {
        Objects.toString(option);
        switch (key) {
            case "src": // 视频路径
                final String path_ = ConfigUtils2.getString(option, null);
                // Before the view exists the source is dropped rather than stored, yet the method
                // still returns true.
                if (hostView == null) {
                    break;
                }
                // An empty or null path skips resolution and is reported below as an invalid
                // source.
                final Uri uri = TextUtils.isEmpty(path_) ? null : resolveUri(path_);
                if (uri == null) { // 报告错误
                    // Reaches listeners only when the error event flag is set.
                    reportError(-1, "Invalid source: " + path_);
                    break;
                }
                // Setting the same URI again does nothing, so a repeated src neither restarts nor
                // interrupts playback.
                if (sourceUri == null || !sourceUri.equals(uri)) { // 重新播放
                    // A running animation is asked to stop first; the new source then starts only
                    // if the view is attached and autoplay is on.
                    if (((AnimPlayerView) hostView).isRunning()) {
                        PlayerCore player = ((AnimPlayerView) hostView).player;
                        if (player == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("player");
                            throw null;
                        }
                        com.tencent.qgame.animplayer.c mainTask = player.mainTask;
                        if (mainTask != null) {
                            mainTask.n = true;
                        }
                        PlayerTask sideTask = player.sideTask;
                        if (sideTask != null) {
                            sideTask.stopRequested = true;
                        }
                    }
                    sourceUri = uri;
                    Objects.toString(uri);
                    if (((AnimPlayerView) hostView).isAttachedToWindow() && autoPlay.get()) {
                        startPlayback();
                    }
                }
                break;
            case "objectFit": // 填充方式
                final String objectFit_ = ConfigUtils2.getString(option, null);
                ((AnimPlayerView) hostView).setScaleType(parseScaleType(objectFit_));
                break;
            case "autoplay": // 是否自动播放
                final boolean autoPlay = ConfigUtils2.getBoolean(option, false);
                // compareAndSet(!new, new) succeeds only when the value flips: stored false with
                // new true swaps and may start playback, while stored true with new true fails and
                // nothing happens.
                if (this.autoPlay.compareAndSet(!autoPlay, autoPlay)) {
                    // Skipped when already running or paused by the user, so turning autoplay on
                    // never restarts an active animation.
                    if (((AnimPlayerView) hostView).isAttachedToWindow() && this.autoPlay.get() && sourceUri != null && !((AnimPlayerView) hostView).isRunning() && !this.userPaused.get()) {
                        startPlayback();
                    }
                }
                break;
            case "loop": // 设置循环
                final boolean loop_ = ConfigUtils2.getBoolean(option, true);
                // The view is updated only when the value actually changes; a missing value counts
                // as true.
                if (loop_ != this.loop) {
                    this.loop = loop_;
                    ((AnimPlayerView) hostView).setLoop(this.loop ? Integer.MAX_VALUE : 1);
                }
                break;
            case "mute": // 静音
                // Pushed to the view on every set, even when unchanged.
                this.mute = ConfigUtils2.getBoolean(option, true);
                ((AnimPlayerView) hostView).setMute(this.mute);
                break;
            default:
                return super.setOption(option, key);
        }
        return true;
    }

    /**
     * Empty names or a missing view return true without change; names other than these four go to
     * the superclass.
     */
    @Override
    public final boolean setEventFlag(String eventName) {
        if (TextUtils.isEmpty(eventName))
            return true;
        if (hostView == null) {
            return true;
        }
        if ("start".equals(eventName)) {
            listenStart = true;
            return true;
        }
        if ("complete".equals(eventName)) {
            listenComplete = true;
            return true;
        }
        if ("error".equals(eventName)) {
            listenError = true;
            return true;
        }
        if ("loaded".equals(eventName)) {
            listenLoaded = true;
            return true;
        }
        return super.setEventFlag(eventName);
    }

    @Override
    public final void onPause() { // 暂停动画
        // Nothing is remembered here, so onResume restarts playback only under the autoplay
        // conditions.
        if (hostView != null && ((AnimPlayerView) hostView).isRunning()) {
            pausePlayback();
        }
    }

    @Override
    public final void onResume() { // 恢复动画
        if (((AnimPlayerView) hostView).isAttachedToWindow() && this.autoPlay.get() && sourceUri != null) {
            startPlayback();
        }
    }

    @Override
    public final void start() {
        startPlayback();
    }

    @Override
    public final void stop() {
        pausePlayback();
    }

    /**
     * The event data map holds "code" and "error" and is addressed by page id and this component's
     * ref; nothing is sent unless listenError is set.
     */
    public final void reportError(final int code, final String message) {
        if (listenError) {
            final HashMap<String, Object> data = new HashMap<>();
            data.put("code", code);
            data.put("error", message);
            ((ComponentRegistry) callback).fireEvent(getPageId(), this.ref, "error", data, null);
        }
    }

    /**
     * Playback starts asynchronously: a DispatchRunnable2 for this component is queued on the io
     * executor and the caller returns at once.
     */
    public final void startPlayback() {
        int flag = ThreadConfig.threadCount;
        org.brivirel.common.executors.Executors.io().execute(new DispatchRunnable2(22, this));
    }

    /**
     * Acts only on an existing, running view, so calls on an idle view change nothing; a running
     * view without a player throws.
     */
    public final void pausePlayback() {
        if (hostView != null && ((AnimPlayerView) hostView).isRunning()) {
            PlayerCore player = ((AnimPlayerView) this.hostView).player;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
            com.tencent.qgame.animplayer.c mainTask = player.mainTask;
            if (mainTask != null) {
                mainTask.n = true;
            }
            PlayerTask sideTask = player.sideTask;
            if (sideTask != null) {
                // Marks the side task, when present, as asked to stop.
                sideTask.stopRequested = true;
            }
        }
    }
}
