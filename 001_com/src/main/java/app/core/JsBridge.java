/*
 * Exposes methods to a payment page running in a WebView through @JavascriptInterface and routes
 * the page's requests back to the owning PayActivity. The launch bundle read in the constructor is
 * shared state: getData reads payment, service and version data from it and caches a computed
 * token hash in it, and the load handlers record success in it. Most entry points first check that
 * the activity is still alive and otherwise only log. Load results and follow results are moved to
 * the UI executor before they touch the activity or the WebView.
 */
package app.core;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nearme.common.util.HashUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ToastUtil;
import com.nearme.instant.oms.pay.PayActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.json.JSONObject;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONException;

public class JsBridge {
    public static final String LOG_TAG = "CashDialogInterface";
    public static final String KEY_PAY_INFO = "pay_info";
    public static String KEY_SERVICE_INFO = "service_info";
    public static final String KEY_VERSION_INFO = "version_info";

    public static final String KEY_VERSION_NAME = "versionName";
    public static final String KEY_VERSION_CODE = "versionCode";
    public final PayActivity activity;
    public final Bundle params;
    public final JsCallback callback;

    /**
     * Receives the outcome of the page load on the UI thread through onPageLoaded and onLoadFail,
     * and is never called when the payment code equals CashDialog.WXPAY_TYPE.
     */
    public interface JsCallback {
        void onLoadSuccess();
        void onLoadFail(int location, int code, String message);
    }

    public JsBridge(PayActivity activity, JsCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // 透传的参数
        Intent intent = activity.getIntent();
        // Every method reads this bundle, and getData and the load handlers write into it, so
        // later reads see those stored values.
        this.params = intent.getBundleExtra("extra_params");
    }

    /**
     * Sends a statistics event under category 2032, tagged with the session id and package name
     * from the launch bundle; it is used for service-info reads (1011), follow and unfollow
     * requests (1012) and a completed follow (1013).
     */
    public final void reportEvent(String eventId) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            String sessionId = params.getString("pay_session_id");
            String pkgName = params.getString("pkgName");
            StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");


            Map<String, String> eventParam = new HashMap<>();
            eventParam.put("pay_package_name", pkgName);
            eventParam.put("pay_session_id", sessionId);

            provider.statisEvent3(pkgName, "2032", eventId, eventParam);
        } else {
            LogUtility.w(LOG_TAG, "activity is null");
        }
    }

    @JavascriptInterface
    public String getData(String key) {
        // Answers one of three keys; any other key, a dead activity or a JSON failure yields the
        // empty string, so the page must treat empty as no data.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (KEY_PAY_INFO.equals(key)) {// 获取支付信息
                String prePayToken = params.getString("prePayToken");
                String detailCode = params.getString("detailCode");
                String prePayTokenMd5 = params.getString("prePayTokenMd5");
                // The hash is computed once and stored back into params, so repeated pay_info
                // requests reuse the cached value instead of hashing again.
                if (TextUtils.isEmpty(prePayTokenMd5)) {
                    prePayTokenMd5 = HashUtil.md5Hex(prePayToken);
                    params.putString("prePayTokenMd5", prePayTokenMd5);
                }

                JSONObject jsPayInfo = new JSONObject();
                try {
                    jsPayInfo.put("prePayToken", prePayToken);
                    jsPayInfo.put("detailCode", detailCode);
                    jsPayInfo.put("prePayTokenMd5", prePayTokenMd5);
                    String paymentCode = params.getString(CashDialog.KEY_PAYMENT_CODE);
                    // The payment code is only added when set, so the page sees the key absent
                    // rather than empty.
                    if (!TextUtils.isEmpty(paymentCode)) {
                        jsPayInfo.put(CashDialog.KEY_PAYMENT_CODE, paymentCode);
                    }
                } catch (JSONException e) {
                    LogUtility.w(LOG_TAG, "get pay_info error");
                    return "";
                }
                return jsPayInfo.toString();
            } else if (KEY_SERVICE_INFO.equals(key)) {// 获取服务信息
                String serviceInfo = params.getString(PayActivity.SERVICE_INFO_KEY);
                // Event 1011 is reported only when service info exists; an empty value falls
                // through to the final empty-string return.
                if (!TextUtils.isEmpty(serviceInfo)) {
                    reportEvent("1011");
                    return serviceInfo;
                }
            } else if (KEY_VERSION_INFO.equals(key)) {// 获取版本信息
                JSONObject jsVersionCode = new JSONObject();
                try {
                    PackageInfo packageInfo = PackageUtils.getPackageInfo(activity, activity.getPackageName(), 0);
                    // Without package info the object stays empty and the call returns "{}" rather
                    // than the empty string.
                    if (packageInfo != null) {
                        jsVersionCode.put(KEY_VERSION_CODE, packageInfo.versionCode);
                        jsVersionCode.put(KEY_VERSION_NAME, packageInfo.versionName);
                    }
                    return jsVersionCode.toString();
                } catch (JSONException e) {
                    LogUtility.w(LOG_TAG, "get version info error");
                    return "";
                }
            }
        } else {
            LogUtility.w(LOG_TAG, "activity is null");
        }
        return "";
    }

    @JavascriptInterface
    public void callback(String payStatus) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Both the parsed status and the raw string from the page are passed on to the
            // activity.
            int status = PayStatusParser.parse(payStatus);
            activity.postCallbackToInterface(true, status, payStatus, true);
        } else {
            LogUtility.w(LOG_TAG, "activity is null");
        }
    }

    @JavascriptInterface
    public void toResultPage() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.postShowResultPage(false);
        } else {
            LogUtility.w(LOG_TAG, "activity is null");
        }
    }

    @JavascriptInterface
    public void exitPay() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        } else {
            LogUtility.w(LOG_TAG, "activity is null");
        }
    }

    @JavascriptInterface
    public void eventTracking(String eventInfo, String categoryCode, String actCode) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                Map<String, String> map = new HashMap<>();
                // Fields from the page go in first; pay_session_id and pay_package_name are put
                // afterwards, so they overwrite any same-named keys the page sent.
                if (!TextUtils.isEmpty(eventInfo)) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    map.putAll(gson.fromJson(eventInfo, type));
                }

                String pkgName = params.getString("pkgName");
                map.put("pay_session_id", params.getString("pay_session_id"));
                map.put("pay_package_name", pkgName);
                StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
                provider.statisEvent3(pkgName, categoryCode, actCode, map);
            } catch (JsonSyntaxException e) {
                LogUtility.w(LOG_TAG, "JsonSyntaxException error");
            }
        } else {
            LogUtility.w(LOG_TAG, "activity is null");
        }
    }

    @JavascriptInterface
    public void retry() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.postShowCashPage();
        } else {
            LogUtility.w(LOG_TAG, "activity is null");
        }
    }

    @JavascriptInterface
    public void toast(String content) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            ToastUtil.showLongToast(activity, content);
        } else {
            LogUtility.w(LOG_TAG, "activity is null");
        }
    }

    @JavascriptInterface
    public void consoleForJs(String tag, String message) {
        LogUtility.w(tag, message);
    }

    @JavascriptInterface
    public boolean requestFollow() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            reportEvent("1012");
            QuickAppServiceManager followProvider = ((QuickAppServiceManager) ProviderManager.getDefault().getProvider("quick_app_service"));
            String pkgName = params.getString("pkgName");
            return followProvider.showAddDialogIfNeeded(activity, pkgName, new QuickAppServiceManager.DialogListener() {
                @Override
                public void onResult(final boolean followed) {
                    // run in main thread
                    Executors.ui().execute(() -> onFollowResult(followed));
                }

                // Reports 1013 only for a successful follow, then passes the boolean to the page
                // as PayInterface.notifyFollowStatus(true) or (false); this runs on the UI thread
                // because WebView calls must be made there.
                public final void onFollowResult(final Boolean followed) {
                    if (followed) {
                        reportEvent("1013");
                    }
                    activity.getCashWebHelper().getWebView().evaluateJavascript("javascript:PayInterface.notifyFollowStatus(" + followed + ");", null);
                }
            });
        } else {
            LogUtility.w(LOG_TAG, "activity is null");
            return false;
        }
    }

    @JavascriptInterface
    public boolean requestUnFollow() {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            reportEvent("1012");
            QuickAppServiceManager followProvider = ((QuickAppServiceManager) ProviderManager.getDefault().getProvider("quick_app_service"));
            String pkgName = params.getString("pkgName");
            String serviceInfo = params.getString(PayActivity.SERVICE_INFO_KEY);
            if (TextUtils.isEmpty(serviceInfo)) {
                LogUtility.w(LOG_TAG, "JSONException error");
                return false;
            }
            try {
                JSONObject jsObj = new JSONObject(serviceInfo);
                String serviceId = jsObj.getString("SERVICE_ID");
                return followProvider.removeSync(pkgName, Long.parseLong(serviceId));
            } catch (JSONException e) {
                LogUtility.w(LOG_TAG, "JSONException error");
            }
        } else {
            LogUtility.w(LOG_TAG, "activity is null");
        }
        return false;
    }


    @JavascriptInterface
    public void loadSuccess() {
        // JavaScript interface methods are invoked on a WebView background thread, so handling
        // moves to the UI executor before the activity is touched.
        Executors.ui().execute(JsBridge.this::onPageLoaded);
    }

    public final void onPageLoaded() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            LogUtility.w(LOG_TAG, "activity is null");
            return;
        }

        // The flag is stored before the payment-code check, so it is recorded even when the
        // callback is skipped.
        params.putBoolean("isLoadCashPageSuccess", true);
        String paymentCode = params.getString(CashDialog.KEY_PAYMENT_CODE);
        // For WXPAY_TYPE the result dialog is closed and the callback is not notified.
        if (CashDialog.WXPAY_TYPE.equals(paymentCode)) {
            activity.closeResultDialog();
            return;
        }

        if (callback != null) {
            callback.onLoadSuccess();
        }
    }

    @JavascriptInterface
    public void loadFail(final int location, final int code, final String message) {
        // Parameter order changes between hops: loadFail(location, code, message) calls
        // onLoadFail(code, message, location), which calls callback.onLoadFail(location, code,
        // message), so loadFail(2, 500, "x") reaches the callback as (2, 500, "x").
        Executors.ui().execute(() -> onLoadFail(code, message, location));
    }

    public final void onLoadFail(int code, String message, int location) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            LogUtility.w(LOG_TAG, "activity is null");
            return;
        }

        params.putBoolean("isLoadCashPageSuccess", false);
        String paymentCode = params.getString(CashDialog.KEY_PAYMENT_CODE);
        // For WXPAY_TYPE the failure is recorded in params but reported to no one.
        if (CashDialog.WXPAY_TYPE.equals(paymentCode)) {
            return;
        }

        if (callback != null) {
            callback.onLoadFail(location, code, message);
        }
    }
}
