/*
 * Runs a 10-second countdown tip over a video ad, ticking every 500 ms. FinishCheckTask opens the
 * ad's landing page if the presenter is still unfinished when it runs. onAdLoaded decides whether
 * the countdown shows at all and binds listeners to the FSCallback registered for the landing URL.
 * setPaused starts, pauses and resumes the timer as playback changes. A callback event, completion
 * or close, a reported close, or opening the landing page all end the countdown through finish,
 * whose flag is never cleared.
 */
package com.qq.ads.comm.plugin;

import com.qq.e.comm.plugin.fs.FSCallback;

import yaq.gdtadv;

class CountdownPresenter implements AdPresenter2, CountdownHelper.CountdownListener, Presentable {

    /**
     * Fixed countdown length; onAdLoaded also uses it as the part of the video that must remain
     * beyond the minimum seconds.
     */
    private final long totalMillis = 10000;
    private final CountdownView view;
    private final CountdownHelper.CountdownTimer countDownTimer;
    private final CallbackList callbacks = new CallbackList();
    private AdData2 adData;
    /**
     * paused tells a resume apart from the first start in setPaused; finished is set only by
     * finish.
     */
    private boolean paused;
    private boolean finished;

    public CountdownPresenter(CountdownView view) {
        this.view = view;
        // Counts totalMillis down with a tick every 500 ms, and each tick reaches onTick, which
        // rewrites the tip text.
        countDownTimer = new CountdownHelper.CountdownTimer(totalMillis, 500L);
        countDownTimer.setListener(this);
    }

    /**
     * These static accessors let FinishCheckTask and the anonymous listeners below reach private
     * state and methods.
     */
    public static AdData2 getAdData(CountdownPresenter presenter) {
        return presenter.adData;
    }

    public static void finishFor(CountdownPresenter presenter) {
        presenter.finish();
    }

    public static void openFor(CountdownPresenter presenter, String landingUrl) {
        presenter.openLanding(landingUrl);
    }

    @Override
    public void reportClosed() {
        // Tears the countdown down before reporting the close with business info from the loaded
        // ad data.
        finish();
        StatReporter.report(1100930, BusinessInfo.fromAdData(adData));
    }

    @Override
    public void onAdLoaded(AdData2 adData) {
        if (adData == null)
            return;
        this.adData = adData;
        // Both values are turned into milliseconds. Example: a 15 s video with a 5 s minimum gives
        // 15000, which is not below 15000, so it proceeds; a 14 s video finishes at once.
        long duration = adData.getVideoDuration() * 1000;
        long validTime = TimeUtils.getMinVideoSeconds(this.adData) * 1000L;
        AdInfo adInfo = this.adData.getAdInfo();
        if (duration < totalMillis + validTime || adInfo == null) {
            //视频时长不足时不进行倒计时
            finish();
            return;
        }
        if (AppTypes.isWebApp(adInfo.getActionType())) {
            //如果是web应用直接不进行倒计时
            finish();
            return;
        }
        // Shows the full 10 s text before the first tick, then hooks the ad's callbacks so outside
        // events end the countdown.
        view.show();
        view.setText(buildTipText(totalMillis));
        bindCallbacks(this.adData);
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void setPaused(boolean playing) {
        // Once finished the timer is cancelled, so play state changes are ignored.
        if (isFinished())
            return;
        // true resumes the timer if an earlier false paused it, otherwise starts it; false pauses
        // it and records that, so the next true resumes rather than restarting.
        if (playing) {
            if (this.paused)
                countDownTimer.resume();
            else
                countDownTimer.start();
            this.paused = false;
        } else {
            countDownTimer.pause();
            this.paused = true;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setText(buildTipText(millisUntilFinished));
    }

    /**
     * Picks the verb from the ad's action type (open, install, or download by default) and joins
     * it with the rounded seconds and the app name.
     */
    private String buildTipText(long millis) {
        String appName = getAppName();
        String action;
        if (adData != null) {
            AdInfo adInfo = adData.getAdInfo();
            if (adInfo != null) {
                if (AppTypes.isOpenApp(adInfo.getActionType())) {
                    action = "打开";
                } else if (AppTypes.isInstallApp(adInfo.getActionType())) {
                    action = "安装";
                } else {
                    action = "下载";
                }
            } else {
                action = "下载";
            }
        } else {
            action = "下载";
        }
        // Rounds seconds up so the text never shows 0 while time remains: 9500 and 9001 ms show
        // 10, 9000 ms shows 9, 1 ms shows 1.
        return String.format("%s 秒后为您%s“%s”", (millis + 999) / 1000, action, appName);
    }

    @Override
    public void notifyVideoResult() {
        gdtadv.getVresult(502, 0, this);
    }

    @Override
    public CallbackList getCallbacks() {
        return callbacks;
    }

    private void finish() {
        // openLanding's dispatch may reach the listeners from bindCallbacks, which call finish
        // again; that second call returns here.
        if (finished)
            return;
        finished = true;
        countDownTimer.cancel();
        view.destroy();
    }

    private void openLanding(String landingUrl) {
        // Sends an event of type 8 for this ad to the landing URL's registered callback, if there
        // is one, then ends the countdown.
        AdEvent event = new AdEvent(adData);
        event.eventType = 8;
        FSCallback callback = ServiceRegistry.get(landingUrl, FSCallback.class);
        if (callback != null)
            callback.getEventCallbacks().dispatch(event);
        finish();
    }

    private void bindCallbacks(AdData2 data) {
        // With no callback registered, nothing is bound and only this presenter's own calls can
        // end the countdown.
        FSCallback callback = ServiceRegistry.get(data.getLandingUrl(), FSCallback.class);
        if (callback == null)
            return;
        // Each listener is built with this presenter; any event, completion or close ends the
        // countdown.
        callback.getEventCallbacks().add(new CallbackListener<AdEvent>(this) {
            @Override
            public void onCallback(AdEvent event) {
                finishFor(CountdownPresenter.this);
            }
        });
        callback.getOnComplete().add(new CallbackListener<Void>(this) {
            @Override
            public void onCallback(Void unused) {
                finishFor(CountdownPresenter.this);
            }
        });
        callback.getOnClose().add(new CallbackListener<Void>(this) {
            @Override
            public void onCallback(Void unused) {
                finishFor(CountdownPresenter.this);
            }
        });
    }

    /**
     * Falls back to the generic word 应用 (app) when no ad data or ad info is loaded.
     */
    private String getAppName() {
        if (adData == null)
            return "应用";
        AdInfo adInfo = adData.getAdInfo();
        if (null == adInfo)
            return "应用";
        return adInfo.getName();
    }

}
