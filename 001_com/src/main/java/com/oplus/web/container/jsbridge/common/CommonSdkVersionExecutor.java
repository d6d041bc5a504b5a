/*
 * Answers "sdk_version" with a JSON object that holds the same fixed string under both "version"
 * and "version_code". The annotation also sets uiThread to false.
 */
package com.oplus.web.container.jsbridge.common;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.IJsApiExecutor;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

import org.json.JSONObject;

/**
 * 获取SDK版本号
 */
@JsApi(method = "sdk_version", uiThread = false)
public class CommonSdkVersionExecutor implements IJsApiExecutor {

    /**
     * 版本
     */
    private static final String VER = "version";

    /**
     * 版本号
     */
    private static final String VER_CODE = "version_code";

    @Override
    public void execute(IJsApiFragment jsApiFragment, JsApiObject jsApiObject,
                        IJsApiCallback iJsApiCallback) {
        JSONObject result = new JSONObject();
        // JSONObject.put throws only for a null key or a non-finite number, and neither can occur
        // with these literals. The catch is therefore not reached, and success is always sent with
        // both keys.
        try {
            result.put(VER, "1.0.17");
            result.put(VER_CODE, "1.0.17");
        } catch (Exception e) {
            // do nothing
        }
        iJsApiCallback.success(result);
    }
}
