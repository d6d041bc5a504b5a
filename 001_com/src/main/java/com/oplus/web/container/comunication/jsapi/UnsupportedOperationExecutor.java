/*
 * Fallback executor for names that no handler resolves. It ignores the fragment and parameters and
 * answers the callback with an unsupported response.
 */
package com.oplus.web.container.comunication.jsapi;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

class UnsupportedOperationExecutor implements IJsApiExecutor {
    public UnsupportedOperationExecutor() {

    }

    @Override
    public void execute(IJsApiFragment fragment, JsApiObject param, IJsApiCallback callback) {
        JsApiResponse.invokeUnsupported(callback);
    }
}
