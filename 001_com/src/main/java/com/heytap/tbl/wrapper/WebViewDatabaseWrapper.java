package com.heytap.tbl.wrapper;

import com.heytap.tbl.webkit.WebViewDatabase;

/**
 * Forwards every call to the platform WebViewDatabase.
 */
public class WebViewDatabaseWrapper extends WebViewDatabase {
    private final android.webkit.WebViewDatabase webViewDatabase;

    public WebViewDatabaseWrapper(android.webkit.WebViewDatabase webViewDatabase) {
        this.webViewDatabase = webViewDatabase;
    }

    @Deprecated
    @Override
    public boolean hasUsernamePassword() {
        return webViewDatabase.hasUsernamePassword();
    }

    @Deprecated
    @Override
    public void clearUsernamePassword() {
        webViewDatabase.clearUsernamePassword();
    }

    @Override
    public boolean hasHttpAuthUsernamePassword() {
        return webViewDatabase.hasHttpAuthUsernamePassword();
    }

    @Override
    public void clearHttpAuthUsernamePassword() {
        webViewDatabase.clearHttpAuthUsernamePassword();
    }

    @Override
    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        webViewDatabase.setHttpAuthUsernamePassword(host, realm, username, password);
    }

    @Override
    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return webViewDatabase.getHttpAuthUsernamePassword(host, realm);
    }

    @Deprecated
    @Override
    public boolean hasFormData() {
        return webViewDatabase.hasFormData();
    }

    @Override
    public void clearFormData() {
        webViewDatabase.clearFormData();
    }
}
