/*
 * Handles the "call" JS method. It reads a phone number from the request and rejects a missing or
 * empty one through JsApiResponse.invokeIllegal. Otherwise it opens the system dialer with the
 * number filled in and reports success. ACTION_DIAL only shows the number, so the user still
 * places the call.
 */
package com.oplus.web.container.jsbridge.common;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.IJsApiExecutor;
import com.oplus.web.container.comunication.jsapi.JsApiResponse;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

@JsApi(method = "call")
public class CommonCallExecutor implements IJsApiExecutor {

    /**
     * 电话呼叫事件(方法)
     */
    private static final String DIAL = "dial";

    /**
     * 电话号码(参数)
     */
    private static final String PHONE_NUMBER = "number";

    @Override
    public void execute(IJsApiFragment jsApiFragment, JsApiObject jsApiObject, IJsApiCallback iJsApiCallback) {
        String number = jsApiObject.getString(PHONE_NUMBER);
        // Null and "" both fail here, and the return keeps success from being sent after the
        // illegal-input response.
        if (TextUtils.isEmpty(number)) {
            JsApiResponse.invokeIllegal(iJsApiCallback);
            return;
        }
        dial(jsApiFragment, number);
        iJsApiCallback.success();
    }

    /**
     * 通话事件触发
     *
     * @param jsApiFragment 接口片段
     * @param number        电话号码
     */
    private void dial(IJsApiFragment jsApiFragment, String number) {
        // The "tel:" prefix turns the raw number into a tel URI, e.g. "12345" becomes tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task rather than on this activity's
        // back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        jsApiFragment.getActivity().startActivity(intent);
    }
}
