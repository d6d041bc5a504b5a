/*
 * Landing-page container: a vertical layout with a title bar on top and a web view, built by
 * ViewFactory, below. The web view's load outcome and the shown flag decide one final report.
 * pageLoaded stays null until the first finish or error, and whichever comes second, the outcome
 * or showContent, sends the exposure or close report; the reported flag ensures only one is sent.
 * For video ads, the URL load waits for a play state or for the page to be shown. A task polls for
 * back navigation, and onDestroy releases, unregisters and cancels it.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qq.e.comm.plugin.callback.biz.LPCallback;

class WebPageView extends LinearLayout implements AdPageView, TouchTracker.Listener {

    /**
     * Interval, in milliseconds, between back-navigation polls.
     */
    private static final int CHECK_CAN_BACK_DELAY = 500;

    private final AdData adInfo;
    private TitleBar titleBar;
    private ViewHolder webView;
    private WebPageListener listener;
    private Boolean pageLoaded;

    private boolean shown;
    private boolean reported;
    private final ExtraData eventTracker;
    private final boolean fullScreenMode;
    private boolean initialized;
    private boolean urlLoaded;

    public WebPageView(Context context, AdData adData) {
        super(context);
        setBackgroundColor(Color.BLACK);
        this.adInfo = adData;
        this.eventTracker = new ExtraData();
        // A per-position config value of 1 puts the web view into full-screen mode.
        this.fullScreenMode = SdkContext.getInstance().getConfig().getInt("dwajwl", adData.getPosId(), 0) == 1;
        initViews(this.adInfo);
    }

    private void initViews(AdData adData) {
        setOrientation(LinearLayout.VERTICAL);
        this.titleBar = new TitleBar(getContext());
        // The height is 45 dp converted to pixels.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getContext(), 45));
        lp.gravity = Gravity.TOP;
        titleBar.setLayoutParams(lp);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setOnBackClick(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through web history first and closes only when no history is left.
                if (getWebView().canGoBack()) {
                    getWebView().goBack();
                } else if (getListener() != null) {
                    getListener().onClose();
                }
            }
        });
        titleBar.setOnCloseClick(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onClose();
                }
            }
        });
        this.addView(titleBar);

        this.webView = new ViewFactory(getContext(), adData).create();
        webView.setCallback(new WebViewCallback() {
            @Override
            public void onError(int errorCode, String description, String url) {

                // The failing URL is stored in eventTracker and sent with both error reports.
                eventTracker.put("wu", url);
                EventReporter.reportRealtime(1020052, BusinessInfo.fromAdData(adInfo), errorCode,
                        eventTracker);

                ReportHelper.reportPageError(BusinessInfo.fromAdData(adInfo), 3, errorCode,
                        eventTracker);

                // Only the first outcome counts, so an error after a finish does not change
                // pageLoaded. If the page is already shown, the close is reported now; otherwise
                // showContent reports it later.
                if (pageLoaded == null) {
                    pageLoaded = false;
                    if (shown) {
                        reportClosed();
                    }
                }

            }

            @Override
            public void onUrlChanged(String url) {

            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback,
                                             Intent intent) {
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uriValueCallback, Intent acceptType) {

            }

            @Override
            public void onPageFinished(String url) {
                eventTracker.put("wu", url);
                EventReporter.report(1020051, BusinessInfo.fromAdData(adInfo));

                // Same first-outcome rule as in onError: exposure is reported now if the page is
                // already shown, else when showContent runs.
                if (pageLoaded == null) {
                    ReportHelper.reportPageLoaded(BusinessInfo.fromAdData(adInfo), 3);
                    pageLoaded = true;
                    if (shown) {
                        reportExposed();
                    }
                }

            }

            @Override
            public void onTitleReceived(String title) {
                if (getTitleBar() != null) {
                    getTitleBar().setTitle(title);
                }
            }

            @Override
            public void onLoadStart() {

            }

            @Override
            public void onProgress(int newProgress) {

            }
        });
        webView.setFullScreen(fullScreenMode);
        TouchTracker tracker = new TouchTracker(adData, webView);
        tracker.setListener(this);
        webView.getView().setOnTouchListener(tracker);
        addView(
                webView.getView(),
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtils.setViewState(this, View.VISIBLE);

        // Registration here is paired with unregister in onDestroy.
        AdManager.getInstance().register(this, adData);

        TaskExecutor.postDelayed(checkBackTask, CHECK_CAN_BACK_DELAY);
    }

    // 轮询网页是否可回退，可回退时更新标题栏
    private final Runnable checkBackTask = new Runnable() {
        @Override
        public void run() {
            // Once the page can go back, performClose is called on the title bar and polling
            // stops. Until then the task reposts itself every 500 ms, until onDestroy removes it.
            if (getWebView().canGoBack()) {
                getTitleBar().performClose();
            } else {
                TaskExecutor.postDelayed(this, CHECK_CAN_BACK_DELAY);
            }
        }
    };

    @Override
    public void onTap() {

    }

    @Override
    public void onClick(AdEvent event) {
        EventReporter.report(1020050, BusinessInfo.fromAdData(adInfo));
        EventReporter.report(1403017, BusinessInfo.fromAdData(adInfo));
        // Two click events are reported even without a listener. The listener gets the event with
        // isClosed cleared.
        if (listener != null) {
            event.isClosed = false;
            listener.onAdClick(event, true);
        }
    }

    @Override
    public boolean onPlayStateChanged(PlayState state, long position, long duration) {
        // Non-video ads return false untouched. For a video ad, the first state change loads its
        // URL, and stop, error or end shows the page.
        if (adInfo instanceof VideoAd) {
            if (!initialized) {
                loadUrl(adInfo.getVideoUrl());
                initialized = true;
            }
            if (state == PlayState.STOP || state == PlayState.ERROR || state == PlayState.END) {
                show();
            }
            return true;
        }
        return false;
    }

    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            EventReporter.report(1403022, BusinessInfo.fromAdData(adInfo));
            return;
        }
        // For special position and landing-type pairs, the URL is tagged with "2" before being
        // wrapped with the ad data.
        final boolean isSpecialPosId = UrlUtils.isSpecial(adInfo.getPosId(), adInfo.getLandingPageType());
        if (isSpecialPosId) {
            url = UrlUtils.tagUrl(url, "2");
        }
        url = UrlUtils.wrap(url, adInfo, false);

        // urlLoaded lets only the first non-empty URL load; later calls still build the URL but do
        // nothing with it. An empty URL returns before any flag is set, so a later call can still
        // load.
        if (webView != null && !urlLoaded) {
            webView.loadUrl(url);
            urlLoaded = true;
            ReportHelper.reportLoadUrl(BusinessInfo.fromAdData(adInfo), 3);
        }
    }

    private void reportExposed() {
        if (!reported) {
            ReportHelper.reportExposed(BusinessInfo.fromAdData(adInfo), 3);
            reported = true;
        }
    }

    private void reportClosed() {
        if (!reported) {
            ReportHelper.reportClosed(BusinessInfo.fromAdData(adInfo), 3, 9001, eventTracker);
            reported = true;
        }

    }

    @Override
    public void attachTo(ViewGroup parent) {
        // A view that already has a parent is left where it is and not moved.
        if (getParent() == null) {
            parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setListener(WebPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        showContent(true);
    }

    @Override
    public void reloadAndShow() {
        // The listener's onPrepare runs before show; nothing is reloaded here apart from what
        // showContent itself triggers.
        if (listener != null) {
            listener.onPrepare();
        }
        show();
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onDestroy() {
        // The landing-page close callback fires only if the page was shown, but the service is
        // removed in every case.
        if (shown) {
            ServiceRegistry.getService(adInfo.getObjectId(), LPCallback.class).onClose().fire();
        }

        ServiceRegistry.removeService(adInfo.getObjectId(), LPCallback.class);

        if (webView != null) {
            webView.release();
        }
        AdManager.getInstance().unregister(this);

        // A null pageLoaded means neither a finish nor an error arrived before destroy.
        if (pageLoaded == null) {
            ReportHelper.reportDestroy(BusinessInfo.fromAdData(adInfo), 3);
        }
        // A video page whose URL was loaded but never shown gets an unloaded report.
        if (initialized && !shown) {
            ReportHelper.reportUnloaded(BusinessInfo.fromAdData(adInfo), 3);
        }

        TaskExecutor.removeCallbacks(checkBackTask);
    }

    public void showContent(boolean contentVisible) {
        shown = true;
        setVisibility(View.VISIBLE);
        // Showing a video ad before any play state still triggers its URL load.
        if (adInfo instanceof VideoAd && !initialized) {
            loadUrl(adInfo.getVideoUrl());
            initialized = true;
        }
        // The flag controls only the title bar's visibility; show() always passes true.
        titleBar.setVisibility(contentVisible ? VISIBLE : GONE);
        if (listener != null) {
            listener.onShow();
        }
        ServiceRegistry.getService(adInfo.getObjectId(), LPCallback.class).onShow().fire();

        ReportHelper.reportShow(BusinessInfo.fromAdData(adInfo), 3);

        // When the load outcome is still unknown, nothing is reported here; the web view callback
        // reports it later, because shown is now true.
        if (Boolean.TRUE.equals(pageLoaded)) {
            reportExposed();
        } else if (Boolean.FALSE.equals(pageLoaded)) {
            reportClosed();
        }
    }

    private ViewHolder getWebView() {
        return webView;
    }

    private TitleBar getTitleBar() {
        return titleBar;
    }

    private WebPageListener getListener() {
        return listener;
    }
}
