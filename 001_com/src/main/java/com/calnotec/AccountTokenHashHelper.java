/*
 * Reads account state that the user-center package publishes in system settings: an integer token
 * hash that tells accounts apart, and a login flag. Each read first checks that the remote package
 * exists and that its metadata advertises support. isAccountChange compares the live hash against
 * a hash cached in preferences. Every failure is logged and falls back to 0 or false rather than
 * throwing.
 */
package com.calnotec;

import android.content.Context;
import android.os.BaseBundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.platform.usercenter.common.constants.AcConstants;
import com.platform.usercenter.common.data.AcTokenHash;
import com.platform.usercenter.common.util.AcAppHelper;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcRequestHelper;

/**
 * @Description: 账号token hash 辅助类
 */
public final class AccountTokenHashHelper {

    private static final String TAG = "AcAccountUtils";
    private static final String USERCENTER_ACCOUNT_TOKEN_HASH = "USERCENTER_ACCOUNT_TOKEN_HASH";
    private static final String USERCENTER_ACCOUNT_LOGIN = "USERCENTER_ACCOUNT_LOGIN";
    private static final String PREFERENCES_TOKEN_HASH_FILE_NAME = "settings_token_hash_file";
    private static final String PREFERENCES_TOKEN_HASH_VALUE_MAP_KEY = "settings_token_hash_value";

    /**
     * 获取用户中心登录账号token的hash值，用于区分不同账号
     */
    public static int getAccountIdTokenHash(Context context) {
        // 0 doubles as the unsupported or unreadable result, and isAccountChange treats it as no
        // change.
        int hash = 0;
        String acPkg = BinderProvider.getRemotePackage(context);
        // An empty package name means the installed user center is too old for this feature.
        if (TextUtils.isEmpty(acPkg)) {
            AcLogUtil.e(TAG, "isAccountChange ac pkg is old version, not support");
            return hash;
        }
        BaseBundle bundle = AcAppHelper.getMetaInfo(context, acPkg);
        if (bundle == null) {
            AcLogUtil.e(TAG, "isAccountChange ac metadata is null");
            return hash;
        }
        // Support is judged by whether the scene id metadata is present at all, not by its value.
        String moduleName = bundle.getString(AcConstants.METADATA_LOGIN_REGISTER_SCENEID);
        if (TextUtils.isEmpty(moduleName)) {
            // 元数据中没有该项的用户中心版本不支持
            AcLogUtil.e(TAG, "isAccountChange uc version not support");
            return hash;
        }
        try {
            // getInt without a default throws SettingNotFoundException when the key is absent; the
            // catch leaves hash at 0.
            hash = Settings.System.getInt(context.getContentResolver(), USERCENTER_ACCOUNT_TOKEN_HASH);
        } catch (Exception e) {
            AcLogUtil.e(TAG, "getAccountIdTokenHash e: " + e.getMessage());
        }
        return hash;
    }

    /**
     * 获取用户中心登录账号登录状态
     */
    public static int getAccountLoginStatus(Context context) {
        int accountLogin = 0;
        try {
            String appPackage = BinderProvider.getRemotePackage(context);
            if (TextUtils.isEmpty(appPackage)) {
                AcLogUtil.e(TAG, "ac pkg is old version, not support");
                return accountLogin;
            }
            BaseBundle bundle = AcAppHelper.getMetaInfo(context, appPackage);
            // 元数据缺失时仍然直接读取系统设置
            if (bundle != null) {
                String loginValue = bundle.getString(AcConstants.METADATA_SETTINGS_LOGIN_STATUS);
                // When metadata exists, its value must equal the support marker exactly; calling
                // equals on the constant means a null value is rejected rather than throwing.
                if (!AcConstants.METADATA_SUPPORT_SETTINGS_LOGIN.equals(loginValue)) {
                    AcLogUtil.e(TAG, "isAccountLogin uc version not support");
                    return accountLogin;
                }
            }
            accountLogin = Settings.System.getInt(context.getContentResolver(), USERCENTER_ACCOUNT_LOGIN);
        } catch (Throwable t) {
            AcLogUtil.e(TAG, "get login status error: " + t);
        }
        return accountLogin;
    }

    /**
     * 根据存储的token hash判断账号是否切换
     */
    public static boolean isAccountChange(Context context) {
        try {
            int tokenHash = getAccountIdTokenHash(context);
            // A zero hash cannot be compared meaningfully, so it is reported as no change.
            if (tokenHash == 0) {
                AcLogUtil.i(TAG, "isAccountChange ac version is not support");
                return false;
            }
            //获取缓存hash
            AcTokenHash acTokenHash = AcRequestHelper.loadCacheToBean(context, PREFERENCES_TOKEN_HASH_FILE_NAME,
                    PREFERENCES_TOKEN_HASH_VALUE_MAP_KEY, AcTokenHash.class, false);
            // A missing cached bean counts as no change; for example, a cached 123 against a live
            // 456 returns true.
            if (acTokenHash != null && acTokenHash.hash != tokenHash) {
                return true;
            }
        } catch (Exception e) {
            AcLogUtil.e(TAG, "isAccountChange e:" + e.getMessage());
        }
        return false;
    }
}
