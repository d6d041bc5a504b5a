package org.brivirel.webviewfeature.pay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.WebFeatureExtensionAnnotation;
import org.brivirel.webviewapp.bridge.WebFeatureExtension;
import org.brivirel.webviewapp.extentions.APISchema;
import org.brivirel.webviewapp.extentions.FeatureSchema;
import org.brivirel.webviewapp.extentions.ParamSchema;
import org.json.JSONObject;

/**
 * service.alipay for web apps, over the Alipay SDK: requestAliPayment pays the order string through
 * the SDK's PayTask (the Alipay app when it is installed, else the SDK's H5 pay page) and answers
 * Alipay's result (resultStatus, result, memo): code 0 for "9000" (paid), 100 for "6001"
 * (cancelled), 200 for any other status; getVersion answers the SDK's version, getAliPaymentType
 * "APP" with the Alipay app installed and "H5" without. Chosen here: the param key orderInfo, the
 * type names and the codes.
 */
@FeatureSchema(
        actions = {
                @APISchema(api = AliPay.ACTION_GET_TYPE),
                @APISchema(api = AliPay.ACTION_GET_VERSION),
                @APISchema(api = AliPay.ACTION_REQUEST_PAY, objectParam = @ParamSchema(param = AliPay.KEY_ORDER_INFO))
        }
)
@WebFeatureExtensionAnnotation(
        name = AliPay.FEATURE_NAME,
        actions = {
                @ActionAnnotation(name = AliPay.ACTION_REQUEST_PAY, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = AliPay.ACTION_GET_VERSION, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = AliPay.ACTION_GET_TYPE, mode = Extension.Mode.SYNC)
        }
)
public class AliPay extends WebFeatureExtension {
    public static final String FEATURE_NAME = "service.alipay";
    public static final String ACTION_REQUEST_PAY = "requestAliPayment";
    public static final String ACTION_GET_VERSION = "getVersion";
    public static final String ACTION_GET_TYPE = "getAliPaymentType";

    public static final String KEY_ORDER_INFO = "orderInfo";
    public static final String KEY_RESULT_STATUS = "resultStatus";
    public static final String STATUS_PAID = "9000";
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
            return new Response(isAliPayInstalled(activity) ? TYPE_APP : TYPE_H5);
        } else if (ACTION_GET_VERSION.equals(action)) {
            request.getCallback().callback(new Response(new PayTask(activity).getVersion()));
        } else if (ACTION_REQUEST_PAY.equals(action)) {
            JSONObject params = request.getJSONParams();
            String orderInfo = params == null ? null : params.optString(KEY_ORDER_INFO);
            if (TextUtils.isEmpty(orderInfo)) {
                request.getCallback().callback(new Response(Response.CODE_ILLEGAL_ARGUMENT, "orderInfo is empty"));
                return null;
            }
            // payV2 blocks until Alipay answers; asynchronous actions run off the main thread.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String status = result == null ? null : result.get(KEY_RESULT_STATUS);
            int code = STATUS_PAID.equals(status) ? Response.CODE_SUCCESS
                    : STATUS_CANCELLED.equals(status) ? Response.CODE_CANCEL : Response.CODE_GENERIC_ERROR;
            request.getCallback().callback(new Response(code, result == null ? null : new JSONObject(result)));
        } else {
            return Response.NO_ACTION;
        }
        return null;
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
