/*
 * Serves a JS-callable payment feature whose actions invokeInner dispatches by name. The pay
 * action checks an order JSON, builds a CpOrderInfo and hands it to a PaymentProvider whose
 * listener answers the JS callback later. The requestPayment and requestCashierPayment actions
 * first dismiss the keyguard when needed; startPay then reads a prepay token and detail code, adds
 * the account token and device id to a Bundle, and starts PayActivity for result. A
 * PayResultListener, kept in a static map keyed by the JS callback, turns that activity's result
 * into the callback. Two instance timestamps throttle repeated calls, and statistics events track
 * each startPay session.
 */
package com.nearme.instant.oms.pay;

import app.core.ComponentClassProvider;
import app.core.CpOrderInfo;
import app.core.PaymentProvider;
import com.nearme.instant.oppoaccount.AccountProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ProviderUtil;
import com.nearme.instant.utils.DeviceUtils;

import java.util.HashMap;
import java.util.UUID;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.common.utils.KeyguardUtil;
import org.brivirel.render.jsruntime.serialize.SerializeException;
import org.brivirel.render.jsruntime.serialize.SerializeObject;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pay, requestPayment and requestCashierPayment are ASYNC, so their results go through the request
 * callback; getProvider is SYNC, so the Response that invokeInner returns is the answer.
 */
@FeatureExtensionAnnotation(
        name = Pay.featureName,
        actions = {
                @ActionAnnotation(
                        name = Pay.payAction,
                        mode = Extension.Mode.ASYNC),
                @ActionAnnotation(
                        name = Pay.getProviderAction,
                        mode = Extension.Mode.SYNC),
                @ActionAnnotation(
                        name = Pay.requestPaymentAction,
                        mode = Extension.Mode.ASYNC) ,
                @ActionAnnotation(
                        name = Pay.requestCashierPaymentAction,
                        mode = Extension.Mode.ASYNC)
        },
        residentType = FeatureExtensionAnnotation.ResidentType.RESIDENT_STRICT)
public class Pay extends FeatureExtension {

    // Keys from here to paySessionIdKey name fields of the startPay params, the Bundle sent to
    // PayActivity and the intent extra that carries it; timestampKey and signKey are read from the
    // pay action's order JSON instead.
    public static final String payInfoKey = "payinfo";
    public static final String detailCodeKey = "detailCode";
    public static final String tokenKey = "token";
    public static final String ouidKey = "ouid";
    public static final String orderInfoParamKey = "orderinfo";
    public static final String timestampKey = "timestamp";
    public static final String signKey = "sign";
    public static final String extraParamsKey = "extra_params";
    public static final String paySessionIdKey = "pay_session_id";
    // An account token equal to this is treated like a missing token and replaced with an empty
    // string.
    public static final String noTokenValue = "-1";

    // Minimum gap between accepted startPay calls; with lastPayTime at 10000 a call at 10600 gives
    // 600 < 1000 and is rejected.
    public static final long duplicateRequestIntervalMs = 1000;
    public static final String logTag = "Pay";
    public static final String featureName = "service.pay";
    public static final String payAction = "pay";
    public static final String requestPaymentAction = "requestPayment";
    public static final String requestCashierPaymentAction = "requestCashierPayment";
    public static final String getProviderAction = "getProvider";
    // codeKey, messageKey and successKey are also the extras PayResultListener reads from
    // PayActivity's result intent.
    public static final String orderInfoKey = "orderInfo";
    public static final String codeKey = "code";
    public static final String messageKey = "message";
    public static final String successKey = "success";
    public static final String resultKey = "result";

    // Fields of the pay action's order JSON, checked one by one in invokePay.
    public static final String cpOrderIdKey = "cpOrderId";
    public static final String productNameKey = "productName";
    public static final String productDescKey = "productDesc";
    public static final String callBackUrlKey = "callBackUrl";
    public static final String priceKey = "price";
    public static final String attachKey = "attach";
    public static final String appKeyName = "appKey";
    public static final String appIdKey = "appId";
    public static final String prePayTokenKey = "prePayToken";
    public static final String prePayTokenMd5Key = "prePayTokenMd5";

    // lastPayTime serves only the startPay throttle; lastRequestTime starts at 0, so the first pay
    // call passes, and the payment listener puts it back to 0 after each outcome.
    public long lastPayTime;
    public long lastRequestTime;

    // Static, so it is shared by every Pay instance; startPay adds an entry under the JS callback
    // string and onActivityResult removes it by the same key.
    public static HashMap<String, LifecycleListener> lifecycleListeners = new HashMap<>();
    // Looked up on the first pay call and reused by later ones.
    public PaymentProvider payProvider;

    // Keeps the originating request so the PayActivity result can be sent to that request's
    // callback.
    public static class PayResultListener extends LifecycleListener {

        public final Request request;

        public PayResultListener(Request request) {
            this.request = request;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Only request code 1, the code startPay passes to startActivityForResult, is handled;
            // other activity results are ignored.
            if (requestCode == 1) {
                // The listener is detached before the result is read, so it is removed even when
                // the data is null or the payment failed.
                LifecycleListener lifecycleListener = lifecycleListeners.remove(request.getJsCallback().toString());

                if (lifecycleListener != null) {
                    request.getNativeInterface().removeLifecycleListener(lifecycleListener);
                }
                // Without a result intent there is no code or message to report, so the JS side
                // gets a plain ERROR.
                if (data == null) {
                    request.getCallback().callback(Response.ERROR);
                    LogUtility.w(logTag, "data is null");
                    return ;
                }

                // Missing extras fall back to code 300 and success false, so a result lacking the
                // success flag counts as a failure.
                int code = data.getIntExtra(codeKey, 300);
                String message = data.getStringExtra(messageKey);
                boolean success = data.getBooleanExtra(successKey, false);
                LogUtility.w(logTag, "payCallback --> success : " + success + " , code: " + code + " , message : " + message);

                // Only success forwards code and message; a failure is reduced to Response.ERROR
                // and its details are only logged.
                if (success) {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put(codeKey, code);
                        jsonObj.put(messageKey, message);
                        request.getCallback().callback(new Response(jsonObj));
                    } catch (JSONException e) {
                        LogUtility.e(logTag, e.getMessage());
                        request.getCallback().callback(Response.ERROR);
                    }
                } else {
                    request.getCallback().callback(Response.ERROR);
                }
            }

        }
    }

    // Validates the orderInfo JSON for the "pay" action and hands it to the PaymentProvider. It returns
    // an error Response on bad input, or null once the payment has started and the answer will
    // come asynchronously.
    public final Response invokePay(Request request) {

        try {
            // A missing orderInfo key makes getString throw, which ends in the generic
            // JSONException response; the value is itself a JSON string and is parsed a second
            // time below.
            JSONObject param = new JSONObject(request.getRawParams());
            String orderInfoString = param.getString(orderInfoKey);
            if (TextUtils.isEmpty(orderInfoString)) {
                return new Response(Response.CODE_GENERIC_ERROR, "orderInfo is null!!!");
            }
            JSONObject orderInfo = new JSONObject(orderInfoString);

            // getString, getInt and getLong throw when their key is missing, so a missing
            // cpOrderId, productName, productDesc, price or timestamp yields the JSONException
            // response, while optString fields become empty strings.
            String cpOrderId = orderInfo.getString(cpOrderIdKey);
            // Field lengths and the price range are checked here, before the provider is looked
            // up, so bad input never reaches the PaymentProvider.
            if (TextUtils.isEmpty(cpOrderId) || cpOrderId.length() > 100) {
                return errorResponse("order_id can not be null and length should <= 100");
            }
            String productName = orderInfo.getString(productNameKey);
            if (TextUtils.isEmpty(productName) || productName.length() > 40) {
                return errorResponse("product_name can not be null and length should <= 40");
            }
            String productDesc = orderInfo.getString(productDescKey);
            if (TextUtils.isEmpty(productDesc) || productDesc.length() > 120) {
                return errorResponse("product_desc can not be null and length should <= 120");
            }
            String callBackUrl = orderInfo.optString(callBackUrlKey);
            if (TextUtils.isEmpty(callBackUrl)) {
                return errorResponse("callback_url can not be null");
            }
            int price = orderInfo.getInt(priceKey);
            // Bounds are inclusive at the top: 0 and 1000000 are rejected, 1 and 999999 pass.
            if (price <= 0 || price > 999999) {
                return errorResponse("price should be > 0 and <= 999999");
            }
            String attach = orderInfo.optString(attachKey);
            // Attach is optional; a missing value reads as an empty string and passes.
            if (attach.length() > 200) {
                return errorResponse("attach's length should be <= 200");
            }

            // AppKey and appId are not checked and may be empty.
            String appKey = orderInfo.optString(appKeyName);
            String appId = orderInfo.optString(appIdKey);


            // Three cases: absent leaves null in the order, present but empty is rejected, and any
            // other value is passed on.
            String prePayToken = null;
            if (orderInfo.has(prePayTokenKey)) {
                prePayToken = orderInfo.optString(prePayTokenKey);
                if (prePayToken.isEmpty()) {
                    return errorResponse("prePayToken cant not be empty");
                }
            }


            long timestamp = orderInfo.getLong(timestampKey);
            if (timestamp <= 0) {
                return errorResponse("timestamp is illegal");
            }
            // The sign is passed to the provider as read, with no check here.
            String sign = orderInfo.optString(signKey);

            CpOrderInfo vipPayOrder = new CpOrderInfo();
            vipPayOrder.setCpOrderId(cpOrderId);
            vipPayOrder.setProductName(productName);
            vipPayOrder.setProductDesc(productDesc);
            vipPayOrder.setAmount(price);
            vipPayOrder.setCallBackUrl(callBackUrl);
            vipPayOrder.setAttach(attach);
            vipPayOrder.setAppKey(appKey);
            vipPayOrder.setAppId(appId);
            vipPayOrder.setPrePayToken(prePayToken);
            vipPayOrder.setTimestamp(timestamp);
            vipPayOrder.setSign(sign);

            // When the lookup fails, ERROR is returned and the field stays null, so the next pay
            // call tries again.
            if (payProvider == null) {
                payProvider = (PaymentProvider) ProviderManager.getDefault()
                        .getProvider("PayProvider");
                if (payProvider == null) {
                    LogUtility.e(logTag, "invokePay: mPayProvider is null");
                    return Response.ERROR;
                }
            }

            String pkg = request.getApplicationContext().getPackage();

            Context context = request.getNativeInterface().getActivity();
            if (context == null) {
                return Response.ERROR;
            }

            // Reject a new payment while the previous one is still pending, within 5 seconds
            if (System.currentTimeMillis() - lastRequestTime < 5000) {
                return Response.TOO_MANY_REQUEST;
            }
            // Set before requestPaymentSession so a call arriving during the session is throttled.
            lastRequestTime = System.currentTimeMillis();
            payProvider.requestPaymentSession(context, vipPayOrder, pkg, new PaymentProvider.PaymentListener() {
                @Override
                public void onSuccess(String msg) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put(codeKey, 0);
                        jsonObject.put(messageKey, msg);
                        jsonObject.put(resultKey, "success");
                    } catch (JSONException e) {
                        LogUtility.e(logTag, "JSONException occurred", e);
                    }

                    request.getCallback().callback(new Response(jsonObject));
                    // Resetting to 0 lifts the five-second block as soon as the session answers.
                    setLastRequestTime(0);
                }

                @Override
                public void onCancel() {
                    request.getCallback().callback(new Response(Response.CODE_CANCEL, "user canceled"));
                    setLastRequestTime(0);
                }

                @Override
                public void onFail(int code, String msg) {
                    // The provider's own code and message reach the JS side unchanged.
                    request.getCallback().callback(new Response(code, msg));
                    setLastRequestTime(0);
                }
            });

            // Null tells invokeInner that the result will come later through the PaymentListener, so
            // it must not send a response itself.
            return null;

        } catch (JSONException e) {
            LogUtility.getStackTraceString(e);
        }
        // Reached only after a caught JSONException, such as malformed orderInfo or a missing
        // required field.
        return new Response(Response.CODE_GENERIC_ERROR, "JSONException occurred");
    }

    private void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    // Every field-check failure in invokePay shares CODE_ILLEGAL_ARGUMENT and differs only in its
    // reason text.
    public final Response errorResponse(String reason) {
        return new Response(Response.CODE_ILLEGAL_ARGUMENT, reason);
    }



    // Steps run in order: statistics start event, activity check, one-second throttle, param
    // parsing, Bundle building, then listener registration before the activity is started; each
    // rejection after the throttle check is also sent to reportPayError.
    public final void startPay(Request request) {
        Bundle bundle = new Bundle();

        String payStageCode = "1005";
        String payStatisticalEventCode = "2016";

        // A new id per call goes into the Bundle and every statistics event of this call, so those
        // events share one session id.
        String paySessionId = UUID.randomUUID().toString();
        bundle.putString(paySessionIdKey, paySessionId);
        String pkgName = request.getApplicationContext().getPackage();
        bundle.putString("pkgName", pkgName);
        HashMap<String, String> extPayInfo = new HashMap<String, String>();
        extPayInfo.put("pay_package_name", pkgName);
        extPayInfo.put("pay_session_id",paySessionId );
        StatisticsProvider statisticsProvider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
        // Sent before any check, so rejected calls also log a start event.
        statisticsProvider.statisEvent3(pkgName, payStatisticalEventCode, payStageCode, extPayInfo);

        Context context = request.getNativeInterface().getActivity();
        Activity activity = request.getNativeInterface().checkActivity(context);
        // A missing, finishing or destroyed activity cannot start PayActivity, so the request is
        // answered CANCEL without an error report.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            request.getCallback().callback(Response.CANCEL);
            return;
        }

        long current = System.currentTimeMillis();
        if (Math.abs(current - lastPayTime) < duplicateRequestIntervalMs) {
            Response response = new Response(Response.CODE_TOO_MANY_REQUEST, "Too frequently.");
            request.getCallback().callback(response);
            reportPayError(paySessionId, pkgName, "request too frequently.");
            return;
        }
        // Stored before the params are read, so even a call with bad params blocks another within
        // one second; rejected calls do not move it.
        lastPayTime = current;
        SerializeObject serializeObject;
        try {
            serializeObject = request.getSerializeParams();
        } catch (SerializeException e) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "request params SerializeException!"));
            reportPayError(paySessionId, pkgName, "request params SerializeException!");
            return;
        }
        if (serializeObject == null) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "request params is not available!"));
            reportPayError(paySessionId, pkgName, "request params is not available!");
            return;
        }
        // The serialized params use the lowercase key orderinfo, unlike the orderInfo key of the
        // pay action.
        String orderInfoString = serializeObject.optString(orderInfoParamKey);
        if (TextUtils.isEmpty(orderInfoString)) {
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "request params is not available!"));
            reportPayError(paySessionId, pkgName, "orderInfo is not available!");
            return;
        }

        JSONObject payInfo = null;
        String prePayToken;
        String detailCode;

        try {
            // Expected shape: orderinfo holds a JSON string whose payinfo object has string
            // prePayToken and detailCode; any missing part throws and yields
            // CODE_ILLEGAL_ARGUMENT.
            JSONObject orderInfo = new JSONObject(orderInfoString);
            payInfo = orderInfo.getJSONObject(payInfoKey);
            prePayToken = payInfo.getString(prePayTokenKey);
            detailCode = payInfo.getString(detailCodeKey);

            bundle.putString(prePayTokenKey, prePayToken);
            bundle.putString(detailCodeKey, detailCode);
        } catch (JSONException e) {
            LogUtility.w(logTag, "JSONException,request params parse error");
            request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "JSONException,request params parse error!"));
            reportPayError(paySessionId, pkgName, "JSONException,request params parse error");
            return;
        }

        String ouid = DeviceUtils.getOaid();
        AccountProvider mAccountProvider = (AccountProvider) ProviderManager.getDefault().getProvider("OPPOAccountProvider");

        String token = mAccountProvider.getToken();
        // A null or -1 token becomes an empty string, so the Bundle's token entry is never null.
        if (token == null || noTokenValue.equals(token)) {
            token = "";
        }

        bundle.putString(tokenKey, token);
        bundle.putString(ouidKey, ouid);


        // Registered in the map and on the native interface before startActivityForResult, so the
        // result can reach this listener.
        PayResultListener lifecycleListener = new PayResultListener(request);

        lifecycleListeners.put(request.getJsCallback().toString(), lifecycleListener);
        request.getNativeInterface().addLifecycleListener(lifecycleListener);
        ComponentClassProvider componentClassProvider = (ComponentClassProvider) ProviderManager.getDefault().getProvider("CompatComponentProvider");

        // The intent comes from the component provider rather than a direct Intent constructor;
        // the whole Bundle travels under extra_params.
        Intent intent = componentClassProvider.createIntent(activity, PayActivity.class);
        intent.putExtra(extraParamsKey, bundle);

        // Request code 1 must match the check in PayResultListener.onActivityResult.
        activity.startActivityForResult(intent, 1);
    }

    // Uses the same event code as the start event in startPay but its own stage code, with the
    // error text and a fixed error_stage added to the session fields.
    public final void reportPayError(String paySessionId, String pkgName, String errorDetail) {
        String payStatisticalEventCode = "2016";
        String errorStageCode = "1100";
        StatisticsProvider statisticsProvider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");

        HashMap<String, String> extPayInfo = new HashMap<String, String>();
        extPayInfo.put("pay_package_name", pkgName);
        extPayInfo.put("pay_session_id",paySessionId );
        extPayInfo.put("error_name",errorDetail);
        extPayInfo.put("error_stage", "pull_cash");
        statisticsProvider.statisEvent3(pkgName, payStatisticalEventCode, errorStageCode, extPayInfo);
    }

    @Override
    public Response invokeInner(Request request) throws JSONException, SerializeException {
        Response response = null;

        if (payAction.equals(request.getAction())) {
            response = invokePay(request);
            if (response != null) {
                request.getCallback().callback(response);
            }
        } else if (requestPaymentAction.equals(request.getAction()) ||
                requestCashierPaymentAction.equals(request.getAction())) {
            handleRequestPayment(request);
            return null;
        } else if (getProviderAction.equals(request.getAction())) {
            return getProviderResponse(request);
        }
        return response;
    }

    // Wraps the provider string from ProviderUtil in a Response, returned directly for the SYNC
    // getProvider action.
    private Response getProviderResponse(Request request) {
        String provider = ProviderUtil.getProvider();
        return new Response(provider);
    }


    // Shared by requestPayment and requestCashierPayment; when the keyguard must be dismissed,
    // startPay waits for the dismissal, a cancelled or failed dismissal answers CANCEL, and
    // otherwise startPay runs at once.
    public final void handleRequestPayment(Request request) {
        Context context = request.getNativeInterface().getActivity();
        Activity activity = request.getNativeInterface().checkActivity(context);
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogUtility.w(logTag, "activity is null");
            request.getCallback().callback(Response.CANCEL);
            return;
        }

        if (KeyguardUtil.needDismissKeyguard(activity)) {
            KeyguardUtil.requestDismissKeyguard(activity, new KeyguardUtil.DismissCallback() {
                @Override
                public void onDismissCancelled() {
                    request.getCallback().callback(Response.CANCEL);
                }

                @Override
                public void onDismissSucceeded() {
                    startPayFromCallback(request);
                }

                @Override
                public void onDismissError() {
                    request.getCallback().callback(Response.CANCEL);
                }
            });
        } else {
            startPay(request);
        }
    }

    private void startPayFromCallback(Request request) {
        startPay(request);
    }

    @Override
    public String getName() {
        return featureName;
    }
}
