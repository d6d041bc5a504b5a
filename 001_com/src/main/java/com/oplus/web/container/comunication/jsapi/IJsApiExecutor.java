/*
 * Defines the single entry point that every JS API handler implements, receiving the fragment, the
 * parsed parameters and a callback for the result.
 */
package com.oplus.web.container.comunication.jsapi;

import androidx.annotation.UiThread;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

public interface IJsApiExecutor {
    @UiThread
    void execute(IJsApiFragment fragment, JsApiObject param, IJsApiCallback callback);
}
