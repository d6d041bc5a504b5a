/*
 * Static helpers for a payment SDK: they ask the package manager which payment apps are installed
 * and read their version codes and manifest metadata. They also convert amounts, read single keys
 * from JSON strings and broadcast a payment result back to the host app. The payment-app lookups
 * share one preference order, the O, then N, then F package names, so getPayApkVersionCode and
 * getPayApkPackageName report the same app. Most lookups catch their own failures and return a
 * fallback value (null, empty string, 0, 1 or false) instead of throwing.
 */
package com.oplus.pay.opensdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.ComponentName;
import android.os.Build;
import android.text.TextUtils;

import com.oplus.pay.opensdk.download.helper.PaySdkDownloadStatisticHelper;
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;
import com.oplus.pay.opensdk.statistic.model.BizNode;
import com.oplus.pay.opensdk.statistic.model.BizResult;
import com.oplus.pay.opensdk.statistic.model.TransactionProcessStatusCodes;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySdkUtil {
    /**
     * Returns the string metadata under key for any package. The result is null if the package is
     * absent, has no metadata bundle, or the key is missing or holds a non-string, because every
     * failure lands in the Throwable catch.
     */
    public static String getAppMetadata(Context context, String packageName, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = null;
            // The ApplicationInfoFlags overload only exists from API 33, so older devices must use
            // the int-flag form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                appInfo = pm.getApplicationInfo(packageName,
                        PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA));
            } else {
                appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            }
            return appInfo.metaData.getString(key);
        } catch (Throwable e) {
            PayLogUtil.e("getAppMetadata error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Reads the extension API level from the com.tencent.mm metadata. A positive
     * wechat_ext_api_level is returned as is; otherwise it gives 1 if wechat_fun_support is
     * non-empty, else 0. It also gives 0 when that package is not installed.
     */
    public static int getMMApiLevel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo("com.tencent.mm", PackageManager.GET_META_DATA);
            int api = appInfo.metaData.getInt("wechat_ext_api_level", 0);
            if (api > 0) {
                return api;
            }
            return TextUtils.isEmpty(appInfo.metaData.getString("wechat_fun_support")) ? 0 : 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the calling app's label, or an empty string if the lookup or the String cast fails.
     */
    public static String getApkName(Context context) {
        String appLabelName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appLabelName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appLabelName;
    }

    /**
     * A package that is not installed yields 1; getPayApkVersionCode only calls this after
     * confirming the package is installed.
     */
    public static int getVersionCode(Context context, String pkgName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            PayLogUtil.d("Not Installed : " + pkgName);
            return 1;
        }
    }

    /**
     * Takes the first installed package in O, N, F order; returns 0 when none of the three is
     * installed.
     */
    public static int getPayApkVersionCode(Context context) {
        int versionCode = 0;
        if (hasInstalledOPayApk(context)) {
            versionCode = getVersionCode(context, PaySdkConst.O_PAY_PKG_NAME);
        } else if (hasInstalledNPayApk(context)) {
            versionCode = getVersionCode(context, PaySdkConst.N_PAY_PKG_NAME);
        } else if (hasInstalledFPayApk(context)) {
            versionCode = getVersionCode(context, PaySdkConst.F_PAY_PKG_NAME);
        }
        return versionCode;
    }

    /**
     * Same O, N, F order as getPayApkVersionCode; returns an empty string when none is installed.
     */
    public static String getPayApkPackageName(Context context) {
        if (PaySdkUtil.hasInstalledOPayApk(context)) {
            return PaySdkConst.O_PAY_PKG_NAME;
        } else if (PaySdkUtil.hasInstalledNPayApk(context)) {
            return PaySdkConst.N_PAY_PKG_NAME;
        } else if (PaySdkUtil.hasInstalledFPayApk(context)) {
            return PaySdkConst.F_PAY_PKG_NAME;
        } else {
            return "";
        }
    }

    /**
     * 是否为国内地区（CN），忽略大小写
     */
    public static boolean isMatchArea(Context context, String payChannel) {
        return payChannel.equalsIgnoreCase("CN");
    }

    /**
     * True only for a non-empty region other than CN in any letter case: "IN" gives true, while
     * "cn" and "" give false.
     */
    public static boolean isMatchGlobalScene(Context context, String payRegion) {
        return !TextUtils.isEmpty(payRegion) && !isMatchArea(context, payRegion);
    }

    /**
     * Empty names are rejected up front; otherwise presence depends on whether getPackageInfo
     * throws NameNotFoundException.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            PayLogUtil.d("Not Installed : " + pkgName);
        }
        return packageInfo != null;
    }

    public static boolean hasInstalledOPayApk(Context context) {
        return isAppInstalled(context, PaySdkConst.O_PAY_PKG_NAME);
    }

    public static boolean hasInstalledNPayApk(Context context) {
        return isAppInstalled(context, PaySdkConst.N_PAY_PKG_NAME);
    }

    public static boolean hasInstalledFPayApk(Context context) {
        return isAppInstalled(context, PaySdkConst.F_PAY_PKG_NAME);
    }

    public static boolean hasInstalledPayApk(Context context) {
        return hasInstalledFPayApk(context) || hasInstalledNPayApk(context) || hasInstalledOPayApk(context);
    }

    /**
     * True when some activity inside packageName handles the action; setPackage limits the
     * resolution to that one package.
     */
    public static boolean existApkFromAction(Context context, String packageName, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        ComponentName resolveInfo = intent.resolveActivity(context.getPackageManager());
        return resolveInfo != null;
    }

    /**
     * 元转分：乘以100后保留两位小数，再取整数部分
     *
     * @param original 金额（元）
     * @return 金额（分）
     */
    public static int yuanToFen(double original) {
        double d = original * 100;
        DecimalFormat decimalFormat = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.CHINA));
        try {
            // Rounding to two decimals before truncating absorbs binary error: 19.99 * 100 is
            // 1998.9999999999998, which formats as 1999.00, so the cast gives 1999 instead of
            // 1998. Locale.CHINA symbols keep '.' as the separator so Double.valueOf can parse the
            // text.
            d = Double.valueOf(decimalFormat.format(d).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cast truncates toward zero, so any fraction of a fen left after rounding is dropped.
        return (int) d;
    }

    /**
     * A missing key, a non-boolean value or malformed JSON all yield false, the same as an empty
     * input.
     */
    public static boolean boolValue(String dataStr, String key) {
        if (TextUtils.isEmpty(dataStr)) {
            return false;
        }
        boolean resultValue = false;
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            resultValue = jsonObject.getBoolean(key);
        } catch (JSONException e) {
        }
        return resultValue;
    }

    /**
     * A missing key or malformed JSON yields an empty string, the same as an empty input.
     */
    public static String stringValue(String dataStr, String key) {
        if (TextUtils.isEmpty(dataStr)) {
            return "";
        }
        String resultValue = "";
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            resultValue = jsonObject.getString(key);
        } catch (JSONException e) {
        }
        return resultValue;
    }

    /**
     * Packs the result fields into a JSON string under the extra "response", broadcasts it only to
     * the caller's own package, then reports a statistics event. If building the JSON throws,
     * neither the broadcast nor the event happens.
     */
    public static void sendBroadCast(Context mContext, int errCode, String order, String prePayToken, String expandInfo, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errCode", errCode);
            jsonObject.put("order", order);
            jsonObject.put("prePayToken", prePayToken);
            jsonObject.put("reportByPaySdk", "SDK");
            jsonObject.put("msg", msg);
            jsonObject.put("expandInfo", expandInfo);
            Intent notifyIntent = new Intent(PaySdkConst.ACTION_NOTIFY_PAY_RESULT);
            notifyIntent.putExtra("response", jsonObject.toString());
            notifyIntent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(notifyIntent);
            TransactionProcessStatusCodes StatusCodes = TransactionProcessStatusCodes.CODE_00_000_0026;
            // The event description is the status code's description with msg appended.
            PaySdkDownloadStatisticHelper.eventIdPayResultNotifyResult(errCode + "", prePayToken, order, BizNode.START_PAY.getValue(), StatusCodes.getStatusCode(), BizResult.SUCCESS.getValue(), StatusCodes.getDesc() + msg);
        } catch (JSONException e) {
            PayLogUtil.d("sendBroadCast : " + e.getMessage());
        }
    }

    /**
     * Unlike getAppMetadata, this reads the caller's own metadata and accepts any value type
     * through toString. It returns an empty string when the key or the bundle is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.get(key).toString();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Accepts only printable ASCII, 32 to 126, plus tab, since '\37' is octal for 31. The loop
     * stops at the first other character, such as a newline or 'é'. An empty string passes and
     * null throws.
     */
    public static boolean checkValue(String value) {
        boolean isLengthOk = true;
        for (int i = 0, len = value.length(); i < len; i++) {
            char ch = value.charAt(i);
            if ((ch > '\37' || ch == '\t') && ch < 127) {
                isLengthOk = true;
            } else {
                isLengthOk = false;
                break;
            }
        }
        return isLengthOk;
    }
}
