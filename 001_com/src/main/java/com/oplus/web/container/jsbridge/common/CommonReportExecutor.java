/*
 * Handles "report" by logging the whole request object at debug level with the label "report",
 * then replying success. Nothing is forwarded anywhere else, and no request is ever rejected.
 */
package com.oplus.web.container.jsbridge.common;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.IJsApiExecutor;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.webcontainer.basic.utils.log.Logger;

@JsApi(method = "report")
public class CommonReportExecutor implements IJsApiExecutor {
    @Override
    public void execute(IJsApiFragment jsApiFragment, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        Logger.d("report",jsApiObject.toString());
        iJsApiCallback.success();
    }
}
