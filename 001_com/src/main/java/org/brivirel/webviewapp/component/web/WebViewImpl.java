package org.brivirel.webviewapp.component.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.webviewapp.component.NativeComponent;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web view of a page's web component: it tells its listeners the load progress, the page's
 * title, a page loaded and a main-frame load error, and the component the messages its page posts.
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
    /** The messages the embedded page posted since the user last went back. */
    private final List<String> postedMessages = new ArrayList<>();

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
        // Chosen here: the embedded page posts to the app page with system.postMessage(message),
        // beside the system.onmessage the component's postMessage calls in it.
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String message) {
                synchronized (postedMessages) {
                    postedMessages.add(message);
                }
            }
        }, "system");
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

    /**
     * The user goes back from the page: each message the embedded page posted since the last back
     * goes to the app page, in order, as the component's bindmessage event ({"message": text}).
     */
    public void notifyPageBack() {
        List<String> messages;
        synchronized (postedMessages) {
            messages = new ArrayList<>(postedMessages);
            postedMessages.clear();
        }
        if (component == null) {
            return;
        }
        for (String message : messages) {
            try {
                JSONObject detail = new JSONObject();
                detail.put(WebComponent.MESSAGE, message);
                component.sendEvent(WebComponent.BIND_MESSAGE, "eventhandle", detail);
            } catch (JSONException e) {
                Log.e("WebViewImpl", "notifyPageBack: " + e);
            }
        }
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
