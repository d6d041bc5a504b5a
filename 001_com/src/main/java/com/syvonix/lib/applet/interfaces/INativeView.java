package com.syvonix.lib.applet.interfaces;

import android.content.Context;
import android.view.View;

import com.syvonix.lib.applet.model.InvokeNativeViewTaskParams;
import com.syvonix.lib.applet.model.ShowNativeViewParams;

import java.util.Map;

/**
 * A native view that a page shows over (or inside) its web view: created, updated, given tasks and destroyed by the
 * page's native-view manager, by type ("live-player", "live-pusher", "camera" or a host app's own).
 */
public interface INativeView {

    View onCreateView(Context context, ShowNativeViewParams params, EventChannel eventChannel);

    void onUpdateView(Context context, ShowNativeViewParams params, View view);

    void onDestroyView(Context context, String nativeViewId, View view);

    void onInvokeNativeViewTask(Context context, InvokeNativeViewTaskParams params, View view, ICallback callback);

    /** Events that the view sends to the page. */
    interface EventChannel {
        void send(String eventName, Map<String, ? extends Object> detail);
    }

    /** Result of one task. */
    interface ICallback {
        void onSuccess(Map<String, ? extends Object> data);

        void onFail(Map<String, ? extends Object> data);
    }
}
