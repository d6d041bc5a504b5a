/*
 * Detects the device brand and which account-related packages are installed. Package names are
 * stored encoded and decoded with UCCommonXor8Provider.getNormalStrByDecryptXOR8 just before each
 * FeatureSwitchUtil.isPackageInstalled lookup. Brand detection compares an MD5 digest of the
 * upper-cased Build.BRAND against three fixed digests. isSupport combines isSupportOp and
 * isSupportUc, and isSupportUc depends on getSupportUcPackageName returning a non-empty name.
 */
package com.heytap.msp.account;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.DigestUtil;
import com.heytap.msp.sdk.base.common.util.FeatureSwitchUtil;
import com.platform.usercenter.basic.provider.UCCommonXor8Provider;

import java.io.IOException;

@Keep
public class BizSupportUtil {

    private static final String TAG = "BizSupportUtil";
    /**
     * These values are encoded forms, not usable package names. Pass each through
     * getNormalStrByDecryptXOR8 before using it with the package manager.
     */
    private static final String HEYTAP_USER_CENTER_PACKAGE_NAME = "kge&`mq|ix&}{mzkmf|mz";
    private static final String HEYTAP_VIP_ACCOUNT_PACKAGE_NAME = "kge&`mq|ix&~ax";

    private static final String OPLUS_VIP_PACKAGE_NAME = "kge&gxd}{&~ax";
    private static final String OPPO_USER_CENTER_PACKAGE_NAME = "kge&gxxg&}{mzkmf|mz";
    private static final String OPLUS_ACCOUNT_PACKAGE_NAME    = "kge&gxd}{&ikkg}f|";
    /**
     * Public, but still encoded, so outside readers must decode it the same way.
     */
    public static final String OP_ACCOUNT_PACKAGE_NAME       = "kge&gfmxd}{&ikkg}f|";

    /**
     * Hex MD5 digest, one of the three digests isHeytapBrand accepts.
     */
    private static final String OP_BRAND = "5836b6c1f251363d1ebc8e1c2e1fb9b9";

    public static boolean isHeytapBrand(){
        String brand = Build.BRAND;
        try {
            // The brand is upper-cased before hashing, so letter case in Build.BRAND does not
            // change the digest. If DigestUtil.md5 throws IOException, the stack trace is printed
            // and the method returns false.
            String encryptData = DigestUtil.md5(brand.toUpperCase());
            if(TextUtils.equals("67843bc0e7e7b09cc369beabf05e9d30", encryptData)
                    || TextUtils.equals("60c89617499cd5202c71062b5f22087d", encryptData)
                    || TextUtils.equals(OP_BRAND, encryptData)){
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSupport(Context context){
        // Short-circuits, so isSupportUc runs only when the op package is missing.
        // getSupportUcPackageName checks that same package last, so the two branches agree on it.
        return isSupportOp(context) || isSupportUc(context);
    }

    public static boolean isSupportOp(Context context) {
        // Decodes the name on every call. The result is true exactly when FeatureSwitchUtil
        // reports that package as installed.
        String accountPkgName = UCCommonXor8Provider
                .getNormalStrByDecryptXOR8(OP_ACCOUNT_PACKAGE_NAME);
        if(FeatureSwitchUtil.isPackageInstalled(context, accountPkgName)){
            return true;
        }
        return false;
    }

    public static boolean isSupportUc(Context context) {
        // A non-empty name means at least one of the six candidate packages was found.
        if(!TextUtils.isEmpty(getSupportUcPackageName(context))){
            return true;
        }
        return false;
    }

    public static boolean isSupportHeyTapVip(Context context) {
        // Checks a single package, with no fallback to the other candidates.
        String vipPkgName = UCCommonXor8Provider
                .getNormalStrByDecryptXOR8(HEYTAP_VIP_ACCOUNT_PACKAGE_NAME);
        if(FeatureSwitchUtil.isPackageInstalled(context, vipPkgName)){
            return true;
        }
        return false;
    }

    public static String getSupportUcPackageName(Context context) {
        // Tries six candidates in a fixed order and returns the first one installed. If the first
        // and fourth candidates are both installed, the first candidate's decoded name is
        // returned. Reordering these blocks changes which package callers receive. Each decoded
        // name is logged before its lookup.
        String pkgName = UCCommonXor8Provider
                .getNormalStrByDecryptXOR8(OPLUS_ACCOUNT_PACKAGE_NAME);
        MspLog.b(TAG, "oplusAccountPkgName:" + pkgName);
        if(FeatureSwitchUtil.isPackageInstalled(context, pkgName)){
            return pkgName;
        }
        pkgName = UCCommonXor8Provider
                .getNormalStrByDecryptXOR8(OPPO_USER_CENTER_PACKAGE_NAME);
        MspLog.b(TAG, "ucPkgName:" + pkgName);
        if(FeatureSwitchUtil.isPackageInstalled(context, pkgName)){
            return pkgName;
        }
        pkgName = UCCommonXor8Provider
                .getNormalStrByDecryptXOR8(HEYTAP_USER_CENTER_PACKAGE_NAME);
        MspLog.b(TAG, "heytapPkgName:" + pkgName);
        if(FeatureSwitchUtil.isPackageInstalled(context, pkgName)){
            return pkgName;
        }
        pkgName = UCCommonXor8Provider
                .getNormalStrByDecryptXOR8(HEYTAP_VIP_ACCOUNT_PACKAGE_NAME);
        MspLog.b(TAG, "heytapVipPkgName:" + pkgName);
        if(FeatureSwitchUtil.isPackageInstalled(context, pkgName)){
            return pkgName;
        }
        pkgName = UCCommonXor8Provider
                .getNormalStrByDecryptXOR8(OPLUS_VIP_PACKAGE_NAME);
        MspLog.b(TAG, "oplusVipPkgName:" + pkgName);
        if(FeatureSwitchUtil.isPackageInstalled(context, pkgName)){
            return pkgName;
        }
        pkgName = UCCommonXor8Provider
                .getNormalStrByDecryptXOR8(OP_ACCOUNT_PACKAGE_NAME);
        MspLog.b(TAG, "opPkgName:" + pkgName);
        if(FeatureSwitchUtil.isPackageInstalled(context, pkgName)){
            return pkgName;
        }
        // Returns an empty string, never null, when none of the candidates is installed.
        return "";
    }

    public static boolean hasComponentEnabled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Counts DEFAULT and ENABLED as enabled; every disabled state returns false.
        // PackageManager.getApplicationEnabledSetting throws IllegalArgumentException for an
        // unknown package, so call this only for a package known to be installed.
        int enabledSetting = packageManager.getApplicationEnabledSetting(packageName);
        if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT || enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return true;
        }
        return false;
    }
}
