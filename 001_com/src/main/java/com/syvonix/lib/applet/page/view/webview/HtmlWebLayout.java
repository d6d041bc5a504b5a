package com.syvonix.lib.applet.page.view.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.widget.FrameLayout;

import com.syvonix.lib.applet.R;
import com.syvonix.lib.applet.api.ApisManager;
import com.syvonix.lib.applet.api.WebApisManager;
import com.syvonix.lib.applet.domain.DomainLegality;
import com.syvonix.lib.applet.jsbridge.IJSBridge;
import com.syvonix.lib.applet.main.host.Host;
import com.syvonix.lib.applet.model.Event;
import com.syvonix.lib.applet.webview.IWebView;
import com.syvonix.lib.applet.webview.WebChromeClient;
import com.syvonix.lib.applet.webview.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * A page's HTML layer (the web-view component; also the offline web page): a web view of its own,
 * hidden until a URL is loaded, whose calls go to the web APIs (else the applet's APIs).
 */
@SuppressLint("ViewConstructor")
public class HtmlWebLayout extends FrameLayout implements IJSBridge {

    /** Told of the web page's title and page changes; a new page resets the navigation colour. */
    public interface HtmlWebLayoutListener {
        default void onNavigationColorReset() {
        }

        default void onPageChanged() {
        }

        void onReceivedTitle(String title);
    }

    private final ApisManager apisManager;
    private final HtmlWebLayoutListener listener;
    private final FinWebView webView;
    private boolean ready;
    private boolean needClearWebViewHistory;

    public HtmlWebLayout(Host host, ApisManager apisManager, WebApisManager webApisManager,
                         PageWebView pageWebView, HtmlWebLayoutListener listener) {
        super(host.getActivity());
        this.apisManager = webApisManager != null ? webApisManager : apisManager;
        this.listener = listener;
        webView = new FinWebView(host.getActivity(), host.getFinAppConfig(), false, host.getFinAppInfo().isDisableTbs()) {
            @Override
            public String tag() {
                return "HtmlWebView";
            }
        };
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setJSBridge(host, this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(IWebView view, String url, Bitmap favicon) {
                ready = false;
                if (listener != null) listener.onNavigationColorReset();
            }

            @Override
            public void onPageFinished(IWebView view, String url) {
                ready = true;
                // reLaunch/redirectTo ask that the pages before the new one are not gone back to.
                if (needClearWebViewHistory) {
                    needClearWebViewHistory = false;
                    view.clearHistory();
                }
                if (listener != null) listener.onPageChanged();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(IWebView view, String title) {
                if (listener != null && title != null) listener.onReceivedTitle(title);
            }
        });
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public FinWebView getWebView() {
        return webView;
    }

    public int getWebViewId() {
        return webView.getViewId();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public String getUserAgent() {
        return webView.getSettings().getUserAgentString();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** The last page it was asked to load has finished loading. */
    public boolean isReady() {
        return ready;
    }

    public void setNeedClearWebViewHistory(boolean need) {
        needClearWebViewHistory = need;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    /** Shows the layer and loads the url. */
    public void loadUrl(String url, Map<String, String> header) {
        setVisibility(VISIBLE);
        webView.loadUrl(url, header != null ? header : new HashMap<>());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (apisManager != null) apisManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The page shown for a url's domain check: the page-not-found notice for a legal one, else the
     * reason it may not be opened (the words the request APIs fail with). Loaded when display is true.
     */
    public static String loadPageContent(HtmlWebLayout layout, DomainLegality legality, boolean display) {
        String text = legality.isLegal() ? layout.getContext().getString(R.string.fin_applet_page_not_found_notice)
                : legality.isBlacklisted() ? "url in blacklist" : "url not in domain list";
        String content = "<html><body>" + Html.escapeHtml(text) + "</body></html>";
        if (display) {
            layout.webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
        return content;
    }

    public static void loadPage(HtmlWebLayout layout, DomainLegality legality) {
        loadPageContent(layout, legality, true);
    }

    @Override
    public String getBridgeTag() {
        return "HtmlWebLayout@" + getWebViewId();
    }

    @Override
    public String invoke2(String event, String params) {
        return apisManager == null ? null : apisManager.invokeSync(new Event(event, params));
    }

    @Override
    public void invokeCallback(String event, String params, String callbackId) {
        if (apisManager != null) apisManager.invokeAsync(new Event(event, params, callbackId), this);
    }

    @Override
    public void webInvoke(String event, String params, String callbackId) {
        invokeCallback(event, params, callbackId);
    }

    @Override
    public void publish(String event, String params, String viewIds) {
    }

    @Override
    public void webPublish(String event, String params, String viewIds) {
    }

    @Override
    public void reportError(String event, String params) {
    }

    /** An API's answer to the web page (ApisManager.BridgeCallback), as the page bridge answers. */
    @Override
    public void notifyError(String callbackId, String result) {
        webView.executeJavaScript(String.format("javascript:FinChatJSBridge.invokeCallbackHandler(%s,%s)", callbackId, result), null);
    }
}
