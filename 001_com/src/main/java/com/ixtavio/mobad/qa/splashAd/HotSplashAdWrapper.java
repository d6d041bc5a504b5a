/*
 * Fetches a hot-start splash ad and shows it on request, but only once the shield strategy has a
 * snapshot. The constructor calls fetchAd, which either fetches at once or lets the strategy
 * update listener and a 100 ms timer race to call doFetch, where only the first caller gets
 * through. The fetch task builds a HotSplashAd that reports to a HotListenerWrapper and stores it
 * under the object lock, which show and destroy also use.
 */
package com.ixtavio.mobad.qa.splashAd;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.ad.HotSplashAd;
import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.service.TaskExecutor;
import com.ixtavio.mobad.qa.service.strategy.ShieldStrategyManager;

/**
 * 热启动广告
 */
public class HotSplashAdWrapper {
    private static final String TAG = "HotSplashAdWrapper";
    /**
     * Set only by the fetch task, and only while the wrapper is not destroyed; read and cleared
     * under the object lock.
     */
    private HotSplashAd hotSplashAd;

    /**
     * Handed to the SDK ad in place of the caller's listener, so destroy can cut off callbacks by
     * clearing it.
     */
    private HotListenerWrapper listenerWrapper;
    private Runnable timeoutRunnable;
    private Runnable fetchRunnable;

    /**
     * Written by destroy before it takes the lock and read by the fetch task, hence volatile.
     */
    private volatile boolean destroyed = false;
    /**
     * Set by the first doFetch call that passes and never reset, so each wrapper fetches at most
     * once.
     */
    private volatile boolean fetchStarted = false;
    private IHotSplashListener listener;
    private SplashAd splashAd;
    private LandSplashAd landSplashAd;//横屏

    public HotSplashAdWrapper(final Context context, final String adId, final IHotSplashListener listener, final SplashAdParams adParams) {
        this.listener = listener;
        this.listenerWrapper = new HotListenerWrapper(listener);
        this.fetchAd(context, adId, listenerWrapper, adParams);
    }

    /**
     * Synchronized with the fetchStarted check so the strategy update callback and the timeout,
     * which may both call in, cannot both start a fetch.
     */
    private synchronized void doFetch(final Context context, final String adId, final HotListenerWrapper listener, final SplashAdParams adParams) {
        if (this.destroyed) {
            return;
        }
        if (this.fetchStarted) {
            LogTool.d(TAG, "has fetch splash");
            return;
        }
        this.fetchStarted = true;
        // Cancels whichever trigger fetchAd left pending, since this call already won the race.
        this.cancelTasks();
        LogTool.d(TAG, "start fetch ad");
        this.fetchRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the fetch when destroy ran between queuing and running.
                if (destroyed) {
                    return;
                }
                //拦截处理
                if (!EventInterceptor.getInstance().shouldInterceptSplash(adId)) {
                    LogTool.d(TAG, "start fetch ad check");
                    final HotSplashAd ad = new HotSplashAd(context, adId, listener, adParams);
                    final boolean late;
                    // The ad is built outside the lock, so destroyed is checked again under it:
                    // either this block sees the flag and destroys the new ad, or it stores the ad
                    // and destroy's locked block destroys it.
                    synchronized (HotSplashAdWrapper.this) {
                        late = destroyed;
                        if (!late) {
                            hotSplashAd = ad;
                        }
                    }
                    if (late) {
                        ad.destroyAd();
                    }
                } else {
                    // An intercepted fetch reports code 10004 through the wrapper, which stays
                    // silent if destroy has already cleared it.
                    if (listener != null) {
                        listener.onAdFailed(10004, "adItemData is null");
                    }
                }
            }
        };
        TaskExecutor.execute(fetchRunnable);
    }

    /**
     * If there is no snapshot yet, whichever of the update listener and the 100 ms timer calls
     * doFetch second finds fetchStarted set and returns.
     */
    private void fetchAd(final Context context, final String adId, final HotListenerWrapper listener, final SplashAdParams adParams) {
        if (ShieldStrategyManager.getInstance().hasSnapshot()) {
            LogTool.d(TAG, "hasStrategyInit");
            this.doFetch(context, adId, listener, adParams);
        } else {
            LogTool.d(TAG, "splash has not strategy init");
            //有可能一直不通知，建议业务请求超时
            ShieldStrategyManager.getInstance().setUpdateListener(new ShieldStrategyManager.ShieldUpdateListener() {
                @Override
                public void onUpdated() {
                    LogTool.d(TAG, "onUpdate");
                    doFetch(context, adId, listener, adParams);
                }
            });
            this.timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    LogTool.d(TAG, "time out to fetch");
                    doFetch(context, adId, listener, adParams);
                }
            };
            TaskExecutor.executeDelayed(timeoutRunnable, 100L);
        }
    }

    /**
     * Reports code -1 straight to the caller's listener when no ad is stored, for example before
     * the fetch task has run; after destroy the listener is null, so nothing is reported.
     */
    public synchronized void show(final Activity activity) {
        if (this.hotSplashAd == null) {
            LogTool.w(TAG, "start show ad but null ad");
            if (this.listener != null) {
                this.listener.onAdFailed(-1, "start show ad but null ad");
            }
            return;
        }
        this.hotSplashAd.showAd(activity);
    }

    public void destroy() {
        this.destroyed = true;
        this.cancelTasks();
        if (this.splashAd != null) {
            this.splashAd.destroyAd();
            this.splashAd = null;
        }
        if (this.landSplashAd != null) {
            this.landSplashAd.destroyAd();
            this.landSplashAd = null;
        }
        synchronized (this) {
            if (this.hotSplashAd != null) {
                this.hotSplashAd.destroyAd();
                this.hotSplashAd = null;
            }
        }
        // Clearing the wrapper mutes any callback the SDK ad sends from here on.
        this.listener = null;
        if (this.listenerWrapper != null) {
            this.listenerWrapper.clearListener();
            this.listenerWrapper = null;
        }
    }

    /**
     * Runs when a fetch starts and on destroy; besides the two tasks it calls clearListener on the
     * shared ShieldStrategyManager instance.
     */
    private void cancelTasks() {
        if (this.timeoutRunnable != null) {
            TaskExecutor.cancel(this.timeoutRunnable);
        }
        if (this.fetchRunnable != null) {
            TaskExecutor.cancel(this.fetchRunnable);
        }
        ShieldStrategyManager.getInstance().clearListener();
    }

    /**
     * Forwards each IHotSplashListener callback to the held listener and does nothing once
     * clearListener has run.
     */
    public static class HotListenerWrapper implements IHotSplashListener {
        private IHotSplashListener listener;

        public HotListenerWrapper(IHotSplashListener listener) {
            this.listener = listener;
        }

        public void clearListener() {
            this.listener = null;
        }

        @Override
        public void onAdReady() {
            if (this.listener != null) {
                this.listener.onAdReady();
            }
        }

        @Override
        public void onAdShow(final String nId) {
            if (this.listener != null) {
                this.listener.onAdShow(nId);
            }
        }

        @Override
        public void onAdFailed(final int errorCode, final String errrMsg) {
            if (this.listener != null) {
                this.listener.onAdFailed(errorCode, errrMsg);
            }
        }

        @Override
        public void onAdClick() {
            if (this.listener != null) {
                this.listener.onAdClick();
            }
        }

        @Override
        public void onAdDismissed() {
            if (this.listener != null) {
                this.listener.onAdDismissed();
            }
        }
    }
}
