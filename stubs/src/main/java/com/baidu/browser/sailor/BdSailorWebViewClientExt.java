// Stand-in for com.baidu.browser.sailor.BdSailorWebViewClientExt of Baidu's sailor browser kernel (no
// registry serves it): called members only; the kernel's paint callbacks (the plain web view here
// sends none), each doing nothing by default.
package com.baidu.browser.sailor;

public class BdSailorWebViewClientExt {
    public void onFirstContentfulPaintExt(BdSailorWebView webView, String title) {
    }

    public void onFirstImagePaintExt(BdSailorWebView webView, String title) {
    }

    public void onFirstPaintDidExt(BdSailorWebView webView, String title) {
    }

    public void onFirstScreenPaintFinishedExt(BdSailorWebView webView, String title) {
    }

    public void onFirstTextPaintExt(BdSailorWebView webView, String title) {
    }
}
