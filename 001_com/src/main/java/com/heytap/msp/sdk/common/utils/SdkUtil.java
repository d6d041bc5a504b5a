package com.heytap.msp.sdk.common.utils;

import android.content.Context;
import android.os.Build;

import com.heytap.msp.sdk.base.MspSdkManager;
import com.heytap.msp.sdk.base.common.Constants;
import com.heytap.msp.sdk.base.common.util.FeatureSwitchUtil;
import com.heytap.msp.sdk.bean.CompatibleInfo;
import com.heytap.openid.sdk.HeytapIDSDK;
import com.nearme.common.util.AppUtil;
import com.oplus.stdid.sdk.StdIDSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Device facts the MSP SDK sends with its requests and statistics.
 */
public final class SdkUtil {

    private SdkUtil() {
    }

    /**
     * The device's OUID from the standard id service, or "" when the service gives none.
     */
    public static String getOuid(Context context) {
        String ouid = StdIDSDK.getOUID(context);
        return ouid == null ? "" : ouid;
    }

    /**
     * The store key of one value of a business's compatible record.
     */
    public static String keyOfCompatible(String bizNo, Constants.CompatibleInfo.KeyType keyType) {
        return bizNo + "_" + keyType.name();
    }

    public static CompatibleInfo getCompatibleInfo(Context context) {
        return new CompatibleInfo(context.getPackageName(), getOuid(context), Build.VERSION.SDK_INT);
    }

    /**
     * The facts every request carries: the app's package and the Android version, and the OUID
     * when withOuid is set.
     */
    public static Map<String, Object> getCommonRequestInfo(Context context, boolean withOuid) {
        Map<String, Object> info = new HashMap<>();
        info.put("appPackageName", context.getPackageName());
        info.put("androidVersion", Build.VERSION.SDK_INT);
        if (withOuid) {
            info.put("ouid", getOuid(context));
        }
        return info;
    }

    /**
     * Whether the MSP app is installed.
     */
    public static boolean isInstallAppCustom(Context context) {
        return FeatureSwitchUtil.isPackageInstalled(context, "com.heytap.htms");
    }

    /**
     * Whether the MSP app that the SDK targets is installed; the tree names no lowest version of
     * it, so any installed version is taken.
     */
    public static boolean isInstallTargetVersionApp(Context context) {
        return isInstallAppCustom(context);
    }

    /**
     * The statistics region: China unless the device is set up elsewhere, then the region it names.
     */
    public static String getRegion(boolean global) {
        return global ? AppUtil.getRegion() : "CN";
    }

    /** The device's GUID from the open id service, or "" when it gives none. */
    public static String getGuid(Context context) {
        String guid = HeytapIDSDK.getGUID(context);
        return guid == null ? "" : guid;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** The signed-in account's id that the account agent last handed the manager. */
    public static String getSsoId() {
        return MspSdkManager.getInstance().getSsoid();
    }
}
