// Stand-in for com.baidu.webkit.sdk.WebViewFactory of Baidu's T7 (Zeus) webkit SDK (no registry
// serves it): called members only. Hands out the one provider, chosen by the SDK's WebKitInitiator
// for the current engine, once the engine has a context.
package com.baidu.webkit.sdk;

import android.content.Context;

import com.baidu.webkit.engine.ZeusEnvironment;
import com.baidu.webkit.engine.init.WebKitInitiator;

public final class WebViewFactory {
    private static WebViewFactoryProvider provider;

    private WebViewFactory() {
    }

    public static Context getContext() {
        return ZeusEnvironment.appContext();
    }

    public static synchronized boolean hasProvider() {
        return provider != null;
    }

    public static synchronized WebViewFactoryProvider getProvider() {
        if (provider == null && getContext() != null) {
            provider = new WebKitInitiator(getContext(), ZeusEnvironment.currentEngine(),
                    ZeusEnvironment.zeusDisabled()).getProvider();
        }
        return provider;
    }
}
