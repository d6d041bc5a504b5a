// Stand-in for com.baidu.webkit.sdk.system.WebViewSystemFactoryProvider of Baidu's T7 (Zeus) webkit
// SDK (no registry serves it; WebKitInitiator looks it up by name): the provider of the system
// kernel, one per process.
package com.baidu.webkit.sdk.system;

import com.baidu.webkit.sdk.WebViewFactoryProvider;

public final class WebViewSystemFactoryProvider extends WebViewFactoryProvider {
    private static final WebViewSystemFactoryProvider INSTANCE = new WebViewSystemFactoryProvider();

    public static WebViewSystemFactoryProvider getInstance() {
        return INSTANCE;
    }
}
