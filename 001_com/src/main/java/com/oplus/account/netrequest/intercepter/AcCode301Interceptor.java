/*
 * Checks HTTP 200 responses for a business-level 301 redirect. The body is peeked into
 * AcCommonResponse with AcErrorData301 error data, and when the code is 301 with a non-empty
 * region and domain map, AcHostConfigManager updates the region and host map under the request's
 * scheme and host. The request is then proceeded once more, and that response is returned without
 * a second check. Any parse failure or missing field returns the original response.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oplus.account.netrequest.bean.AcCommonResponse;
import com.oplus.account.netrequest.bean.AcErrorBean;
import com.oplus.account.netrequest.bean.AcErrorData301;
import com.oplus.account.netrequest.mgr.AcHostConfigManager;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AcCode301Interceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.Code301";

    private Context mContext;
    private Gson mGson;

    public AcCode301Interceptor(Context context) {
        mContext = context;
        mGson = new Gson();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        if (isIgnoreIntercept(request)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return chain.proceed(request);
        }

        Response response = chain.proceed(request);

        // Only HTTP 200 is inspected, since the 301 here is the code field in the body, not the
        // HTTP status.
        if (response != null && 200 == response.code()) {

            // The anonymous TypeToken subclass keeps both generic arguments at runtime, so Gson
            // can fill error.errorData as AcErrorData301.
            Type type = new TypeToken<AcCommonResponse<Object, AcErrorData301>>(){}.getType();

            AcCommonResponse<Object, AcErrorData301> commonBean = null;
            // Parse errors are logged and leave commonBean null, so the response falls through
            // unchanged.
            try {
                commonBean = preParseResponse(response, type);
            } catch (Exception e) {
                AcNetRequestLogUtil.i(TAG, "parse CommonResponse in 301 error:" + e.getMessage());
            }

            // All nested fields must be present and the body code must be 301; any other code
            // returns the first response.
            if (commonBean != null && commonBean.error != null && commonBean.error.errorData != null &&
                    301 == commonBean.code ) {

                AcErrorData301 errorData301 = commonBean.error.errorData;
                if (errorData301 == null) {
                    // 反序列化不可能出现CommonBean不为null，但是errData为null（因为数据结构），特意处理
                    AcNetRequestLogUtil.i(TAG, "errorData parse failed return response: " + commonBean.error.errorData);
                    return response;
                }
                // 判断数据结构是否可用
                if (errorData301.domainConfigMap == null || errorData301.domainConfigMap.isEmpty()) {
                    AcNetRequestLogUtil.i(TAG, "domainConfigMap null or empty return response!");
                    return response;
                }

                if (TextUtils.isEmpty(errorData301.region)) {
                    AcNetRequestLogUtil.i(TAG, "errorData301 empty return response!");
                    return response;
                }
                // json结构ok，根据进入该请求的原地址做更新
                String originUrl = request.url().scheme() + request.url().host();
                AcNetRequestLogUtil.i(TAG, "redirect request go to update url by originUrl:" + originUrl);
                AcHostConfigManager.getInstance().updateRegionAndHostMap(mContext, originUrl,
                        errorData301.region, errorData301.domainConfigMap);
                // 重新请求一次
                return chain.proceed(request);

            } else {
                AcNetRequestLogUtil.i(TAG, "response or error, errorData null return response! " +
                        (commonBean != null ? commonBean.code : ""));
                return response;
            }
        } else {
            AcNetRequestLogUtil.i(TAG, "response null or code: " +
                    (response != null ? response.code() : "") + " return response!");
            return response;
        }
    }
}
