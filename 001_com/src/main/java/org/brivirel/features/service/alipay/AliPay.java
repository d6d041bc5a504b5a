package org.brivirel.features.service.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.json.JSONObject;

/**
 * service.alipay for apps, over the Alipay SDK: pay pays the order string of "orderInfo" through
 * the SDK's PayTask (the Alipay app when it is installed, else the SDK's H5 pay page), authV2 signs
 * in with the auth string of "authInfo" through its AuthTask; both answer Alipay's result
 * (resultStatus, result, memo): code 0 for "9000", 100 for "6001" (cancelled), 200 for any other
 * status. getVersion answers the SDK's version, getType "APP" with the Alipay app installed and
 * "H5" without. The type names and codes are those of the web apps' service.alipay.
 */
@FeatureExtensionAnnotation(
        name = AliPay.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = AliPay.ACTION_PAY, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = AliPay.ACTION_GET_VERSION, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = AliPay.ACTION_GET_TYPE, mode = Extension.Mode.SYNC),
                @ActionAnnotation(name = AliPay.ACTION_AUTH_V2, mode = Extension.Mode.ASYNC)
        },
        residentType = FeatureExtensionAnnotation.ResidentType.RESIDENT_STRICT
)
public class AliPay extends FeatureExtension {
    public static final String FEATURE_NAME = "service.alipay";
    public static final String ACTION_PAY = "pay";
    public static final String ACTION_GET_VERSION = "getVersion";
    public static final String ACTION_GET_TYPE = "getType";
    public static final String ACTION_AUTH_V2 = "authV2";

    public static final String KEY_ORDER_INFO = "orderInfo";
    public static final String KEY_AUTH_INFO = "authInfo";
    public static final String KEY_RESULT_STATUS = "resultStatus";
    public static final String STATUS_OK = "9000";
    public static final String STATUS_CANCELLED = "6001";

    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    public static final String TYPE_APP = "APP";
    public static final String TYPE_H5 = "H5";

    @Override
    public String getName() {
        return FEATURE_NAME;
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        Activity activity = request.getNativeInterface().getActivity();
        String action = request.getAction();
        if (ACTION_GET_TYPE.equals(action)) {
            if (activity == null) {
                return Response.CANCEL;
            }
            return new Response(isAliPayInstalled(activity) ? TYPE_APP : TYPE_H5);
        }
        if (activity == null) {
            request.getCallback().callback(Response.CANCEL);
            return Response.SUCCESS;
        }
        if (ACTION_GET_VERSION.equals(action)) {
            request.getCallback().callback(new Response(new PayTask(activity).getVersion()));
        } else if (ACTION_PAY.equals(action)) {
            String orderInfo = optParam(request, KEY_ORDER_INFO);
            if (TextUtils.isEmpty(orderInfo)) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "orderInfo is empty"));
                return Response.SUCCESS;
            }
            // payV2 and authV2 block until Alipay answers; asynchronous actions run off the main thread.
            request.getCallback().callback(toResponse(new PayTask(activity).payV2(orderInfo, true)));
        } else if (ACTION_AUTH_V2.equals(action)) {
            String authInfo = optParam(request, KEY_AUTH_INFO);
            if (TextUtils.isEmpty(authInfo)) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "authInfo is empty"));
                return Response.SUCCESS;
            }
            request.getCallback().callback(toResponse(new AuthTask(activity).authV2(authInfo, true)));
        } else {
            return Response.NO_ACTION;
        }
        return Response.SUCCESS;
    }

    private static String optParam(Request request, String key) throws Exception {
        JSONObject params = request.getJSONParams();
        return params == null ? null : params.optString(key);
    }

    private static Response toResponse(Map<String, String> result) {
        String status = result == null ? null : result.get(KEY_RESULT_STATUS);
        int code = STATUS_OK.equals(status) ? Response.CODE_SUCCESS
                : STATUS_CANCELLED.equals(status) ? Response.CODE_CANCEL : Response.CODE_GENERIC_ERROR;
        return new Response(code, result == null ? null : new JSONObject(result));
    }

    private static boolean isAliPayInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
