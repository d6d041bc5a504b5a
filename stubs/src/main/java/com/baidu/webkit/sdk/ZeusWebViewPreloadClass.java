// Stand-in for com.baidu.webkit.sdk.ZeusWebViewPreloadClass of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only. It loads the Zeus kernel's WebView classes ahead of
// use; the kernel is absent from this build, so there are none to load or free.
package com.baidu.webkit.sdk;

public final class ZeusWebViewPreloadClass {
    private static final ZeusWebViewPreloadClass INSTANCE = new ZeusWebViewPreloadClass();

    public static ZeusWebViewPreloadClass getInstance() {
        return INSTANCE;
    }

    public void preloadZeusWebViewClasses(ClassLoader classLoader) {
    }

    public void destroy() {
    }
}
