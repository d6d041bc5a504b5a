package com.heytap.tbl.webkit;

/**
 * Which web engine the SDK runs on: the TBL engine once its core has loaded, otherwise the system
 * WebView.
 */
public final class TBLSdk {

    private static volatile boolean usingSystemWebView = true;

    private TBLSdk() {
    }

    public static void sdkInitFinish() {
        usingSystemWebView = false;
    }

    public static void useSystemWebView(boolean use) {
        usingSystemWebView = use;
    }

    public static boolean isUsingSystemWebView() {
        return usingSystemWebView;
    }
}
