/*
 * Sets up a UwsWebExtFragment's web view when constructed: it registers as a lifecycle observer,
 * enables cookies, and applies the H5ThemeHelper theme with forced dark turned off. If the
 * fragment has no web view, only the observer registration happens. initDarkMode can later turn
 * forced dark on from the page URL.
 */
package com.platform.usercenter.uws.view.observer;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.heytap.webview.extension.theme.H5ThemeHelper;
import com.platform.usercenter.tools.os.Version;
import com.platform.usercenter.uws.view.UwsCheckWebView;
import com.platform.usercenter.uws.view.UwsWebExtFragment;

public class UwsWebExtObserver extends UwsBaseObserver {
    public static final String KEY_IS_DARK_MODE_KEY = "isHTSystemDarkMode";

    public UwsWebExtObserver(UwsWebExtFragment fragment) {
        fragment.addLifecycleObserver(this);
        UwsCheckWebView webView = fragment.mWebView;
        if (webView == null) {
            return;
        }
        setWebViewSettings(webView);
        initTheme(webView);
    }

    /**
     * Reads the isHTSystemDarkMode query parameter case-insensitively; for
     * "...?isHTSystemDarkMode=TRUE" it returns true and, when Version.hasQ() is true, sets
     * FORCE_DARK_AUTO. A missing or other value returns false and turns forced dark off. A parse
     * exception returns false, and an empty url returns false without touching the web view.
     */
    public boolean initDarkMode(WebView webView, String url) {
        boolean momDarkMode = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(url);
                String isHTSystemDarkModeKey = KEY_IS_DARK_MODE_KEY;
                String momPram = sanitizer.getValue(isHTSystemDarkModeKey);
                momDarkMode = "true".equalsIgnoreCase(momPram);
                if (Version.hasQ()) {
                    setForkDark(webView, momDarkMode);
                }
            } catch (Exception ignore) {
                momDarkMode = false;
            }
        }
        return momDarkMode;
    }

    public void initTheme(WebView webView) {
        H5ThemeHelper.initTheme(webView, false);
        if (Version.hasQ()) {
            setForkDark(webView, false);
        }
    }

    /**
     * Does nothing for a null web view or when Version.hasQ() is false. Every call also clears the
     * background to transparent and turns off file and content access, whichever flag is passed.
     */
    public void setForkDark(WebView webView, boolean flag) {
        if (Version.hasQ() && webView != null) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setForceDarkAllowed(flag);
            WebSettings settings = webView.getSettings();
            settings.setAllowFileAccess(false);
            settings.setAllowContentAccess(false);
            settings.setForceDark(flag ? WebSettings.FORCE_DARK_AUTO : WebSettings.FORCE_DARK_OFF);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setWebViewSettings(WebView webView) {
        if (webView == null) {
            return;
        }
        // CookieManager.getInstance() is process-wide, so accepting cookies affects every web view
        // in the app. Third-party cookies are enabled only for this web view.
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        if (Version.hasL()) {
            instance.setAcceptThirdPartyCookies(webView, true);
        }
    }

}
