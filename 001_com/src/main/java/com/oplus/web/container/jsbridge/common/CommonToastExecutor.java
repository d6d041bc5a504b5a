/*
 * Handles "toast" by showing the request's "message" text as a system toast and reporting success.
 * A null or empty message is rejected as illegal with the text "message is empty!", and no toast
 * is shown.
 */
package com.oplus.web.container.jsbridge.common;

import android.text.TextUtils;
import android.widget.Toast;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.IJsApiExecutor;
import com.oplus.web.container.comunication.jsapi.JsApiResponse;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

@JsApi(method = "toast")
public class CommonToastExecutor
        implements IJsApiExecutor {

    private static final String MSG = "message";
    private static final String DURATION = "duration";
    private static final String SHORT = "SHORT", LONG = "LONG";
    @Deprecated
    private static final String LONG_OLD = "1";

    @Override
    public void execute(IJsApiFragment iJsApiFragment, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        String msg = jsApiObject.getString(MSG);
        if (TextUtils.isEmpty(msg)) {
            JsApiResponse.invokeIllegal(iJsApiCallback, "message is empty!");
            return;
        }
        // Duration defaults to "SHORT". Only "LONG" or the older "1" give a long toast, because
        // the comparisons are case sensitive. Any other value, e.g. "long" or "2", stays short.
        String duration = jsApiObject.getString(DURATION, SHORT);
        int length = Toast.LENGTH_SHORT;
        if (!SHORT.equals(duration) && (LONG.equals(duration) || LONG_OLD.equals(duration))) {
            length = Toast.LENGTH_LONG;
        }
        // The toast is created on the application context rather than on the activity itself.
        Toast.makeText(iJsApiFragment.getActivity().getApplicationContext(), msg, length).show();
        iJsApiCallback.success();
    }
}
