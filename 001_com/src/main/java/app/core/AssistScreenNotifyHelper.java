/*
 * Sends an exit notice to another app's content provider when a mini game moves to the background.
 * notifyGameBackground checks its arguments on the calling thread and resolves the launching
 * caller's package. It uses isMicroClientPackage to decide the micro-client flag, then passes
 * copies of the values to an IO task. On that task, notifyGameBackgroundSafely wraps
 * sendExitNotification. That method reads a JSON system setting and needs both a target package
 * and an exit entry in notifyAction, checked by hasExitAction. It then builds a content JSON and
 * invokes the provider's call method. Every failure path logs and returns, so the caller never
 * sees an error or a result.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.inter.GameLaunchFromProvider;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.utils.IOUtil;
import com.nearme.play.sdk.utils.SettingsSystemUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小游戏退出后，向助手通知小游戏信息。
 */
public final class AssistScreenNotifyHelper {

    public static final String TAG = "AssistScreenNotifyHelper";
    /**
     * System setting whose JSON value both switches the notice on and names the receiving package;
     * an empty value means no notice is sent.
     */
    public static final String SETTING_KEY = "miniGameNotifyAssistScreenInfo";
    public static final String KEY_PACKAGE_NAME = "packageName";
    /**
     * In the setting, this key may hold either a JSON array of actions or a single string; see
     * hasExitAction.
     */
    public static final String KEY_NOTIFY_ACTION = "notifyAction";
    /**
     * Used twice: as the value looked for under notifyAction, and as the action string put into
     * the Bundle sent to the provider.
     */
    public static final String ACTION_EXIT = "exit";
    /**
     * Method name passed to ContentResolver.call; the receiving provider sees it in its
     * call(method, arg, extras) callback.
     */
    public static final String METHOD_MINI_GAME_ACTION = "miniGameAction";

    /** 助手 ContentProvider authority 后缀 */
    public static final String PROVIDER_SUFFIX = ".miniapp.action.provider.MiniAppActionNotifyProvider";
    /**
     * The two Bundle keys sent to the provider: the action name and the serialized content JSON.
     */
    public static final String KEY_ACTION = "action";
    public static final String KEY_CONTENT = "content";
    /**
     * Keys of the content JSON; the extras object appears only when the caller is a micro client.
     */
    public static final String KEY_MINI_APP_NAME = "miniAppName";
    public static final String KEY_MINI_APP_ID = "miniAppId";
    public static final String KEY_ENTER_TIME = "enterTime";
    public static final String KEY_EXIT_TIME = "exitTime";
    public static final String KEY_EXTRAS = "extras";
    public static final String KEY_MICRO_CLIENT_MINI = "isMicroClientMini";

    /** 微端包名后缀 */
    public static final String PKG_WDMINI = "wdmini.nearme.gamecenter";
    /**
     * Exact package names checked after the suffix test; the first two also end with PKG_WDMINI,
     * so the suffix test already accepts them.
     */
    public static final String PKG_YYXX_WDMINI = "com.yyxx.wdmini.nearme.gamecenter";
    public static final String PKG_HRGSTX_WDMINI = "com.hrgstx.ygjszkyx.wdmini.nearme.gamecenter";
    public static final String PKG_HNHFK_LAUNCHER = "com.hnhfk.mmddz.mini.launcher";
    public static final String PKG_GZGY_LAUNCHER = "com.gzgy.lhs.mini.launcher";

    /**
     * Only static methods are offered; no instances.
     */
    private AssistScreenNotifyHelper() {}

    /**
     * 按包名判定微端：以 wdmini.nearme.gamecenter 结尾，或为 com.yyxx / com.hrgstx / com.hnhfk / com.gzgy 相关包名。
     */
    public static boolean isMicroClientPackage(String packageName) {
        // A null or empty name is never a micro client, so the empty default from
        // notifyGameBackground yields false.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Suffix match: any package ending in the PKG_WDMINI text counts, whatever its prefix.
        if (packageName.endsWith(PKG_WDMINI)) {
            return true;
        }
        // The two launcher names match only when equal in full.
        return PKG_YYXX_WDMINI.equals(packageName)
                || PKG_HRGSTX_WDMINI.equals(packageName)
                || PKG_HNHFK_LAUNCHER.equals(packageName)
                || PKG_GZGY_LAUNCHER.equals(packageName);
    }

    /**
     * 游戏切后台事件入口：同步判空并取参快照后，post 到 IO 线程异步处理。
     *
     * @param context     Context
     * @param gameName    游戏名
     * @param gamePackage 游戏包名，作为 miniAppId
     * @param enterTimeMs 游戏启动时刻（毫秒）
     * @param exitTimeMs  游戏退出转后台时刻（毫秒）
     */
    public static void notifyGameBackground(Context context, String gameName, String gamePackage, long enterTimeMs, long exitTimeMs) {
        QGLog.d(TAG, "notifyOnGameBackgroundIfNeeded: enter, enterTimeMs=" + enterTimeMs + ", exitTimeMs=" + exitTimeMs);
        // Each guard below logs its reason and drops the notice; nothing is queued for retry.
        if (context == null) {
            QGLog.d(TAG, "notifyOnGameBackgroundIfNeeded: return, context is null");
            return;
        }
        // Both timestamps must be positive; a zero or negative value on either side stops the
        // notice.
        if (enterTimeMs <= 0 || exitTimeMs <= 0) {
            QGLog.d(TAG, "notifyOnGameBackgroundIfNeeded: return, invalid time enterTimeMs=" + enterTimeMs + ", exitTimeMs=" + exitTimeMs);
            return;
        }
        if (TextUtils.isEmpty(gamePackage)) {
            QGLog.d(TAG, "notifyOnGameBackgroundIfNeeded: return, gamePackage is empty");
            return;
        }
        if (TextUtils.isEmpty(gameName)) {
            QGLog.d(TAG, "notifyOnGameBackgroundIfNeeded: return, gameName is empty");
            return;
        }

        // Stays empty unless the provider returns a usable name, which makes microClientMini
        // false.
        String callingPackageName = "";
        // The provider is looked up by string key and cast; when none is registered, the
        // calling-package step is skipped.
        GameLaunchFromProvider launchFromProvider = (GameLaunchFromProvider) GameProviderManager.getDefault()
                .getProvider("GameLaunchFromProvider");
        if (launchFromProvider != null) {
            String p = launchFromProvider.getCallingPackageName(gamePackage);
            // The literal "UNDEFINED" is treated the same as an empty result.
            if (!TextUtils.isEmpty(p) && !"UNDEFINED".equals(p)) {
                callingPackageName = p;
                QGLog.d(TAG, "notifyOnGameBackgroundIfNeeded: callingPkg 赋值 E_s_package -> " + p);
            }
        }

        // The micro-client flag is worked out here on the calling thread, so the IO task receives
        // only a boolean.
        boolean microClientMini = isMicroClientPackage(callingPackageName);
        QGLog.d(TAG, "notifyOnGameBackgroundIfNeeded: E_s_package=" + callingPackageName + ", microClientMini=" + microClientMini);

        // 提取数据快照后交给 IO 线程处理；SETTING_KEY 的读取与 JSON 解析在 IO 线程内进行。
        final Context ctx = context.getApplicationContext();
        QGLog.d(TAG, "notifyOnGameBackgroundIfNeeded: snapshot gameName=" + gameName + ", gamePackage=" + gamePackage + ", post to IO");
        // Final copies for the lambda; the time values and flag are primitives, so the task sees
        // exactly what was validated above.
        final String snapshotGameName = gameName;
        final String snapshotGamePackage = gamePackage;
        final long snapshotEnterTimeMs = enterTimeMs;
        final long snapshotExitTimeMs = exitTimeMs;
        final boolean snapshotMicroClientMini = microClientMini;
        // Runs through IOUtil, so the provider call and setting read happen after this method has
        // returned.
        IOUtil.runUnBlockingOnIO(() ->
                notifyGameBackgroundSafely(ctx,
                        snapshotGameName, snapshotGamePackage, snapshotEnterTimeMs, snapshotExitTimeMs,
                        snapshotMicroClientMini));
    }

    /**
     * IO 线程入口：捕获异常并记录日志。
     */
    public static void notifyGameBackgroundSafely(Context context, String gameName, String gamePackage, long enterTimeMs, long exitTimeMs, boolean microClientMini) {
        // Catches Throwable, so even runtime errors from reading settings or calling the provider
        // end as a warning log instead of leaving the IO task.
        try {
            sendExitNotification(context, gameName, gamePackage, enterTimeMs, exitTimeMs, microClientMini);
        } catch (Throwable e) {
            QGLog.w(TAG, "notifyOnGameBackgroundIfNeeded: IO task exception, " + e.getMessage());
        }
    }

    /**
     * Does the actual work and can be called directly; then an exception from SettingsSystemUtil
     * or before the try blocks reaches the caller, unlike the Safely wrapper.
     */
    public static void sendExitNotification(Context context, String gameName, String gamePackage, long enterTimeMs, long exitTimeMs, boolean microClientMini) {
        QGLog.d(TAG, "tryNotifyInternal: enter, gameName=" + gameName + ", gamePackage=" + gamePackage + ", enterTimeMs=" + enterTimeMs + ", exitTimeMs=" + exitTimeMs + ", microClientMini=" + microClientMini);
        // Read on every call, with no caching, so a change to the setting affects the next notice.
        String settingValue = SettingsSystemUtil.getString(context, SETTING_KEY);
        if (TextUtils.isEmpty(settingValue)) {
            QGLog.d(TAG, "tryNotifyInternal: return, setting " + SETTING_KEY + " is empty");
            return;
        }
        JSONObject jsonObject;
        try {
            // A value that is not a JSON object, for example a bare array, fails here and stops
            // the notice.
            jsonObject = new JSONObject(settingValue);
            QGLog.d(TAG, "tryNotifyInternal: setting json object: " + jsonObject);
        } catch (Exception e) {
            QGLog.w(TAG, "tryNotifyInternal: return, parse setting json failed, " + e.getMessage());
            return;
        }
        // The receiving package; it becomes the provider authority below.
        String packageName = jsonObject.optString(KEY_PACKAGE_NAME, "");
        if (TextUtils.isEmpty(packageName)) {
            QGLog.d(TAG, "tryNotifyInternal: return, packageName in setting is empty");
            return;
        }
        // Example: notifyAction ["enter","exit"] passes, while "enter" alone stops the notice
        // here.
        if (!hasExitAction(jsonObject)) {
            QGLog.d(TAG, "tryNotifyInternal: return, notifyAction does not contain exit, raw=" + jsonObject.optString(KEY_NOTIFY_ACTION, ""));
            return;
        }
        QGLog.d(TAG, "tryNotifyInternal: setting ok, assistPkg=" + packageName);

        // Example result for a micro client:
        // {"miniAppName":"G","miniAppId":"pkg.g","enterTime":1000,"exitTime":5000,"extras":{"isMicroClientMini":1}}.
        JSONObject contentObject = new JSONObject();
        try {
            contentObject.put(KEY_MINI_APP_NAME, gameName);
            contentObject.put(KEY_MINI_APP_ID, gamePackage);
            contentObject.put(KEY_ENTER_TIME, enterTimeMs);
            contentObject.put(KEY_EXIT_TIME, exitTimeMs);
            if (microClientMini) {
                JSONObject extras = new JSONObject();
                extras.put(KEY_MICRO_CLIENT_MINI, 1);
                contentObject.put(KEY_EXTRAS, extras);
            }
        } catch (Exception e) {
            QGLog.w(TAG, "tryNotifyInternal: return, build content json failed, " + e.getMessage());
            return;
        }

        String authority = packageName + PROVIDER_SUFFIX;
        Uri uri = Uri.parse("content://" + authority);
        Bundle inputExtras = new Bundle();
        inputExtras.putString(KEY_ACTION, ACTION_EXIT);
        inputExtras.putString(KEY_CONTENT, contentObject.toString());
        QGLog.d(TAG, "tryNotifyInternal: ContentResolver.call(uri=" + uri + ", method=" + METHOD_MINI_GAME_ACTION
                + ", action=" + inputExtras.getString(KEY_ACTION) + ", content=" + inputExtras.getString(KEY_CONTENT) + ")");
        try {
            // The arg parameter is null; all data goes in the Bundle. Errors from the call, such
            // as no provider for the authority, are caught and logged, and the returned Bundle is
            // only tested for null.
            Bundle result = context.getContentResolver().call(uri, METHOD_MINI_GAME_ACTION, null, inputExtras);
            QGLog.d(TAG, "tryNotifyInternal: ContentResolver.call success, resultBundle=" + (result != null));
        } catch (Exception e) {
            QGLog.w(TAG, "tryNotifyInternal: ContentResolver.call failed, " + e.getMessage());
        }
    }

    /**
     * Accepts the action as an array or a single string. "exit" and ["x","exit"] give true;
     * "exit,enter", an empty array or a missing key give false.
     */
    public static boolean hasExitAction(JSONObject jsonObject) {
        if (jsonObject == null || !jsonObject.has(KEY_NOTIFY_ACTION)) {
            return false;
        }
        // optJSONArray returns null when the value is not an array, which sends a plain string
        // value to the single-value check below.
        JSONArray arr = jsonObject.optJSONArray(KEY_NOTIFY_ACTION);
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                // Array items that are not strings are converted to text by optString, and only an
                // exact "exit" matches.
                String item = arr.optString(i, "");
                if (ACTION_EXIT.equals(item)) {
                    return true;
                }
            }
            return false;
        }
        String single = jsonObject.optString(KEY_NOTIFY_ACTION, "");
        return ACTION_EXIT.equals(single);
    }
}
