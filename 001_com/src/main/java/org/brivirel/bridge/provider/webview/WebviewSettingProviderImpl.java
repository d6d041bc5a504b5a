package org.brivirel.bridge.provider.webview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The white lists the web view follows, as the platform's cloud config sends them
 * ("WebviewSettingProvider"): the url schemes pages may open, and the hosts whose HTTP and SSL
 * errors are let through. They are kept across restarts.
 */
public class WebviewSettingProviderImpl {
    private static final String PREFERENCES_NAME = "webview_settings";
    private static final String KEY_SCHEME_WHITE_LIST = "scheme_white_list";
    private static final String KEY_HTTP_ERROR_WHITE_LIST = "http_error_white_list";
    private static final String KEY_SSL_ERROR_WHITE_LIST = "ssl_error_white_list";

    private final SharedPreferences mPreferences;

    public WebviewSettingProviderImpl(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setSchemeWhiteList(String schemeWhiteList) {
        mPreferences.edit().putString(KEY_SCHEME_WHITE_LIST, schemeWhiteList).apply();
    }

    public void setHttpErrorWhiteList(String httpErrorWhiteList) {
        mPreferences.edit().putString(KEY_HTTP_ERROR_WHITE_LIST, httpErrorWhiteList).apply();
    }

    public void setSslErrorWhiteList(String sslErrorWhiteList) {
        mPreferences.edit().putString(KEY_SSL_ERROR_WHITE_LIST, sslErrorWhiteList).apply();
    }
}
