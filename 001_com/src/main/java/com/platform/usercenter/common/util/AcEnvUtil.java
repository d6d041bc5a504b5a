package com.platform.usercenter.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.platform.usercenter.account.ams.ipc.BasicInfoBean;
import com.platform.usercenter.tools.json.JsonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The calling app's package facts that go with each account request.
 */
public final class AcEnvUtil {
    private static final String TAG = "AcEnvUtil";

    private AcEnvUtil() {
    }

    public static String getPkgName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            AcLogUtil.e(TAG, "getPackageInfo error: " + e);
            return null;
        }
    }

    /** The version name, "" when unknown. */
    public static String getPkgVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The version code, 0 when unknown. */
    @SuppressWarnings("deprecation")
    public static int getPkgVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static BasicInfoBean getBasicInfo(Context context) {
        return new BasicInfoBean(getPkgName(context), getPkgVersion(context), AcAppHelper.getSdkVersionName(),
                null, null, null);
    }

    /** The request's environment as JSON, keyed by the names of the values (the server's own names are not in the tree). */
    public static String getEnvInfo(Context context, String appId, String appKey, String pkgSign, String deviceId) {
        Map<String, String> env = new LinkedHashMap<>();
        env.put("pkgName", getPkgName(context));
        env.put("pkgVersion", getPkgVersion(context));
        env.put("appId", appId);
        env.put("appKey", appKey);
        env.put("pkgSign", pkgSign);
        env.put("deviceId", deviceId);
        return JsonUtil.toJson(env);
    }
}
