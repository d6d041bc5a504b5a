/*
 * Defines the hooks an inspector component must provide: callbacks when a JavaScript engine
 * context is created or disposed, handling of inspect messages, a WebSocket factory, a readiness
 * check, a root view and a network interceptor.
 */
package app.core;

import android.content.Context;
import android.view.View;

import okhttp3.Interceptor;
import okhttp3.WebSocket;

import org.brivirel.bridge.JSEngine;

public interface InspectorHost extends RuntimeComponents.Component {
    public static final String INSPECTOR_NAME = "chimera_inspector";

    public void onJsContextCreated(JSEngine jsEngine);

    public void onJsContextDispose(JSEngine jsEngine);

    public boolean processInspectRequest(String message, Context context);

    public WebSocket.Factory getWebSocketFactory();

    public boolean isInspectorReady();

    public void setRootView(View view);

    public Interceptor getNetworkInterceptor();
}
