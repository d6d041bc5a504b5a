/*
 * Picks the launch model for a pre-order within the check chain, stores it in
 * parameters.launchModel, reports it as a statistics event, then hands control back to the chain.
 * A PAY default strategy forces PAY. Otherwise, when no targetPackageName is given, the model
 * comes from a SharedPreferences cache, falling back to PAY on in-brand devices and MSP elsewhere.
 * On in-brand devices the same call also enqueues a POST to the server, and its answer or failure
 * rewrites that cache on the main thread. Because the request is only enqueued, the value read
 * right after it is the one already cached, so a fresh server answer normally takes effect on a
 * later check.
 */
package com.oplus.pay.opensdk.chain.v2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oplus.pay.opensdk.chain.CheckChain;
import com.oplus.pay.opensdk.chain.ICheck;
import com.oplus.pay.opensdk.env.UrlManager;
import com.oplus.pay.opensdk.eum.PayLaunchModelEnum;
import com.oplus.pay.opensdk.model.PayParameters;
import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.model.request.LaunchModelRequest;
import com.oplus.pay.opensdk.model.response.LaunchModelResponse;
import com.oplus.pay.opensdk.model.response.SuccessResponse;
import com.oplus.pay.opensdk.statistic.di.NetworkProvider;
import com.oplus.pay.opensdk.statistic.helper.BrandHelper;
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;
import com.oplus.pay.opensdk.statistic.model.BizKeyType;
import com.oplus.pay.opensdk.statistic.model.BizResult;
import com.oplus.pay.opensdk.statistic.model.TransactionProcessStatusCodes;
import com.oplus.pay.opensdk.statistic.network.SignatureHelper;
import com.oplus.pay.opensdk.statistic.statistic.StatisticManager;
import com.oplus.pay.opensdk.utils.PaySdkUtil;
import com.oplus.pay.opensdk.utils.Resource;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CheckLaunchModelV2 implements ICheck {
    /**
     * The preferences file and key hold the cached launch model, which saveCacheLaunchModel writes
     * and cacheLaunchModel reads.
     */
    static final String SP_PAY_SDK_DATA = "sp_pay_sdk_data";
    static final String SP_SDK_LAUNCH_MODULE = "sp_sdk_launch_module";

    @Override
    public void check(Context context, PreOrderParameters parameters, Resource<Intent> intentResource, CheckChain iCheckChain, CheckCallback checkCallback) {
        PayLogUtil.d("CheckLaunchModel");
        // defaultStrategy must be non-null here. The comparison ignores case.
        if (parameters.defaultStrategy.equalsIgnoreCase(PayLaunchModelEnum.PAY.model)) {
            parameters.launchModel = PayLaunchModelEnum.PAY.model;
        } else {
            if (TextUtils.isEmpty(PaySdkUtil.stringValue(parameters.inputParameters, "targetPackageName"))) {
                parameters.launchModel = getLaunchModel(context, parameters);
            } else {
                // An explicit target package only switches the model to MSP when SENSOR_ACTION
                // matches MSP. Otherwise launchModel keeps whatever value it already had.
                if (PaySdkUtil.getMetaData(context, "SENSOR_ACTION").equalsIgnoreCase(PayLaunchModelEnum.MSP.model)) {
                    parameters.launchModel = PayLaunchModelEnum.MSP.model;
                }
            }
        }

        // The event is tagged WARN with status code 00_000_0003 on every branch, so it records the
        // chosen model rather than an error.
        Map<String, String> data = new ArrayMap<>();
        data.put("launch_model", parameters.launchModel);
        data.put("defaultStrategy", parameters.defaultStrategy);
        data.put(BizKeyType.KEY_BIZ_RESULT.getValue(), BizResult.WARN.getValue());
        data.put(BizKeyType.KEY_BIZ_CODE.getValue(), TransactionProcessStatusCodes.CODE_00_000_0003.getStatusCode());
        StatisticManager.INSTANCE.onEvent2(context, "event_id_pay_center_launch_model", data);

        // The chain continues at once, without waiting for the server request started in
        // serviceLaunchModel.
        iCheckChain.check(context, parameters, intentResource, iCheckChain, checkCallback);
    }

    /**
     * Only in-brand devices ask the server. All devices then read the cache.
     */
    private String getLaunchModel(Context context, PreOrderParameters parameters) {
        if (BrandHelper.inBrand(context)) {
            serviceLaunchModel(context, parameters);
        }

        return cacheLaunchModel(context);
    }

    private String cacheLaunchModel(Context context) {
        String strCache = context.getSharedPreferences(SP_PAY_SDK_DATA,
                Context.MODE_PRIVATE).getString(SP_SDK_LAUNCH_MODULE, "");

        // A missing or empty cache falls back by brand. For example, on a first run with no stored
        // value, an in-brand device gets PAY and any other device gets MSP.
        if (TextUtils.isEmpty(strCache)) {
            if (BrandHelper.inBrand(context)) {
                strCache = PayLaunchModelEnum.PAY.model;
            } else {
                strCache = PayLaunchModelEnum.MSP.model;
            }
        }
        return strCache;
    }

    private void serviceLaunchModel(Context context, PreOrderParameters parameters) {
        LaunchModelRequest requestBody = new LaunchModelRequest();
        requestBody.prePayToken = parameters.prePayToken;
        requestBody.country = parameters.mCountryCode;
        // Without a prePayToken, the partner id is sent to identify the caller. With a token,
        // partnerCode is sent as an empty string.
        if (TextUtils.isEmpty(requestBody.prePayToken)) {
            requestBody.partnerCode = ((PayParameters) parameters).mPartnerId;
        } else {
            requestBody.partnerCode = "";
        }
        // The request is signed only after all of its fields are filled.
        requestBody.sign = SignatureHelper.sign(requestBody);

        Gson g = new Gson();
        String jsonStr = g.toJson(requestBody);

        String mRequestUrl = UrlManager.getUrl(context, "/api/pay-flow/v480/query-prepay-and-conf",
                parameters.mCountryCode);
        launchModelRequest(context, mRequestUrl, jsonStr, new ResultCallback() {
            @Override
            public void onSuccess(LaunchModelResponse responseBody) {
                LaunchModelResponse.AppRouteConfigResDTO dataDTO = responseBody.appRouteConfigResDTO;

                // This check also keeps nextInt from receiving 0, which it rejects with
                // IllegalArgumentException.
                if (TextUtils.isEmpty(dataDTO.launchModel) || dataDTO.installedTotal == 0) {
                    saveCacheLaunchModel(context, PayLaunchModelEnum.PAY.model);
                    return;
                }

                // The cast comes before the division so the ratio is not truncated. For example,
                // 1/4 gives 0.25 instead of 0.
                double ratePercent = (double) dataDTO.numerator / dataDTO.denominator;
                // This picks a random bucket from 0 to installedTotal−1 and caches the server's
                // model only when the bucket falls below the threshold. For example, with
                // installedTotal 100 and ratio 0.25, maxRandomRate is 25, so 25 of the 100
                // possible values (0–24) select the server model and the rest store PAY.
                int maxRandomRate = (int) (dataDTO.installedTotal * ratePercent);
                int randomRate = new Random().nextInt(dataDTO.installedTotal);
                PayLogUtil.d("ratePercent:" + ratePercent);
                PayLogUtil.d("maxRandomRate:" + maxRandomRate);
                PayLogUtil.d("randomRate:" + randomRate);
                if (randomRate < maxRandomRate) {
                    saveCacheLaunchModel(context, dataDTO.launchModel);
                } else {
                    saveCacheLaunchModel(context, PayLaunchModelEnum.PAY.model);
                }
            }

            @Override
            public void onFailed(Exception e) {
                // Every failure path, including network errors, empty bodies, unsuccessful
                // responses and parse exceptions, leaves PAY in the cache.
                saveCacheLaunchModel(context, PayLaunchModelEnum.PAY.model);
            }
        });
    }

    /**
     * Callers always receive exactly one of onSuccess or onFailed, and it always runs on the main
     * thread.
     */
    private void launchModelRequest(Context context, String url, String requetBody, ResultCallback callback) {
        OkHttpClient client = new NetworkProvider().provideOkHttpClient(context,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBCb4pIVIxkxH+ECOYjAfB6bYdpqryP/govT6LXekJpqFZvoidvMg86JkWUdnf46d03VFZnDbB+R2awVPegRkooKMfu/psxuyTUNUy/NwTtZv6SoZajByaO0euzmT2Z8fO6Fzxha5VJon8+QxgNRcFzfCFwZ/P/ZByhop7MM9f5QIDAQAB",
                true);
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(json, requetBody);

        PayLogUtil.d("mRequestUrl\uff1a" + url);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // OkHttp runs this callback on a background thread, so the result is posted to the
                // main executor of the context.
                Executor mainExecutor = ContextCompat.getMainExecutor(context);
                mainExecutor.execute(() -> callback.onFailed(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                Executor mainExecutor = ContextCompat.getMainExecutor(context);
                final String responseStr;
                try {
                    // The body is read off the main thread. A null body (via requireNonNull) or a
                    // read error is reported as a failure.
                    responseStr = Objects.requireNonNull(response.body()).string();
                } catch (Exception ex) {
                    mainExecutor.execute(() -> callback.onFailed(ex));
                    return;
                }
                mainExecutor.execute(() -> {
                    try {
                        PayLogUtil.d("responseStr\uff1a" + responseStr);

                        if (!TextUtils.isEmpty(responseStr)) {
                            Type type = new TypeToken<SuccessResponse<LaunchModelResponse>>() {
                            }.getType();
                            Gson gson = new Gson();

                            SuccessResponse<LaunchModelResponse> successResponse = gson.fromJson(responseStr, type);
                            // A null success flag counts as failure, the same as false.
                            if (successResponse.success != null && successResponse.success) {
                                callback.onSuccess(successResponse.data);
                            } else {
                                // The error code and message are joined with no separator.
                                callback.onFailed(new Exception(successResponse.error.getCode() + successResponse.error.getMessage()));
                            }
                        } else {
                            callback.onFailed(new Exception("Response is empty"));
                        }
                    } catch (Exception ex) {
                        callback.onFailed(ex);
                    }

                });
            }
        });
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so the
     * next cacheLaunchModel call sees the new value.
     */
    private void saveCacheLaunchModel(Context context, String launchModel) {
        context.getSharedPreferences(SP_PAY_SDK_DATA,
                Context.MODE_PRIVATE).edit().putString(SP_SDK_LAUNCH_MODULE, launchModel).apply();
    }

    /**
     * This receives the parsed data, or the cause of failure, from launchModelRequest.
     */
    public interface ResultCallback {
        void onSuccess(LaunchModelResponse responseBody);

        void onFailed(Exception e);
    }
}
