/*
 * Encrypts the body of POST requests whose service method carries AcNeedEncrypt. The AES key and
 * IV are each RSA-encrypted with a public key obtained through the context, and the body itself is
 * AES/CTR-encrypted. intercept passes the request on untouched when the ignore flag is set, when
 * the annotation or a GET/POST annotation is missing, or when the debug skip applies. GET requests
 * are rebuilt as GET, and a POST with a body gets the encrypted text as a JSON body.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.util.Base64;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.AcAesUtils;
import com.oplus.account.netrequest.utils.AcInterceptorUtils;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;
import com.oplus.account.netrequest.utils.AcRsaUtils;
import com.oplus.account.netrequest.utils.AcStringUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.http.GET;
import retrofit2.http.POST;

public class AcReqEncryptInterceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.Encrypt";
    /**
     * Used only to fetch the RSA public key in generateEncryptV1Body.
     */
    private Context mContext;

    public AcReqEncryptInterceptor(Context context) {
        this.mContext = context;
    }

    /**
     * Builds base64(RSA(key)) "." base64(RSA(IV)) "." AES ciphertext; NO_WRAP keeps each base64
     * part free of line breaks, so the two dots are the only separators. On any exception it
     * returns an empty string, which intercept then sends as the body.
     */
    private String generateEncryptV1Body(RequestBody body) {
        AcNetRequestLogUtil.i(TAG, "generateEncryptV1Body begin!!!!");
        byte[] AES_SECRET_KEY = AcAesUtils.NET_REQ_AES_SECRET_KEY;
        byte[] AES_IV = AcAesUtils.NET_REQ_AES_IV;
        try {
            StringBuilder sb = new StringBuilder();
            Buffer buffer = new Buffer();
            // Writes the body into an in-memory buffer so it can be read back as UTF-8 text.
            body.writeTo(buffer);
            String content = buffer.readString(StandardCharsets.UTF_8);
            buffer.close();
            AcNetRequestLogUtil.i(TAG, "read body content length is:" + content.length());

            // The public key arrives as a hex string and is turned into bytes before both RSA
            // calls.
            byte[] encodePublicKey = AcStringUtils.hexdecimal2bytes(AcRsaUtils.getNetRequestRsaPublicKey(mContext));
            sb.append(Base64.encodeToString(AcRsaUtils.encryptByPublicKey(
                    "RSA/NONE/OAEPPadding", AcAesUtils.NET_REQ_AES_SECRET_KEY, encodePublicKey), Base64.NO_WRAP));
            sb.append(".");
            sb.append(Base64.encodeToString(AcRsaUtils.encryptByPublicKey(
                    "RSA/NONE/OAEPPadding", AcAesUtils.NET_REQ_AES_IV, encodePublicKey), Base64.NO_WRAP));
            sb.append(".");
            // The key and IV passed here are the same ones that were RSA-encrypted above; CTR mode
            // needs no padding.
            sb.append(AcAesUtils.encrypt("AES/CTR/NoPadding", content, AES_SECRET_KEY, AES_IV));

            AcNetRequestLogUtil.i(TAG, "Encrypt result is:" + sb);
            return sb.toString();
        } catch (Exception e) {
            AcNetRequestLogUtil.i(TAG, "generateEncryptV1Body error：" + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (this.isIgnoreIntercept(request)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return chain.proceed(request);
        }

        AcNeedEncrypt needEncrypt = AcInterceptorUtils.getAnnotation(request, AcNeedEncrypt.class);
        if (needEncrypt == null) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept! AcNeedEncrypt null");
            return chain.proceed(request);
        }

        // GET is checked first, so a method carrying both GET and POST is handled as GET.
        Annotation httpMethodAnno = null;
        if (AcInterceptorUtils.getAnnotation(request, GET.class) != null) {
            httpMethodAnno = AcInterceptorUtils.getAnnotation(request, GET.class);
        } else {
            httpMethodAnno = AcInterceptorUtils.getAnnotation(request, POST.class);
        }

        if (httpMethodAnno == null) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept! httpMethodAnno null");
            return chain.proceed(request);
        }

        if (isDebugSkipInterceptor(request)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept! debug skip");
            return chain.proceed(request);
        }

        // get() rebuilds the request with method GET and no body.
        if (httpMethodAnno instanceof GET) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept! Get Method Request");
            return chain.proceed(request.newBuilder().get().build());
        }

        AcNetRequestLogUtil.i(TAG, "Post Method Request prepare to encrypt body:" + request.body());
        // A POST with a null body falls through to the final proceed unchanged. The new body is
        // always labelled JSON UTF-8, whatever the original content type was.
        if (httpMethodAnno instanceof POST && request.body() != null) {
            AcNetRequestLogUtil.i(TAG, "begin encrypt........");
            MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
            RequestBody newBody = RequestBody.create(mediaType, generateEncryptV1Body(request.body()));
            Request postRequest = request.newBuilder().post(newBody).build();
            return chain.proceed(postRequest);
        }

        return chain.proceed(request);
    }
}
