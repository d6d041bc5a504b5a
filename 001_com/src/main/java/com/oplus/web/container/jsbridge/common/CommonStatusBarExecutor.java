/*
 * Handles "status_bar". It reads the boolean "dark_model" from the request and passes it, together
 * with the activity, to StatusBarUtil.setStatusBarModel, then reports success. What the flag
 * changes on screen is decided inside StatusBarUtil.
 */
package com.oplus.web.container.jsbridge.common;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.IJsApiExecutor;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.webcontainer.basic.utils.device.StatusBarUtil;

@JsApi(method = "status_bar")
public class CommonStatusBarExecutor implements IJsApiExecutor {

    private static final String DARK_MODEL = "dark_model";

    @Override
    public void execute(IJsApiFragment iJsApiFragment, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        // A request without "dark_model" is treated as false.
        boolean isDarkModel = jsApiObject.getBoolean(DARK_MODEL, false);
        StatusBarUtil.setStatusBarModel(iJsApiFragment.getActivity(), isDarkModel);
        iJsApiCallback.success();
    }
}
