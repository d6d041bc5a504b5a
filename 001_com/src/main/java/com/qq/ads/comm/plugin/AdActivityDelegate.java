/*
 * Runs a full-screen portrait ad page inside a host Activity through the ACTD lifecycle hooks.
 * onAfterCreate looks up the ad data and callback stored under the intent's objectId and builds
 * the ad view, then starts a countdown timer, sets up the video source and attaches video event
 * listeners, in that order. Timer ticks, volume changes and video events all act on the shared
 * adView and autoPlay state through the static accessors. Every close path goes through
 * finishActivity, which runs at most once and releases the view, the timer and the stored page
 * entry.
 */
package com.qq.ads.comm.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.ACTD;
import com.qq.ads.comm.plugin.VideoCallbacks.Callback2;

import java.io.File;

public class AdActivityDelegate implements ACTD {
    private static final String TAG = "nq";

    /**
     * Shared by every timer tick: each tick sets a new position on this same builder and builds a
     * fresh param, while setupPlayer and loadAd use their own new builders.
     */
    private final RequestBuilder requestBuilder = new RequestBuilder();
    private final Activity activity;
    private VideoPlayer2 videoPlayer;
    private FrameLayout container;
    private AdView adView;
    private AdData adData;
    private AdPlayCallback callback;
    /**
     * Starts true; unmute toggles it and volume changes set it, and each change is pushed to the
     * view again through loadAd.
     */
    private boolean autoPlay = true;
    private ProgressMonitor progressMonitor;
    /**
     * Guards finishActivity so a second call, such as onDestroy after the activity was already
     * finished, does nothing.
     */
    private boolean finished;
    private String objectId;
    private CountdownTimer countdownTimer;
    private BusinessInfo businessInfo;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The objectId is the key for the page data stored before launch; a missing or empty extra
        // ends the page before any view is built.
        objectId = activity.getIntent().getStringExtra("objectId");
        //若未传，上报并关闭Activity
        if (TextUtils.isEmpty(objectId)) {
            finishActivity();
            // The last argument tells the failed checks apart: 1 for a missing key, 2 for missing
            // data or callback, 3 for a failed ad view.
            EventReporter.reportError(9140021, null, Integer.valueOf(1));
            return;
        }
        //以objectId为key 获取信息或其他对象
        AdPageActivity pageData = ActivityLauncher.get(objectId, AdPageActivity.class);
        //获取AdData、callback，本Activity捕捉到的交互事件给callback
        adData = pageData.getAdData();
        callback = pageData.getCallback();
        // Both are used later without null checks, so the page cannot go on without either of
        // them.
        if (adData == null || callback == null) {
            finishActivity();
            EventReporter.reportError(9140021, null, Integer.valueOf(2));
            return;
        }

        // Built before setupPlayer because registerAd attaches it to the download request.
        businessInfo = BusinessInfo.from(adData);

        Window window = activity.getWindow();
        // 设置全透明window背景
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // 创建容器（Container）
        container = new FrameLayout(activity);
        container.setBackgroundColor(Color.TRANSPARENT);
        // 将 AdView 设置为Activity内容
        adView = AdViewFactory.getInstance().createAdView(activity, adData);
        // Unlike the earlier exits, a callback exists at this point, so it is told about the close
        // with reason 3 before finishing.
        if (adView == null || adView.getView() == null) {
            callback.onClose(3);
            finishActivity();
            EventReporter.reportError(9140021, null, Integer.valueOf(3));
            return;
        }
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.setContentView(adView.getView(), params);
        // The timer is started before the player setup and the listeners, so ticks can reach the
        // view before a video param with a URL has been set.
        setupTimer();
        //用于控制视频播放
        setupPlayer();
        //绑定onVideoCompleted时，finish本Activity的listener
        attachListener();
    }

    private void setupTimer() {
        countdownTimer = new CountdownTimer(adData);
        // Each tick forwards the current time to the view's progress and sends a video param that
        // carries that time as the position.
        countdownTimer.start(new TimeListener() {
            @Override
            public void onTick(long curTime) {
                getAdView(AdActivityDelegate.this).onProgress(curTime);
                getAdView(AdActivityDelegate.this).setVideoParam(getRequestBuilder(AdActivityDelegate.this).setPosition(curTime).build());
            }
        }, true);
    }

    private void setupPlayer() {
        // Non-video ads leave videoPlayer and progressMonitor null, so onPause and onResume do
        // nothing and no attach listener is added.
        if (!adData.isVideoAd()) {
            return;
        }
        // The null is cast to Callback2 to pick that overload; it clears any video callback on the
        // view.
        adView.setVideoCallback((Callback2) null);
        videoPlayer = adView.getVideoPlayer();
        String remoteUrl = adData.getVideoUrl();
        String url;
        int result;
        // Source choice: a cached file gives its local path (result 1); otherwise a download
        // starts and the proxy URL is used (result 2); an empty or null URL from either branch
        // falls back to the remote URL (result 3). For example, no cache and an empty proxy URL
        // gives result 3 and plays remoteUrl directly.
        File file = FileUtils2.getCachedVideoFile(adData);
        //初始化资源播放
        if (file != null) {
            url = file.getAbsolutePath();
            result = 1;
        } else {
            // 启动下载广告素材
            registerAd(remoteUrl);
            url = AdCacheManager.getInstance().getProxyUrl(remoteUrl);
            result = 2;
        }
        if (TextUtils.isEmpty(url)) {
            result = 3;
            url = remoteUrl;
        }
        EventReporter.reportEvent(9140022, null, Integer.valueOf(result));

        VideoParam2 vParam = new RequestBuilder()
                .setUrl(url)
                .setAutoPlay(autoPlay)
                .build();
        adView.setVideoParam(vParam);

        // Any volume above zero turns autoplay on and zero turns it off, for example volume 0 sets
        // autoPlay false, and loadAd then resends the flag to the view.
        progressMonitor = new ProgressMonitor(new ProgressMonitor.Listener() {
            @Override
            public void onVolumeChanged(float volume) {
                setAutoPlay(AdActivityDelegate.this, volume > 0);
                reloadAd(AdActivityDelegate.this);
            }
        });
        // The monitor is registered only while the view is attached to a window, with the view's
        // context, and unregistered on detach, so it does not outlive the view's attachment.
        adView.getView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (getProgressMonitor(AdActivityDelegate.this) != null) {
                    getProgressMonitor(AdActivityDelegate.this).register(v.getContext());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (getProgressMonitor(AdActivityDelegate.this) != null) {
                    getProgressMonitor(AdActivityDelegate.this).unregister(v.getContext());
                }
            }
        });
    }

    private void registerAd(String remoteUrl) {
        // Download request at priority 1.0, saved under a file name taken from the URL in the
        // device cache directory, with auto download on; it is passed to the loader with a null
        // second argument and false.
        AdLoadRequest adLoadRequest = new AdLoadRequest.Builder()
                .setPriority(1.0)
                .setUrl(remoteUrl)
                .setFileName(FileUtils2.getFileName(remoteUrl))
                .setDirectory(DeviceInfo2.getCacheDir())
                .setAutoDownload(true)
                .setReportInfo(AdTargetUtils.buildTarget(null, adData.getTargetInfo()))
                .setBusinessInfo(businessInfo)
                .build();
        AdLoader.getInstance().load(adLoadRequest, null, false);
    }

    private void attachListener() {
        // Error and play-completed both report close reason 1, while finished reports onComplete;
        // each then goes through the same one-time finish.
        adView.setListener(new AdViewListener(adView, adData) {
            @Override
            public void onVideoUnmuted() {
                super.onVideoUnmuted();
                getTag();
                // Unmute flips the flag rather than setting it, so true becomes false and false
                // becomes true, and the new value is resent.
                setAutoPlay(AdActivityDelegate.this, !isAutoPlay(AdActivityDelegate.this));
                reloadAd(AdActivityDelegate.this);
            }

            @Override
            public void onVideoError(AdRequest2 adError) {
                super.onVideoError(adError);
                getCallback(AdActivityDelegate.this).onClose(1);
                finishAndClose(AdActivityDelegate.this);
            }

            @Override
            public void onVideoFinished(AdEvent wrapInfo, AdRequest2 adError) {
                super.onVideoFinished(wrapInfo, adError);
                getCallback(AdActivityDelegate.this).onComplete();
                finishAndClose(AdActivityDelegate.this);
            }

            @Override
            public void onVideoPlayCompleted(AdRequest2 adError) {
                super.onVideoPlayCompleted(adError);
                getCallback(AdActivityDelegate.this).onClose(1);
                finishAndClose(AdActivityDelegate.this);
            }
        });
    }

    private void loadAd() {
        // Carries only the autoPlay flag; no URL or position is set on this param.
        VideoParam2 vParam = new RequestBuilder()
                .setAutoPlay(autoPlay)
                .build();
        adView.setVideoParam(vParam);
    }

    public AdActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        // Null for non-video ads or when onAfterCreate exited early.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        if (videoPlayer != null) {
            videoPlayer.play();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Safe to reach after an earlier finish because the finished flag makes this a no-op.
        finishActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onBackPressed() {
        // The callback can be null when onAfterCreate exited before reading it, so back then
        // finishes without a close report.
        if (callback != null) {
            callback.onClose(2);
        }
        finishActivity();
    }

    private void finishActivity() {
        if (finished) {
            return;
        }
        // The flag is set before any cleanup, so a re-entrant call made during finish or release
        // returns at once.
        finished = true;
        activity.finish();

        // Removes the page data stored under objectId; adView and countdownTimer are checked
        // because an early exit may not have created them.
        ActivityLauncher.remove(objectId, AdPageActivity.class);
        if (adView != null) {
            adView.release();
        }
        if (countdownTimer != null) {
            countdownTimer.stop();
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Static accessors give the anonymous listeners above access to the delegate's state; this one
     * returns the value it stored.
     */
    public static boolean setAutoPlay(AdActivityDelegate delegate, boolean autoPlay) {
        delegate.autoPlay = autoPlay;
        return autoPlay;
    }

    public static AdView getAdView(AdActivityDelegate delegate) {
        return delegate.adView;
    }

    public static RequestBuilder getRequestBuilder(AdActivityDelegate delegate) {
        return delegate.requestBuilder;
    }

    public static boolean isAutoPlay(AdActivityDelegate delegate) {
        return delegate.autoPlay;
    }

    public static void reloadAd(AdActivityDelegate delegate) {
        delegate.loadAd();
    }

    public static ProgressMonitor getProgressMonitor(AdActivityDelegate delegate) {
        return delegate.progressMonitor;
    }

    public static AdPlayCallback getCallback(AdActivityDelegate delegate) {
        return delegate.callback;
    }

    public static void finishAndClose(AdActivityDelegate delegate) {
        delegate.finishActivity();
    }

}
