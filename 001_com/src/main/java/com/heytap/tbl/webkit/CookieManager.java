package com.heytap.tbl.webkit;

/**
 * The cookie store of the web engine in use. The platform calls that take a platform WebView are
 * answered by the TBL overloads.
 */
public abstract class CookieManager extends android.webkit.CookieManager {

    @Override
    public boolean acceptThirdPartyCookies(android.webkit.WebView webview) {
        return acceptThirdPartyCookies((WebView) webview);
    }

    @Override
    public void setAcceptThirdPartyCookies(android.webkit.WebView webview, boolean accept) {
        setAcceptThirdPartyCookies((WebView) webview, accept);
    }

    public abstract boolean acceptThirdPartyCookies(WebView webview);

    public abstract void setAcceptThirdPartyCookies(WebView webview, boolean accept);
}
