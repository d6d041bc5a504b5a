/*
 * Handles the "openOapsUrl" JS API call for the "vip" product. It reads "oapsUrl" from the call
 * parameters and rejects a missing or empty value with a ParamException. It then passes the URL
 * and the host activity to RouterOapsWrapper.openOaps and reports success.
 */
package com.platform.usercenter.bizuws.executor.jump;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;

import android.text.TextUtils;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.common.exception.ParamException;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.router.wrapper.RouterOapsWrapper;

/**
 * A jsapi that opens the given oaps url.
 */
@Keep
@JsApi(method = OpenOapsUrlExecutor.OPEN_OAPS_URL, product = "vip")
@SecurityExecutor(score = 1)
@Deprecated
public class OpenOapsUrlExecutor extends BaseJsApiExecutor {
    /**
     * js or h5 use this to invoke this jsapi
     */
    public static final String OPEN_OAPS_URL = "openOapsUrl";

    /**
     * Declared to throw Throwable, so the ParamException leaves handleJsApi and invokeSuccess is
     * not reached.
     */
    @Override
    public void handleJsApi(IJsApiFragment jsApiContext, JsApiObject params, IJsApiCallback callback) throws Throwable {
        String oapsUrl = params.getString("oapsUrl");
        if (TextUtils.isEmpty(oapsUrl)) {
            throw new ParamException("oapsUrl is null");
        }

        RouterOapsWrapper.openOaps(jsApiContext.getActivity(), oapsUrl);

        // Success is reported as soon as openOaps returns, with no result data attached.
        invokeSuccess(callback);

    }
}
