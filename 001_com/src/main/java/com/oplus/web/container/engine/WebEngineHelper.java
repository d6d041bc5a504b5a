/*
 * Chooses an engine for the requested EngineType and returns the IWebView it creates, building a
 * new engine object on every call. CUSTOM tries CustomWebViewEngine first; if creation throws any
 * Exception, the system engine is used instead, while Errors still propagate. SYSTEM and any other
 * value go straight to SystemWebViewEngine.
 */
package com.oplus.web.container.engine;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.oplus.web.container.engine.impl.CustomWebViewEngine;
import com.oplus.web.container.engine.impl.SystemWebViewEngine;

public class WebEngineHelper {

    public enum EngineType {
        SYSTEM, CUSTOM
    }

    /**
     * A null engineType throws NullPointerException at the switch, before any engine is built.
     */
    public static IWebView createWebView(Context context, EngineType engineType, LifecycleOwner lifecycleOwner) {
        switch (engineType) {
            case CUSTOM:
                try {
                    CustomWebViewEngine webViewEngine = new CustomWebViewEngine();
                    return webViewEngine.createWebView(context, lifecycleOwner);
                } catch (Exception e) {
                    SystemWebViewEngine webViewEngine = new SystemWebViewEngine();
                    return webViewEngine.createWebView(context, lifecycleOwner);
                }
            case SYSTEM:
            default:
                SystemWebViewEngine webViewEngine = new SystemWebViewEngine();
                return webViewEngine.createWebView(context, lifecycleOwner);
        }
    }

    /**
     * Same selection as the other overload. useX5 reaches only SystemWebViewEngine, so it has no
     * effect when the custom engine succeeds.
     */
    public static IWebView createWebView(Context context, EngineType engineType, LifecycleOwner lifecycleOwner, boolean useX5) {
        switch (engineType) {
            case CUSTOM:
                try {
                    CustomWebViewEngine webViewEngine = new CustomWebViewEngine();
                    return webViewEngine.createWebView(context, lifecycleOwner);
                } catch (Exception e) {
                    SystemWebViewEngine webViewEngine = new SystemWebViewEngine(useX5);
                    return webViewEngine.createWebView(context, lifecycleOwner);
                }
            case SYSTEM:
            default:
                SystemWebViewEngine webViewEngine = new SystemWebViewEngine(useX5);
                return webViewEngine.createWebView(context, lifecycleOwner);
        }
    }
}
