package com.syvonix.lib.applet.api.extras;

import kotlin.jvm.functions.Function5;

import android.graphics.Bitmap;

import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.interfaces.ICallback;

import org.json.JSONObject;

/**
 * Receives the result of MenuButtonApi's menu-image load and holds the request state needed to
 * continue: the api instance, app info, params, applet callback and optional one-shot callback.
 * Success and error both post a task to the host activity's UI thread. A loaded bitmap continues
 * to dispatchMenuItem, and an error fails the applet call. Progress reports are ignored.
 */
class MenuImageCallback implements FinCallback<Bitmap> {
    final MenuButtonApi menuButtonApi;
    final FinAppInfo info;
    final JSONObject param;
    final ICallback callback;
    final Function5 pw;

    public MenuImageCallback(MenuButtonApi menuButtonApi, FinAppInfo info, JSONObject param, ICallback callback, Function5 pw) {
        this.menuButtonApi = menuButtonApi;
        this.info = info;
        this.param = param;
        this.callback = callback;
        this.pw = pw;
    }

    @Override
    public void onSuccess(final Bitmap bitmap) {
        MenuButtonApi.getHostActivity(menuButtonApi).runOnUiThread(new MenuImageSuccessTask(this, bitmap));
    }

    @Override
    public void onError(int code, String msg) {
        MenuButtonApi.getHostActivity(menuButtonApi).runOnUiThread(new MenuImageFailTask(this));
    }

    @Override
    public void onProgress(int code, String msg) {

    }
}
