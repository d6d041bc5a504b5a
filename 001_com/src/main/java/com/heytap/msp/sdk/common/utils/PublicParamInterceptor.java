/*
 * Adds an msp_uid header to each request passing through the client, reading the ouid through the
 * stored context on every call.
 */
package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import com.heytap.msp.sdk.base.common.log.MspLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>
 * 添加公有请求参数
 *
 */
public class PublicParamInterceptor implements Interceptor {
    public static final String TAG = "PublicParamInterceptor";

    private static final String REQ_HEADER_OUID = "msp_uid";

    private Context mContext;

    public PublicParamInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        String ouid = SdkUtil.getOuid(mContext);
        // 校验手机端传入ouid是否符合预期
        if (ouid.matches("^[0-9a-zA-Z]+$")) {
            // addHeader appends, so a request already carrying msp_uid would send two values.
            builder.addHeader(REQ_HEADER_OUID, ouid);
        } else {
            MspLog.error(TAG, "ouid format error");
        }
        Request request = builder.build();
        MspLog.debugLazy(TAG, () -> "intercept, =" + request.headers());
        return chain.proceed(request);
    }
}
