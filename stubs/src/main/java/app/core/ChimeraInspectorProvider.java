// Stand-in for the JS inspector registered as "chimera_inspector" (a debugger, not rebuilt here): no devtools
// attach, so it is never ready, takes no inspect request and adds no socket factory or network interceptor.
package app.core;

import android.content.Context;
import android.view.View;

import okhttp3.Interceptor;
import okhttp3.WebSocket;

import org.brivirel.bridge.JSEngine;

public class ChimeraInspectorProvider implements InspectorHost {
    @Override
    public void onJsContextCreated(JSEngine jsEngine) {
    }

    @Override
    public void onJsContextDispose(JSEngine jsEngine) {
    }

    @Override
    public boolean processInspectRequest(String message, Context context) {
        return false;
    }

    @Override
    public WebSocket.Factory getWebSocketFactory() {
        return null;
    }

    @Override
    public boolean isInspectorReady() {
        return false;
    }

    @Override
    public void setRootView(View view) {
    }

    @Override
    public Interceptor getNetworkInterceptor() {
        return null;
    }
}
