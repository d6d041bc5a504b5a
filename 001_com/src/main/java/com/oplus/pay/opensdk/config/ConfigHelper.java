/*
 * Fetches the pay SDK's base configuration from a server, caches it in private SharedPreferences,
 * and reads the per-region pay server host back from that cache. updateServerHost builds and signs
 * a request that carries the pre-pay token and sends it through reqBaseConfig. On success it
 * stores the response JSON with saveConfig and then passes its payServerDomain to the
 * IBaseConfigCallback. getCachedServerHost later parses that stored JSON, where payServerDomain is
 * itself a JSON string keyed by CN, IN or OTHER. Each outcome of the network request is delivered
 * on the main thread through the context's main executor.
 */
package com.oplus.pay.opensdk.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oplus.pay.opensdk.env.UrlManager;
import com.oplus.pay.opensdk.model.request.BaseConfigRequest;
import com.oplus.pay.opensdk.model.response.BaseConfigResponse;
import com.oplus.pay.opensdk.model.response.ResultCallback;
import com.oplus.pay.opensdk.model.response.SuccessResponse;
import com.oplus.pay.opensdk.statistic.di.NetworkProvider;
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;
import com.oplus.pay.opensdk.statistic.network.SignatureHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHelper {
    /**
     * key value of pay-related parameters common to the PAY domain name
     */
    private static final String KEY_SP_PAY_SDK_BASE_CONFIG = "$key_sp_pay_sdk_base_config";
    /**
     * SP config data storage filename
     */
    private static final String SP_PAY_SDK_DATA_FILE = "$sp_pay_sdk_base_config_data_file";
    /**
     *  Server Region
     */
    private static final String SERVER_HOST_CN = "CN";
    /**
     * These are the keys looked up inside the cached payServerDomain object, and any region input
     * other than CN or IN falls back to OTHER.
     */
    private static final String SERVER_HOST_IN = "IN";
    private static final String SERVER_HOST_OTHER = "OTHER";

    /**
     * get cached common parameter configuration
     * @param context Context
     * @return String
     */
    public static String getCachedConfig(Context context) {
        // Uses the same file name, mode and key as saveConfig, so this returns what the last
        // successful update stored, or an empty string if nothing has been saved yet.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_PAY_SDK_DATA_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_SP_PAY_SDK_BASE_CONFIG, "");
    }

    /**
     * get cached host for the region given by the caller
     * @param callPkg region code (CN, IN or other)
     * @return String
     */
    public static String getCachedServerHost(Context context, String callPkg) {
        try {
            String hostServeRegion = getHostServeRegion(callPkg);
            String cachedConfig = getCachedConfig(context);
            // An empty or malformed cache throws JSONException here, which drops to the catch and
            // makes the method return an empty string.
            JSONObject baseObj = new JSONObject(cachedConfig);
            String payServerDomain = baseObj.optString("payServerDomain");
            // payServerDomain holds a nested JSON string; if it is absent, optString yields an
            // empty string, this parse throws, and the result is again empty.
            JSONObject payDomainObj = new JSONObject(payServerDomain);
            // optString gives an empty string when the cached object has no entry for the region.
            String payServerHost = payDomainObj.optString(hostServeRegion);
            PayLogUtil.d("payServerHost " + payServerHost);
            return payServerHost;
        } catch (JSONException e) {
            PayLogUtil.e(e.getMessage());
        }
        return "";
    }

    public static String getHostServeRegion(String callPkg) {
        String region;
        // The match ignores case and is called on the constant, so "in" gives IN, while null or
        // "US" gives OTHER without throwing.
        if (SERVER_HOST_CN.equalsIgnoreCase(callPkg)) {
            region = SERVER_HOST_CN;
        } else if (SERVER_HOST_IN.equalsIgnoreCase(callPkg)) {
            region = SERVER_HOST_IN;
        } else {
            region = SERVER_HOST_OTHER;
        }
        return region;
    }

    /**
     * request base configurations
     * @param context Context
     * @param requestUrl String
     * @param body String
     * @param resultCallback resultCallback
     */
    private static void reqBaseConfig(final Context context, String requestUrl, String body, ResultCallback<BaseConfigResponse> resultCallback) {
        String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBCb4pIVIxkxH+ECOYjAfB6bYdpqryP/govT6LXekJpqFZvoidvMg86JkWUdnf46d03VFZnDbB+R2awVPegRkooKMfu/psxuyTUNUy/NwTtZv6SoZajByaO0euzmT2Z8fO6Fzxha5VJon8+QxgNRcFzfCFwZ/P/ZByhop7MM9f5QIDAQAB";
        final ResultCallback<BaseConfigResponse> callback = resultCallback;
        NetworkProvider networkProvider = new NetworkProvider();
        OkHttpClient okHttpClient = networkProvider.provideOkHttpClient(context, publicKey, true);
        MediaType mediaType = MediaType.parse("application/encrypted-json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, body);
        PayLogUtil.d("mRequestUrl：" + requestUrl);
        Request request = new Request.Builder()
                .url(requestUrl)
                .post(requestBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Transport failures are posted to the main thread, the same as parse and server
                // errors.
                ContextCompat.getMainExecutor(context).execute(() -> callback.onFailed(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The body is read here on the network callback thread; only parsing and the
                // callbacks run in the main-thread task.
                final String bodyStr;
                try {
                    ResponseBody responseBody = response.body();
                    // requireNonNull throws on a missing body and string() can throw while
                    // reading; either case is reported as a failure, and the return stops the
                    // parse task from being queued.
                    bodyStr = Objects.requireNonNull(responseBody).string();
                } catch (Exception e) {
                    ContextCompat.getMainExecutor(context).execute(() -> callback.onFailed(e));
                    return;
                }
                ContextCompat.getMainExecutor(context).execute(() -> {
                    try {
                        String responseStr = bodyStr;
                        PayLogUtil.d("responseStr：" + responseStr);
                        if (!TextUtils.isEmpty(responseStr)) {
                            Type type = new TypeToken<SuccessResponse<BaseConfigResponse>>(){}.getType();
                            // Gson maps the text onto the success/data/error wrapper; malformed
                            // JSON throws into the catch below, and so does a literal "null" body,
                            // because its fields are then read from a null reference.
                            SuccessResponse<BaseConfigResponse> baseResponse = new Gson().fromJson(responseStr, type);
                            // successResponse
                            if (baseResponse.success != null && baseResponse.success) {
                                callback.onSuccess(baseResponse.data);
                            } else {
                                // success is false or read null, error
                                callback.onFailed(new Exception((baseResponse.error != null ? baseResponse.error.getCode() : "") + (baseResponse.error != null ? baseResponse.error.getMessage() : "")));
                            }
                        } else {
                            // An empty body counts as a failure rather than an empty
                            // configuration.
                            callback.onFailed(new Exception("Response is empty"));
                        }
                    } catch (Exception e) {
                        callback.onFailed(e);
                    }
                });
            }
        });
    }

    /**
     * save common parameter configuration
     * @param context Context
     * @param config String
     */
    private static void saveConfig(Context context, String config) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_PAY_SDK_DATA_FILE, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getCachedConfig sees the new value immediately.
        sharedPreferences.edit().putString(KEY_SP_PAY_SDK_BASE_CONFIG, config).apply();
    }

    /**
     * main entrance
     * @param context Context
     * @param iBaseConfigCallback The Callback for Saving the Public Configuration
     */
    public static void updateServerHost(final Context context, String callPkg, String prePayToken, IBaseConfigCallback iBaseConfigCallback) {
        BaseConfigRequest baseConfigRequest = new BaseConfigRequest();
        baseConfigRequest.prePayToken = prePayToken;
        // The signature is computed while sign is still unset; the sign field is filled in
        // afterwards, so the JSON body carries the token together with that signature.
        String sign =SignatureHelper.sign(baseConfigRequest);
        baseConfigRequest.sign = sign;
        final Gson gson = new Gson();
        String body = gson.toJson(baseConfigRequest);

        final IBaseConfigCallback callback = iBaseConfigCallback;
        String requestUrl = UrlManager.getUrl(context, "/api/app/pay-flow/v2/get-sdk-base-config", callPkg);
        reqBaseConfig(context, requestUrl, body, new ResultCallback<BaseConfigResponse>() {
            @Override
            public void onSuccess(BaseConfigResponse result) {
                PayLogUtil.d("baseConfig：" + result.toJson());
                // The parsed response is serialised again and overwrites the previous cache that
                // getCachedServerHost reads.
                saveConfig(context, result.toJson());
                callback.onConfig(result.payServerDomain);
            }
            @Override
            public void onFailed(Exception exception) {
                // Every failure, including a non-success reply, reaches the caller as onError with
                // no details, and the cache stays unchanged.
                callback.onError();
            }
        });
    }
}
