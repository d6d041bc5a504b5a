/*
 * Factory for IWebView instances, with optional extras looked up by the Class of an
 * IEngineCapability subtype.
 */
package com.oplus.web.container.engine;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.oplus.web.container.engine.config.IEngineCapability;

public interface IWebViewEngine {
    IWebView createWebView(Context context, LifecycleOwner owner);

    <T extends IEngineCapability> T getCapability(Class<T> cls);

    void preInit(Context context);

    <T extends IEngineCapability> boolean supportsCapability(Class<T> cls);
}
