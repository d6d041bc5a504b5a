/*
 * Decides whether a launch from another package must be stopped with an alert dialog, using a
 * remote jump-control JSON and per-caller timestamps kept in MMKV. getJumpControlConfig parses the
 * config, and needsLaunchControl applies the includeGame flag and the white and black lists.
 * handleMultipleLaunch then picks one of four scenes from the stored rejection state. It returns 2
 * after starting AlertActivity and 0 when the launch may go on. An expired rejection record is
 * cleared and the decision is run again.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.dispatch.activity.AlertActivity;
import org.brivirel.statistics.LaunchFromProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiLaunchController {

    public static final String ALERT_DIALOG_KEY = "IS_SHOW_ALERT_DIALOG";
    public static final String ALREADY_HANDLED_KEY = "ALREADY_HANDLED";
    public static final int DEFAULT_DISABLE_TIME = 180;
    public static final int DEFAULT_POP_INTERVAL = 3;
    public static final String TAG = "PreLaunchInterceptorManager";

    public static int getDisableLunchingTime(JSONObject controlJson) {
        // Seconds of blocking after a rejection, default 180. It throws NullPointerException when
        // "disableLunching" is absent, so call it only after needsLaunchControl returned true for
        // the same object.
        return controlJson.optJSONObject("disableLunching").optInt("disableLunchingTime", 180);
    }

    public static int getPopIntervalTime(JSONObject controlJson) {
        // Seconds since the stored close time within which an alert is shown, default 3; it has
        // the same precondition on "disableLunching".
        return controlJson.optJSONObject("disableLunching").optInt("popIntervalTime", 3);
    }


    public static boolean needsLaunchControl(JSONObject controlConfig, String callingPkg, boolean isSplitAccount) {
        try {
            JSONObject disableLunchingConfig = controlConfig.optJSONObject("disableLunching");
            if (disableLunchingConfig == null) {
                LogUtility.w(TAG, "checkMultipleLaunch: disableLunching config is null, return false");
                return false;
            }

            // 检查游戏是否纳入控制
            int includeGame = disableLunchingConfig.optInt("includeGame", 1);
            // The default of 1 keeps split-account launches under control; only an explicit 0
            // exempts them.
            if (includeGame == 0 && isSplitAccount) {
                LogUtility.w(TAG, "checkMultipleLaunch: includeGame=0 and isGame=true, no control needed, return false");
                return false;
            }

            // 检查白名单与黑名单
            String whiteList = disableLunchingConfig.optString("lunchingSourceWhite");
            String blackList = disableLunchingConfig.optString("lunchingSourceBlack");
            // Both lists match by substring on the raw string. For example, the whitelist
            // "com.a.b" also matches the caller "com.a". The whitelist is checked first and wins
            // over the blacklist.
            if (!TextUtils.isEmpty(whiteList) && whiteList.contains(callingPkg)) {
                LogUtility.w(TAG, "checkMultipleLaunch: callingPkg in whiteList, no control needed, return false");
                return false;
            }

            // A "*" anywhere in the blacklist controls every caller that is not whitelisted; an
            // empty blacklist falls through to false.
            if (!TextUtils.isEmpty(blackList)) {
                boolean containsAllPkg = blackList.contains("*");
                boolean containsSpecificPkg = blackList.contains(callingPkg);
                boolean result = containsAllPkg || containsSpecificPkg;
                LogUtility.w(TAG, "checkMultipleLaunch: hasWildcard=" + containsAllPkg + ", inBlacklist=" + containsSpecificPkg + ", needControl=" + result);
                return result;
            }
        } catch (Exception e) {
            LogUtility.w(TAG, "checkMultipleLaunch: get disableLunching error, exception=" + e.getMessage());
        }
        return false;
    }


    public static JSONObject getJumpControlConfig() {
        String config = ConfigManager.getInstance().getJumpControl();
        // A missing or empty config gives an empty object, for which needsLaunchControl returns
        // false.
        if (TextUtils.isEmpty(config)) {
            return new JSONObject();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject != null ? jsonObject : new JSONObject();
    }


    public static int handleMultipleLaunch(Context context, Intent intent, String pkg, String callingPkg, String type,
                                      JSONObject controlJson, LaunchFromProvider provider, String triggerKey,
                                      String sourcePackage, AlertActivity.e listener) {
        // The flag is set before any decision, so the intent carries it even when 0 is returned.
        intent.putExtra(ALREADY_HANDLED_KEY, true);
        // A non-null alert listener is what marks the launch as split-account for the includeGame
        // check.
        boolean isSplitAccount = listener != null;
        boolean isOnStack = TextUtils.equals(type, "onstack");


        // Launches of type "onstack" and launches with no calling package are never controlled.
        if (!isOnStack && !TextUtils.isEmpty(callingPkg) && needsLaunchControl(controlJson, callingPkg, isSplitAccount)) {
            // 触发多启控制：场景 1-4
            LogUtility.w(TAG, "Multiple launch control triggered: callingPkg=" + callingPkg + ", destPkg=" + pkg);
            
            // 获取配置参数
            int configuredPopInterval = getPopIntervalTime(controlJson);
            int configuredDisableTime = getDisableLunchingTime(controlJson);
            
            // 获取 MMKV 中记录的时间信息
            long lastOkClickTime = MMKVUtil.getInstance().getLastCloseTime(callingPkg);
            long lastAskRejectionTime = MMKVUtil.getInstance().getLastRejectionTime(callingPkg, "Ask");
            long lastNoAskRejectionTime = MMKVUtil.getInstance().getLastRejectionTimeNoAsk(callingPkg, "NoAsk");
            long currentTime = System.currentTimeMillis();

            // The stored pair is compared with callingPkg + "." + pkg; for example, caller "a.b"
            // and pkg "c.d" give "a.b.c.d".
            String lastRejectedPkg = MMKVUtil.getInstance().getRejectionCallingAndDest(callingPkg, pkg);
            String currentPkg = callingPkg + "." + pkg;
            
            boolean isCurrentPkgInRejectedRecord = !TextUtils.isEmpty(lastRejectedPkg) && lastRejectedPkg.equals(currentPkg);
            
            // Scene 4 is checked first, so a matching record forces the alert whatever the timings
            // are.
            if (isCurrentPkgInRejectedRecord) {
                // 场景 4：当前 pkg 在最后拒绝的记录中，直接弹窗
                LogUtility.w(TAG, "Multiple launch: pkg was previously rejected with no-ask, showing alert for this pkg");
                provider.putValue(triggerKey, "type_calculate_launchQuickAppJumpInfo", "Multiple launch: pkg was previously rejected with no-ask, showing alert for this pkg");
                intent.putExtra("EXTRA_TRIGGER_SCENE", 109);
                intent.putExtra(ALERT_DIALOG_KEY, 1);
                AlertActivity.C(context, pkg, callingPkg, intent, sourcePackage, listener);
                return 2;
            }
            
            // 既没有"Ask"拒绝时间也没有"NoAsk"拒绝时间 - 场景 1：距上次关闭的间隔小于 popIntervalTime 秒就拦截并弹框
            else if (lastAskRejectionTime == 0 && lastNoAskRejectionTime == 0) {
                // With the default of 3 s, a close 2000 ms ago gives 2000 < 3000, so the alert
                // shows; at 3000 ms or more the method falls through to return 0. A stored close
                // time of 0 makes the difference the whole current epoch time, so the launch
                // passes.
                long timeSinceLastOk = currentTime - lastOkClickTime;
                long popIntervalMillis = configuredPopInterval * 1000L;
                if (timeSinceLastOk < popIntervalMillis) {
                    LogUtility.w(TAG, "Multiple launch: no rejection history, interval < " + configuredPopInterval + "s, showing alert");
                    provider.putValue(triggerKey, "type_calculate_launchQuickAppJumpInfo", "Multiple launch: no rejection history, interval < " + configuredPopInterval + "s, showing alert");
                    intent.putExtra("EXTRA_TRIGGER_SCENE", 109);
                    intent.putExtra(ALERT_DIALOG_KEY, 1);
                    AlertActivity.C(context, pkg, callingPkg, intent, sourcePackage, listener);
                    return 2;
                }
                // 场景 1：间隔已达到 popIntervalTime 秒，不拦截 - 放行
            } 
            // 有"Ask"拒绝时间但没有"NoAsk"拒绝时间
            else if (lastAskRejectionTime != 0 && lastNoAskRejectionTime == 0) {
                // 场景 2：有拒绝时间但没有 noAsk，检查拒绝后的时间
                long timeSinceLastRejection = currentTime - lastAskRejectionTime;
                // This branch runs only with an Ask time and no NoAsk time. Any state with a NoAsk
                // time goes to scene 3, even if an Ask time is also set.
                long disableLunchingMillis = configuredDisableTime * 1000L;
                if (timeSinceLastRejection < disableLunchingMillis) {
                    // 场景 2：拒绝后 disableLunchingTime 秒内拦截并弹框
                    long remainingTime = configuredDisableTime - (timeSinceLastRejection / 1000);
                    LogUtility.w(TAG, "Multiple launch: within disable period (" + remainingTime + "s remaining), showing alert");
                    provider.putValue(triggerKey, "type_calculate_launchQuickAppJumpInfo", "Multiple launch: within disable period (" + remainingTime + "s remaining), showing alert");
                    intent.putExtra("EXTRA_TRIGGER_SCENE", 109);
                    intent.putExtra(ALERT_DIALOG_KEY, 1);
                    AlertActivity.C(context, pkg, callingPkg, intent, sourcePackage, listener);
                    return 2;
                } else {
                    // 场景 2：拒绝后 disableLunchingTime 秒外，清除记录重新处理
                    MMKVUtil.getInstance().setLastRejectionTime(callingPkg, "Ask", 0);
                    MMKVUtil.getInstance().setLastRejectionTimeNoAsk(callingPkg, "NoAsk", 0);
                    MMKVUtil.getInstance().removeRejectionCallingMultiple(callingPkg);
                    return handleMultipleLaunch(context, intent, pkg, callingPkg, type, controlJson, provider, triggerKey, sourcePackage, listener);
                }
            } else {
                // 场景 3：有 noAsk 记录，检查从拒绝时间算起的时间
                long timeSinceLastRejection = currentTime - lastNoAskRejectionTime;
                // Scene 3 times from the NoAsk rejection only; any Ask time is ignored here.
                long disableLunchingMillis = configuredDisableTime * 1000L;
                if (timeSinceLastRejection < disableLunchingMillis) {
                    // 场景 3：disableLunchingTime 秒内拦截并弹框
                    long remainingTime = configuredDisableTime - (timeSinceLastRejection / 1000);
                    LogUtility.w(TAG, "Multiple launch: within no-ask disable period (" + remainingTime + "s remaining), showing alert");
                    provider.putValue(triggerKey, "type_calculate_launchQuickAppJumpInfo", "Multiple launch: within no-ask disable period (" + remainingTime + "s remaining), showing alert");
                    intent.putExtra("EXTRA_TRIGGER_SCENE", 109);
                    intent.putExtra(ALERT_DIALOG_KEY, 1);
                    AlertActivity.C(context, pkg, callingPkg, intent, sourcePackage, listener);
                    return 2;
                } else {
                    // 场景 3：disableLunchingTime 秒外，清除拒绝记录，重新处理
                    MMKVUtil.getInstance().setLastRejectionTime(callingPkg, "Ask", 0);
                    MMKVUtil.getInstance().setLastRejectionTimeNoAsk(callingPkg, "NoAsk", 0);
                    MMKVUtil.getInstance().removeRejectionCallingMultiple(callingPkg);
                    return handleMultipleLaunch(context, intent, pkg, callingPkg, type, controlJson, provider, triggerKey, sourcePackage, listener);
                }
            }
        }
        
        // Reached when the launch is not controlled or scene 1's interval has passed.
        return 0;
    }
}
