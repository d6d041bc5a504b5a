package com.heytap.msp.sdk.base.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.bean.GlobalConfig;
import com.heytap.msp.sdk.base.MspSdkManager;
import com.nearme.common.util.EraseBrandUtil;

/**
 * What the SDK may use on this device: whether a package is installed, whether the device is of
 * the maker's own brands (their names stay erased in EraseBrandUtil).
 */
public class FeatureSwitchUtil {
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isOwnBrand() {
        String brand = Build.BRAND;
        return !TextUtils.isEmpty(brand) && (brand.equalsIgnoreCase(EraseBrandUtil.BRAND_O1)
                || brand.equalsIgnoreCase(EraseBrandUtil.BRAND_P1) || brand.equalsIgnoreCase(EraseBrandUtil.BRAND_R1));
    }

    /**
     * The own-brand feature: on the maker's devices the MSP app is the system's, so it is used
     * as it is.
     */
    public static boolean isFeatureOn() {
        return isOwnBrand();
    }

    /** The server's global config names no feature switch in this tree: each is off. */
    public static boolean isEnabled(String key) {
        return false;
    }

    public static GlobalConfig getFeatureConfig() {
        return MspSdkManager.getInstance().getGlobalConfig();
    }
}
