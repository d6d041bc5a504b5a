/*
 * Handles "close" by finishing the hosting activity when one is attached, then reporting success.
 */
package com.oplus.web.container.jsbridge.common;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.IJsApiExecutor;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

@JsApi(method = "close")
public class CommonCloseExecutor implements IJsApiExecutor {

    @Override
    public void execute(IJsApiFragment jsApiFragment, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        // When getActivity() is null, finish() is skipped but success is still reported, so the
        // caller cannot tell the two cases apart.
        if (null != jsApiFragment.getActivity()) {
            jsApiFragment.getActivity().finish();
        }
        iJsApiCallback.success();
    }
}
