/*
 * Static helpers that read how the current game was launched and send the user out of it. Most
 * readers take an IGameEngineHelper (or InstantGameSDK's current one), pull its launch Intent
 * extras bundle, and look up a key in one of three places: directly, inside the nested
 * "extend_params" bundle, or inside a JSON string extra. When any link in that chain is missing
 * they return "", null or false. The navigation methods build VIEW or launch intents with
 * NEW_TASK, tag their activity options through addLaunchSourceTypeToBundle, and start the game
 * hall, a hall web page, a rank page or the system home. Process-name and launcher-package lookups
 * support attribution, and the launcher package is cached in one static field for the life of the
 * process.
 */
package com.nearme.play.sdk.quitguide;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.common.util.MD5Util;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.inter.GameLaunchFromProvider;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.model.LaunchFromAd;
import com.nearme.play.sdk.utils.AppUtil;
import com.nearme.play.sdk.utils.PackageUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; the only mutable state is sLauncherPkgResolved.
 */
public class LaunchUtil {

    /**
     * 动态秒玩、轻游戏启动来源： 1 卡片启动 2 从最近任务列表启动
     */
    public static final String KEY_INTENT_PARAMS = "g_intent_params";
    /**
     * Key looked up through GameLaunchFromProvider in resolveCallingPkgForManualClose; the value
     * "desktop" makes the result the cached launcher package.
     */
    public static final String KEY_PARAM_LAUNCH_INFO = "E_launch_info";

    /**
     * 透传给引擎使用的key 退出引导投屏 or 画报 ,draw
     */
    public static final String KEY_PARAM_M = "m";

    /**
     * 透传给引擎使用的key ，例如传 quit_guide
     */
    public static final String KEY_PARAM_O = "o";

    /**
     * 动态秒玩、轻游戏启动来源值: 1.退出引导
     */
    public static final String KEY_VALUE_QUIT_GUIDE = "g_origin_quit_guide";
    public static final String TRACE_ID = "trace_id";

    public static final String KEY_DURATION_APK_HALL = "playDuration";

    /**
     * 小游戏打开自定义的来源
     */
    public static final String KEY_PARAM_CUSTOM_ORIGIN = "g_custom_origin";
    public static final String GC_SDK_EXIT = "gc_sdk_exit";
    /**
     * 点击退出平台的来源
     */
    public static final String KEY_ENTER_ID = "E_source_enter_id";
    /**
     * 点击退出的弹框类型来源 ，QUIT_GUIDE退出引导
     */
    public static final String QUIT_GUIDE = "quit_guide";
    public static final String KEY_GM_ID_APK_HALL = "gameId";
    /**
     * Key of the launch source, read from the "extend_params" bundle by the bundle-based
     * getLaunchFrom readers and from a JSON string by getLaunchFrom(String); the checks below
     * compare it, ignoring case, against "apk_hall", "instant_hall" and "gc_sdk".
     */
    public static final String LAUNCHER_FROM = "launch_from";
    public static final String LAUNCHER_MODE = "launch_mode";
    public static final String FS_TRANSLATE = "fs_translate";
    public static final String KEY_APK_HALL_BUY_AD = "gameProperty";
    public static final String KEY_GM_NAME_APK_HALL = "gameName";
    public static final String KEY_CHANNEL_APK_HALL = "outChanel";
    public static final String KEY_EXTRA_APP = "EXTRA_APP";
    /**
     * Value of E_source_launchSource inside the EXTRA_LAUNCH_FROM JSON that makes
     * isLaunchFromAdBuy return true; the comparison is case-sensitive.
     */
    private static final String KEY_FROM_AD_BY = "lmSDK";
    public static final String KEY_SHOW_WHEN_LOCKED = "show_when_locked";
    public static final String KEY_AD_LAUNCH_SOURCE = "E_source_launchSource";
    /**
     * Extra naming the package that started the game; isLaunchFromQuitDialog compares it with this
     * app's own package name.
     */
    public static final String KEY_CALLING_PKG = "EXTRA_CALLING_PKG";
    public static final String KEY_EXTRA_ORIGIN = "EXTRA_ORIGIN";

    /**
     * Extras keys holding an entry code; adp wins, and userEntry is read only when adp is missing
     * or empty.
     */
    public static final String URI_KEY_USER_ENTRY = "userEntry";
    public static final String URI_KEY_ADP = "adp";
    /**
     * Values of the ftc extra: isFinishToApkHall matches "2" and isFinishToRpkHall matches "1".
     * Any other value makes both false, while getFinishToHall still returns it.
     */
    public static final String FINISH_TO_APK_HALL = "2";
    public static final String FINISH_TO_RPK_HALL = "1";

    public static final String FINISH_TO_CODE = "ftc";
    /**
     * Log tag shared by the attribution messages of resolveCallingPkgForManualClose.
     */
    private static final String FREQ_CONTROL_TAG = "GameLaunchFreqControlUtil";
    /**
     * Calling package that resolveCallingPkgForManualClose replaces with the recorded
     * E_source_fApp value when one exists.
     */
    private static final String INSTANT_PKG = "com.nearme.instant.platform";
    private static final String LAUNCHER_PKG_OPPO = "com.oppo.launcher";
    private static final String LAUNCHER_PKG_ANDROID = "com.android.launcher";
    private static final String LAUNCHER_PKG_ONEPLUS = "net.oneplus.launcher";
    /**
     * Process-wide cache of the first installed launcher package. It stays empty, and the probe
     * repeats on every call, until some launcher is found; nothing shown resets it.
     */
    private static String sLauncherPkgResolved = "";
    /**
     * Same key string that getExtraLaunchFrom reads from the engine helper's extras; here it is
     * read from a raw Intent instead.
     */
    private static final String EXTRA_LAUNCH_FROM = "EXTRA_LAUNCH_FROM";
    private final static String TAG = "LaunchUtil";

    /**
     * Writes the current game's package under "launch_source_type" into the given bundle, or into
     * a new one when null, and returns that same bundle. Every startActivity in this class passes
     * its options through here, so callers with their own options (such as windowingMode) keep
     * them and gain this key.
     */
    public static Bundle addLaunchSourceTypeToBundle(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("launch_source_type", InstantGameSDK.getGameInfo().getPkgName());

        return bundle;
    }


    /**
     * Concatenates the caller's package name, the open ID, a fresh 32-character UUID and the
     * current time in milliseconds, then hashes the result with MD5Util.md5Hex. Two calls with the
     * same inputs therefore still give different IDs, and a null openID is concatenated as the
     * text "null" rather than failing.
     */
    public static String createTraceId(Context context, String openID) {
        String info = context.getPackageName() + openID + get32UUID() + System.currentTimeMillis();
        QGLog.d(TAG, "createTraceId info = " + info);
        String traceId = MD5Util.md5Hex(info);
        QGLog.d(TAG, "createTraceId = " + traceId);
        return traceId;
    }

    public static boolean gcToHallHome(Context context) {
        if (PackageUtil.isApKHallExist(context)) {
            QGLog.d(TAG, "apkHallExist gcToHallHome start");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                intent.setData(Uri.parse("oaps://qg/home?enterMode=" + GC_SDK_EXIT));
                context.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(null));
                return true;
            } catch (Exception e) {
                QGLog.e(TAG, "gcToHallHome error: " + e.getMessage());
            }
        }
        return false;
    }

    /**
     * UUID.toString gives 36 characters with four hyphens, and removing them leaves 32 hex digits.
     */
    public static String get32UUID() {
        return UUID.randomUUID().toString().trim().replaceAll("-", "");
    }

    /**
     * Returns the nested "extend_params" bundle of the launch extras, or null when the helper, its
     * extras or that key is absent; getLaunchFrom(IGameEngineHelper) treats that null as an empty
     * launch source.
     */
    public static Bundle getExtendParams(IGameEngineHelper helper) {
        if (helper == null) {
            return null;
        }
        if (helper.getLaunchIntentExtra() == null) {
            return null;
        }

        return helper.getLaunchIntentExtra().getBundle("extend_params");
    }

    /**
     * Distinguishes two kinds of empty: null when there is no helper or no extras, and "" when the
     * extras lack EXTRA_FROM. The value is a JSON string that isLaunchFromApkHallPush parses.
     */
    public static String getExtraFrom(IGameEngineHelper helper) {
        if (helper == null) {
            return null;
        }
        if (helper.getLaunchIntentExtra() == null) {
            return null;
        }
        return helper.getLaunchIntentExtra().getString("EXTRA_FROM", "");
    }


    /**
     * Same null-versus-"" contract as getExtraFrom, for the EXTRA_LAUNCH_FROM JSON string read by
     * isLaunchFromRpkHallV2 and isLaunchFromGameCenterSDK.
     */
    public static String getExtraLaunchFrom(IGameEngineHelper helper) {
        if (helper == null) {
            return null;
        }
        if (helper.getLaunchIntentExtra() == null) {
            return null;
        }
        return helper.getLaunchIntentExtra().getString("EXTRA_LAUNCH_FROM", "");
    }

    /**
     * Unlike the readers above, folds a missing helper, missing extras and a missing or null key
     * all into "", so the two EXTRA_CALLING_* getters never return null.
     */
    private static String getExtraString(IGameEngineHelper helper, String key) {
        if (helper == null || helper.getLaunchIntentExtra() == null) {
            return "";
        }
        return helper.getLaunchIntentExtra().getString(key, "");
    }

    public static String getExtra_EXTRA_CALLING_APK(IGameEngineHelper helper) {
        return getExtraString(helper, "EXTRA_CALLING_APK");
    }

    public static String getExtra_EXTRA_CALLING_PKG(IGameEngineHelper helper) {
        return getExtraString(helper, KEY_CALLING_PKG);
    }

    /**
     * Reads the ftc code from the current SDK engine helper's extras. It returns "" for a missing
     * helper, missing extras, a missing key or an empty value; FINISH_TO_APK_HALL and
     * FINISH_TO_RPK_HALL are the two codes the other checks recognise.
     */
    public static String getFinishToHall() {
        IGameEngineHelper helper = InstantGameSDK.getGameEngineHelper();
        if (helper == null) {
            return "";
        }
        Bundle bundle = helper.getLaunchIntentExtra();
        if (bundle == null) {
            return "";
        }
        String finishToHall = bundle.getString(FINISH_TO_CODE);
        if (TextUtils.isEmpty(finishToHall)) {
            return "";
        }
        return finishToHall;
    }

    /**
     * Null when the helper or its extras are missing; "" when the session ID extra is absent.
     */
    public static String getGlobalSessionId(IGameEngineHelper helper) {
        if (helper == null) {
            return null;
        }
        if (helper.getLaunchIntentExtra() == null) {
            return null;
        }
        return helper.getLaunchIntentExtra().getString("EXTRA_LAUNCH_GLOBAL_SESSION_ID", "");
    }

    /**
     * Returns the installed hall's versionCode. It returns -1 when no hall package name is
     * configured or when any step throws, for example PackageManager's NameNotFoundException when
     * the hall is not installed, so callers should check for -1 before comparing against a version
     * threshold.
     */
    public static final int getHallVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            final String apkHallPackageName = AppUtil.getGameHallPkg(context);
            if (TextUtils.isEmpty(apkHallPackageName)) {
                return -1;
            }
            PackageInfo packageInfo = pm.getPackageInfo(apkHallPackageName, 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Example: extras with extend_params {launch_from: "apk_hall"} give "apk_hall"; no
     * extend_params bundle, or no launch_from inside it, gives "".
     */
    public static String getLaunchFrom(IGameEngineHelper helper) {
        Bundle bundle = getExtendParams(helper);
        if (bundle == null) {
            return "";
        }
        String launchFrom = bundle.getString(LAUNCHER_FROM);
        if (launchFrom != null) {
            return launchFrom;
        } else {
            return "";
        }
    }

    /**
     * The "0" default applies only when extend_params exists but lacks launch_mode; a null intent,
     * no extras or no extend_params bundle gives "" instead.
     */
    public static String getLaunchMode(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return "";
        }
        Bundle extendParams = intent.getExtras().getBundle("extend_params");
        if (extendParams == null) {
            return "";
        }
        return extendParams.getString(LAUNCHER_MODE, "0");
    }


    /**
     * Reads EXTRA_ORIGIN, the same name toHallHome and toHallRank use as a query parameter. The
     * result is "" when the helper, extras or key is missing, and the value is logged on every
     * call.
     */
    public static String getLaunchSource(IGameEngineHelper helper) {
        String launchSource = "";
        if (helper != null && helper.getLaunchIntentExtra() != null) {
            launchSource = helper.getLaunchIntentExtra().getString(KEY_EXTRA_ORIGIN, "");
        }
        QGLog.d(TAG, "getLaunchSource=" + launchSource);

        return launchSource;
    }

    /**
     * Reads the global value "launch_trace_id" from the helper, with "" as the default; the helper
     * must be non-null.
     */
    public static String getLaunchTraceId(IGameEngineHelper helper) {
        return helper.getGlobalValue("launch_trace_id", "");
    }


    /**
     * Maps the process-name suffix to a slot number: suffixes game0 to game3 map to 0 to 3, so a
     * name ending in "game2" gives 2. Any other name, or no name after getProcessName's retries,
     * gives -1.
     */
    public static int getLauncherId(Context context) {
        int gameId = -1;
        String pkg = getProcessName(context);
        if (TextUtils.isEmpty(pkg)) {
            return gameId;
        }
        if (pkg.endsWith("game0")) {
            gameId = 0;
        } else if (pkg.endsWith("game1")) {
            gameId = 1;
        } else if (pkg.endsWith("game2")) {
            gameId = 2;
        } else if (pkg.endsWith("game3")) {
            gameId = 3;
        }

        return gameId;
    }

    /**
     * Checks a fixed list of three launcher packages in order and returns the first installed one.
     * It stores that package in sLauncherPkgResolved so later calls skip the package queries. A
     * null context returns "" without touching the cache.
     */
    private static String getLauncherNameLikeGameShortcutManager(Context context) {
        if (context == null) {
            return "";
        }
        // 优先检测 oppo -> android -> oneplus
        if (!TextUtils.isEmpty(sLauncherPkgResolved)) {
            return sLauncherPkgResolved;
        }
        if (PackageUtil.hasPackageInstalled(context, LAUNCHER_PKG_OPPO)) {
            sLauncherPkgResolved = LAUNCHER_PKG_OPPO;
            return LAUNCHER_PKG_OPPO;
        }
        if (PackageUtil.hasPackageInstalled(context, LAUNCHER_PKG_ANDROID)) {
            sLauncherPkgResolved = LAUNCHER_PKG_ANDROID;
            return LAUNCHER_PKG_ANDROID;
        }
        if (PackageUtil.hasPackageInstalled(context, LAUNCHER_PKG_ONEPLUS)) {
            sLauncherPkgResolved = LAUNCHER_PKG_ONEPLUS;
            return LAUNCHER_PKG_ONEPLUS;
        }
        return "";
    }

    /**
     * getProcessNameImpl runs at most four times, and the first non-empty name ends the loop.
     * After the fourth empty result loopCount reaches 4, which exceeds 3, so the method returns
     * null.
     */
    public static String getProcessName(Context context) {
        String processName = null;
        // 部分机型通过下述方法获取进程名称可能为空,进行多次尝试获取.
        int loopCount = 0;
        while (processName == null || processName.length() == 0) {
            processName = getProcessNameImpl(context);
            if (!TextUtils.isEmpty(processName)) {
                break;
            }
            loopCount++;
            if (loopCount > 3) {
                return null;
            }
        }
        return processName;
    }

    /**
     * Tries two sources in order. First it scans ActivityManager's running processes for this
     * process's pid and returns a non-empty name. If the list is null or has no match, it reads
     * the name from /proc/<pid>/cmdline and accepts it only when it contains the app's package
     * name, so a secondary process name built on the package passes and an unrelated string is
     * rejected; otherwise it returns null.
     */
    private static String getProcessNameImpl(Context context) {
        if (context == null) {
            return null;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid && !TextUtils.isEmpty(info.processName)) {
                    return info.processName;
                }
            }
        }

        // 如果前面getRunningAppProcesses()方法失败，再尝试这种方式获取一次.
        String processName = getProcessName(android.os.Process.myPid());
        if (processName != null && processName.contains(context.getPackageName())) {
            return processName;
        }
        return null;
    }

    /**
     * Returns the "raw_hap_uri" extra, or null when that key is absent.
     */
    public static String getReqUri(IGameEngineHelper helper) {
        // Both helper and its launch extras must be non-null, otherwise this throws; hasUrlParam
        // checks both before calling.
        return helper.getLaunchIntentExtra().getString("raw_hap_uri", null);
    }

    public static boolean hasUrlParam(IGameEngineHelper helper, String name, String value) {
        if (helper == null || helper.getLaunchIntentExtra() == null || name == null || value == null) {
            return false;
        }
        final String reqUri = getReqUri(helper);

        if (TextUtils.isEmpty(reqUri)) {
            return false;
        }
        try {
            final Uri uri = Uri.parse(reqUri);
            final String queryParameter = uri.getQueryParameter(name);
            return value.equals(queryParameter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when the current engine helper's ftc extra is exactly "2"; a missing helper or
     * missing extras give false.
     */
    public static boolean isFinishToApkHall() {
        IGameEngineHelper helper = InstantGameSDK.getGameEngineHelper();
        if (helper == null) {
            return false;
        }
        Bundle bundle = helper.getLaunchIntentExtra();
        if (bundle == null) {
            return false;
        }
        return FINISH_TO_APK_HALL.equals(bundle.getString(FINISH_TO_CODE));
    }

    /**
     * Mirror of isFinishToApkHall for the code "1".
     */
    public static boolean isFinishToRpkHall() {
        IGameEngineHelper helper = InstantGameSDK.getGameEngineHelper();
        if (helper == null) {
            return false;
        }
        Bundle bundle = helper.getLaunchIntentExtra();
        if (bundle == null) {
            return false;
        }
        return FINISH_TO_RPK_HALL.equals(bundle.getString(FINISH_TO_CODE));
    }

    /**
     * True when isLaunchFromAdV3 finds an entry code from its fixed list.
     */
    public static boolean isLaunchFromAD(IGameEngineHelper helper) {
        return isLaunchFromAdV3(helper) != null;
    }

    /**
     * Parses the EXTRA_LAUNCH_FROM string of a raw intent as JSON. Example:
     * {"E_source_launchSource":"lmSDK"} gives true, while any other value or a missing field gives
     * false. A missing or empty string gives false, and malformed JSON is logged and also gives
     * false.
     */
    public static boolean isLaunchFromAdBuy(Intent intent) {
        if (intent == null) {
            return false;
        }
        String launchFrom = intent.getStringExtra(EXTRA_LAUNCH_FROM);
        if (!TextUtils.isEmpty(launchFrom)) {
            try {
                JSONObject jo = new JSONObject(launchFrom);
                String launchSource = jo.optString(KEY_AD_LAUNCH_SOURCE);
                return TextUtils.equals(launchSource, KEY_FROM_AD_BY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns an entry wrapper only for codes in the fixed list below, and the outer check
     * requires one of the two keys to be present. adp takes priority: adp "" with userEntry "121"
     * gives LaunchFromAd("121"), while adp "999" gives null without consulting userEntry, because
     * a non-empty adp is never replaced.
     */
    public static LaunchFromAd isLaunchFromAdV3(IGameEngineHelper helper) {
        if (helper == null) {
            return null;
        }
        Bundle entras = helper.getLaunchIntentExtra();
        if (entras != null && (entras.containsKey(URI_KEY_ADP) || entras.containsKey(URI_KEY_USER_ENTRY))) {
            String adp = entras.getString(URI_KEY_ADP, "");
            if (TextUtils.isEmpty(adp)) {
                adp = entras.getString(URI_KEY_USER_ENTRY, "");
                if (TextUtils.isEmpty(adp)) {
                    return null;
                }
            }
            // 视为广告来源的入口编码
            final List<String> adp1 = Arrays.asList("111", "112", "121", "122", "211", "212", "213", "221", "222", "223", "313");

            if (adp1.contains(adp)) {
                return new LaunchFromAd(adp);
            }
        }
        return null;
    }

    /**
     * Unlike isLaunchFromAdV3, this reads a plain Intent and returns the raw code without checking
     * it against any list. It returns adp when non-empty, otherwise userEntry, which may itself be
     * ""; a null intent or no extras gives "".
     */
    public static String isLaunchFromAdV4(Intent intent) {
        QGLog.d(TAG, "IGameEngineHelper helper = " + intent);
        if (intent == null) {
            return "";
        }
        Bundle entras = intent.getExtras();
        QGLog.d(TAG, "IGameEngineHelper helper, bundle = " + entras);
        if (entras == null) {
            return "";
        }
        String adp = entras.getString(URI_KEY_ADP, "");
        if (TextUtils.isEmpty(adp)) {
            adp = entras.getString(URI_KEY_USER_ENTRY, "");
            return adp;
        }
        QGLog.d(TAG, "IGameEngineHelper helper, adp = " + adp);
        return adp;
    }

    /**
     * Case-insensitive match of launch_from against "apk_hall"; a missing value does not match.
     */
    public static boolean isLaunchFromApkHall(IGameEngineHelper helper) {
        String launchFrom = getLaunchFrom(helper);
        if ("apk_hall".equalsIgnoreCase(launchFrom)) {
            return true;
        }

        return false;
    }

    /**
     * Parses the EXTRA_FROM JSON and returns true when enter_id equals "push" or one of two fixed
     * message-service package names. An empty or absent string, any other enter_id, or malformed
     * JSON gives false.
     */
    public static boolean isLaunchFromApkHallPush(IGameEngineHelper helper) {
        String extraFrom = getExtraFrom(helper);
        if (!TextUtils.isEmpty(extraFrom)) {
            try {
                JSONObject jo = new JSONObject(extraFrom);
                String enterId = jo.optString("enter_id");
                if (TextUtils.equals(enterId, "push") || TextUtils.equals(enterId, "com.coloros.mcs") || TextUtils.equals(enterId, "com.heytap.mcs")) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Two routes give true. The first is launch_from equal to "gc_sdk", ignoring case. The second
     * is isLaunchFromRpkHallV2 being true and the EXTRA_LAUNCH_FROM JSON having
     * pre_E_source_enter_mod equal to "gc_sdk_exit", the enterMode that gcToHallHome sends.
     * Example: launch_from "" with JSON carrying the matching E_source_fApp and
     * "pre_E_source_enter_mod":"gc_sdk_exit" returns true.
     */
    public static boolean isLaunchFromGameCenterSDK(IGameEngineHelper helper) {
        String launchFrom = getLaunchFrom(helper);
        if ("gc_sdk".equalsIgnoreCase(launchFrom)) {
            return true;
        } else {
            String extraParam = getExtraLaunchFrom(helper);
            if (isLaunchFromRpkHallV2(helper) && !TextUtils.isEmpty(extraParam)) {
                try {
                    JSONObject jsonObject = new JSONObject(extraParam);
                    String fromEnter = jsonObject.optString("pre_E_source_enter_mod", "");
                    if (TextUtils.equals(fromEnter, "gc_sdk_exit")) {
                        return true;
                    }
                } catch (Exception e) {
                    QGLog.e(TAG, "isLaunchFromGameCenterSDK error: " + e.getMessage());
                }
            }
        }

        return false;
    }

    /**
     * True for either hall value of launch_from, so it equals isLaunchFromApkHall or
     * isLaunchFromRpkHall.
     */
    public static boolean isLaunchFromHall(IGameEngineHelper helper) {
        String launchFrom = getLaunchFrom(helper);

        return "apk_hall".equalsIgnoreCase(launchFrom)
                || "instant_hall".equalsIgnoreCase(launchFrom);
    }

    /**
     * Reads the show_when_locked boolean from the launch extras, false when absent; the helper and
     * its extras must be non-null.
     */
    public static boolean isLaunchFromPictorial(IGameEngineHelper helper) {
        return helper.getLaunchIntentExtra().getBoolean(KEY_SHOW_WHEN_LOCKED, false);
    }

    /**
     * True only when EXTRA_CALLING_PKG equals the application context's package name and
     * E_source_enter_id is "51", the same enter_id value toApkHome puts into its Extra JSON. Any
     * other caller returns false whatever the enter ID.
     */
    public static boolean isLaunchFromQuitDialog() {
        IGameEngineHelper helper = InstantGameSDK.getGameEngineHelper();
        if (helper == null) {
            return false;
        }
        Bundle bundle = helper.getLaunchIntentExtra();
        if (bundle == null) {
            return false;
        }
        String callingPkg = bundle.getString(KEY_CALLING_PKG, "");
        String enterId = bundle.getString(KEY_ENTER_ID, "");
        if (!TextUtils.isEmpty(callingPkg)) {
            Context context = com.nearme.common.util.AppUtil.getAppContext();
            if (context != null && callingPkg.equals(context.getPackageName())) {
                return "51".equals(enterId);
            }
        }
        return false;
    }

    /**
     * Case-insensitive match of launch_from against "instant_hall".
     */
    public static boolean isLaunchFromRpkHall(IGameEngineHelper helper) {
        String launchFrom = getLaunchFrom(helper);

        if ("instant_hall".equalsIgnoreCase(launchFrom)) {
            return true;
        }

        return false;
    }

    /**
     * Checks the E_source_fApp field of the EXTRA_LAUNCH_FROM JSON against one fixed package name,
     * ignoring case. An empty string or malformed JSON is treated as an empty object, so the
     * method returns false instead of throwing. A missing helper also ends here, because
     * getExtraLaunchFrom returns null, which counts as empty.
     */
    public static boolean isLaunchFromRpkHallV2(IGameEngineHelper helper) {
        String extraParamLaunchFrom = getExtraLaunchFrom(helper);
        JSONObject jsonObject = null;
        try {
            if (TextUtils.isEmpty(extraParamLaunchFrom)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(extraParamLaunchFrom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String fAPP = jsonObject.has("E_source_fApp") ? jsonObject.optString("E_source_fApp", "") : "";
        if ("com.nearme.quickgame".equalsIgnoreCase(fAPP)) {
            return true;
        }
        return false;
    }

    /**
     * True only when EXTRA_FROM_SHORTCUT equals "launch_from_shortcut" exactly.
     */
    public static boolean isLaunchFromShortcut(IGameEngineHelper helper) {
        if (helper != null && helper.getLaunchIntentExtra() != null) {
            String launchFrom = helper.getLaunchIntentExtra().getString("EXTRA_FROM_SHORTCUT", "");
            return "launch_from_shortcut".equals(launchFrom);
        }

        return false;
    }

    /**
     * Null-safe wrapper: a missing helper counts as not launched in one task.
     */
    public static boolean isLaunchInOneTask(IGameEngineHelper helper) {
        return helper != null && helper.isLaunchInOneTask();
    }

    /**
     * Defaults to showing the guide. Example: an absent no_qg_dlg reads as "0", then an
     * extend_params bundle without quit_guide reads as "1", so the result is true. Only no_qg_dlg
     * "1" or quit_guide "0" turns the guide off, and a missing helper or missing extras also gives
     * true.
     */
    public static boolean isShowQuitGuide(IGameEngineHelper helper) {
        if (helper != null && helper.getLaunchIntentExtra() != null) {
            Bundle bundle = helper.getLaunchIntentExtra();
            //退出引导显示规则:如果配置了no_qg_dlg=1,则直接返回false, 否则继续从extend_param里获取是否显示退出引导。
            String noQgDlg = bundle.getString("no_qg_dlg", "0"); //1:不显示游戏退出引导,
            if ("1".equals(noQgDlg)) {
                QGLog.d("QuitDialogManager", "not show quit guide, because link has set no show");
                return false;
            }
            final Bundle extend_param = bundle.getBundle("extend_params");
            if (extend_param == null) {
                return true;
            }
            final boolean result = !"0".equals(extend_param.getString(LaunchUtil.QUIT_GUIDE, "1"));
            if (!result) {
                QGLog.d("QuitDialogManager", "not show quit guide, because sdk extend has set no show");
            }
            return result;
        } else {
            return true;
        }

    }

    /**
     * Starts the system home screen in a new task; any exception from startActivity reaches the
     * caller.
     */
    public static void jumpToSystemHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(null));
    }

    /**
     * Works in three steps on data GameLaunchFromProvider holds for gamePkg. When the game's
     * E_launch_info is "desktop" and a launcher package is installed, that launcher is returned at
     * once. Otherwise the recorded calling package is taken unless it is empty or "UNDEFINED". If
     * that package is INSTANT_PKG, the recorded E_source_fApp replaces it under the same rule.
     * Example: calling package INSTANT_PKG with E_source_fApp "a.b" returns "a.b"; no provider or
     * an empty gamePkg returns "".
     */
    public static String resolveCallingPkgForManualClose(Context context, String gamePkg) {
        QGLog.d(
                FREQ_CONTROL_TAG,
                "resolveCallingPkgForManualClose enter, gamePkg=" + gamePkg
                        + ", context=" + (context != null ? context.getClass().getSimpleName() : "null")
        );
        String callingPkg = "";
        GameLaunchFromProvider provider = (GameLaunchFromProvider)
                GameProviderManager.getDefault().getProvider("GameLaunchFromProvider");
        // E_launch_info 为 desktop 时用 Launcher 归因
        if (provider != null
                && !TextUtils.isEmpty(gamePkg)
                && context != null
                && "desktop".equals(provider.getValue(gamePkg, LaunchUtil.KEY_PARAM_LAUNCH_INFO))) {
            String launcherPkg = getLauncherNameLikeGameShortcutManager(context);
            // When no listed launcher is installed, desktop launches fall through to the
            // calling-package steps below.
            if (!TextUtils.isEmpty(launcherPkg)) {
                callingPkg = launcherPkg;
                QGLog.d(FREQ_CONTROL_TAG, "callingPkg 桌面启动 E_launch_info=desktop，Launcher -> " + callingPkg);
                return callingPkg;
            }
        }

        if (provider != null && !TextUtils.isEmpty(gamePkg)) {
            String sPackage = provider.getCallingPackageName(gamePkg);
            if (!TextUtils.isEmpty(sPackage) && !"UNDEFINED".equals(sPackage)) {
                callingPkg = sPackage;
                QGLog.d(FREQ_CONTROL_TAG, "callingPkg 赋值 E_s_package -> " + callingPkg);
            }
        }

        // Runs after the calling-package step so that the platform package can be replaced by the
        // app recorded as the launch origin.
        if (INSTANT_PKG.equals(callingPkg) && provider != null && !TextUtils.isEmpty(gamePkg)) {
            String fApp = provider.getValue(gamePkg, "E_source_fApp");
            if (!TextUtils.isEmpty(fApp) && !"UNDEFINED".equals(fApp)) {
                callingPkg = fApp;
                QGLog.d(FREQ_CONTROL_TAG, "callingPkg 赋值 E_source_fApp -> " + callingPkg);
            }
        }

        return callingPkg;
    }

    public static boolean toApkActivity(final Context context, String webUrl, String gamePkg, String enginePkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            Uri data;
            if (webUrl.toLowerCase().startsWith("oaps://qg/")) {
                data = Uri.parse(webUrl).buildUpon()
                        .appendQueryParameter("gamePkg", gamePkg)
                        .appendQueryParameter("enginePkg", enginePkg)
                        .build();
            } else {
                String decodeUrl = Uri.decode(webUrl);
                // Keeps the original webUrl when decoding yields an empty string.
                if (!TextUtils.isEmpty(decodeUrl)) {
                    webUrl = decodeUrl;
                }
                data = Uri.parse("oaps://qg/").buildUpon()
                        .appendPath("web")
                        .appendQueryParameter("weburl", webUrl)
                        .appendQueryParameter("gamePkg", gamePkg)
                        .appendQueryParameter("enginePkg", enginePkg)
                        .build();
            }
            intent.setData(data);
            Bundle options = new Bundle();
            // 指定启动的窗口模式
            options.putInt("android.activity.windowingMode", 100);
            // The options carry both the windowing mode and, through addLaunchSourceTypeToBundle,
            // launch_source_type.
            context.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(options));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 回到游戏大厅首页
     * 先通过 getLaunchIntentForPackage 根据游戏大厅包名启动，失败时再尝试游戏大厅的deepLink
     */
    @Deprecated
    public static void toApkHome(Context context) {
        // Starts the hall's launch intent with the deep link stored as the intent's action string
        // rather than its data. If that launch throws, a second intent carries the same link as
        // data and is started only when some activity resolves it. Nothing happens when the hall
        // has no launch intent, and with no return value callers cannot tell which path, if any,
        // succeeded.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(AppUtil.getGameHallPkg(context));
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String deepLinkUrl = "nearmeplay://gameHall?Mode=Normal&Extra={enter_id:51}";
            intent.setAction(deepLinkUrl);
            try {
                context.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(null));
            } catch (Exception e) {
                QGLog.d(TAG, "toApkHome fail: " + e.getMessage() + " then try deepLink: " + deepLinkUrl);
                //尝试deepLink
                final Intent intent2 = new Intent();
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setData(Uri.parse(deepLinkUrl));
                final ComponentName resolveInfo = intent2.resolveActivity(context.getPackageManager());
                if (resolveInfo != null) {
                    context.startActivity(intent2, LaunchUtil.addLaunchSourceTypeToBundle(null));
                } else {
                    QGLog.e(TAG, "toApkHome fail and try deepLink fail");
                }
            }
        }
    }

    /**
     * 读取 /proc/{pid}/cmdline 获取进程名
     */
    private static String getProcessName(int pid) {
        // cmdline separates arguments with NUL bytes and normally holds no newline, so readLine
        // returns the whole content. trim then strips the trailing NULs, because String.trim
        // removes every character at or below U+0020. Returns null when the file cannot be read.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Exception e) {
            QGLog.e(TAG, "getProcessName read is fail. exception=" + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    QGLog.e(TAG, "getProcessName close is fail. exception=" + e);
                }
            }
        }
        return null;
    }

    /**
     * Returns the launch_from field of a JSON string. Example: {"launch_from":"gc_sdk"} gives
     * "gc_sdk". An absent field gives "" through optString's default, and empty input or invalid
     * JSON gives null.
     */
    public static String getLaunchFrom(String fsJson) {
        if (TextUtils.isEmpty(fsJson)) {
            return null;
        }
        try {
            JSONObject jo = new JSONObject(fsJson);
            return jo.optString(LAUNCHER_FROM);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds the Extra JSON with enter_id "51" first, then copies every non-empty key of extraMap,
     * so a map entry named enter_id overrides the default. A JSONException from put stops copying
     * the remaining entries. The JSON is URL-encoded as UTF-8 and appended to the deep link; for
     * example {"enter_id":"51","m":"draw"} becomes
     * Extra=%7B%22enter_id%22%3A%2251%22%2C%22m%22%3A%22draw%22%7D. Returns true when either the
     * hall's launch intent or the resolved fallback starts.
     */
    public static boolean toApkHome(Context context, Map<String, Object> extraMap) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(AppUtil.getGameHallPkg(context));
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // nearmeplay://gameHall?Mode=Normal
            // &Extra={"enter_id":"51", "m":"draw",  "o":"quit_guide", "g_intent_params":"g_origin_quit_guide"}
            JSONObject extraData = new JSONObject();
            try {
                extraData.put("enter_id", "51");
                if (extraMap != null && extraMap.size() > 0) {
                    Set<String> keySet = extraMap.keySet();
                    for (String key : keySet) {
                        if (!TextUtils.isEmpty(key)) {
                            Object value = extraMap.get(key);
                            extraData.put(key, value);
                        }
                    }
                }
            } catch (JSONException e) {
            }
            String encodeExtraData = null;
            try {
                QGLog.d("LaunchUtil", "extraData--->" + extraData.toString());
                encodeExtraData = URLEncoder.encode(extraData.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // If encoding produced nothing, the link is sent without Extra, and the hall then
            // receives no enter_id.
            String deepLinkUrl = TextUtils.isEmpty(encodeExtraData) ? "nearmeplay://gameHall?Mode=Normal" :
                    "nearmeplay://gameHall?Mode=Normal&Extra=" + encodeExtraData;
            QGLog.d("LaunchUtil", "toApkHome; dp is " + deepLinkUrl);
            // As in the deprecated overload, the link travels as the action of the hall's launch
            // intent; the fallback below carries it as data.
            intent.setAction(deepLinkUrl);
            try {
                context.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(null));
                return true;
            } catch (Exception e) {
                QGLog.d(TAG, "toApkHome fail: " + e.getMessage() + " then try deepLink: " + deepLinkUrl);
                //尝试deepLink
                final Intent intent2 = new Intent();
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setData(Uri.parse(deepLinkUrl));
                final ComponentName resolveInfo = intent2.resolveActivity(context.getPackageManager());
                if (resolveInfo != null) {
                    context.startActivity(intent2, LaunchUtil.addLaunchSourceTypeToBundle(null));
                    return true;
                } else {
                    QGLog.e(TAG, "toApkHome fail and try deepLink fail");
                }
            }
        }
        return false;
    }

    /**
     * Builds the Extra JSON, the deep link and the fallback the same way as toApkHome(Context,
     * Map). The only difference is that the first launch also passes windowingMode 100 in its
     * options, while the fallback launch passes none.
     */
    public static boolean toApkHomeMoreGameOnClick(Context context, Map<String, Object> extraMap) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(AppUtil.getGameHallPkg(context));
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // nearmeplay://gameHall?Mode=Normal
            // &Extra={"enter_id":"51", "m":"draw",  "o":"quit_guide", "g_intent_params":"g_origin_quit_guide"}
            JSONObject extraData = new JSONObject();
            try {
                extraData.put("enter_id", "51");
                if (extraMap != null && extraMap.size() > 0) {
                    Set<String> keySet = extraMap.keySet();
                    for (String key : keySet) {
                        if (!TextUtils.isEmpty(key)) {
                            Object value = extraMap.get(key);
                            extraData.put(key, value);
                        }
                    }
                }
            } catch (JSONException e) {
            }
            String encodeExtraData = null;
            try {
                QGLog.d("LaunchUtil", "extraData--->" + extraData.toString());
                encodeExtraData = URLEncoder.encode(extraData.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String deepLinkUrl = TextUtils.isEmpty(encodeExtraData) ? "nearmeplay://gameHall?Mode=Normal" :
                    "nearmeplay://gameHall?Mode=Normal&Extra=" + encodeExtraData;
            QGLog.d("LaunchUtil", "toApkHome; dp is " + deepLinkUrl);
            intent.setAction(deepLinkUrl);
            try {
                Bundle options = new Bundle();
                // 指定启动的窗口模式
                options.putInt("android.activity.windowingMode", 100);
                context.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(options));
                return true;
            } catch (Exception e) {
                QGLog.d(TAG, "toApkHome fail: " + e.getMessage() + " then try deepLink: " + deepLinkUrl);
                //尝试deepLink
                final Intent intent2 = new Intent();
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setData(Uri.parse(deepLinkUrl));
                final ComponentName resolveInfo = intent2.resolveActivity(context.getPackageManager());
                if (resolveInfo != null) {
                    context.startActivity(intent2, LaunchUtil.addLaunchSourceTypeToBundle(null));
                    return true;
                } else {
                    QGLog.e(TAG, "toApkHome fail and try deepLink fail");
                }
            }
        }
        return false;
    }


    /**
     * Opens the hall home link with origin appended as EXTRA_ORIGIN. origin is concatenated
     * without encoding, so it must already be URI-safe, and a null becomes the text "null".
     * Failures are only logged.
     */
    public static void toHallHome(Context context, String origin) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            intent.setData(Uri.parse("oaps://qg/home?" +
                    "EXTRA_ORIGIN=" + origin));
            context.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as toHallHome for the rank page, adding rankId; both values are concatenated as
     * they are, without encoding.
     */
    public static void toHallRank(Context context, String origin, String rankId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            intent.setData(Uri.parse("oaps://qg/rank?" +
                    "EXTRA_ORIGIN=" + origin + "&" + "rankId=" + rankId));
            context.startActivity(intent, LaunchUtil.addLaunchSourceTypeToBundle(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intent-based twin of getLaunchFrom(IGameEngineHelper): reads launch_from inside
     * extend_params and returns "" at every missing level.
     */
    public static String getLaunchFrom(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return "";
        }
        Bundle extendParams = intent.getExtras().getBundle("extend_params");
        if (extendParams == null) {
            return "";
        }
        return extendParams.getString(LAUNCHER_FROM, "");
    }
}
