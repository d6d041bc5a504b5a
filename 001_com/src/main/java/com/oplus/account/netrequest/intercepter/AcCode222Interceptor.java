/*
 * Handles an HTTP 222 answer by treating the Base64 body as a key: the decoded bytes, as a hex
 * string, are saved through AcRsaUtils, and the same request is sent once more, with the retry's
 * response returned as is. Any other status, a missing body or an empty key returns the first
 * response.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;
import com.oplus.account.netrequest.utils.AcRsaUtils;
import com.oplus.account.netrequest.utils.AcStringUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AcCode222Interceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.Code222";

    private Context mContext;

    public AcCode222Interceptor(Context context) {
        mContext = context;
    }


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        if (isIgnoreIntercept(request)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return chain.proceed(request);
        }

        Response response = chain.proceed(request);

        if (response != null && 222 == response.code()) {
            if (response.body() == null) {
                AcNetRequestLogUtil.i(TAG, "Server Code 222 but body null return.");
                return response;
            }
            // peekBody copies the body without consuming it, so the unchanged response can still
            // be returned and read on the failure paths.
            byte[] decodedBytes = Base64.decode(response.peekBody(Long.MAX_VALUE).bytes(), Base64.NO_WRAP);
            String rsaPublicKey = AcStringUtils.bytes2Hexdecimal(decodedBytes);
            if (TextUtils.isEmpty(rsaPublicKey)) {
                AcNetRequestLogUtil.i(TAG, "decode key failed then return");
                return response;
            } else {
                AcRsaUtils.setNetRequestRsaPublicKey(mContext, rsaPublicKey);
                // The first response is closed before proceeding again, since OkHttp refuses a new
                // call on the chain while the previous response is still open.
                response.close();
                AcNetRequestLogUtil.i(TAG, "Server Code 222 create newRequest proceed request.");
                Request newRequest = request.newBuilder().build();
                return chain.proceed(newRequest);
            }
        } else {
            AcNetRequestLogUtil.i(TAG, "not intercept!, response http code is: " + (response != null ? response.code() : "null"));
            return response;
        }
    }
}
