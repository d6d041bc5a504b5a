package com.platform.oms.oauth.tool;

import android.text.TextUtils;

import com.platform.oms.bean.OMSAuthUrlRequest;
import com.platform.oms.bean.OMSOAuthRequest;
import com.platform.oms.bean.OMSOAuthResponse;
import com.platform.oms.bean.OMSOAuthResult;

/**
 * Turns the server's authorisation result into what the client asked for: a code result for
 * responseType "code", a token result otherwise.
 */
public class BeanConvert {
    private BeanConvert() {
    }

    public static OMSAuthUrlRequest.BaseAuthResult innerToOuter(OMSOAuthRequest request, OMSOAuthResult result) {
        if (result == null) {
            return null;
        }
        if (request != null && TextUtils.equals("code", request.responseType)) {
            OMSOAuthResponse.OMSAuthCodeResult codeResult = new OMSOAuthResponse.OMSAuthCodeResult();
            codeResult.code = result.code;
            codeResult.redirect_uri = result.redirect_uri;
            return codeResult;
        }
        OMSOAuthResponse.OMSAuthTokenResult tokenResult = new OMSOAuthResponse.OMSAuthTokenResult();
        tokenResult.access_token = TextUtils.isEmpty(result.access_token) ? result.code : result.access_token;
        tokenResult.token_type = result.token_type;
        tokenResult.expires_in = result.expires_in;
        tokenResult.scope = result.scope;
        tokenResult.redirect_uri = result.redirect_uri;
        tokenResult.id_token = result.id_token;
        return tokenResult;
    }
}
