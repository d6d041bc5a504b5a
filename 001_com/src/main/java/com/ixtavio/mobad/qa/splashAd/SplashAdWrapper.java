/*
 * Fetches a splash ad in portrait or landscape form, holding the fetch until the shield strategy
 * has a snapshot. fetchAd either calls doFetch at once or lets the strategy update listener and a
 * 100 ms timer race to call it; a fetching flag checked under the object lock lets only the first
 * through. The fetch task builds a SplashAd or LandSplashAd wired to a ListenerWrapper and keeps
 * it only if the wrapper is still alive. destroy, under the same lock, destroys whichever ad
 * exists and clears the wrapper's listener.
 */
package com.ixtavio.mobad.qa.splashAd;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.LandSplashAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.EventInterceptor;
import com.ixtavio.mobad.qa.service.TaskExecutor;
import com.ixtavio.mobad.qa.service.strategy.ShieldStrategyManager;

/**
 * 开屏广告包装，需要根据strategy是否初始化分情况处理
 */
public class SplashAdWrapper {
    private static final String TAG = SplashAdWrapper.class.getSimpleName();
    private SplashAd splashAd;
    /**
     * Holds the ad when isPortrait is false; a fetch sets only one of splashAd and landSplashAd.
     */
    private LandSplashAd landSplashAd;//横版广告

    /**
     * Given to the SDK ad instead of the caller's listener, so destroy can silence callbacks by
     * clearing it.
     */
    private ListenerWrapper listenerWrapper;
    private Runnable timeoutRunnable;
    private Runnable fetchRunnable;

    private volatile boolean destroyed = false;
    /**
     * Set by the first doFetch that passes and never cleared, so each wrapper runs at most one
     * fetch.
     */
    private volatile boolean fetching = false;


    public SplashAdWrapper(final Activity activity, final String adId, ISplashAdListener listener, final SplashAdParams adParams, final boolean isPortrait) {
        this.listenerWrapper = new ListenerWrapper(listener);
        fetchAd(activity, adId, listenerWrapper, adParams, isPortrait);
    }

    /**
     * The timeout and the strategy update may both call this; the lock plus the fetching flag turn
     * the second call into a no-op.
     */
    private synchronized void doFetch(final Activity activity, final String adId, final ListenerWrapper listener, final SplashAdParams adParams, final boolean isPortrait) {
        if (this.destroyed) {
            return;
        }
        if (this.fetching) {
            LogTool.d(TAG, "has fetch splash");
            return;
        }
        this.fetching = true;
        // Cancels the other trigger that fetchAd left pending.
        this.cancelTasks();
        LogTool.d(TAG, "start fetch ad");
        this.fetchRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips all work if destroy ran after the task was queued.
                if (destroyed) {
                    return;
                }
                //拦截处理
                if (!EventInterceptor.getInstance().shouldInterceptSplash(adId)) {
                    LogTool.d(TAG, "start fetch ad check");
                    // true builds a SplashAd into splashAd, false builds a LandSplashAd into
                    // landSplashAd.
                    if (isPortrait){
                        SplashAd ad = new SplashAd(activity, adId, listener, adParams);
                        // destroy is synchronized, so checking destroyed under the same lock means
                        // an ad built while destroy ran is destroyed here rather than stored after
                        // destroy has finished.
                        synchronized (SplashAdWrapper.this) {
                            if (destroyed) {
                                ad.destroyAd();
                            } else {
                                splashAd = ad;
                            }
                        }
                    }else {
                        LandSplashAd landAd = new LandSplashAd(activity,adId,listener,adParams);
                        synchronized (SplashAdWrapper.this) {
                            if (destroyed) {
                                landAd.destroyAd();
                            } else {
                                landSplashAd = landAd;
                            }
                        }
                    }

                } else {
                    // Reports the intercept through both failure overloads; the string form reads
                    // "code=10004,msg=adItemData is null".
                    if (listener != null) {
                        listener.onAdFailed(10004, "adItemData is null");
                        listener.onAdFailed("code=" + 10004 + ",msg=adItemData is null");
                    }
                }
            }
        };
        TaskExecutor.execute(fetchRunnable);
    }


    private void fetchAd(final Activity activity, final String adId, final ListenerWrapper listener, final SplashAdParams adParams, final boolean isPortrait) {
        if (ShieldStrategyManager.getInstance().hasSnapshot()) {
            LogTool.d(TAG, "hasStrategyInit");
            this.doFetch(activity, adId, listener, adParams,isPortrait);
        } else {
            LogTool.d(TAG, "splash has not strategy init");
            //有可能一直不通知，建议业务请求超时
            ShieldStrategyManager.getInstance().setUpdateListener(new ShieldStrategyManager.ShieldUpdateListener() {
                @Override
                public void onUpdated() {
                    LogTool.d(TAG, "onUpdate");
                    doFetch(activity, adId, listener, adParams,isPortrait);
                }
            });
            // Fallback so the fetch still runs after 100 ms if the strategy update never arrives.
            this.timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    LogTool.d(TAG, "time out to fetch");
                    doFetch(activity, adId, listener, adParams,isPortrait);
                }
            };
            //100ms
            TaskExecutor.executeDelayed(timeoutRunnable, 100L);
        }
    }


    /**
     * Sets destroyed first so a fetch task that is already running sees it, and holds the lock so
     * this cannot interleave with the fetch task's store step.
     */
    public synchronized void destroy() {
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
        if (this.listenerWrapper != null) {
            this.listenerWrapper.clearListener();
            this.listenerWrapper = null;
        }
    }

    /**
     * Called when a fetch starts and on destroy; it cancels both tasks and calls clearListener on
     * the shared ShieldStrategyManager instance.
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
     * Passes all six ISplashAdListener callbacks, including both onAdFailed and both onAdShow
     * overloads, to the held listener until clearListener sets it to null.
     */
    public static class ListenerWrapper implements ISplashAdListener {

        private ISplashAdListener mISplashAdListener;

        public ListenerWrapper(ISplashAdListener listener) {
            this.mISplashAdListener = listener;
        }

        public void clearListener() {
            this.mISplashAdListener = null;
        }

        @Override
        public void onAdDismissed() {
            if (this.mISplashAdListener != null) {
                this.mISplashAdListener.onAdDismissed();
            }
        }

        @Override
        public void onAdFailed(int i, String s) {
            if (this.mISplashAdListener != null) {
                this.mISplashAdListener.onAdFailed(i,s);
            }
        }

        @Override
        public void onAdFailed(String s) {
            if (this.mISplashAdListener != null) {
                this.mISplashAdListener.onAdFailed(s);
            }
        }

        @Override
        public void onAdShow(String s) {
            if (this.mISplashAdListener != null) {
                this.mISplashAdListener.onAdShow(s);
            }
        }

        @Override
        public void onAdShow() {
            if (this.mISplashAdListener != null) {
                this.mISplashAdListener.onAdShow();
            }
        }

        @Override
        public void onAdClick() {
            if (this.mISplashAdListener != null) {
                this.mISplashAdListener.onAdClick();
            }
        }
    }
}
