/*
 * Decides whether a request to open a quick app, or to jump from a quick app into a native app,
 * goes ahead, is blocked, or is handed to a confirmation screen. Both entry points, dispatch and
 * launchShortcut, read the jump-control JSON through getJumpControlConfig. They then walk an
 * ordered chain of static checks over that object, the intent's extras and per-package policy
 * lists. Each returns 0 to let the launch through, 1 to block it, or 2 after calling
 * AlertActivity.B with a trigger scene written into the intent. Some checks read or write shared
 * MMKV and preference state: isPopFrequencyBlocked stores the launch time on every call, and
 * applyUserPullUpPolicy converts stored flags before the pull-up policies are read. The remaining
 * methods answer shortcut, caller-identity and result-forwarding questions for the
 * ShortcutController interface.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.sdk.brand.BrandEnvSdk;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.common.utils.ToastUtil;
import com.nearme.instant.config.ConfigManager;
import com.nearme.instant.dispatcher.entry.provider.request.DispatchProvider;
import com.nearme.instant.platform.OnStackDispatchActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.DeviceInfoUtil;
import org.brivirel.common.utils.TimeLogUtil;
import org.brivirel.dispatch.activity.AlertActivity;
import org.brivirel.launch.dispatch.LauncherProcessManager;
import org.brivirel.render.jsruntime.OnBackPressUtils;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.brivirel.statistics.StatisticsProvider;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 断言是否允许启动
 */

public class LaunchPermissionChecker implements ShortcutController {
    public static final String TAG = "PermissionCheckerProviderImpl";
    public static final int FLAG_VERSION = 1;
    public static final String QUICK_CENTER_PKG = "com.nearme.quickapp.center";
    public static final String LOCAL_SERVICE_PKG = "com.oppo.instant.local.service";
    /**
     * Selects the instantPopInterval window in isPopFrequencyBlocked; every other target uses
     * appPopInterval instead.
     */
    public static final String PLATFORM_PKG = "com.nearme.instant.platform";
    public static final int DEFAULT_INTERVAL_SEC = 5;
    /**
     * Default calling.pkg list for isCallingPkgMatch, substituted only when that key is absent
     * from jump control.
     */
    public static final String ASSISTANT_PKG = "com.coloros.assistantscreen";
    /**
     * Fallback no-click window in milliseconds, returned by getNoClickBlockTime when the config or
     * its noclick_block object is missing or unreadable; it equals the 3 s default of
     * limit_duration.
     */
    public static final long DEFAULT_BLOCK_MS = 3000L;
    public static final int FLAG_ALLOW = 1;
    public static final int FLAG_DENY = 2;
    /**
     * Comma-separated packages exempt from the pop-frequency limit. optString substitutes this
     * value only when popWhiteList is absent, so a configured list replaces it entirely rather
     * than adding to it.
     */
    public static final String DEFAULT_POP_WHITE_LIST =
            "com.nearme.quickapp.center,"
                    + "com.heytap.speechassist.card.v2,"
                    + "com.heytap.speechassist.card,"
                    + "net.imoran.robot,"
                    + "com.heytap.todayfocus,"
                    + "com.oppo.sms.pictext,"
                    + "com.oplus.operationtips,"
                    + "com.heytap.speechassist.card.skill.text,"
                    + "com.nearme.intelligence.scenecard,"
                    + "com.heytap.gamecenter.quick,"
                    + "com.heytap.speechassist.card.entertainment,"
                    + "com.heytap.cloudservice,"
                    + "com.union.offline,"
                    + "com.nearme.travel.scenecard,"
                    + "com.oplus.carcontrol,"
                    + "com.recharge.quickapp,"
                    + "com.cmvideo.sxquickapp,"
                    + "com.nearme.distributedquickgamecenter,"
                    + "com.test.url_deeplink,"
                    + "com.heytap.gamecenter.quick,"
                    + "com.heytap.market,"
                    + "com.oppo.market";
    /**
     * Source packages accepted by checkBindWhiteList when bind_whitelist is empty or missing; once
     * that config is non-empty this list is not consulted.
     */
    public static final String DEFAULT_BIND_WHITE_LIST = "com.tencent.mm,com.kuaishou.nebula,"
            + "com.smile.gifmaker,"
            + "com.ss.android.ugc.aweme,"
            + "com.UCMobile,"
            + "com.ss.android.ugc.aweme.lite,"
            + "com.quark.browser,"
            + "com.heytap.browser,"
            + "com.tencent.mobileqq";
    /**
     * Process-wide cache for isBrandEnvBlocked: null means not yet computed, and after the first
     * call the stored value is returned for the life of the process.
     */
    public static Boolean brandEnvCache;
    /**
     * Main-thread handler that forwardIntent uses to finish the launching activity after a delay.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Asks AppStateManager for the target's state. When the package is not available, it sends a
     * LAUNCH_CHANGE broadcast with extra_code 500 (skipped when context is null), logs the status
     * and returns false.
     */
    public static boolean checkPackageAvailable(Context context, Intent intent,
            String targetQuickAppPkg, JSONObject jumpControlJson) {
        AdPosInfo querySource =
                AppStateManager.getInstance().getAppInfo(targetQuickAppPkg);
        // Only the unavailable case has side effects; an available package returns true without
        // broadcasting or logging.
        if (!querySource.isAvailable()) {
            if (context != null) {
                Intent intentCallback = new Intent("com.oplus.instant.intent.action.LAUNCH_CHANGE");
                intentCallback.putExtra("extra_code", 500);
                context.sendBroadcast(intentCallback);
            }
            LogUtility.w(TAG,
                    String.format("pkg not available: pkg %s , state %s", targetQuickAppPkg,
                            querySource.getStatus()));
            return false;
        }
        return true;
    }

    /**
     * Computes the answer once and then serves brandEnvCache. A brand_sdk_support value from
     * ConfigStore wins. Only when that is null does it initialise BrandEnvSdk and store the
     * negation of checkBrandEnv, so a passing environment yields false and a failing one true.
     */
    public static boolean isBrandEnvBlocked(Context context, Intent intent, String targetQuickAppPkg) {
        if (brandEnvCache != null) {
            return brandEnvCache;
        }
        // A Boolean already stored in ConfigStore is used as is, and the SDK is never initialised
        // in that case.
        brandEnvCache = (Boolean) ConfigStore.getInstance().getValue("brand_sdk_support");
        if (brandEnvCache == null) {
            BrandEnvSdk.init(context);
            brandEnvCache = !BrandEnvSdk.checkBrandEnv(context);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("checkBrandEnv:");
        sb.append(brandEnvCache);
        return brandEnvCache;
    }

    /**
     * Returns false for null or empty names and true for any package SystemPermissionUtil reports
     * as a system package. Otherwise the name is split on dots and the loop returns at the first
     * non-empty segment, so "a.b" and ".x" both return true.
     */
    public static boolean isTrustedPackage(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }

        if (SystemPermissionUtil.isSystemPackage(context.getPackageManager(), pkg)) {
            return true;
        }
        // String.split drops trailing empty segments, so a name made only of dots, such as "..",
        // yields an empty array and returns false here.
        String[] packageParts = pkg.split("\\.");
        if (packageParts == null || packageParts.length < 1) {
            return false;
        }

        for (int i = 0; i < packageParts.length; i++) {
            if (!TextUtils.isEmpty(packageParts[i])) {
                // the first non-empty segment decides; the vendor name comparison does not change the result
                if (!TextUtils.equals(packageParts[i], "heytap")
                        && !TextUtils.equals(packageParts[i], "oppo")
                        && !TextUtils.equals(packageParts[i], "android")
                        && !TextUtils.equals(packageParts[i], "oplus")) {
                    TextUtils.equals(packageParts[i], "coloros");
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Converts two stored preference values into MMKV policies before getUserPullUpResult reads
     * them. The global step runs only while isPullQuickAppEnabled is false and then sets it true,
     * so it happens once. The per-app step runs only when the stored value for appPkg is the
     * string "false" and then clears it to empty, so it also happens once per package. Both steps
     * write policy value 3.
     */
    public static void applyUserPullUpPolicy(String appPkg) {
        boolean isPullQuickAppEnabled = AppPrefs.isPullQuickAppEnabled();

        String quickAppPkg = AppPrefs.getPullQuickAppFor(appPkg);

        if (!isPullQuickAppEnabled) {
            MMKVUtil.getInstance().setUserPullupGlobalPolicy(3);
            AppPrefs.setPullQuickAppEnabled(true);
        }

        // Only the exact string "false" triggers the per-app conversion; any other stored value,
        // including the empty string left by an earlier run, leaves the per-app policy untouched.
        if ("false".equals(quickAppPkg)) {
            MMKVUtil.getInstance().setUserPullUpPolicy(appPkg, 3);
            AppPrefs.setPullQuickAppFor(appPkg, "");
        }
    }

    /**
     * Every list check in this class goes through this helper, passing a config string and one
     * package name. How separators and empty lists are handled is decided by
     * OnBackPressUtils.contains.
     */
    public static boolean matchesList(String listString, String targetItem) {
        return OnBackPressUtils.contains(listString, targetItem);
    }

    /**
     * Converts noclick_block.limit_duration from seconds to milliseconds, so 5 becomes 5000L. A
     * missing limit_duration reads as 3 and so gives 3000L. Multiplying by 1000L keeps the product
     * in long arithmetic.
     */
    public static long getNoClickBlockTime(JSONObject jumpControl) {
        if (jumpControl == null) {
            return DEFAULT_BLOCK_MS;
        }
        try {
            JSONObject noClickBlockObj = jumpControl.optJSONObject("noclick_block");
            if (noClickBlockObj != null) {
                int limitSeconds = noClickBlockObj.optInt("limit_duration", 3);
                StringBuilder sb = new StringBuilder();
                sb.append("limit_duration : ");
                sb.append(limitSeconds);
                return limitSeconds * 1000L;
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "getNoClickBlockTime error", e);
        }
        return DEFAULT_BLOCK_MS;
    }

    /**
     * Treats "auto" launches the same as "url" ones in checkBackgroundLaunch and in the prompt
     * branch of dispatch. The comparison is exact and case-sensitive, and null gives false.
     */
    public static boolean isUrlLaunchType(String launchType) {
        return TextUtils.equals(launchType, "url")
                || TextUtils.equals(launchType, "auto");
    }

    /**
     * Decides from two MMKV timestamps kept per calling package: when the package was started and
     * when it last recorded a click. A click later than the start allows the launch at once,
     * whatever limitMs is. Without such a click, the launch is allowed only once more than limitMs
     * has passed since the start. An empty package name or any exception also allows, so this
     * check blocks only on a positive finding.
     */
    public static boolean isUserInteractionAllowed(String callingPkg, long limitMs) {
        if (TextUtils.isEmpty(callingPkg)) {
            LogUtility.w(TAG, "isUserInteractionAllowed: pkg is empty, allow by default");
            return true;
        }

        try {
            // Both timestamps are keyed by the calling package, so a click recorded for one app
            // never unlocks another.
            long startTime = MMKVUtil.getInstance().getUserInteractionStartTime(callingPkg);
            long clickTime = MMKVUtil.getInstance().getUserInteractionHasClickTime(callingPkg);
            long now = System.currentTimeMillis();

            StringBuilder sb2 = new StringBuilder();
            sb2.append("isUserInteractionAllowed check: pkg=");
            sb2.append(callingPkg);
            sb2.append(", startTime=");
            sb2.append(startTime);
            sb2.append(", clickTime=");
            sb2.append(clickTime);
            sb2.append(", currentTime=");
            sb2.append(now);
            sb2.append(", limitDuration=");
            sb2.append(limitMs);
            sb2.append("ms");
            // Example: start 1000 and click 1500 allows. A click of 0, or one not later than the
            // start, falls through to the elapsed-time test below.
            if (clickTime != 0 && clickTime > startTime) {
                long elapsed = clickTime - startTime;

                if (elapsed < 0) {
                    LogUtility.w(TAG,
                            "isUserInteractionAllowed: time error, BLOCK. pkg=" + callingPkg + ", elapsed="
                                    + elapsed + "ms");
                    return false;
                }

                StringBuilder sb = new StringBuilder();
                sb.append("isUserInteractionAllowed: user clicked within limit, ALLOW. pkg=");
                sb.append(callingPkg);
                sb.append(", elapsed=");
                sb.append(elapsed);
                sb.append("ms < limit=");
                sb.append(limitMs);
                sb.append("ms");
                return true;
            }

            // Example with limitMs 3000 and start 1000: at now 5000 the elapsed 4000 ms allows,
            // and at now 3500 the elapsed 2500 ms blocks. An elapsed time exactly equal to the
            // limit also blocks, because the test is strictly greater.
            long elapsedSinceStart = now - startTime;
            if (elapsedSinceStart > limitMs) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("isUserInteractionAllowed: no click but started long ago, ALLOW. pkg=");
                sb3.append(callingPkg);
                sb3.append(", elapsedFromStart=");
                sb3.append(elapsedSinceStart);
                sb3.append("ms > limit=");
                sb3.append(limitMs);
                sb3.append("ms");
                return true;
            }

            LogUtility.w(TAG,
                    "isUserInteractionAllowed: no click and just started, BLOCK. pkg=" + callingPkg
                            + ", elapsedFromStart=" + elapsedSinceStart + "ms <= limit=" + limitMs
                            + "ms");
            return false;

        } catch (Exception e) {
            LogUtility.e(TAG, "isUserInteractionAllowed error: pkg=" + callingPkg, e);
            return true;
        }
    }

    /**
     * Parses ConfigManager's jump-control string on every call, so each caller sees the current
     * configuration. It never returns null: an empty string or a JSONException yields a new empty
     * JSONObject, on which every opt lookup falls back to its default. Callers rely on this when
     * they call optString without a null check.
     */
    public static JSONObject getJumpControlConfig() {
        String jumpControlStr = ConfigManager.getInstance().getJumpControl();
        if (TextUtils.isEmpty(jumpControlStr)) {
            return new JSONObject();
        }
        JSONObject jumpControl = null;
        try {
            jumpControl = new JSONObject(jumpControlStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jumpControl == null ? new JSONObject() : jumpControl;
    }

    /**
     * Runs applyUserPullUpPolicy first so stored flags are converted before the policies are read.
     * Policy 2 gives 0 for rpk type 1 and 2 otherwise. Policy 3 gives 0, 2 or 1 for type 1, type 2
     * and anything else. Any other policy gives 0. Example: app policy -1, global policy 3 and a
     * target listed with type 2 returns 2.
     */
    public static int getUserPullUpResult(String callingPkg, String targetQuickAppPkg) {
        applyUserPullUpPolicy(callingPkg);

        int policyApp =
                MMKVUtil.getInstance().getUserPullUpPolicy(callingPkg);
        int policyGlobal = MMKVUtil.getInstance().getUserPullupGlobalPolicy();
        // A negative per-app policy means none is set, so the global one is used. Example: per-app
        // -1 with global 2 gives 2, while a per-app 3 overrides any global value.
        int appLinkType = policyApp < 0 ? policyGlobal : policyApp;

        int rpkType = getLaunchRpkType(targetQuickAppPkg);

        int result = 0;
        switch (appLinkType) {
            case 2:
                if (rpkType == 1) {
                    result = 0;
                } else {
                    result = 2;
                }
                break;
            case 3:
                if (rpkType == 1) {
                    result = 0;
                } else if (rpkType == 2) {
                    result = 2;
                } else {
                    result = 1;
                }
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Runs AppInfoTask for the package on the background executor with no task callback, then
     * posts cb.onSuccess to the UI executor after onTask returns; cb may be null. If onTask
     * throws, the UI post is never made.
     */
    public static void runTaskAsync(String pkgName, Long elapsedSec, SuccessCallback cb) {
        (Executors.background())
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        (new AppInfoTask(pkgName, elapsedSec)).setCallback(null).onTask();

                        Executors.ui().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (cb != null) {
                                    cb.onSuccess();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Returns false to block. If EXTRA_CALLING_APK names the platform package, the launch is
     * blocked while the stored foreground counter is zero or less. For sdk, url and auto launches,
     * the source must then be one of five fixed packages, or be both in backgroundAppWhiteList and
     * accepted by isTrustedPackage, or else be the current top package. Any other launch type
     * skips the second step and passes.
     */
    public static boolean checkBackgroundLaunch(Context context, String launchType, String source,
            JSONObject jumpControl, Intent intent) {
        String callingAPk = intent.getStringExtra("EXTRA_CALLING_APK");

        LogUtility.w(TAG, "callingApk:  " + callingAPk);

        // key_in_foreground_count is read from the default MMKV instance with 0 when absent, so a
        // missing counter blocks a platform-originated launch.
        if (TextUtils.equals(callingAPk, "com.nearme.instant.platform")) {
            int numsofForeground = MMKVUtil
                    .getInstance().getDefaultMMKV().decodeInt("key_in_foreground_count", 0);
            LogUtility.w(TAG, "foreground=" + numsofForeground);
            if (numsofForeground <= 0) {
                LogUtility
                        .w(TAG, "checkBackgroundLaunch fail:not in foreground");
                return false;
            }
        }
        if (TextUtils.equals(launchType, "sdk") || isUrlLaunchType(launchType)) {
            String backgroundAppWhiteString =
                    jumpControl.optString("backgroundAppWhiteList", "");
            StringBuilder sb3 = new StringBuilder();
            sb3.append("backgroundAppWhiteList:  ");
            sb3.append(backgroundAppWhiteString);
            // Both conditions are required for the configured list: a listed source that
            // isTrustedPackage rejects gets no exemption from it.
            boolean isinBackgroundAppWhiteList = matchesList(backgroundAppWhiteString, source)
                    && isTrustedPackage(context, source);

            boolean backgroundApp = isinBackgroundAppWhiteList
                    || TextUtils.equals(source,
                    "com.coloros.assistantscreen")
                    || TextUtils.equals(source,
                    "com.heytap.quicksearchbox")
                    || TextUtils.equals(source,
                    "com.oppo.quicksearchbox")
                    || TextUtils.equals(source,
                    "com.heytap.speechassist")
                    || TextUtils.equals(source, "com.coloros.speechassist");
            if (!backgroundApp) {
                String topName = TopAppUtil.getTopPackageName();
                // The top-app test lets the launch through when either the source or the top
                // package is empty, or when the source is the local service package. Example:
                // source "a.b" with top "c.d" blocks.
                if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(topName)
                        && !TextUtils.equals(
                        "com.oppo.instant.local.service", source)
                        && !TextUtils.equals(source, topName)) {

                    LogUtility
                            .w(TAG,
                                    "checkBackgroundLaunch fail:topAppPKg="
                                            + topName + ",callingPKg=" + source);
                    return false;
                }
            }
        }

        return true;
    }

    public static boolean checkBindBlackList(JSONObject json, String from, String to,
            String launchType) {

        boolean result = true;
        String bindBlacklist = json.optString("bind_blacklist");
        StringBuilder sb4 = new StringBuilder();
        sb4.append("checkBindBlackList:sourcePkg=");
        sb4.append(from);
        sb4.append("destPkg=");
        sb4.append(to);
        sb4.append(",bind_blacklist=");
        sb4.append(bindBlacklist);
        if (TextUtils.isEmpty(bindBlacklist)) {
            return result;
        }

        try {
            // Keys come in JSONObject iteration order; only the key equal to from can match, so
            // the order does not change the result.
            JSONObject jsonObject = new JSONObject(bindBlacklist);
            Iterator<String> it = jsonObject.keys();

            while (it.hasNext()) {
                String sourceStr = it.next();
                String destStr;

                if (TextUtils.equals(from, sourceStr)) {
                    destStr = jsonObject.optString(sourceStr, "");
                    // Tested from broadest to narrowest; all three outcomes block, so the order
                    // only affects which message is logged.
                    if (TextUtils.equals(destStr, "*") || matchesList(destStr, "*")) {
                        LogUtility
                                .w(TAG,
                                        "checkBindBlackList fail:all block,sourcePkg="
                                                + from + ",destPkg=" + to);
                        return false;
                    } else if (TextUtils.equals(destStr, "*/" + launchType)
                            || matchesList(destStr, "*/" + launchType)) {

                        LogUtility
                                .w(TAG, "checkBindBlackList fail:launchType block,"
                                        + "sourcePkg=" + from + ",destPkg=" + to + ",launchType="
                                        + launchType);
                        return false;
                    } else if (TextUtils.equals(destStr, to) || matchesList(destStr, to)) {

                        LogUtility
                                .w(TAG, "checkBindBlackList fail:sourcePkg="
                                        + from + ",destPkg=" + to);
                        return false;
                    }
                }
            }
        } catch (JSONException e) {

            LogUtility
                    .w(TAG, "checkBindBlackList error:sourcePkg=" + from + ",destPkg=" + to, e);
        }

        return true;
    }

    /**
     * True means callingPkg is listed in dpSourceBlackList. An empty list or an empty caller
     * returns false without consulting matchesList.
     */
    public static boolean checkDpSourceBlackList(JSONObject jumpControl, String callingPkg) {
        String dpSourceBlackList = jumpControl.optString("dpSourceBlackList", "");

        StringBuilder sb0 = new StringBuilder();
        sb0.append("dpSourceBlackList = ");
        sb0.append(dpSourceBlackList);
        if (TextUtils.isEmpty(dpSourceBlackList) || TextUtils.isEmpty(callingPkg)) {
            return false;
        }

        return (matchesList(dpSourceBlackList, callingPkg));
    }

    /**
     * Reads the previous launch time and overwrites it with the current time before deciding, so
     * every call restarts the window, whether it blocks or not. The window is instantPopInterval
     * for the platform package and appPopInterval otherwise. Example: last 10000, now 13000 and a
     * 5000 ms window give a 3000 ms gap, which blocks unless targetPkg is in popWhiteList. A
     * whitelisted target still updates the stored time.
     */
    public static boolean isPopFrequencyBlocked(JSONObject jumpControl, String targetPkg) {

        // Both intervals are configured in seconds; a missing key reads as 5, that is 5000 ms.
        int timeMaxDefault = jumpControl.optInt("instantPopInterval", 5) * 1000;
        int timeApkPopInterval = jumpControl.optInt("appPopInterval", 5) * 1000;
        String timeWhiteList = jumpControl.optString("popWhiteList",
                DEFAULT_POP_WHITE_LIST);
        LogUtility.w(TAG,
                "timeMaxDefault:  " + timeMaxDefault + "      timeApkPopInterval:  "
                        + timeApkPopInterval);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("timeWhiteList:   ");
        sb2.append(timeWhiteList);
        long timeLast = AppPrefs.getLaunchTime();
        long timeNow = System.currentTimeMillis();
        AppPrefs.setLaunchTime(timeNow);

        int timeValue = PLATFORM_PKG.equals(targetPkg) ? timeMaxDefault : timeApkPopInterval;

        boolean isFrequentlyPop = timeNow - timeLast < timeValue;

        return isFrequentlyPop && !matchesList(timeWhiteList, targetPkg);
    }

    /**
     * Decides whether the no-click rule applies, in three ordered steps on the noclick_block
     * object. A callingPkg in source_whitelist turns the rule off. Otherwise a callingPkg in
     * source_list turns it on, as does any "*" anywhere in source_list. Otherwise sourcePkg in
     * pkg_list, or a "*" there, turns it on. A missing object, empty inputs or an exception leave
     * the rule off.
     */
    public static boolean checkNoClickBlockEnabled(JSONObject jumpControl, String callingPkg,
            String sourcePkg) {
        try {
            JSONObject noClickBlockObj = jumpControl.optJSONObject("noclick_block");
            if (noClickBlockObj == null) {
                return false;
            }
            String sourceWhitelist = noClickBlockObj.optString("source_whitelist", "");
            String sourceList = noClickBlockObj.optString("source_list", "");
            String pkgList = noClickBlockObj.optString("pkg_list", "");

            LogUtility.w(TAG, "sourceWhitelist" + sourceWhitelist + " , "
                    + "sourceList=" + sourceList + " ,pkgList = " + pkgList);

            StringBuilder sb = new StringBuilder();
            sb.append("checkNoClickBlockEnabled: caller=");
            sb.append(callingPkg);
            sb.append(", callingPkg=");
            sb.append(sourcePkg);

            if (!TextUtils.isEmpty(sourceWhitelist) && !TextUtils.isEmpty(callingPkg)
                    && matchesList(sourceWhitelist, callingPkg)) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("checkNoClickBlockEnabled: caller in whitelist, skip control. caller=");
                sb2.append(callingPkg);
                return false;
            }

            if (!TextUtils.isEmpty(sourceList) && !TextUtils.isEmpty(callingPkg)) {
                // contains("*") tests the raw string, so a "*" in any entry makes every non-empty
                // caller match.
                boolean inSourceBlacklist = sourceList.contains("*") ||
                        matchesList(sourceList, callingPkg);
                if (inSourceBlacklist) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(
                            "checkNoClickBlockEnabled: caller in source blacklist, need control. "
                                    + "caller=");
                    sb3.append(callingPkg);
                    return true;
                }
            }

            // pkg_list is reached only when the caller is neither whitelisted nor caught by
            // source_list.
            if (!TextUtils.isEmpty(pkgList) && !TextUtils.isEmpty(sourcePkg)) {
                boolean inPkgBlacklist = pkgList.contains("*") ||
                        matchesList(pkgList, sourcePkg);
                if (inPkgBlacklist) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(
                            "checkNoClickBlockEnabled: callingPkg in pkg blacklist, need control."
                                    + " callingPkg=");
                    sb4.append(sourcePkg);
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            LogUtility.e(TAG, "checkNoClickBlockEnabled error", e);
        }
        return false;
    }

    /**
     * Tests callingPkg against the calling.pkg list, which defaults to ASSISTANT_PKG only when
     * that key is absent.
     */
    public static boolean isCallingPkgMatch(JSONObject jumpControl, String callingPkg) {
        String callingPkgList = jumpControl.optString("calling.pkg", ASSISTANT_PKG);

        return matchesList(callingPkgList, callingPkg);
    }

    /**
     * Applies only when launchFrequency exists and its apps value is exactly "*" or lists pkg
     * among its comma-separated entries, compared exactly. The decision is then
     * LauncherProcessManager.reachedLaunchCount for the package, the caller and the limit. A null
     * config or no match returns false.
     */
    public static boolean checkLaunchFrequency(JSONObject jumpControl, String callingPkg,
            String pkg) {
        int times;

        if (jumpControl != null) {
            JSONObject launchFrequency = jumpControl.optJSONObject("launchFrequency");
            if (launchFrequency != null) {
                // Math.max enforces a floor of 2 on a default of 4: a configured 0 or 1 becomes 2,
                // and 6 stays 6.
                times = Math.max(2, launchFrequency.optInt("times", 4));
                String mAppPkgNames = launchFrequency.optString("apps");
                String[] commaSplitString = mAppPkgNames.split(",");
                // "*" acts as a wildcard only when it is the whole value; inside a longer list it
                // is just another entry.
                if (mAppPkgNames.equals("*") || Arrays.asList(commaSplitString).contains(pkg)) {
                    LauncherProcessManager.getInstance().getLaunchRecords();
                    return LauncherProcessManager.getInstance().reachedLaunchCount(pkg, callingPkg, times);
                }
            }
        }

        return false;
    }

    /**
     * Looks up quickPkg in the MMKV white list, a JSON array of objects with package and type
     * fields, and returns the type of the first match. No match, a missing type (optInt gives 0),
     * malformed JSON, or an element that is not a JSONObject all end in 0, because the broad catch
     * also covers the cast.
     */
    public static int getLaunchRpkType(String quickPkg) {
        String jsonString = MMKVUtil.getInstance().getLaunchRpkWhiteList();
        try {
            JSONArray array = new JSONArray(jsonString);

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                String hostPKg = obj.optString("package");
                int hostType = obj.optInt("type");
                if (hostPKg.equals(quickPkg)) {
                    return hostType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Bind check for non-web jumps from a whitelisted source in launchShortcut, using the
     * instant_bind entry.
     */
    public final boolean checkInstantBind(JSONObject jumpControl, String callingPkg, String pkg) {

        return matchBindConfig(jumpControl, callingPkg, pkg, "instant_bind");
    }

    /**
     * The same check against instant_web_bind, used by launchShortcut when E_launch_info is "web".
     */
    public final boolean checkInstantWebBind(JSONObject jumpControl, String callingPkg, String pkg) {
        return matchBindConfig(jumpControl, callingPkg, pkg, "instant_web_bind");
    }

    /**
     * The key's value is a JSON object stored as a string, mapping a source package to "*" or to a
     * comma-separated list of destinations. Returns true when from maps to "*" or when one list
     * entry equals to exactly. Entries are not trimmed, so "x.y, z.w" admits x.y but not z.w. A
     * missing key, an unparsable string, or a non-string value (whose cast throws into the catch)
     * gives false.
     */
    public final boolean matchBindConfig(JSONObject jumpControl, String from, String to, String key) {
        JSONObject appObject;
        try {

            String bindConfigStr = jumpControl.optString(key);
            if (TextUtils.isEmpty(bindConfigStr)) {
                return false;
            }
            appObject = new JSONObject(bindConfigStr);
            Iterator<String> it = appObject.keys();
            HashMap<String, String> destWhiteMap = new HashMap<String, String>();
            while (it.hasNext()) {
                String sourcePkg = it.next();
                String destPkg = (String) appObject.get(sourcePkg);
                destWhiteMap.put(sourcePkg, destPkg);
            }
            if (destWhiteMap.containsKey(from)) {
                String config = destWhiteMap.get(from);
                if ("*".equals(config)) {
                    return true;
                }

                String[] configArray = config.split(",");
                for (String s : configArray) {
                    if (Objects.equals(s, to)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.w(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * Only an explicit switch of 1 turns jump control on; a missing key reads as -1. When it is
     * off, launchShortcut returns 0 at once, and dispatch returns 0 for the launch types that
     * reach that step.
     */
    public final boolean isSwitchOn(JSONObject jumpControl) {
        return jumpControl.optInt("switch", -1) == 1;
    }

    /**
     * Used only for url launches in dispatch; false blocks. A device whose
     * DeviceInfoUtil.getSystemModel value matches phone.brands.name.v2 is blocked first. Otherwise
     * the source passes if it is in the source white list, or if it is in the bind source list
     * while the destination is in the destination white list. Anything else blocks. Example: an
     * unlisted model, a source only in the bind list and an unlisted destination returns false.
     */
    public final boolean checkPhoneBrandWhite(JSONObject jumpControl, String sourceAppName,
            String destQuickAppName, Intent intent) {
        String jpPhoneBrand = jumpControl.optString("phone.brands.name.v2");
        String sourceAppNameWhite =
                jumpControl.optString("phone.brands.name.sourceapp.white");
        String sourceAppWhiteBind =
                jumpControl.optString("phone.brands.name.sourceapp.white.bind");
        String jpdestQuickAppWhite =
                jumpControl.optString("phone.brands.name.destquickapp.white");
        String phoneBrands = DeviceInfoUtil.getSystemModel();
        // A "*" entry blocks every device model before any white list is consulted.
        boolean brandsBlock = matchesList(jpPhoneBrand, "*") || matchesList(jpPhoneBrand,
                phoneBrands);
        LogUtility.w(TAG, "phoneBrands = " + phoneBrands);
        if (brandsBlock) {
            LogUtility
                    .w(
                            TAG,
                            "block of phoneBrand:sourceAppName=" + sourceAppName + ",destQuickAppName="
                                    + destQuickAppName);
            return false;
        } else if (matchesList(sourceAppNameWhite, sourceAppName)) {
            LogUtility
                    .w(
                            TAG,
                            "sourceAppName white success:sourceAppName=" + sourceAppName
                                    + ",destQuickAppName=" + destQuickAppName);
            return true;
        } else if (matchesList(sourceAppWhiteBind, sourceAppName) && matchesList(
                jpdestQuickAppWhite, destQuickAppName)) {
            LogUtility
                    .w(
                            TAG,
                            "sourceAppName bind success:sourceAppName=" + sourceAppName
                                    + ",destQuickAppName=" + destQuickAppName);
            return true;
        } else {
            LogUtility
                    .w(
                            TAG,
                            "block of default:sourceAppName=" + sourceAppName
                                    + ",destQuickAppName=" + destQuickAppName);
            return false;
        }
    }

    /**
     * Reads the shortcut black list in two levels. The config object, keyed by
     * shortcutControlModel, holds a string that is itself JSON, keyed by scene, and that value is
     * the package list tested against pkg. A parse failure at either level leaves the list as the
     * empty string, so the result then rests on how matchesList treats an empty list.
     */
    public final boolean isShortcutBlocked(String pkg, String shortcutControlModel,
            String shortcutControlScene) {
        StringBuilder sb0 = new StringBuilder();
        sb0.append("needCreateShortcutControl,pkg=");
        sb0.append(pkg);
        sb0.append(",shortcutControlModel=");
        sb0.append(shortcutControlModel);
        sb0.append(",shortcutControlScene=");
        sb0.append(shortcutControlScene);
        String jpPhoneBrand = "";

        try {

            // Both parses share one try, so a failure in the outer object also skips the scene
            // lookup.
            JSONObject shortcutControl = new JSONObject(
                    ConfigManager.getInstance().getShortcutBlackList());
            StringBuilder sb = new StringBuilder();
            sb.append("getShortcutBlackList=");
            sb.append(ConfigManager.getInstance().getShortcutBlackList());
            String onModel = shortcutControl.optString(shortcutControlModel);
            JSONObject scene = new JSONObject(onModel);
            jpPhoneBrand = scene.optString(shortcutControlScene);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return matchesList(jpPhoneBrand, pkg);
    }

    /**
     * Entry point for launches into a quick app; EXTRA_LAUNCH_TYPE gives the launch type,
     * defaulting to "url". Branches are tested in a fixed order and the first that applies
     * decides. Auto launches must pass the H5 router white list, url launches the phone-brand
     * check, refer launches pass, and click launches need checkBackgroundLaunch and the bind white
     * list. After that come the global switch, the bind black list, the url prompt for
     * platform-side callers, and finally the per-package policy lists. An auto or url launch that
     * passes its own check carries on into these later steps.
     */
    @Override
    public int dispatch(Context context, Intent intent, String targetQuickAppPkg) {
        LogUtility.w(TAG, "checkLaunchQuickAppJump pkg = " + targetQuickAppPkg);
        TimeLogUtil.log("checkLaunchQuickAppJump start");
        String info;

        // Session store keyed by globalSessionId; each passing or prompting exit writes its reason
        // under type_calculate_launchQuickAppJumpInfo, while blocking exits report statistics
        // instead.
        LaunchFromProvider dp = (LaunchFromProvider) ProviderManager
                .getDefault().getProvider("LaunchFromProvider");
        String globalSessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
        String type = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
        // An empty or missing type is treated as "url", which sends the launch through the
        // phone-brand check.
        if (TextUtils.isEmpty(type)) {
            type = "url";
        }
        LogUtility.w(TAG, "launchType = " + type);
        String callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
        LogUtility.w(TAG, "callingPKg = " + callingPkg);
        String quickPkg = intent.getStringExtra("EXTRA_CALLING_QUICK_PKG");
        LogUtility.w(TAG, "callingQuickPKg = " + quickPkg);
        String grandCallingPkg = intent.getStringExtra("EXTRA_GRAND_CALLING_PKG");
        LogUtility.w(TAG, "grandCallingPkg = " + grandCallingPkg);
        // jp_type comes from the extras bundle with default "1"; the value "2" selects the
        // quick-app-to-quick-app branch further down.
        String jp_type = intent.getExtras().getString("jp_type", "1");
        // Read once per dispatch and shared by every check below, so all branches see the same
        // configuration.
        JSONObject jumpControl = getJumpControlConfig();
        if ("auto".equals(type)
                && !checkH5AutoRouter(intent, jumpControl, targetQuickAppPkg)) {
            LogUtility
                    .w(TAG,
                            "block of h5 router check fail:sourcePkg = " + callingPkg
                                    + ", pkg = " + targetQuickAppPkg);
            StatisticsEvents.reportLaunchWithContextAndPkg(context, intent,
                    targetQuickAppPkg,
                    callingPkg,
                    type, "8002",
                    "url_auto_no_whitelist", 19,
                    "block by h5 router ," + "sourcePkg = " + callingPkg + ", pkg = "
                            + targetQuickAppPkg);

            return 1;
        } else if (TextUtils.equals(type, "url") && !checkPhoneBrandWhite(jumpControl,
                callingPkg, targetQuickAppPkg, intent)) {

            LogUtility
                    .w(TAG, "block of unAvailable launchType of url:dest=" + targetQuickAppPkg);

            // A url block also sends an app event in addition to the shared launch report.
            StatisticsEvents.reportAppEvent(callingPkg, targetQuickAppPkg);
            StatisticsEvents.reportLaunchWithContextAndPkg(context, intent,
                    targetQuickAppPkg, callingPkg,
                    type, "8002",
                    "url_callingIntercept", 14,
                    "unAvailable url:dest=" + targetQuickAppPkg);

            return 1;
        } else if ("refer".equals(type)) {
            info = "not intercepted of launch from refer:" + targetQuickAppPkg;
            LogUtility.w(TAG, info);
            dp.putValue(globalSessionId, "type_calculate_launchQuickAppJumpInfo", info);
            return 0;
        } else if (type.equals("click")) {
            if (!checkBackgroundLaunch(context, type, callingPkg, jumpControl, intent)) {

                LogUtility
                        .w(TAG,
                                "block of click component checkBackgroundLaunch fail: source="
                                        + callingPkg + ",dest=" + targetQuickAppPkg);
                StatisticsEvents.reportLaunchWithContextAndPkg(context, intent,
                        targetQuickAppPkg,
                        callingPkg,
                        type, "8002",
                        "background", 12, "checkBackgroundLaunch fail: source="
                                + callingPkg + ",dest=" + targetQuickAppPkg);

                return 1;
            } else if (!checkBindWhiteList(jumpControl, callingPkg, targetQuickAppPkg, type)) {

                LogUtility
                        .w(TAG,
                                "checkBindWhiteList fail:" + "sourcePkg=" + callingPkg + "pkg="
                                        + targetQuickAppPkg);

                StatisticsEvents.reportLaunchWithContextAndPkg(context, intent,
                        targetQuickAppPkg,
                        callingPkg,
                        type, "8002",
                        "bind_white_list", 13,
                        "checkBindWhiteList fail: sourcePkg="
                                + callingPkg + ",pkg=" + targetQuickAppPkg);
                return 1;
            } else {
                String refer = "";

                // E_refer is optional. A missing EXTRA_FROM parses "" and throws, which leaves
                // refer empty, and the launch still passes.
                String jsonString = intent.getExtras().getString("EXTRA_FROM");
                try {

                    JSONObject jsonObject = new JSONObject(jsonString == null ? "" : jsonString);
                    refer = jsonObject.getString("E_refer");
                } catch (JSONException e) {
                    LogUtility.w(TAG, "deliver server sdk calling , extra_form is null");
                }

                info = "not intercepted of launch from click component:" + targetQuickAppPkg;
                LogUtility.w(TAG, info);
                StatisticsEvents
                        .reportReferEvent(callingPkg, targetQuickAppPkg, refer);

                dp.putValue(globalSessionId, "type_calculate_launchQuickAppJumpInfo", info);
                return 0;
            }
        } else if (!isSwitchOn(jumpControl)) {
            info = "not intercepted of checkTurnOn fail:pkg=" + targetQuickAppPkg;
            LogUtility.w(TAG, info);
            dp.putValue(globalSessionId, "type_calculate_launchQuickAppJumpInfo", info);

            return 0;
        } else if (!checkBindBlackList(jumpControl, callingPkg, targetQuickAppPkg, type)) {

            // A bind black-list hit also reports a separate 8003 launch event before the shared
            // 8002 report.
            LogUtility
                    .w(TAG,
                            "checkBindBlackList fail:sourcePkg=" + callingPkg + "pkg="
                                    + targetQuickAppPkg);
            StatisticsEvents.reportLaunchEvent(intent,
                    targetQuickAppPkg, callingPkg, type, "8003");
            StatisticsEvents.reportLaunchWithContextAndPkg(context, intent,
                    targetQuickAppPkg, callingPkg,
                    type, "8002",
                    "bind_black_list", 13, "checkBindBlackList fail: sourcePkg="
                            + callingPkg + ",pkg=" + targetQuickAppPkg);

            return 1;

        } else {
            // Url and auto launches whose caller is empty, the local service or the platform
            // itself go straight to the prompt with scene 102, before any policy list is read.
            if (isUrlLaunchType(type)
                    && (TextUtils.isEmpty(callingPkg)
                    || "com.oppo.instant.local.service".equals(callingPkg)
                    || "com.nearme.instant.platform".equals(callingPkg))) {
                info = "user check of pkg url:" + targetQuickAppPkg;
                LogUtility.w(TAG, info);
                dp.putValue(globalSessionId, "type_calculate_launchQuickAppJumpInfo", info);

                intent.putExtra("EXTRA_TRIGGER_SCENE", 102);
                // jp_type is forwarded unchanged here, while the list branches below pass a fixed
                // mode.
                AlertActivity.B(context, targetQuickAppPkg, callingPkg,
                        intent, jp_type);
                return 2;
            } else {
                info = null;
                // From here the outcome rests on three lookups: the target in the app-to-quick-app
                // black and white lists, and the calling quick app in the quick-to-quick white
                // list. The last is false whenever EXTRA_CALLING_QUICK_PKG is empty.
                AdPosInfo queryTarget =
                        AppStateManager.getInstance()
                                .getAppInfo(targetQuickAppPkg);
                boolean isTargetInBlackList = PolicyChecker.isInList(queryTarget,
                        "app_jump_quick_app_black_list");
                boolean isTargetInWhiteList = PolicyChecker.isInList(queryTarget,
                        "app_jump_quick_app_white_list");
                boolean isSourceInQuickWhiteList;

                AdPosInfo query;
                if (!TextUtils.isEmpty(quickPkg)) {
                    query = AppStateManager.getInstance()
                            .getAppInfo(quickPkg);
                    isSourceInQuickWhiteList = PolicyChecker.isInList(query,
                            "quick_app_jump_quick_app_white_list");

                } else {
                    isSourceInQuickWhiteList = false;
                }
                // jp_type "2" checks only the source quick app. If it is not listed, the launch
                // prompts with scene 104 and mode "2"; if it is listed, the launch passes. The
                // target lists and the apk source lists are not consulted here.
                if (TextUtils.equals(jp_type, "2")) {

                    if (!isSourceInQuickWhiteList) {

                        String wuInfo =
                                "user check of source quick app is not white " + quickPkg + " dest "
                                        + "quick app " + targetQuickAppPkg;
                        LogUtility.w(TAG, wuInfo);
                        dp.putValue(globalSessionId, "type_calculate_launchQuickAppJumpInfo", wuInfo);
                        intent.putExtra("EXTRA_TRIGGER_SCENE", 104);
                        AlertActivity.B(context, targetQuickAppPkg,
                                callingPkg, intent, "2");

                        return 2;
                    }

                    info = "quickApp to quickApp and not isSourceQuickWhiteList";

                } else {
                    // For app sources, the apk source black list is checked first and the white
                    // list second, each combined with the target lists. A white source prompts for
                    // a black target (107) and otherwise passes. A default source blocks a black
                    // target, prompts for a default one (105) and passes a white one. A black
                    // source blocks a black target and prompts otherwise, with scene 106 for a
                    // white target and 204 for a default one.
                    if (!isApkSourceBlacklisted(jumpControl, callingPkg)) {

                        if (isApkSourceWhitelisted(jumpControl, callingPkg)) {
                            if (isTargetInBlackList) {
                                info = "user check of callingPkg is white, quick app is black,dest="
                                        + targetQuickAppPkg;
                                LogUtility.w(TAG, info);
                                dp.putValue(globalSessionId, "type_calculate_launchQuickAppJumpInfo",
                                        info);
                                intent.putExtra("EXTRA_TRIGGER_SCENE", 107);
                                AlertActivity.B(context, targetQuickAppPkg,
                                        callingPkg, intent, "1");

                                return 2;
                            } else if (isTargetInWhiteList) {
                                info = "callingPkg is white, quick app is white" + targetQuickAppPkg;
                                LogUtility.w(TAG, info);
                                info = "app to quickApp and appWhiteList and isDestQuickWhiteList";

                            } else {
                                info = "callingPkg is white, quick app is default" + targetQuickAppPkg;
                                LogUtility.w(TAG, info);

                                info = "app to quickApp and appWhiteList and app is default";
                            }
                        } else if (isTargetInBlackList) {
                            LogUtility
                                    .w(
                                            TAG,
                                            "block of callingPkg is default, quick app is black,"
                                                    + "source=" + callingPkg + ",dest="
                                                    + targetQuickAppPkg);
                            StatisticsEvents.reportLaunchWithContextAndPkg(context, intent,
                                    targetQuickAppPkg,
                                    callingPkg,
                                    type, "8002",
                                    "is_dest_quick_black_list", 13,
                                    "callingPkg is default, quick app is black,"
                                            + "source=" + callingPkg + ","
                                            + "dest=" + targetQuickAppPkg);

                            return 1;
                        } else if (!isTargetInWhiteList) {
                            String wankownInfo = "user check of App is default, " + "quick app is default"
                                    + targetQuickAppPkg;
                            LogUtility.w(TAG, wankownInfo);
                            dp.putValue(globalSessionId, "type_calculate_launchQuickAppJumpInfo",
                                    wankownInfo);
                            intent.putExtra("EXTRA_TRIGGER_SCENE", 105);
                            AlertActivity.B(context, targetQuickAppPkg,
                                    callingPkg, intent, "1");
                            return 2;
                        } else {
                            LogUtility
                                    .w(TAG, "App is default, quick app is white"
                                            + targetQuickAppPkg);
                            info = "app to quickApp and App default and isDestQuickWhiteList";

                        }
                    } else if (isTargetInBlackList) {
                        LogUtility
                                .w(
                                        TAG,
                                        "block of callingPkg is black, quick app is black,"
                                                + "source=" + callingPkg + ",dest="
                                                + targetQuickAppPkg);
                        StatisticsEvents.reportLaunchWithContextAndPkg(context, intent,
                                targetQuickAppPkg,
                                callingPkg,
                                type, "8002",
                                "is_dest_quick_black_list", 13,
                                "callingPkg is black, quick app is black,"
                                        + "source=" + callingPkg + "," + "dest="
                                        + targetQuickAppPkg);

                        return 1;
                    } else {
                        String kaInfo = "user check of callingPkg is black, "
                                + "quick app is white or default:" + targetQuickAppPkg;
                        LogUtility.w(TAG, kaInfo);
                        dp.putValue(globalSessionId, "type_calculate_launchQuickAppJumpInfo",
                                kaInfo);

                        intent.putExtra("EXTRA_TRIGGER_SCENE",
                                isTargetInWhiteList ? 106 : 204);
                        AlertActivity.B(context, targetQuickAppPkg,
                                callingPkg, intent, "1");
                        return 2;
                    }
                }

                // Every passing path through the list checks ends here, recording "not
                // intercepted:" with the target and the reason chosen above.
                TimeLogUtil.log("checkLaunchQuickAppJump end");
                StringBuilder item = new StringBuilder();
                item.append("not intercepted:");
                item.append(targetQuickAppPkg);
                item.append(",");
                item.append(info);
                info = item.toString();
                LogUtility.w(TAG, info);
                dp.putValue(globalSessionId, "type_calculate_launchQuickAppJumpInfo", info);

                return 0;
            }
        }
    }


    /**
     * Returns true when a shortcut should be controlled. The target package is tested against
     * rpkPackageBlackList first. Only if it is not listed is the calling package from
     * LaunchFromProvider tested: against hostPackageBlackList when the launcher id is 10 or more,
     * and against sourceProcessPackageBlackList otherwise. Example: launcher id 12 with an
     * unlisted target checks the caller in hostPackageBlackList.
     */
    @Override
    public boolean checkPermission(Context context, String pkg,
            String shortcutControlModel) {

        StringBuilder sb0 = new StringBuilder();
        sb0.append("needCreateShortcutControl,pkg=");
        sb0.append(pkg);
        sb0.append(",shortcutControlModel=");
        sb0.append(shortcutControlModel);

        boolean needCreateShortcutControl = false;

        needCreateShortcutControl = isShortcutBlocked(pkg, shortcutControlModel,
                "rpkPackageBlackList");
        if (!needCreateShortcutControl) {
            LaunchFromProvider data = (LaunchFromProvider) ProviderManager
                    .getDefault().getProvider("LaunchFromProvider");

            needCreateShortcutControl = isShortcutBlocked(data.getCallingPackageName(pkg),
                    shortcutControlModel,
                    (org.brivirel.launch.RuntimeLauncher.getLauncherId(context) >= 10) ? "hostPackageBlackList"
                            : "sourceProcessPackageBlackList");
        }

        StringBuilder sb1 = new StringBuilder();
        sb1.append("needCreateShortcutControl:");
        sb1.append(needCreateShortcutControl);

        return needCreateShortcutControl;
    }

    /**
     * Delegates to ShortcutPolicy.isAllowedByDefault, passing this controller along with the
     * unchanged arguments.
     */
    @Override
    public boolean isAllowed(String pkg, String action, Intent intent, Context context) {
        return ShortcutPolicy.isAllowedByDefault((ShortcutController) this, pkg, action, intent, context);
    }

    /**
     * True when pkg matches the quickapp.setsecure.white.list entry of the current jump-control
     * config; a missing entry reads as the empty string.
     */
    @Override
    public boolean isPackageBlocked(String pkg) {
        JSONObject jumpControl = getJumpControlConfig();
        String jpPhoneBrand = jumpControl.optString("quickapp.setsecure.white.list");
        return matchesList(jpPhoneBrand, pkg);
    }

    /**
     * Entry point for a jump from a quick app into the native app pkg. The order is: switch off
     * passes, an offline target blocks, and createShortcut's no-click rule may block. Next, a
     * stored per-pair preference prompts. Finally the source's native-jump black and white lists
     * decide between a toast and a block, the bind and frequency checks, or a default prompt.
     */
    @Override
    public int launchShortcut(String callingPkg, String pkg, Intent intent, Context context) {
        String info = null;

        LogUtility.w(TAG, "checkLaunchNativeJumpAdvanced sourcePkg = " + callingPkg
                + ",destPkg=" + pkg);
        String sourcePkg = callingPkg;
        // An empty callingPkg, not only null, triggers the fallback to the statistics provider's
        // quick app package; without that provider the source stays empty.
        if (TextUtils.isEmpty(callingPkg)) {

            StatisticsProvider statProvider = (StatisticsProvider) ProviderManager
                    .getDefault().getProvider("statistics");
            if (statProvider != null) {
                sourcePkg = statProvider.getQuickAppPackageName();
            }
        }

        JSONObject jumpControl = getJumpControlConfig();
        if (!isSwitchOn(jumpControl)) {

            // The offline check uses the application context rather than the context passed in.
            return 0;
        } else if (ConfigManager.getInstance().isPkgOffline(AppUtil.getAppContext(), pkg)) {

            LogUtility
                    .w(TAG,
                            "block of destPkg is Offline:sourcePkg=" + sourcePkg + ",destPkg="
                                    + pkg);

            return 1;
        }

        // callingPkgExtra, not sourcePkg, is later passed as the pop-frequency target, so the
        // platform interval applies when the intent names the platform as caller.
        String callingPkgExtra = intent.getStringExtra("EXTRA_CALLING_PKG");
        String callingQuickPkg = intent.getStringExtra("EXTRA_CALLING_QUICK_PKG");
        String launch_info = intent.getStringExtra("E_launch_info");
        // The no-click rule runs before any list check, so even a source on the native-jump white
        // list can be blocked here.
        if (createShortcut(sourcePkg, pkg, intent, context) == 1) {
            return 1;
        }


        // A stored preference for this source and target skips every list check and prompts with
        // mode "3", without setting a trigger scene.
        if (AppPrefs.isJumpEnabledFor(sourcePkg, pkg)) {

            LogUtility
                    .w(TAG,
                            "user check of pkg checkNoAsk:sourcePkg=" + sourcePkg
                                    + ",destPkg=" + pkg);
            AlertActivity.B(context, pkg, sourcePkg, intent, "3");
            return 2;
        } else {

            AdPosInfo nativeInfo =
                    AppStateManager.getInstance()
                            .getAppInfo(sourcePkg);
            boolean quickApp = PolicyChecker
                    .isInList(nativeInfo, "quick_app_jump_native_app_white_list");


            boolean isNative_jump_app_black_List;

            isNative_jump_app_black_List =
                    PolicyChecker
                            .isInList(nativeInfo,
                                    "quick_app_jump_native_app_black_list");


            // The black list is tested before the white list, so a source on both is blocked with
            // a toast.
            if (isNative_jump_app_black_List) {

                ToastUtil.showQuickToast(context, 2131887592);
                LogUtility.w(TAG,
                        "block of SourceQuickBlackList:sourcePkg=" + sourcePkg
                                + ",destPkg=" + pkg);

                return 1;
            } else {
                if (quickApp) {
                    // Web launches are checked against instant_web_bind and the rest against
                    // instant_bind. Only the web branch also rewrites EXTRA_CALLING_PKG to the
                    // resolved source before prompting.
                    if (TextUtils.equals("web", launch_info)) {

                        if (!checkInstantWebBind(jumpControl, sourcePkg, pkg)) {
                            intent.putExtra("EXTRA_CALLING_PKG", sourcePkg);
                            intent.putExtra("EXTRA_TRIGGER_SCENE", 202);

                            LaunchFromProvider dp1 = (LaunchFromProvider) ProviderManager
                                    .getDefault().getProvider("LaunchFromProvider");
                            String iSessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
                            String message =
                                    "user check of from isSourceQuickWhiteList and web and bind "
                                            + "fail:sourcePkg="
                                            + sourcePkg + ",=" + pkg;
                            LogUtility.w(TAG, message);
                            dp1.putValue(iSessionId, "type_calculate_launchQuickAppJumpInfo",
                                    message);
                            AlertActivity.B(context, pkg, sourcePkg,
                                    intent, "3");

                            return 2;
                        }

                    } else if (!checkInstantBind(jumpControl, sourcePkg, pkg)) {

                        // A non-web bind failure prompts with scene 201 and leaves
                        // EXTRA_CALLING_PKG unchanged.
                        intent.putExtra("EXTRA_TRIGGER_SCENE", 201);

                        LaunchFromProvider dp1 = (LaunchFromProvider) ProviderManager
                                .getDefault().getProvider("LaunchFromProvider");
                        String iSessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
                        info = "user check of isSourceQuickWhiteList and not from web and bind fail:sourcePkg="
                                + sourcePkg + ",=" + pkg;
                        LogUtility.w(TAG, info);
                        dp1.putValue(iSessionId, "type_calculate_launchQuickAppJumpInfo",
                                info);
                        AlertActivity.B(context, pkg, sourcePkg, intent,
                                "3");

                        return 2;
                    }

                    // Reached only after the bind check passes. The call also stores the current
                    // time, so the next launch's window starts from this one.
                    if (isPopFrequencyBlocked(jumpControl, callingPkgExtra)) {

                        intent.putExtra("EXTRA_TRIGGER_SCENE", 203);
                        LaunchFromProvider dp1 = (LaunchFromProvider) ProviderManager
                                .getDefault().getProvider("LaunchFromProvider");
                        String iSessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
                        info = "user check of frequent:sourcePkg=" + sourcePkg + ",=" + pkg;
                        LogUtility.w(TAG, info);
                        dp1.putValue(iSessionId, "type_calculate_launchQuickAppJumpInfo", info);
                        AlertActivity.B(context, pkg, sourcePkg, intent,
                                "3");

                        return 2;
                    } else {
                        // Only a whitelisted source that passes both the bind check and the
                        // frequency window gets through without a prompt.
                        LogUtility
                                .w(TAG, "default not intercepted:sourcePkg=" + sourcePkg + ",=" + pkg);
                        return 0;
                    }
                } else {
                    // A source on neither native-jump list always prompts, with scene 200.
                    intent.putExtra("EXTRA_TRIGGER_SCENE", 200);
                    LaunchFromProvider dp1 = (LaunchFromProvider) ProviderManager
                            .getDefault().getProvider("LaunchFromProvider");
                    String iSessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
                    info = "user check of isSourceQuick default:sourcePkg=" + sourcePkg + ",=" + pkg;
                    LogUtility.w(TAG, info);
                    dp1.putValue(iSessionId, "type_calculate_launchQuickAppJumpInfo", info);
                    AlertActivity.B(context, pkg, sourcePkg, intent, "3");
                    return 2;
                }

            }

        }
    }


    /**
     * Passes flag as the uid argument to a chain of SystemPermissionUtil tests and returns true as
     * soon as one accepts it: same uid as this process, same signature, system uid by either
     * overload, privileged, platform-signed or shell. A null context returns false before any test
     * runs.
     */
    @Override
    public boolean hasFeature(Context context, int flag) {

        if (context == null) {
            return false;
        }

        boolean canCapture = false;
        int processUid = android.os.Process.myUid();
        canCapture = SystemPermissionUtil.isSameUid(processUid, flag) ||
                SystemPermissionUtil.hasSameSignature(context, processUid, flag) ||
                SystemPermissionUtil.isSystemUid(context, flag) ||
                SystemPermissionUtil.isSystemUid(flag) ||
                SystemPermissionUtil.isPrivilegedUid(flag) ||
                SystemPermissionUtil.isPlatformSignedUid(context, flag) ||
                SystemPermissionUtil.isShellUid(flag);

        return canCapture;
    }

    /**
     * Reports enabled for every context.
     */
    @Override
    public boolean isEnabled(Context context) {
        return true;
    }


    /**
     * Tests with String.contains on the raw shortcut attribution config rather than on split
     * entries, so any pkg that occurs as a substring of that string matches; an empty config
     * returns false.
     */
    @Override
    public boolean isTrusted(String pkg) {
        String whiteListConfig = ConfigManager.getInstance().shortcutAttributionWhiteList();
        if (TextUtils.isEmpty(whiteListConfig) || !whiteListConfig.contains(pkg)) {
            return false;
        }
        return true;
    }

    /**
     * Hands the callback to AlertActivity.f; this object keeps no reference to it.
     */
    @Override
    public void setListener(ShortcutController.ShortcutCallback listener) {
        AlertActivity.f(listener);
    }

    @Override
    public void forwardIntent(Intent intent, Context context, String globalSessionId,
            int resultCode, String resultMsg) {

        LogUtility.w(TAG, "notifyResult:session=" + globalSessionId);

        LaunchFromProvider dp = (LaunchFromProvider) ProviderManager
                .getDefault().getProvider("LaunchFromProvider");
        String rawUri = dp.getValue(globalSessionId,
                "type_calculate_uri_raw");

        String launchType = dp.getValue(globalSessionId, "E_launch_type");
        String launchFrom = dp.getValue(globalSessionId, "E_launch_info");
        String launchTypeSecond = "";
        if (intent != null) {
            launchTypeSecond = intent.getStringExtra("EXTRA_LAUNCH_TYPE_SECOND");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("launchType=");
        sb.append(launchType);
        sb.append(",launchTypeSecond=");
        sb.append(launchTypeSecond);
        sb.append(" ,launchFrom = ");
        sb.append(launchFrom);

        // The result is reported before any activity is finished, so it goes out even when no
        // screen is closed.
        DispatchProvider
                .notifyAsyncResult(globalSessionId, rawUri, resultCode, resultMsg);

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent startIntent = activity.getIntent();
            Uri mUri = startIntent.getData();
            if (mUri != null && mUri.toString().startsWith("applet://hap")) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the delayed task because the activity may have
                        // closed during the 600 ms wait.
                        if (!activity.isDestroyed() && !activity.isFinishing()) {
                            LogUtility.w(TAG, "finish:" + activity.getClass()
                                    .getSimpleName());
                            activity.finish();
                        }
                    }
                }, 600L);
            }
        } else if (context instanceof OnStackDispatchActivity) {
            (
                    (OnStackDispatchActivity) context).finish();

        }

    }

    /**
     * True blocks the launch. That happens when LaunchGuard reports a global block, or when pkg is
     * not this app's own package and the game-user block list forbids it. sessionId only appears
     * in the log message.
     */
    @Override
    public boolean hasShortcut(Context context, String sessionId, String pkg) {

        if (LaunchGuard.isLaunchBlocked()) {

            return true;

        } else if (!TextUtils.equals(pkg, context.getPackageName()) && (
                GameUserManager.GameBlockEntry.getInstance())
                .isForbidden(pkg)) {

            LogUtility
                    .w(TAG, "game user forbidden, block launch game, url: " + sessionId);
            return true;
        } else {
            return false;

        }
    }

    /**
     * Applies the no-click rule ahead of launchShortcut's list checks. It returns 1 only when
     * checkNoClickBlockEnabled selects this caller and isUserInteractionAllowed finds no
     * qualifying click within noclick_block's limit, reporting a no_click_block event; otherwise
     * it returns 0. Example: a 3 s limit and a source started 1 s ago with no click gives 1.
     */
    @Override
    public int createShortcut(String sourcePkg, String pkg, Intent intent, Context context) {

        String callingPkgTest = intent.getStringExtra("EXTRA_GRAND_CALLING_PKG");
        JSONObject jumpControl = getJumpControlConfig();
        // The grand calling package drives the whitelist and source_list steps, while sourcePkg
        // drives pkg_list and the interaction timestamps.
        if (checkNoClickBlockEnabled(jumpControl, callingPkgTest, sourcePkg)) {

            if (!isUserInteractionAllowed(sourcePkg, getNoClickBlockTime(jumpControl))) {

                LogUtility.w(TAG,
                        "block without user interaction (marked): caller="
                                + sourcePkg + ", dest=" + pkg);

                StatisticsEvents.reportLaunchWithCallingPkg(context, intent,
                        pkg, sourcePkg, callingPkgTest, null,
                        "8002", "no_click_block", 22,
                        "without user interaction (marked): caller="
                                + sourcePkg + ", dest=" + pkg);

                return 1;
            }
        }

        return 0;
    }


    /**
     * Gates auto launches in dispatch. The H5 url is read from the type_calculate_E_h5_url field
     * of EXTRA_FROM and used as a key in the h5_auto_router_whitelist object, whose value lists
     * the packages that url may open. A missing or unparsable EXTRA_FROM leaves the url empty, and
     * a missing whitelist object is caught and gives false.
     */
    public final boolean checkH5AutoRouter(Intent intent, JSONObject jumpControl, String pkg) {

        String jsonString = intent.getExtras().getString("EXTRA_FROM");
        String h5Url = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString == null ? "" : jsonString);

            h5Url = jsonObject.optString("type_calculate_E_h5_url", "");
        } catch (JSONException e) {
            LogUtility.w(TAG, "extra_from is null");
        }
        boolean inAutoRouterWhitelist = false;
        String h5Url_pkg_whitelist = "";
        try {
            JSONObject jsonObjectOfWhitelist =
                    jumpControl.getJSONObject("h5_auto_router_whitelist");
            // A url with no entry in the whitelist object gives an empty package list.
            h5Url_pkg_whitelist = jsonObjectOfWhitelist.optString(h5Url);
            inAutoRouterWhitelist = matchesList(h5Url_pkg_whitelist, pkg);
        } catch (JSONException e) {
            LogUtility.w(TAG, "h5_auto_router_whitelist is null");
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("calledPkg = ");
        sb2.append(pkg);
        StringBuilder sb3 = new StringBuilder();
        sb3.append("h5Url_pkg_whitelist -> ");
        sb3.append(h5Url);
        sb3.append(" : { ");
        sb3.append(h5Url_pkg_whitelist);
        sb3.append(" }");
        StringBuilder sb4 = new StringBuilder();
        sb4.append("inAutoRouterWhitelist : ");
        sb4.append(inAutoRouterWhitelist);

        return inAutoRouterWhitelist;
    }

    public final boolean checkBindWhiteList(JSONObject json, String from, String to, String launchType) {
        String bindWhitelist = json.optString("bind_whitelist");

        StringBuilder sb4 = new StringBuilder();
        sb4.append("bind_whitelist:sourcePkg=");
        sb4.append(from);
        sb4.append("destPkg=");
        sb4.append(to);
        sb4.append(",bind_whitelist=");
        sb4.append(bindWhitelist);
        if (TextUtils.isEmpty(bindWhitelist)) {

            // The fallback checks only the source; the destination and launch type play no part.
            if (matchesList(DEFAULT_BIND_WHITE_LIST, from)) {
                LogUtility
                        .w(
                                TAG,
                                "bind_whitelist success:BIND_WHITE_LIST_CLICK,sourcePkg=" + from
                                        + ",destPkg=" + to);
                return true;
            } else {
                LogUtility.w(TAG,
                        "checkBindWhiteList fail:config null,sourcePkg=" + from + ",destPkg="
                                + to);
                return false;
            }
        } else {
            try {

                JSONObject jsonObject = new JSONObject(bindWhitelist);

                Iterator<String> it = jsonObject.keys();

                // The wildcard keys are tested on every entry, so a grant under "*" works no
                // matter where that key falls in the iteration.
                while (it.hasNext()) {
                    String sourceStr = it.next();
                    String destStr = jsonObject.optString(sourceStr, "");
                    if (TextUtils.equals(sourceStr, "*") && (
                            TextUtils.equals(destStr, to) || matchesList(destStr, to))) {
                        LogUtility
                                .w(TAG, "bind_whitelist success:all,sourcePkg=" + from + ",destPkg="
                                        + to);
                        return true;
                    } else if (TextUtils.equals(sourceStr, "*/" + launchType)
                            && (TextUtils.equals(destStr, to) || matchesList(destStr, to))) {
                        LogUtility.w(TAG, "bind_whitelist success:launchType,sourcePkg=" + from
                                + ",destPkg=" + to + ",launchType=" + launchType);
                        return true;
                    } else if (TextUtils.equals(from, sourceStr)) {
                        destStr = jsonObject.optString(sourceStr, "");
                        if (TextUtils.equals(destStr, "*")
                                || matchesList(destStr, "*")) {
                            LogUtility.w(TAG,
                                    "bind_whitelist success:all,sourcePkg=" + from
                                            + ",destPkg=" + to);
                            return true;
                        } else if (TextUtils.equals(destStr, "*/"
                                + launchType) || matchesList(destStr,
                                "*/" + launchType)) {

                            LogUtility
                                    .w(TAG,
                                            "bind_whitelist success:launchType block,sourcePkg="
                                                    + from + ",destPkg=" + to + ",launchType="
                                                    + launchType);
                            return true;
                        } else if (TextUtils.equals(destStr, to)
                                || matchesList(destStr, to)) {

                            LogUtility
                                    .w(TAG, "bind_whitelist success:sourcePkg=" + from
                                            + ",destPkg="
                                            + to);
                            return true;
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtility
                        .w(TAG, "bind_whitelist error:sourcePkg=" + from + ",destPkg=" + to, e);
            }
            LogUtility
                    .w(TAG, "bind_whitelist fail:all block,sourcePkg=" + from + ",destPkg=" + to);
            return false;
        }
    }

    /**
     * An empty close_pull_quickapp_whitelist returns false without calling matchesList; otherwise
     * callingPkg is matched against it.
     */
    public final boolean isClosePullQuickApp(JSONObject json, String callingPkg) {
        String whitelist = json.optString("close_pull_quickapp_whitelist");

        if (TextUtils.isEmpty(whitelist)) {

            LogUtility.w(TAG, "closePullQuickAppWhiteList is empty");
            return false;
        } else {
            return matchesList(whitelist, callingPkg);
        }
    }

    /**
     * Source-app black list for dispatch's app-to-quick-app branch, checked there before the white
     * list.
     */
    public final boolean isApkSourceBlacklisted(JSONObject jumpControl, String callingPkg) {
        String originJumpBlackList = jumpControl.optString("apk_source_blacklist");
        return matchesList(originJumpBlackList, callingPkg);
    }

    /**
     * Consulted only when the source is not on the apk source black list.
     */
    public final boolean isApkSourceWhitelisted(JSONObject jumpControl, String callingPkg) {
        String originJumpWhiteList = jumpControl.optString("apk_source_whitelist");
        return matchesList(originJumpWhiteList, callingPkg);
    }

    /**
     * Completion hook for runTaskAsync, invoked on the UI executor once the background task
     * returns.
     */
    public interface SuccessCallback {
        void onSuccess();
    }
}
