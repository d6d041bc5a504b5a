package org.brivirel.webviewapp.component.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.brivirel.webviewapp.component.NativeComponent;

/**
 * The web view of a page's web component: it tells its listeners the load progress, the page's
 * title, a page loaded and a main-frame load error.
 */
public class WebViewImpl extends WebView {
    /** The running app's version and package (the last web component's app). */
    public static String versionName;
    public static String packageName;

    public NativeComponent<?> component;
    public ProgressListener progressListener;
    public TitleListener titleListener;
    public PageLoadListener pageLoadListener;
    public ErrorListener errorListener;
    private boolean loadFailed;

    public WebViewImpl(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadFailed = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!loadFailed && pageLoadListener != null) {
                    pageLoadListener.onPageLoadSuccess(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    loadFailed = true;
                    if (errorListener != null) {
                        errorListener.onError(String.valueOf(error.getErrorCode()), error.getDescription(),
                                request.getUrl().toString());
                    }
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressListener != null) {
                    progressListener.onProgressChanged(view, newProgress);
                    if (newProgress >= 100) {
                        progressListener.onProgressComplete();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleListener != null && title != null) {
                    titleListener.onTitleReceive(title);
                }
            }
        });
    }

    public void setComponent(NativeComponent<?> component) {
        this.component = component;
    }

    public void setOnProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setOnTitleReceiveListener(TitleListener listener) {
        this.titleListener = listener;
    }

    public void setOnPageLoadSuccessListener(PageLoadListener listener) {
        this.pageLoadListener = listener;
    }

    public void setAllowThirdPartyCookies(Boolean allow) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, allow);
    }

    public void setOnErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    public interface ProgressListener {
        void onProgressComplete();

        void onProgressChanged(WebView webView, int newProgress);
    }

    public interface TitleListener {
        void onTitleReceive(String title);
    }

    public interface PageLoadListener {
        void onPageLoadSuccess(String url);
    }

    /** code: the load error's code; description: its text; url: the page that failed. */
    public interface ErrorListener {
        void onError(String code, Object description, String url);
    }
}
