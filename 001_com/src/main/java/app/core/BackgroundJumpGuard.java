package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.cloudconfig.bean.BackgroundJumpWhitelistConfigEntity;
import com.nearme.play.sdk.utils.SPUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the cloud config for background launches in shared preferences: the switch, the caller
 * whitelist, the top-package whitelist and the caller blacklist. Each list is the config's
 * comma-separated package names. The game process writes it when the config arrives; the
 * launcher reads it when a launch comes from the background.
 */
public class BackgroundJumpGuard {

    private static final String TAG = "BackgroundJumpGuard";
    private static final String SP_NAME = "background_jump_whitelist";
    private static final String KEY_SWITCHER = "switcher";
    private static final String KEY_WHITELIST = "package_name";
    private static final String KEY_TOP_WHITELIST = "top_package";
    private static final String KEY_BLACKLIST = "black_package";

    private static final BackgroundJumpGuard INSTANCE = new BackgroundJumpGuard();

    public static BackgroundJumpGuard getInstance() {
        return INSTANCE;
    }

    private BackgroundJumpGuard() {
    }

    public void updateWhitelist(BackgroundJumpWhitelistConfigEntity config) {
        Context context = AppUtil.getAppContext();
        SPUtil.putCustomer(context, SP_NAME)
                .putBoolean(KEY_SWITCHER, config.switcher)
                .putString(KEY_WHITELIST, config.packageName == null ? "" : config.packageName)
                .putString(KEY_TOP_WHITELIST, config.topPackage == null ? "" : config.topPackage)
                .putString(KEY_BLACKLIST, config.blackPackage == null ? "" : config.blackPackage)
                .apply();
        QGLog.d(TAG, "updateWhitelist: switcher=" + config.switcher + ", whitelist=" + config.packageName
                + ", top=" + config.topPackage + ", black=" + config.blackPackage);
    }

    public boolean isSwitchEnabled() {
        return SPUtil.getBoolean(AppUtil.getAppContext(), SP_NAME, KEY_SWITCHER, false);
    }

    public boolean isInWhitelist(String pkg) {
        return readList(KEY_WHITELIST).contains(pkg);
    }

    public boolean isTopInWhitelist(String topPkg) {
        return readList(KEY_TOP_WHITELIST).contains(topPkg);
    }

    public boolean isInBlacklist(String pkg) {
        return readList(KEY_BLACKLIST).contains(pkg);
    }

    public boolean hasWhitelistData() {
        return !readList(KEY_WHITELIST).isEmpty();
    }

    private Set<String> readList(String key) {
        String value = SPUtil.getString(AppUtil.getAppContext(), SP_NAME, key, "");
        Set<String> set = new HashSet<>();
        if (!TextUtils.isEmpty(value)) {
            for (String item : Arrays.asList(value.split(","))) {
                String pkg = item.trim();
                if (!pkg.isEmpty()) {
                    set.add(pkg);
                }
            }
        }
        return set;
    }
}
