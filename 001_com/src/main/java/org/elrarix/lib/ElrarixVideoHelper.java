/*
 * Bridges a native game layer and Android video players. Static request methods pack each call
 * into a Message for VideoHandler, which runs on the looper of the thread that built the helper
 * and dispatches by message code to the matching underscore method. Those methods find a player by
 * integer tag in two shared SparseArrays, one of views and one of wrappers. Queries instead post a
 * Callable through sHandler and block until it returns. Player events come back through
 * videoEventListener and go to nativeExecuteVideoCallback on the GL thread, and the constructor
 * must run before any static method because all of them read the static fields it sets.
 */
package org.elrarix.lib;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.nearme.instant.game.utils.XGameLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class ElrarixVideoHelper {

    /**
     * Event code sent to native when back is pressed. It is also a message code in VideoHandler,
     * set well above the task codes 0 to 21 so the two sets never collide.
     */
    static final int KeyEventBack = 1000;
    /**
     * Next tag to hand out. It starts at 0, only grows, and the constructor does not reset it, so
     * tags keep increasing across helper instances.
     */
    private static int videoTag = 0;
    /**
     * Message what codes: each static request method sets one, and VideoHandler.handleMessage
     * switches on it to pick the underscore method to run.
     */
    private static final int  VideoTaskCreate = 0;
    private static final int  VideoTaskRemove = 1;
    private static final int  VideoTaskSetSource = 2;
    private static final int  VideoTaskSetRect = 3;
    private static final int  VideoTaskStart = 4;
    private static final int  VideoTaskPause = 5;
    private static final int  VideoTaskResume = 6;
    private static final int  VideoTaskStop = 7;
    private static final int  VideoTaskSeek = 8;
    private static final int  VideoTaskSetVisible = 9;
    private static final int  VideoTaskRestart = 10;
    private static final int  VideoTaskKeepRatio = 11;
    private static final int  VideoTaskFullScreen = 12;
    private static final int  VideoTaskSetVolume = 13;
    private static final int  VideoTaskSetLooping = 14;
    private static final int  VideoTaskSetPlaybackRate = 15;
    private static final int  VideoTaskSetObjectFit = 16;
    private static final int  VideoTaskSetPoster = 17;
    private static final int  VideoTaskEnableControls = 18;
    private static final int  VideoTaskShowCenterPlayBtn = 19;
    private static final int  VideoTaskEnableProgressGesture = 20;
    private static final int  VideoTaskSetLive = 21;
    /**
     * Static so the static request methods can reach it. Each new helper replaces it, along with
     * both maps and sHandler, with its own.
     */
    static VideoHandler mVideoHandler;
    /**
     * Players by tag. A tag appears here only after its create message has run and the wrapper
     * produced a view, and removal deletes it.
     */
    private static SparseArray<ElrarixVideoView> sVideoViews;
    /**
     * Wrappers by tag, filled together with sVideoViews. Controls, poster, seek, start, visibility
     * and full screen go through the wrapper, while direct playback calls use the view.
     */
    private static SparseArray<ElrarixVideoWrapper> sVideoWrapper;
    /**
     * Used only by callInMainThread. Both this handler and mVideoHandler bind to the constructing
     * thread's looper, so a posted query runs after any requests already queued.
     */
    private static Handler sHandler;
    private RelativeLayout mLayout = null;
    private ElrarixActivity mActivity = null;

    /**
     * Must run on a thread with a Looper, since both handlers bind to the current thread's looper.
     * The maps are recreated here, so players held by an earlier helper can no longer be reached
     * through the static methods.
     */
    public ElrarixVideoHelper(ElrarixActivity activity, RelativeLayout frameLayout) {
        this.mActivity = activity;
        this.mLayout = frameLayout;
        mVideoHandler = new VideoHandler(this);
        sVideoViews = new SparseArray<>();
        sVideoWrapper = new SparseArray<>();
        sHandler = new Handler(Looper.myLooper());
    }

    /**
     * Runs on the handler thread for a create message, with the tag already returned by
     * createVideoWidget.
     */
    private void _createVideoView(int videoTag) {
        ElrarixVideoWrapper videoWrapper = new ElrarixVideoWrapper(mActivity, this.mLayout, videoTag);
        ElrarixVideoView videoView =  videoWrapper.getVideoView();
        // When the wrapper yields no view, neither map gets an entry, so every later request for
        // this tag finds nothing and does nothing.
        if (videoView == null) {
            return;
        }
        sVideoViews.put(videoTag, videoView);
        // Registers the shared listener, which forwards this view's events to native and updates
        // its wrapper's state.
        videoView.setOnCompletionListener(this.videoEventListener);
        sVideoWrapper.put(videoTag, videoWrapper);
    }

    private void _enableControls(int videoTag, boolean enable) {
        ElrarixVideoWrapper wrapper = sVideoWrapper.get(videoTag);
        if (wrapper == null) {
            return;
        }
        wrapper.enableControls(enable);
    }

    /**
     * Only switches the gesture on: a false value returns early, so this path never turns it off.
     */
    private void _enableProgressGesture(int videoTag, boolean enable) {
        if (!enable) {
            return;
        }
        ElrarixVideoWrapper wrapper = sVideoWrapper.get(videoTag);
        if (wrapper == null) {
            return;
        }
        wrapper.enableGesture();
    }

    private void _pauseVideo(int videoTag) {
        ElrarixVideoView videoView = sVideoViews.get(videoTag);
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Stops playback before dropping the view entry, then detaches the wrapper. The wrapper is
     * removed even when no view was stored for the tag, and a tag with neither entry is ignored.
     */
    private void _removeVideoView(int videoTag) {
        ElrarixVideoView videoView = sVideoViews.get(videoTag);
        if (videoView != null) {
            videoView.stopPlayback();
            sVideoViews.remove(videoTag);
        }
        ElrarixVideoWrapper videoWrapper = sVideoWrapper.get(videoTag);
        if (videoWrapper == null) {
            return;
        }
        sVideoWrapper.remove(videoTag);
        videoWrapper.removeFromparent();
    }

    private void _restartVideo(int videoTag) {
        ElrarixVideoView videoView = sVideoViews.get(videoTag);
        if (videoView != null) {
            videoView.restart();
        }
    }

    private void _resumeVideo(int videoTag) {
        ElrarixVideoView videoView = sVideoViews.get(videoTag);
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * timeS arrives in arg2 without any scaling and goes to the wrapper as is.
     */
    private void _seekVideoTo(int videoTag, int timeS) {
        ElrarixVideoWrapper wrapper = sVideoWrapper.get(videoTag);
        if (wrapper == null) {
            return;
        }
        wrapper.seekTo(timeS);
    }

    private void _setFullScreenEnabled(int videoTag, boolean enabled) {
        ElrarixVideoWrapper videoWrapper = sVideoWrapper.get(videoTag);
        if (videoWrapper == null) {
            return;
        }
        videoWrapper.setFullScreenEnabled(enabled);
    }


    /**
     * As with the gesture flag, only true has an effect, and false leaves the wrapper unchanged.
     */
    private void _setLive(int videoTag, boolean islive) {
        if(!islive)
            return;
        ElrarixVideoWrapper wrapper = sVideoWrapper.get(videoTag);
        if(wrapper == null) {
            return;
        }
        wrapper.setLive();
    }

    private void _setLooping(int videoTag, boolean isLooping) {
        ElrarixVideoView videoView = sVideoViews.get(videoTag);
        if (videoView == null) {
            return;
        }
        videoView.setLooping(isLooping);
    }

    private void _setObjectFitStyle(int videoTag, String objectFit){
        ElrarixVideoView videoView = sVideoViews.get(videoTag);
        if (videoView == null) {
            return;
        }
        videoView.setObjectFitStyle(objectFit);
    }

    private void _setPlaybackRate(int videoTag, float rate) {
        ElrarixVideoView videoView = sVideoViews.get(videoTag);
        if (videoView == null) {
            return;
        }
        videoView.setPlaybackRate(rate);
    }

    private void _setPoster(int videoTag, String posterfile){
        ElrarixVideoWrapper videoWrapper = sVideoWrapper.get(videoTag);
        if (videoWrapper == null) {
            return;
        }
        videoWrapper.setPoster(posterfile);
    }

    private void _setVideoKeepRatio(int videoTag, boolean keep){
        ElrarixVideoView videoView = sVideoViews.get(videoTag);
        if (videoView != null) {
            videoView.setKeepRatio(keep);
        }
    }

    /**
     * The bounds arrive unpacked from the Rect built in setVideoRect. The wrapper's visible area
     * is recomputed only after the view's rectangle changes, and only when the view exists.
     */
    private void _setVideoRect(int videoTag, int left, int top, int right, int bottom) {
        ElrarixVideoView videoView = sVideoViews.get(videoTag);
        if (videoView != null) {
            videoView.setVideoRect(left, top, right, bottom);
            ElrarixVideoWrapper wrapper = sVideoWrapper.get(videoTag);
            if(wrapper != null) {
                wrapper.updateVisibleRect();
            }
        }
    }

    /**
     * Source type 0 treats the string as a file name and 1 as a URL. Any other type is dropped
     * without a log.
     */
    private void _setVideoURL(int videoTag, int videoSourceType, String videoURL) {
        ElrarixVideoView videoView = sVideoViews.get(videoTag);
        if (videoView != null) {
            switch (videoSourceType) {
                case 0: videoView.setVideoFileName(videoURL);
                    break;
                case 1: videoView.setVideoURL(videoURL);
                    break;
                default: break;
            }
        }
    }

    private void _setVideoVisible(int videoTag, boolean visible) {
        ElrarixVideoWrapper videoWrapper = sVideoWrapper.get(videoTag);
        if (videoWrapper == null) {
            return;
        }
        videoWrapper.setVisible(visible);
    }

    private void _setVolume(int videoTag, float volume) {
        ElrarixVideoView videoView = sVideoViews.get(videoTag);
        if (videoView != null) {
            videoView.setVolume(volume);
        }
    }

    private void _showCenterPlayBtn(int videoTag, boolean show) {
        ElrarixVideoWrapper wrapper = sVideoWrapper.get(videoTag);
        if (wrapper == null) {
            return;
        }
        wrapper.enableCenterPlayBtn(show);
    }

    private void _startVideo(int videoTag) {
        ElrarixVideoWrapper wrapper = sVideoWrapper.get(videoTag);
        if (wrapper == null) {
            return;
        }
        wrapper.start();
    }

    private void _stopVideo(int videoTag) {
        ElrarixVideoView videoView = sVideoViews.get(videoTag);
        if (videoView != null) {
            videoView.stop();
        }
    }

    /**
     * Carries one event to native for the GL thread. jsonInfo stays null when the two-argument
     * constructor is used, as for back key events.
     */
    public class VideoEventRunnable implements Runnable {
        private int mVideoTag;
        private int mVideoEvent;
        private String mJsonInfo = null;

        public VideoEventRunnable(int videoTag, int videoEvent) {
            this.mVideoTag = videoTag;
            this.mVideoEvent = videoEvent;
        }

        public VideoEventRunnable(int videoTag, int videoEvent, String jsonInfo) {
            this(videoTag, videoEvent);
            this.mJsonInfo = jsonInfo;
        }

        @Override
        public void run() {
            ElrarixVideoHelper.nativeExecuteVideoCallback(mVideoTag, mVideoEvent, mJsonInfo);
        }
    }

    /**
     * Receives events from each view registered in _createVideoView. Each event is first forwarded
     * to native unchanged, so native hears of it even when no wrapper is stored for the tag.
     */
    ElrarixVideoView.OnVideoEventListener videoEventListener = new ElrarixVideoView.OnVideoEventListener() {

        @Override
        public void onVideoEvent(int videoTag, int event) {
            mActivity.runOnGLThread(new VideoEventRunnable(videoTag, event, null));
            // 根据播放事件更新包装层状态
            ElrarixVideoWrapper wrapper = sVideoWrapper.get(videoTag);
            if ( wrapper == null) {
                return;
            }
            // Only codes 0, 1, 3 and 6 also change wrapper state. A Prepared event recomputes the
            // visible rect, and other codes are only forwarded.
            switch (event) {
                case 0://"Playing"
                    wrapper.onPlaying();
                    break;
                case 1://"Pause"
                    wrapper.onPaused();
                    break;
                case 3://"Stopped":
                    wrapper.onPlayComplete();
                    break;
                case 6:// "Prepared"
                    wrapper.updateVisibleRect();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgressChange(int videoTag, int event, String jsonInfo) {
            mActivity.runOnGLThread(new VideoEventRunnable(videoTag, event, jsonInfo));
        }

        @Override
        public void onBufferingChange(int videoTag, int event, int percent) {
            // The buffering percent goes in the JSON slot as a decimal string, so 45 is sent as
            // "45".
            mActivity.runOnGLThread(new VideoEventRunnable(videoTag, event, "" + percent));
        }

        @Override
        public void onError(int videoTag, int event, String jsonInfo) {
            mActivity.runOnGLThread(new VideoEventRunnable(videoTag, event, jsonInfo));
        }

    };

    /**
     * Wraps the task in a FutureTask, posts it to sHandler and blocks in get until it has run, and
     * an exception from the task surfaces as ExecutionException. The caller must not be on the
     * constructing thread, or get waits for a task queued behind itself.
     */
    public static <T> T callInMainThread(Callable<T> task) throws
            ExecutionException, InterruptedException {
        FutureTask<T> successTask = new FutureTask<>(task);
        sHandler.post(successTask);
        return successTask.get();
    }

    /**
     * Returns the tag before the view exists, because the create message is only queued. Later
     * requests for the tag are queued behind it on the same handler, so they find the view. A
     * query that runs first sees no entry and returns its fallback. The first call returns 0 and
     * the next returns 1.
     */
    public static int createVideoWidget() {
        Message msg = new Message();
        msg.what = VideoTaskCreate;
        msg.arg1 = videoTag;
        mVideoHandler.sendMessage(msg);
        return videoTag++;
    }

    public static void enableControls(final int index, final boolean enable) {
        Message msg = new Message();
        msg.what = VideoTaskEnableControls;
        msg.arg1 = index;
        msg.arg2 = enable ? 1:0;
        mVideoHandler.sendMessage(msg);
    }

    public static void enableProgressGesture(final int index, final boolean enable) {
        Message msg = new Message();
        msg.what = VideoTaskEnableProgressGesture;
        msg.arg1 = index;
        msg.arg2 = enable ? 1:0;
        mVideoHandler.sendMessage(msg);
    }

    /**
     * Reports seconds as a float: the position divided by 1000, so 12345 gives 12.345. Returns -1
     * when the tag has no view or the query fails or is interrupted.
     */
    public static float getCurrentTime(final int index) {
        Callable<Float> callable = new Callable<Float>() {
            @Override
            public Float call() throws Exception {
                float currentPosition = -1F;
                ElrarixVideoView videoView = sVideoViews.get(index);
                if (videoView != null) {
                    // The cast to float happens before the division, so the fraction of a second
                    // is kept.
                    currentPosition = (float) videoView.getCurrentPosition() / 1000;
                }
                return new Float(currentPosition);
            }
        };
        float currentPosition = -1f;
        try {
            currentPosition = callInMainThread(callable);
        } catch (ExecutionException | InterruptedException e) {
            currentPosition = -1F;
        }
        return currentPosition;
    }

    /**
     * Uses the same scaling as getCurrentTime. A result of 0 or below is logged as not ready and
     * still returned, and failures give -1.
     */
    public static float getDuration(final int index) {
        Callable<Float> callable = new Callable<Float>() {
            @Override
            public Float call() throws Exception {
                float duration = -1F;
                ElrarixVideoView videoView = sVideoViews.get(index);
                if (videoView != null) {
                    duration = videoView.getDuration() / 1000.0F;
                }
                if (duration <= 0) {
                    XGameLogger.w("Instant2dxVideoHelper", "Video player's duration is not ready to get now!");
                }
                return new Float(duration);
            }
        };
        float totalduration = -1f;
        try {
            totalduration = callInMainThread(callable);
        } catch (ExecutionException | InterruptedException e) {
            totalduration = -1F;
        }
        return totalduration;
    }

    /**
     * Returns false both when the tag has no view and when the query fails, so those cases look
     * like a paused player.
     */
    public static boolean isPlaying(final int index) {
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean isplaying = false;
                ElrarixVideoView videoView = sVideoViews.get(index);
                if (videoView != null) {
                    isplaying = videoView.isPlaying();
                }
                return new Boolean(isplaying);
            }
        };
        boolean isplaying = false;
        try {
            isplaying = callInMainThread(callable);
        } catch (ExecutionException | InterruptedException e) {
            isplaying = false;
        }
        return isplaying;
    }

    /**
     * Runs for a KeyEventBack message. Each stored player leaves full screen and native is told
     * with event 1000 and no JSON, one callback per tag.
     */
    private void onBackKeyEvent() {
        int count = sVideoViews.size();
        for (int index = 0; index < count; index++) {
            // The key is read by position and then used for the lookup, since the callback needs
            // the tag rather than the index.
            int videoTag = sVideoViews.keyAt(index);
            ElrarixVideoView videoView = sVideoViews.get(videoTag);
            if (videoView != null) {
                videoView.setFullScreenEnabled(false);
                mActivity.runOnGLThread(new VideoEventRunnable(videoTag, KeyEventBack));
            }
        }
    }

    public static native void nativeExecuteVideoCallback(int videoTag, int videoEvent, String jsonInfo);

    /**
     * Called directly rather than through the handler, so it runs on the caller's thread and walks
     * the shared map in place.
     */
    public static void onPause() {
        for (int i = 0; i < sVideoViews.size(); i++) {
            ElrarixVideoView videoView = sVideoViews.valueAt(i);
            if (videoView != null) {
                videoView.onPause();
            }
        }
    }

    /**
     * Mirrors onPause, running on the caller's thread over every stored view.
     */
    public static void onResume() {
        for (int i = 0; i < sVideoViews.size(); i++) {
            ElrarixVideoView videoView = sVideoViews.valueAt(i);
            if (videoView != null) {
                videoView.onResume();
            }
        }
    }

    /**
     * The request methods from here on share one shape. Each queues a message with the tag in arg1
     * and one argument in arg2 or obj, then returns at once without checking that the tag exists.
     */
    public static void pauseVideo(int index) {
        Message msg = new Message();
        msg.what = VideoTaskPause;
        msg.arg1 = index;
        mVideoHandler.sendMessage(msg);
    }

    public static void removeVideoWidget(int index) {
        Message msg = new Message();
        msg.what = VideoTaskRemove;
        msg.arg1 = index;
        mVideoHandler.sendMessage(msg);
    }

    public static void restartVideo(int index) {
        Message msg = new Message();
        msg.what = VideoTaskRestart;
        msg.arg1 = index;
        mVideoHandler.sendMessage(msg);
    }

    public static void resumeVideo(int index) {
        Message msg = new Message();
        msg.what = VideoTaskResume;
        msg.arg1 = index;
        mVideoHandler.sendMessage(msg);
    }

    public static void seekVideoTo(int index, int timeS) {
        Message msg = new Message();
        msg.what = VideoTaskSeek;
        msg.arg1 = index;
        msg.arg2 = timeS;
        mVideoHandler.sendMessage(msg);
    }

    /**
     * Booleans travel as 1 or 0 in arg2, and the handler treats only 1 as true.
     */
    public static void setFullScreenEnabled(int index, boolean enabled) {
        Message msg = new Message();
        msg.what = VideoTaskFullScreen;
        msg.arg1 = index;
        if (enabled) {
            msg.arg2 = 1;
        } else {
            msg.arg2 = 0;
        }
        mVideoHandler.sendMessage(msg);
    }

    public static void setLive(int index, boolean islive) {
        Message msg = new Message();
        msg.what = VideoTaskSetLive;
        msg.arg1 = index;
        msg.arg2 = islive ? 1 : 0;
        mVideoHandler.sendMessage(msg);
    }

    public static void setLooping(int index, boolean isloop) {
        Message msg = new Message();
        msg.what = VideoTaskSetLooping;
        msg.arg1 = index;
        msg.arg2 = isloop ? 1 : 0;
        mVideoHandler.sendMessage(msg);
    }

    /**
     * The string rides in obj and is cast back to String in the handler.
     */
    public static void setObjectFitStyle(int index, String objectFit) {
        Message msg = new Message();
        msg.what = VideoTaskSetObjectFit;
        msg.arg1 = index;
        msg.obj = objectFit;
        mVideoHandler.sendMessage(msg);
    }

    /**
     * The rate is sent as tenths and truncated, so 1.25 becomes 12 and is applied as 1.2. Any rate
     * below 0.1 becomes 0.
     */
    public static void setPlaybackRate(int index, float rate) {
        Message msg = new Message();
        msg.what = VideoTaskSetPlaybackRate;
        msg.arg1 = index;
        msg.arg2 = (int) (10 * rate);
        mVideoHandler.sendMessage(msg);
    }

    public static void setPoster(int index, String posterfile) {
        Message msg = new Message();
        msg.what = VideoTaskSetPoster;
        msg.arg1 = index;
        msg.obj = posterfile;
        mVideoHandler.sendMessage(msg);
    }

    public static void setVideoKeepRatioEnabled(int index, boolean enabled) {
        Message msg = new Message();
        msg.what = VideoTaskKeepRatio;
        msg.arg1 = index;
        if (enabled) {
            msg.arg2 = 1;
        } else {
            msg.arg2 = 0;
        }
        mVideoHandler.sendMessage(msg);
    }

    /**
     * The four bounds travel in a Rect in obj because a Message carries only two int arguments.
     */
    public static void setVideoRect(int index, int left, int top, int right,
                                    int bottom) {
        Message msg = new Message();
        msg.what = VideoTaskSetRect;
        msg.arg1 = index;
        Rect videoRect = new Rect(left, top, right, bottom);
        msg.obj = videoRect;
        mVideoHandler.sendMessage(msg);
    }

    /**
     * Source type goes in arg2 and the string in obj. Both reach _setVideoURL, which picks file or
     * URL handling by the type.
     */
    public static void setVideoUrl(int index, int videoSourceType, String videoUrl) {
        Message msg = new Message();
        msg.what = VideoTaskSetSource;
        msg.arg1 = index;
        msg.arg2 = videoSourceType;
        msg.obj = videoUrl;
        mVideoHandler.sendMessage(msg);
    }

    public static void setVideoVisible(int index, boolean visible) {
        Message msg = new Message();
        msg.what = VideoTaskSetVisible;
        msg.arg1 = index;
        if (visible) {
            msg.arg2 = 1;
        } else {
            msg.arg2 = 0;
        }
        mVideoHandler.sendMessage(msg);
    }

    /**
     * Volume uses the same tenths encoding: 0.75 becomes 7 and is applied as 0.7.
     */
    public static void setVolume(int index, float volume) {
        Message msg = new Message();
        msg.what = VideoTaskSetVolume;
        msg.arg1 = index;
        msg.arg2 = (int) (10 * volume);
        mVideoHandler.sendMessage(msg);
    }

    public static void showCenterPlayBtn(int index, boolean shown) {
        Message msg = new Message();
        msg.what = VideoTaskShowCenterPlayBtn;
        msg.arg1 = index;
        msg.arg2 = shown ? 1 : 0;
        mVideoHandler.sendMessage(msg);
    }

    public static void startVideo(int index) {
        Message msg = new Message();
        msg.what = VideoTaskStart;
        msg.arg1 = index;
        mVideoHandler.sendMessage(msg);
    }

    public static void stopVideo(int index) {
        Message msg = new Message();
        msg.what = VideoTaskStop;
        msg.arg1 = index;
        mVideoHandler.sendMessage(msg);
    }

    /**
     * Static nested class that holds the helper through a WeakReference, so queued messages do not
     * keep it reachable. Created in the helper's constructor, it uses that thread's looper.
     */
    public static class VideoHandler extends Handler {
        WeakReference<ElrarixVideoHelper> mReference;

        public VideoHandler(ElrarixVideoHelper video) {
            mReference = new WeakReference<>(video);
        }

        @Override
        public void handleMessage(Message msg) {
            ElrarixVideoHelper video = mReference.get();
            // Codes not listed here do nothing beyond the base handleMessage call at the end.
            switch (msg.what) {
                case VideoTaskCreate:
                    video._createVideoView(msg.arg1);
                    break;
                case VideoTaskFullScreen:
                    if (msg.arg2 == 1) {
                        video._setFullScreenEnabled(msg.arg1, true);
                    } else {
                        video._setFullScreenEnabled(msg.arg1, false);
                    }
                    break;
                case VideoTaskKeepRatio:
                    if (msg.arg2 == 1) {
                        video._setVideoKeepRatio(msg.arg1, true);
                    } else {
                        video._setVideoKeepRatio(msg.arg1, false);
                    }
                    break;
                case VideoTaskPause:
                    video._pauseVideo(msg.arg1);
                    break;
                case VideoTaskRemove:
                    video._removeVideoView(msg.arg1);
                    break;
                case VideoTaskResume:
                    video._resumeVideo(msg.arg1);
                    break;
                case VideoTaskRestart:
                    video._restartVideo(msg.arg1);
                    break;
                case VideoTaskSeek:
                    video._seekVideoTo(msg.arg1, msg.arg2);
                    break;
                case VideoTaskSetRect:
                    // obj is the Rect built in setVideoRect, and only this code carries one.
                    Rect videoRect = (Rect) msg.obj;
                    video._setVideoRect(msg.arg1, videoRect.left, videoRect.top, videoRect.right, videoRect.bottom);
                    break;
                case VideoTaskSetVisible:
                    if (msg.arg2 == 1) {
                        video._setVideoVisible(msg.arg1, true);
                    } else {
                        video._setVideoVisible((msg.arg1), false);
                    }
                    break;
                case VideoTaskStart:
                    video._startVideo(msg.arg1);
                    break;
                case VideoTaskStop:
                    video._stopVideo(msg.arg1);
                    break;
                case VideoTaskSetSource:
                    video._setVideoURL(msg.arg1, msg.arg2, (String)msg.obj);
                    break;
                case VideoTaskSetVolume:
                    // Undoes the tenths encoding from setVolume, so 7 becomes 0.7.
                    float volume = msg.arg2/10.0F;
                    video._setVolume(msg.arg1, volume);
                    break;
                case VideoTaskSetLooping:
                    video._setLooping(msg.arg1, msg.arg2 == 1 ? true : false);
                    break;
                case VideoTaskSetPlaybackRate:
                    // Undoes the tenths encoding from setPlaybackRate, so 12 becomes 1.2.
                    float playbackrate = msg.arg2/10.0F;
                    video._setPlaybackRate(msg.arg1, playbackrate);
                    break;
                case VideoTaskSetObjectFit:
                    video._setObjectFitStyle(msg.arg1, (String)msg.obj);
                    break;
                case VideoTaskSetPoster:
                    video._setPoster(msg.arg1, (String)msg.obj);
                    break;
                case VideoTaskEnableControls:
                    video._enableControls(msg.arg1, msg.arg2 == 1 ? true : false);
                    break;
                case VideoTaskEnableProgressGesture:
                    video._enableProgressGesture(msg.arg1, msg.arg2 == 1 ? true : false);
                    break;
                case VideoTaskShowCenterPlayBtn:
                    video._showCenterPlayBtn(msg.arg1, msg.arg2 == 1 ? true : false);
                    break;
                case VideoTaskSetLive:
                    video._setLive(msg.arg1, msg.arg2 == 1 ? true : false);
                    break;
                // Reached only through a message sent with this code, which has package access.
                case KeyEventBack:
                    video.onBackKeyEvent();
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
