/*
 * Engine-neutral single-value callback; CustomWebViewEngine adapts it to the platform
 * ValueCallback for script results.
 */
package com.oplus.web.container.engine.config;

/**
 * WebView callback
 */
public interface IValueCallbackWrapper<T> {

    void onReceiveValue(T value);
}
