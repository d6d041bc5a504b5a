/*
 * Decrypts the AES/CTR response bodies of requests whose service method carries AcNeedEncrypt,
 * using the key and IV from AcAesUtils. Unless the ignore flag is set, the request proceeds first
 * and the checks run on the response. Responses with no annotation, with the debug skip, that are
 * null, or that have code 233 or 222 are returned as they are. Otherwise the body is decrypted and
 * replaced with a JSON body.
 */
package com.oplus.account.netrequest.intercepter;

import android.text.TextUtils;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.AcAesUtils;
import com.oplus.account.netrequest.utils.AcInterceptorUtils;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AcRespDecryptInterceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.Decrypt";

    private final String aesTransformation = "AES/CTR/NoPadding";
    /**
     * These static fields read the key and IV once, when the class is initialised.
     */
    private static byte[] AES_SECRET_KEY = AcAesUtils.NET_REQ_AES_SECRET_KEY;
    private static byte[] AES_IV = AcAesUtils.NET_REQ_AES_IV;

    private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (this.isIgnoreIntercept(request)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return chain.proceed(request);
        }

        // The call goes out before the annotation checks, because decryption only acts on what
        // comes back.
        Response response = chain.proceed(request);

        AcNeedEncrypt needEncrypt = AcInterceptorUtils.getAnnotation(request, AcNeedEncrypt.class);
        if (needEncrypt == null) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept! AcNeedEncrypt null");
            return response;
        }

        if (isDebugSkipInterceptor(request)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept! debug skip");
            return response;
        }

        // The null check comes before any use of response; codes 233 and 222 are returned without
        // reading the body.
        if (response == null || response.code() == 233) {
            AcNetRequestLogUtil.i(TAG, "not intercept!, response http code is: " + (response != null ? response.code() : "null"));
            return response;
        }

        if (222 == response.code()) {
            return response;
        }

        // string() consumes the body stream, so the response must be rebuilt with a new body and
        // cannot be returned as it is.
        final String rawBody = response.body().string();
        final String decryptedBody = AcAesUtils.decrypt(aesTransformation, rawBody, AES_SECRET_KEY, AES_IV);
        // Decryption giving an empty result from a non-empty body throws; an empty raw body yields
        // an empty decrypted body.
        if (TextUtils.isEmpty(decryptedBody)) {
            AcNetRequestLogUtil.e(TAG, "intercept decryptedBody is empty");
            if (!TextUtils.isEmpty(rawBody)) {
                throw new IOException("response body decryption failed");
            }
        }

        // The content type is fixed to JSON UTF-8; newBuilder keeps the status and headers.
        ResponseBody responseBody = ResponseBody.create(mediaType, decryptedBody);
        return response.newBuilder().body(responseBody).build();
    }
}
