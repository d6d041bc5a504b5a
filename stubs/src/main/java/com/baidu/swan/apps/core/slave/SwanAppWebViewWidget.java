// Stand-in for com.baidu.swan.apps.core.slave.SwanAppWebViewWidget of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A page's web widget: its paint timings, the
// first-meaningful-paint record, the page it shows and the listener told when it has loaded. The
// guide resources, code cache and domain checks are the absent runtime's: those calls do nothing.
package com.baidu.swan.apps.core.slave;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager;
import com.baidu.swan.apps.adaptation.webview.ISwanAppWebViewWidget;
import com.baidu.swan.apps.core.SwanAppWebViewManager;
import com.baidu.swan.apps.core.container.NgWebView;
import com.baidu.swan.apps.core.listener.ISwanAppWebViewWidgetListener;
import com.baidu.swan.apps.model.SwanAppPageParam;
import com.baidu.swan.apps.performance.UbcFlowEvent;
import com.baidu.webkit.sdk.WebResourceRequest;
import com.baidu.webkit.sdk.WebResourceResponse;

public abstract class SwanAppWebViewWidget extends SwanAppWebViewManager
        implements ISwanAppWebViewWidget, ISwanAppSlaveManager {
    protected final PaintTiming mPaintTiming = new PaintTiming();
    protected final FmpDataRecorder mFmpDataRecorder = new FmpDataRecorder();
    protected final SlavePresenter mSlavePresenter = new SlavePresenter();
    protected DomainErrorView mDomainErrorView;
    protected int mResizeStatusBarHeight;
    protected ISwanAppWebViewWidgetListener mWebViewWidgetListener;
    private final ProgressBar mProgressBar = new ProgressBar();
    private WebViewWidgetClient mExternalWebViewClient;
    private String mPathWithQuery;

    public SwanAppWebViewWidget(Context context) {
        super(context);
    }

    public void setExternalWebViewClient(WebViewWidgetClient client) {
        mExternalWebViewClient = client;
    }

    public void setSwanAppWebViewWidgetListener(ISwanAppWebViewWidgetListener listener) {
        mWebViewWidgetListener = listener;
    }

    public void setPathWithQuery(String pathWithQuery) {
        mPathWithQuery = pathWithQuery;
    }

    public void setPageParam(SwanAppPageParam pageParam) {
        mSlavePresenter.mPageParam = pageParam;
    }

    @Override
    public NgWebView getWebView() {
        return mNgWebView;
    }

    public void addView(ViewGroup container, View view) {
        container.addView(view);
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public void tryToEnableCodeCache(String url) {
    }

    /** Whether a touch may slide the page away; the plain web view has no region that keeps it. */
    public boolean isSlidable(MotionEvent event) {
        return true;
    }

    public void checkInputMethod() {
    }

    /** Paint timestamps of the page (0: not yet) and the type of the first meaningful paint. */
    public static class PaintTiming {
        public long fp;
        public long fcp;
        public long fip;
        public long ftp;
        public long fmp;
        public String fmpType;

        /** The earliest paint seen, the first meaningful one aside (0: none yet). */
        public long getMinTimeWithoutFmp() {
            long min = 0;
            for (long time : new long[] {fp, fcp, fip, ftp}) {
                if (time > 0 && (min == 0 || time < min)) {
                    min = time;
                }
            }
            return min;
        }

        /** The fmp type of the paint at that time: "1" contentful, "2" first or text, "3" image. */
        public String getTypeByTimeStamp(long time) {
            if (time == fip) {
                return "3";
            }
            return time == fp || time == ftp ? "2" : "1";
        }
    }

    /** The first meaningful paint as recorded: its type, event and whether it was the first page's. */
    public static class FmpDataRecorder {
        public String fmpType;
        public UbcFlowEvent event;
        public boolean firstPage;

        public void setFmpType(String type, boolean force) {
            if (force || fmpType == null) {
                fmpType = type;
            }
        }

        public void setEvent(UbcFlowEvent flowEvent, boolean force) {
            if (force || event == null) {
                event = flowEvent;
            }
        }

        public void setFirstPage(boolean isFirstPage) {
            firstPage = isFirstPage;
        }
    }

    public static class SlavePresenter {
        SwanAppPageParam mPageParam;

        public SwanAppPageParam getPageParam() {
            return mPageParam;
        }

        public void downloadGuideRes() {
        }

        public void delayDownloadGuideRes() {
        }
    }

    public static class DomainErrorView {
        public void hideErrorView() {
        }
    }

    public static class ProgressBar {
        public void hideProgressBar() {
        }
    }

    /** The widget's web view client; by default it loads every URL in place and serves none itself. */
    public class WebViewWidgetClient {
        public boolean shouldOverrideUrlLoading(BdSailorWebView webView, String url) {
            return false;
        }

        public void onPageStarted(BdSailorWebView webView, String url, Bitmap icon) {
        }

        public void onPageFinished(BdSailorWebView webView, String url) {
        }

        public void doUpdateVisitedHistory(BdSailorWebView webView, String url, boolean isReload) {
        }

        public WebResourceResponse shouldInterceptRequest(BdSailorWebView view, WebResourceRequest request) {
            return null;
        }
    }
}
