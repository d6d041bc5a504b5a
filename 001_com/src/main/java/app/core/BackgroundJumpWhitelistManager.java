/*
 * Persists a cloud-delivered background-jump configuration in the preference file SP_FILE_NAME
 * through SPUtil, and answers membership checks from it. The configuration is a switch plus a
 * package whitelist, a top-package whitelist and a blacklist. handleCloudConfigUpdate clears every
 * key first, then stores each value, and sets KEY_INIT_FLAG last, so hasValidConfig is true only
 * after an update ran to its end with a non-empty whitelist. Lists are kept as comma-separated
 * strings, and the load methods parse them again on every query, with no in-memory cache. Every
 * access gets the context from AppUtil.getAppContext and answers false, an empty list or nothing
 * when it is null.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.cloudconfig.bean.BackgroundJumpWhitelistConfigEntity;
import com.nearme.play.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台跳转白名单管理类
 */
public class BackgroundJumpWhitelistManager {

    public static final String TAG = "BackgroundJumpWhitelistManager";

    public static final String SP_FILE_NAME = "background_jump_whitelist";
    public static final String KEY_WHITELIST = "whitelist";
    public static final String KEY_TOP_PACKAGE_WHITELIST = "top_package_whitelist";
    public static final String KEY_BLACK_PACKAGE = "black_package";
    public static final String KEY_SWITCHER = "switcher";
    /**
     * Set true only as the last step of a completed handleCloudConfigUpdate and reset to false by
     * clearAllConfigs, so it marks whether the stored values come from one complete update.
     */
    public static final String KEY_INIT_FLAG = "init_flag";
    public static final String SEPARATOR = ",";

    /**
     * Created lazily by getInstance; the class keeps no other state, since all data lives in the
     * preference file.
     */
    public static BackgroundJumpWhitelistManager instance;

    private BackgroundJumpWhitelistManager() {
    }

    /**
     * Synchronized so that two threads making the first call cannot each create their own
     * instance.
     */
    public static synchronized BackgroundJumpWhitelistManager getInstance() {
        if (instance == null) {
            instance = new BackgroundJumpWhitelistManager();
        }
        return instance;
    }

    /**
     * 清空所有配置
     */
    public final void clearAllConfigs() {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        // Keys are overwritten with empty strings and false rather than removed; readers treat
        // these the same as absent values, because they default to null or false and test strings
        // with TextUtils.isEmpty.
        try {
            SPUtil.putString(context, SP_FILE_NAME, KEY_WHITELIST, "");
            SPUtil.putString(context, SP_FILE_NAME, KEY_TOP_PACKAGE_WHITELIST, "");
            SPUtil.putString(context, SP_FILE_NAME, KEY_BLACK_PACKAGE, "");
            SPUtil.putBoolean(context, SP_FILE_NAME, KEY_SWITCHER, false);
            SPUtil.putBoolean(context, SP_FILE_NAME, KEY_INIT_FLAG, false);
            QGLog.d(TAG, "clearAllConfigs: cleared");
        } catch (Exception e) {
            // Failures are logged and swallowed, so callers get no signal that the clear did not
            // finish.
            QGLog.e(TAG, "clearAllConfigs: failed", e);
        }
    }

    /**
     * 处理云控配置变更
     */
    public void handleCloudConfigUpdate(BackgroundJumpWhitelistConfigEntity config) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            QGLog.e(TAG, "Context is null, cannot handle cloud config update");
            return;
        }

        // Everything runs inside one try, so an exception from any write skips the writes after
        // it, including KEY_INIT_FLAG, which is only set at the very end.
        try {
            // config为null时不处理
            if (config == null) {
                QGLog.e(TAG, "handleCloudConfigUpdate: config entity is null, do nothing");
                return;
            }
            QGLog.d(TAG, "handleCloudConfigUpdate: start");

            // 先清空所有旧配置
            clearAllConfigs();

            // 存储开关状态
            boolean switcher = config.switcher;
            // The switch is stored independently of the lists; isSwitcherEnabled reads this key
            // alone.
            SPUtil.putBoolean(context, SP_FILE_NAME, KEY_SWITCHER, switcher);
            QGLog.d(TAG, "handleCloudConfigUpdate: switcher=" + switcher);

            // 处理白名单packageName
            String packageName = config.packageName != null ? config.packageName.trim() : "";
            // Only the whole value is trimmed here; loadWhitelist later trims each entry and drops
            // empty ones, so " a.b , ,c.d " is stored as "a.b , ,c.d" and read back as [a.b, c.d].
            if (TextUtils.isEmpty(packageName)) {
                // Null, empty and blank values all end up as the empty string, which the loaders
                // read as an empty list.
                SPUtil.putString(context, SP_FILE_NAME, KEY_WHITELIST, "");
                QGLog.d(TAG, "handleCloudConfigUpdate: empty packageName, clear SP");
            } else {
                SPUtil.putString(context, SP_FILE_NAME, KEY_WHITELIST, packageName);
                QGLog.d(TAG, "handleCloudConfigUpdate: saved packageName: " + packageName);
            }

            // 处理白名单topPackage
            String topPackage = config.topPackage != null ? config.topPackage.trim() : "";
            // Same handling as packageName; the stored value is what loadTopPackageWhitelist
            // parses.
            if (TextUtils.isEmpty(topPackage)) {
                SPUtil.putString(context, SP_FILE_NAME, KEY_TOP_PACKAGE_WHITELIST, "");
                QGLog.d(TAG, "handleCloudConfigUpdate: empty topPackage, clear SP");
            } else {
                SPUtil.putString(context, SP_FILE_NAME, KEY_TOP_PACKAGE_WHITELIST, topPackage);
                QGLog.d(TAG, "handleCloudConfigUpdate: saved topPackage: " + topPackage);
            }

            // 处理黑名单blackPackage
            String blackPackage = config.blackPackage != null ? config.blackPackage.trim() : "";
            // Same handling again, for the value that loadBlacklist parses and isBlacklisted
            // checks.
            if (TextUtils.isEmpty(blackPackage)) {
                // 黑名单为空时清空SP
                SPUtil.putString(context, SP_FILE_NAME, KEY_BLACK_PACKAGE, "");
                QGLog.d(TAG, "handleCloudConfigUpdate: empty blackPackage, clear SP");
            } else {
                // 存储黑名单
                SPUtil.putString(context, SP_FILE_NAME, KEY_BLACK_PACKAGE, blackPackage);
                QGLog.d(TAG, "handleCloudConfigUpdate: saved blackPackage: " + blackPackage);
            }

            // 设置初始化标志
            SPUtil.putBoolean(context, SP_FILE_NAME, KEY_INIT_FLAG, true);
            QGLog.i(TAG, "handleCloudConfigUpdate: complete");
        } catch (Exception e) {
            QGLog.e(TAG, "handleCloudConfigUpdate: failed", e);
        }
    }

    /**
     * 检查是否有有效配置
     */
    public boolean hasValidConfig() {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return false;
        }
        // Requires both KEY_INIT_FLAG and a non-empty whitelist string; the top-package list and
        // the blacklist do not affect the result.
        boolean initFlag = SPUtil.getBoolean(context, SP_FILE_NAME, KEY_INIT_FLAG, false);
        if (!initFlag) {
            return false;
        }
        // Tests the raw string, not the parsed list, so a stored "," counts as valid even though
        // loadWhitelist turns it into an empty list.
        String whitelist = SPUtil.getString(context, SP_FILE_NAME, KEY_WHITELIST, null);
        return !TextUtils.isEmpty(whitelist);
    }

    /**
     * 检查包名是否在黑名单中
     */
    public boolean isBlacklisted(String packageName) {
        // Uses an exact, case-sensitive List.contains match against entries that were trimmed on
        // load; the argument itself is not trimmed, and null or empty input is never blacklisted.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Re-reads and re-parses the preference value on every call.
        List<String> blackList = loadBlacklist();
        if (blackList == null || blackList.isEmpty()) {
            return false;
        }
        return blackList.contains(packageName);
    }

    /**
     * 检查包名是否在白名单中
     */
    public boolean isWhitelisted(String packageName) {
        // Same rules as isBlacklisted, applied to the list from loadWhitelist.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        List<String> whiteList = loadWhitelist();
        if (whiteList == null || whiteList.isEmpty()) {
            return false;
        }
        return whiteList.contains(packageName);
    }

    /**
     * 检查当前开关状态
     */
    public boolean isSwitcherEnabled() {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return false;
        }
        // Defaults to false when no update has stored a value yet; every call is logged.
        boolean enabled = SPUtil.getBoolean(context, SP_FILE_NAME, KEY_SWITCHER, false);
        QGLog.d(TAG, "isSwitcherEnabled: " + enabled);
        return enabled;
    }

    /**
     * 检查topPackage是否在白名单中
     */
    public boolean isTopPackageWhitelisted(String packageName) {
        // Same matching rules as isBlacklisted, applied to the list from loadTopPackageWhitelist.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        List<String> topPackageWhiteList = loadTopPackageWhitelist();
        if (topPackageWhiteList == null || topPackageWhiteList.isEmpty()) {
            return false;
        }
        return topPackageWhiteList.contains(packageName);
    }

    /**
     * 从SP读取黑名单列表
     */
    public final List<String> loadBlacklist() {
        // All three loaders follow one scheme: a null context, a missing or empty value, or any
        // exception each yield a fresh empty list, never null.
        Context context = AppUtil.getAppContext();
        if (context == null) {
            QGLog.e(TAG, "Context is null, cannot load blacklist from SP");
            return new ArrayList<>();
        }
        try {
            String blacklistStr = SPUtil.getString(context, SP_FILE_NAME, KEY_BLACK_PACKAGE, null);
            if (TextUtils.isEmpty(blacklistStr)) {
                QGLog.d(TAG, "No blacklist data in SP");
                return new ArrayList<>();
            }

            // String.split drops trailing empty pieces and the loop drops inner blank ones after
            // trimming, so "x, ,y," gives [x, y]; duplicates are kept.
            String[] blacklistArray = blacklistStr.split(",");
            List<String> blacklist = new ArrayList<>();
            for (String pkg : blacklistArray) {
                pkg = pkg.trim();
                if (!TextUtils.isEmpty(pkg)) {
                    blacklist.add(pkg);
                }
            }
            QGLog.d(TAG, "Blacklist loaded from SP: " + blacklist);
            return blacklist;
        } catch (Exception e) {
            QGLog.e(TAG, "Failed to load blacklist from SP", e);
            return new ArrayList<>();
        }
    }

    /**
     * 从SP读取topPackage白名单列表
     */
    public final List<String> loadTopPackageWhitelist() {
        // Same parsing as loadBlacklist, applied to the KEY_TOP_PACKAGE_WHITELIST value.
        Context context = AppUtil.getAppContext();
        if (context == null) {
            QGLog.e(TAG, "Context is null, cannot load topPackage whitelist from SP");
            return new ArrayList<>();
        }
        try {
            String topPackageStr = SPUtil.getString(context, SP_FILE_NAME, KEY_TOP_PACKAGE_WHITELIST, null);
            if (TextUtils.isEmpty(topPackageStr)) {
                QGLog.d(TAG, "No topPackage whitelist data in SP");
                return new ArrayList<>();
            }

            String[] topPackageArray = topPackageStr.split(",");
            List<String> topPackageWhiteList = new ArrayList<>();
            for (String pkg : topPackageArray) {
                pkg = pkg.trim();
                if (!TextUtils.isEmpty(pkg)) {
                    topPackageWhiteList.add(pkg);
                }
            }
            QGLog.d(TAG, "TopPackage whitelist loaded from SP: " + topPackageWhiteList);
            return topPackageWhiteList;
        } catch (Exception e) {
            QGLog.e(TAG, "Failed to load topPackage whitelist from SP", e);
            return new ArrayList<>();
        }
    }

    /**
     * 从SP读取白名单列表
     */
    public final List<String> loadWhitelist() {
        // Same parsing as loadBlacklist, applied to the KEY_WHITELIST value; hasValidConfig checks
        // this same key without parsing it.
        Context context = AppUtil.getAppContext();
        if (context == null) {
            QGLog.e(TAG, "Context is null, cannot load whitelist from SP");
            return new ArrayList<>();
        }
        try {
            String whitelistStr = SPUtil.getString(context, SP_FILE_NAME, KEY_WHITELIST, null);
            if (TextUtils.isEmpty(whitelistStr)) {
                QGLog.d(TAG, "No whitelist data in SP");
                return new ArrayList<>();
            }

            String[] whitelistArray = whitelistStr.split(",");
            List<String> whitelist = new ArrayList<>();
            for (String pkg : whitelistArray) {
                pkg = pkg.trim();
                if (!TextUtils.isEmpty(pkg)) {
                    whitelist.add(pkg);
                }
            }
            QGLog.d(TAG, "Whitelist loaded from SP: " + whitelist);
            return whitelist;
        } catch (Exception e) {
            QGLog.e(TAG, "Failed to load whitelist from SP", e);
            return new ArrayList<>();
        }
    }
}
