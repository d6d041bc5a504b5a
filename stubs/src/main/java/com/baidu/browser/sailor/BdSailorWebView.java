// Stand-in for com.baidu.browser.sailor.BdSailorWebView of Baidu's sailor web kernel (no registry
// serves it): called members only. The kernel and its resource memory cache are absent; the system
// web view loads files itself, so adding a file to the cache does nothing.
package com.baidu.browser.sailor;

public class BdSailorWebView {
    public static void addToWebCache(String url, boolean isMemoryCache) {
    }
}
