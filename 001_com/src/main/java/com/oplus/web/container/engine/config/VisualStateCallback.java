/*
 * Engine-neutral visual-state callback; CustomWebViewEngine bridges the platform one to it,
 * passing requestId through.
 */
package com.oplus.web.container.engine.config;

public interface VisualStateCallback {
    void onComplete(long requestId);
}
