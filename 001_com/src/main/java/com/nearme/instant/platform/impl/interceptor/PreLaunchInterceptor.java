/*
 * Decides, before a quick-app package is launched, whether the launch goes straight to dispatch,
 * is blocked and reported, is handed to AlertActivity.B, or continues to the next interceptor.
 * Cheap bypasses run first: device brand, pwa or swan URIs, an empty package and push actions.
 * Then offline state is written into the intent. Desktop, trusted-token and quick-center launches
 * are dispatched directly. All other launches pass through an ordered series of checks driven by
 * one jump-control config. Each check can end the call early, so the order of the checks decides
 * which rule wins.
 */
package com.nearme.instant.platform.impl.interceptor;

import app.core.AdPosInfo;
import app.core.AppPrefs;
import app.core.AppStateManager;
import app.core.ConfigJsonParser;
import app.core.LaunchPermissionChecker;
import app.core.LaunchStatistics;
import app.core.MultiLaunchController;
import app.core.PackageFilter;
import app.core.StatisticsEvents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.app.info.LocalAppInfo;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.config.ConfigManager;
import com.nearme.instant.utils.DeviceUtils;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.common.utils.ShortcutManager;
import org.brivirel.component.utils.TrustLaunchUtil;
import org.brivirel.dispatch.activity.AlertActivity;
import org.brivirel.dispatch.activity.FreezeAlertActivity;
import org.brivirel.launch.LaunchUtils;
import org.brivirel.launch.ClientInterceptors;
import org.brivirel.launch.RuntimeLauncher;
import org.brivirel.launch.LaunchIntentDispatcher;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.json.JSONObject;

/**
 * Return values follow one pattern: 1 after a block is logged and reported, 2 after the intent has
 * been dispatched or passed to AlertActivity.B, and 0 only at the very end, when every check lets
 * the launch continue.
 */
public class PreLaunchInterceptor implements ClientInterceptors.Interceptor {
    /**
     * Name of the intent parameter holding a server token. A non-empty value switches the launch
     * type to serverToken and is copied into EXTRA_SERVER_TOKEN, the two extras that
     * ServerInterceptor reads.
     */
    private static String TOKEN = "___TOKEN___";

    /**
     * Values stored under the OFFLINE_TYPE extra. DEFAULT is written only by the async callback,
     * after a repeated package check passes.
     */
    public static final int OFFLINE_TYPE_DIALOG = 1;

    public static final int OFFLINE_TYPE_PAUSE_SERVICE = 0;

    public static final int OFFLINE_TYPE_DEFAULT = -1;

    public static final int OFFLINE_TYPE_OTHER = 2;

    public static final String OFFLINE_TYPE = "offline_type";

    /**
     * Expressed in seconds; checkAntiShake multiplies it by 1000 to get milliseconds.
     */
    public static final double TIME_ANTI_SHAKE_DEFAULT = 0.6;

    private static String TAG = "PreLaunchInterceptor";

    /**
     * Allows at most one launch per interval, with the interval taken from antiShakeInterval in
     * the config. The last accepted time is shared through AppPrefs, so it applies across all
     * packages and callers.
     */
    private boolean checkAntiShake(JSONObject config) {
        // The interval is truncated to whole milliseconds, e.g. 0.6 gives 600 and 1.25 gives 1250.
        int timeAntiShake = (int) (config.optDouble("antiShakeInterval", TIME_ANTI_SHAKE_DEFAULT) * 1000);
        LogUtility.w(TAG, "antiShakeInterval:  " + timeAntiShake);

        // Anti-shaking processing
        long lastAntiShakeTime = AppPrefs.getAdAntiShakeTime();
        long currentTime = System.currentTimeMillis();
        // Math.abs also rejects a current time slightly before the stored one. Example: stored
        // 10000, now 10400 and interval 600 gives 400 < 600, so the launch is rejected.
        if (Math.abs(currentTime - lastAntiShakeTime) < timeAntiShake) {
            return false;
        } else {
            // Only an accepted launch moves the stored time, so rejected taps do not extend the
            // window.
            AppPrefs.setAdAntiShakeTime(currentTime);
            return true;
        }

    }

    @Override
    public int onInterceptor(Context context, Intent intent, LaunchUtils.LaunchCallback launchInfo, String pkg) {
        boolean result;

        // Read up front because the token is used twice: to switch the launch type below, and to
        // exempt token launches from the deeplink source blacklist.
        String token = LaunchStatistics.getIntentParam(intent, TOKEN);

        //  sessionId --> type
        LaunchFromProvider launchFromProvider = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");

        String sessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");

        // The launch is blocked when this check returns false, and the brand, manufacturer, model
        // and product are reported with it.
        if (!LaunchPermissionChecker.isBrandEnvBlocked(context, intent, pkg)) {
            String destPkgInfo = "phoneBrand=" + DeviceUtils.resolveBrand() + ",manufacturer=" + Build.MANUFACTURER + ",model=" + Build.MODEL + ",product=" + Build.PRODUCT;
            LogUtility.w(TAG, "block of unSupport in incompatible device:dest=" + pkg + ",info=" + destPkgInfo);
            StatisticsEvents.reportLaunchWithContext(context, intent, pkg, "8002", "brand_forbidden", 15, "unSupport in incompatible device:dest=" + pkg + ",info=" + destPkgInfo);
            return 1;
        }

        String dataString = intent.getDataString();
        // These URI prefixes are dispatched before the empty-package check. A pwa or swan link
        // with no package therefore still goes through.
        if (!TextUtils.isEmpty(dataString)
                && (dataString.startsWith("heytapswan://swan/") || dataString.startsWith("hap://pwa/"))) {
            LogUtility.w(TAG, "not intercepted pkg is pwa or bdminigame");

            //  sessionId --> type
            launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", "not intercepted pkg is pwa or bdminigame");

            LaunchIntentDispatcher.dispatch(context, intent,false);
            return 2;
        }

        // An empty package cannot be checked against per-package state, so it is dispatched
        // without any of the checks below.
        if (TextUtils.isEmpty(pkg)) {
            LogUtility.w(TAG, "block of pkg is Empty");

            //  sessionId --> type
            launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", "block of pkg is Empty");

            LaunchIntentDispatcher.dispatch(context, intent,false);
            return 2;
        }

        // Push launches skip every check that follows.
        if ("com.nearme.instant.action.PUSH".equals(intent.getAction())) {
            LogUtility.w(TAG, "not intercepted of push,pkg =" + pkg);

            //  sessionId --> type
             launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", "not intercepted of push,pkg =" + pkg);

            LaunchIntentDispatcher.dispatch(context, intent,false);
            return 2;
        }

        // Switching the launch type here means later reads of EXTRA_LAUNCH_TYPE see the converted
        // value, not the caller's.
        if (!TextUtils.isEmpty(token)) {
            intent.putExtra("EXTRA_SERVER_TOKEN", token);
            String launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
            ConfigJsonParser.convertLaunchType(launchType, "serverToken", intent);
        }

        AdPosInfo adPosInfo = AppStateManager.getInstance().getAppInfo(pkg);
        boolean isOffLine = ConfigManager.getInstance().isPkgOffline(AppUtil.getAppContext(), pkg);
        boolean isRemoteOffLine = MMKVUtil.getInstance().getRemoteAppOffLine(pkg);
        // Any of four offline or unavailable signals marks the intent APP_AVAILABLE=false, unless
        // EXTRA_FROM_BACKDOOR is set. The launch still continues.
        if ((isOffLine
                || isRemoteOffLine
                || adPosInfo.isOffline()
                || !adPosInfo.isAvailable())
                && !intent.getBooleanExtra("EXTRA_FROM_BACKDOOR", false)) {
            // offline or unavailable
            LogUtility.w(TAG, "unAvailable pkg = " + pkg);
            intent.putExtra("APP_AVAILABLE", false);
        }

        String callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
        String grandCallingPkg = intent.getStringExtra("EXTRA_GRAND_CALLING_PKG");
        // jp_type defaults to "1" when the extra is absent. checkDesktopLaunch and the deeplink
        // blacklist both compare against "1".
        String jpType = intent.getExtras().getString("jp_type", "1");

        LocalAppInfo localAppInfo = AppStateManager.getInstance().getLocalAppInfo(pkg);

        LogUtility.w(TAG, "state: " + adPosInfo.getStatus() + ", OfflineLevel: " + adPosInfo.getOfflineLevel() + ", expiredTime: " + adPosInfo.getExpiredTime());

        // The offline type is only set for an installed package that is not available; otherwise
        // nothing is written.
        if (!localAppInfo.isInstalled() || adPosInfo.isAvailable()) {
        } else {
            //is offline
            if (adPosInfo.getOfflineLevel() == 1) {
                //pause service
                intent.putExtra(OFFLINE_TYPE, OFFLINE_TYPE_PAUSE_SERVICE);
                MMKVUtil.getInstance().setRpkOfflineAboutShowItem(pkg, true);
            } else if (adPosInfo.getOfflineLevel() == 2) {
                // Level 2 with expiredTime 0 is treated like level 1 (pause service, show item
                // true). A non-zero expiredTime gives DIALOG with show item false.
                intent.putExtra(OFFLINE_TYPE, adPosInfo.getExpiredTime() == 0 ? OFFLINE_TYPE_PAUSE_SERVICE : OFFLINE_TYPE_DIALOG);
                MMKVUtil.getInstance().setRpkOfflineAboutShowItem(pkg, adPosInfo.getExpiredTime() == 0);
            } else {
                intent.putExtra(OFFLINE_TYPE, OFFLINE_TYPE_OTHER);
                MMKVUtil.getInstance().setRpkOfflineAboutShowItem(pkg, false);
            }
        }

        String launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
        String launchTypeSecond = intent.getStringExtra("EXTRA_LAUNCH_TYPE_SECOND");
        LogUtility.w(TAG, "launchType=" + launchType + ",launchTypeTech=" + launchTypeSecond);

        // Checks run only when all three hold: the caller is not the launcher with jp_type "1",
        // TrustLaunchUtil finds no valid token, and the target is not the quick center (unless a
        // launch type is url, click, auto or refer). Anything else takes the direct-dispatch
        // branch at the end.
        if (!checkDesktopLaunch(callingPkg, jpType)// not desktop
                && !TrustLaunchUtil.checkToken(intent)
                && (!"com.nearme.quickapp.center".equals(pkg) || isFromDeliverServer(launchType) || isFromDeliverServer(launchTypeSecond))) {//not from quick center
            // One config object feeds every check below, including the async recheck.
            JSONObject config = LaunchPermissionChecker.getJumpControlConfig();
            // Preloads are dispatched before anti-shake, so they never consume the shared
            // anti-shake time.
            if (TextUtils.equals(launchType, "sdkPreload")) {
                // preload
                LogUtility.w(TAG, "not intercepted of preload:pkg=" + pkg);

                //  sessionId --> type
                launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", "not intercepted of preload:pkg=" + pkg);

                LaunchIntentDispatcher.dispatch(context, intent,false);
                return 2;
            } else if (TextUtils.equals(launchType, "deeplink")) {
                // deeplink
                String sourceType = intent.getStringExtra("EXTRA_SOURCE_TYPE");
                // Only NFC deeplinks return here. Other deeplinks fall through to the general
                // checks and the deeplink blacklist below.
                if (TextUtils.equals(sourceType, "nfc")) {
                    LogUtility.w(TAG, "not intercepted of NFC:pkg=" + pkg);

                    //  sessionId --> type
                    launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", "not intercepted of NFC:pkg=" + pkg);

                    LaunchIntentDispatcher.dispatch(context, intent,false);
                    return 2;
                }
            } else if (TextUtils.equals(launchType, "onstack") || TextUtils.equals(launchTypeSecond, "onstack")) {
                // on stack
                result = LaunchPermissionChecker.checkBindBlackList(config, callingPkg, pkg, launchType);
                // An onstack launch always returns in this branch: blocked on a blacklist hit,
                // dispatched otherwise. The checks below never see it.
                if (!result) {
                    LogUtility.w(TAG, "block of checkBindBlackList fail:sourcePkg=" + callingPkg + "pkg=" + pkg + ",launchType=" + launchType);
                    StatisticsEvents.reportLaunchEvent(intent, pkg, callingPkg, launchType, "8003");
                    StatisticsEvents.reportLaunchWithContextAndPkg(context, intent, pkg, callingPkg, launchType, "8002", "bind_black_list", 13, "checkBindBlackList fail: sourcePkg=" + callingPkg + ",pkg=" + pkg);
                    // A blocked onstack launch also finishes the calling Activity when the context
                    // is one.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    return 1;
                } else {
                    LogUtility.w(TAG, "not intercepted of on stack:pkg=" + pkg);

                    //  sessionId --> type
                    launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", "not intercepted of on stack:pkg=" + pkg);

                    LaunchIntentDispatcher.dispatch(context, intent,false);
                    return 2;
                }
            }

            // Placed after the bypasses, so every launch that reaches this point records its time,
            // even one that a later check blocks.
            if (!checkAntiShake(config)) {//anti shake
                LogUtility.w(TAG, "block of checkAntiShake fail ,Start too frequently: dest=" + pkg);
                StatisticsEvents.reportLaunchWithContextAndPkg(context, intent, pkg, callingPkg, launchType, "8002", "anti_shake", 6, "checkAntiShake fail ,Start too frequently:dest=" + pkg);
                return 1;
            }

            // package availability check; when it fails, check again after the async task
            if (!LaunchPermissionChecker.checkPackageAvailable(context, intent, pkg, config)) {
                // When the package check fails, the intent is dispatched at once and the call
                // returns 2. The callback then re-checks after the task and dispatches the same
                // intent again with OFFLINE_TYPE refreshed.
                LaunchPermissionChecker.runTaskAsync(pkg, localAppInfo.getVersionId(), new LaunchPermissionChecker.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        // This runs the same check with the same config; it can pass now if the
                        // task updated package state.
                        if (LaunchPermissionChecker.checkPackageAvailable(context, intent, pkg, config)) {
                            LogUtility.w(TAG, "asyncCheckInfo pass:" + pkg);
                            intent.putExtra(OFFLINE_TYPE, OFFLINE_TYPE_DEFAULT);
                        } else {
                            LogUtility.w(TAG, "asyncCheckInfo unavailable: " + pkg);
                            // check whether the app is offline
                            AdPosInfo adPosInfo = AppStateManager.getInstance().getAppInfo(pkg);
                            LocalAppInfo localAppInfo = AppStateManager.getInstance().getLocalAppInfo(pkg);
                            // Repeats the offline classification from the synchronous path, with
                            // fresh state. An uninstalled or available package leaves OFFLINE_TYPE
                            // as it was.
                            if (!localAppInfo.isInstalled() || adPosInfo.isAvailable()) {

                            } else {
                                //is offline
                                if (adPosInfo.getOfflineLevel() == 1) {
                                    //pause service
                                    intent.putExtra(OFFLINE_TYPE, OFFLINE_TYPE_PAUSE_SERVICE);
                                    MMKVUtil.getInstance().setRpkOfflineAboutShowItem(pkg, true);
                                } else if (adPosInfo.getOfflineLevel() == 2) {
                                    intent.putExtra(OFFLINE_TYPE, adPosInfo.getExpiredTime() == 0 ? OFFLINE_TYPE_PAUSE_SERVICE : OFFLINE_TYPE_DIALOG);
                                    MMKVUtil.getInstance().setRpkOfflineAboutShowItem(pkg, adPosInfo.getExpiredTime() == 0);
                                } else {
                                    intent.putExtra(OFFLINE_TYPE, OFFLINE_TYPE_OTHER);
                                    MMKVUtil.getInstance().setRpkOfflineAboutShowItem(pkg, false);
                                }
                            }
                        }
                        LaunchIntentDispatcher.dispatch(context, intent,false);
                    }
                });

                // The synchronous path dispatches without waiting for the task.
                LaunchIntentDispatcher.dispatch(context, intent,false);
                return 2;
            }

            // This re-queries offline state with the passed context. A caller matching the config
            // list skips the block.
            if (ConfigManager.getInstance().isPkgOffline(context, pkg)) {//offline
                if (LaunchPermissionChecker.isCallingPkgMatch(config, callingPkg)) {
                    // hit the whiteList
                } else {
                    LogUtility.w(TAG, "block of pkg is Offline:dest=" + pkg);
                    StatisticsEvents.reportLaunchWithContextAndPkg(context, intent, pkg, callingPkg, launchType, "8002", "offline", 10, "pkg is Offline:dest=" + pkg);
                    return 1;
                }
            }

            LogUtility.w(TAG, "Multiple launch control triggered -----0 : callingPkg=" + callingPkg + ", destPkg=" + pkg);

            // A caller whose signature PackageFilter trusts skips multi-launch control entirely. A
            // null or empty caller always goes through it.
            if (!TextUtils.isEmpty(callingPkg) && PackageFilter.isSignatureTrusted(context, callingPkg)) {
                LogUtility.w(TAG, "Multiple launch control not triggered of game center signature valid: destPkg=" + pkg);
            } else {
                int multiLaunchControlTriggeredResult = MultiLaunchController.handleMultipleLaunch(context, intent, pkg,  callingPkg,  launchType,  config,  launchFromProvider,  sessionId,  jpType,  null);
                // Only result 2 ends the call; any other result continues to the background check.
                if (multiLaunchControlTriggeredResult == 2) {
                    return 2;
                }
            }

            // Returns false to block a launch from the background; the block is reported with code
            // 12.
            result = LaunchPermissionChecker.checkBackgroundLaunch(context, launchType, callingPkg, config, intent);
            if (!result) {
                LogUtility.w(TAG, "block of checkBackgroundLaunch fail: source=" + callingPkg + ",dest=" + pkg);
                StatisticsEvents.reportLaunchWithContextAndPkg(context, intent, pkg, callingPkg, launchType, "8002", "background", 12, "checkBackgroundLaunch fail: source=" + callingPkg + ",dest=" + pkg);
                return 1;
            }

            // no-click-block interceptor
            if (LaunchPermissionChecker.checkNoClickBlockEnabled(config, grandCallingPkg, callingPkg)) {
                // The threshold comes from the config, and the caller must have had user
                // interaction within it. Without that interaction the launch is blocked.
                long timeThreshold = LaunchPermissionChecker.getNoClickBlockTime(config);
                boolean isUserInteracted = LaunchPermissionChecker.isUserInteractionAllowed(callingPkg, timeThreshold);

                // A blocked launch is recorded twice: in the session log and in the report.
                if (!isUserInteracted) {
                    String noClickBlockLog = "block without user interaction (marked): caller=" + callingPkg + ", dest=" + pkg;
                    LogUtility.w(TAG, noClickBlockLog);
                    launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", noClickBlockLog);
                    StatisticsEvents.reportLaunchWithCallingPkg(context, intent, pkg, callingPkg, grandCallingPkg, launchType, "8002", "no_click_block", 22, "without user interaction (marked): caller=" + callingPkg + ", dest=" + pkg);
                    return 1;
                }
            }

            // deeplink source blacklist (jp_type "1" only, no token)
            if (TextUtils.equals(jpType, "1") && TextUtils.equals(launchType, "deeplink")
                    && LaunchPermissionChecker.checkDpSourceBlackList(config, callingPkg)
                    && TextUtils.isEmpty(token)) {
                // Requires jp_type "1", launch type deeplink, a blacklisted caller and no token.
                // Trigger scene 111 is set before handing off.
                String dpBlacklistLog = "dp source blacklist hit, force alert: callingPkg=" + callingPkg + ", dest=" + pkg;
                LogUtility.w(TAG, dpBlacklistLog);
                launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", dpBlacklistLog);
                intent.putExtra("EXTRA_TRIGGER_SCENE", 111);
                AlertActivity.B(context, pkg, callingPkg, intent, jpType);
                return 2;
            }

            // The pull policy is skipped for jp_type "2".
            if (!(TextUtils.equals(jpType, "2") || TextUtils.equals(launchType, "onstack"))) {
                int quickAppPullPolicyResult = LaunchPermissionChecker.getUserPullUpResult(pkg, callingPkg);
                // Result 2 hands off to AlertActivity.B, and result 1 blocks after
                // FreezeAlertActivity.n.m. Any other value continues.
                if (quickAppPullPolicyResult == 2) {
                    String quickAppPullPolicyAlertLog = "user check of quickAppPullPolicy Limit:" + pkg + " ";
                    LogUtility.w(TAG, quickAppPullPolicyAlertLog);

                    //  sessionId --> type
                    launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", quickAppPullPolicyAlertLog);

                    AlertActivity.B(context, pkg, callingPkg, intent, jpType);
                    return 2;
                } else if (quickAppPullPolicyResult == 1) {
                    String quickAppPullPolicyBlockLog = "block of quickAppPullPolicy:" + pkg + " ";
                    LogUtility.w(TAG, quickAppPullPolicyBlockLog);

                    //  sessionId --> type
                    launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", quickAppPullPolicyBlockLog);

                    FreezeAlertActivity.n.m(context, false);
                    StatisticsEvents.reportLaunchWithContextAndPkg(context, intent, pkg, callingPkg, launchType, "8002", "quickAppPullPolicy", 7, quickAppPullPolicyBlockLog);
                    return 1;
                }
            }

            // True means the caller went over the frequency limit for this package; the intent
            // then goes to AlertActivity.B with scene 110.
            boolean launchFrequencyResult = LaunchPermissionChecker.checkLaunchFrequency(config, callingPkg, pkg);
            if (launchFrequencyResult) {
                String OverFrequencyLimitPopLog = "user check of Over FrequencyLimit:" + pkg + " ";
                LogUtility.w(TAG, OverFrequencyLimitPopLog);

                //  sessionId --> type
                launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", OverFrequencyLimitPopLog);

                intent.putExtra("EXTRA_TRIGGER_SCENE", 110);
                AlertActivity.B(context, pkg, callingPkg, intent, jpType);
                return 2;
            }

            // A true result hands off with scene 103; false lets the launch pass this last check.
            boolean isPopFrequencyFree = LaunchPermissionChecker.isPopFrequencyBlocked(config, callingPkg);
            if (isPopFrequencyFree) {
                String frequentlyPopLog = "user check of frequently:" + pkg + " ";
                LogUtility.w(TAG, frequentlyPopLog);

                //  sessionId --> type
                launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", frequentlyPopLog);

                intent.putExtra("EXTRA_TRIGGER_SCENE", 103);
                AlertActivity.B(context, pkg, callingPkg, intent, jpType);
                return 2;
            }

            String continuePopLog = "continue to next interceptor:" + pkg + " ";
            LogUtility.w(TAG, continuePopLog);

            // Reached only when no check ended the call; 0 lets the next interceptor run.
            return 0;
        } else {// desktop or quickCenter or token
            // Desktop, quick-center and trusted-token launches skip all checks. The async task
            // still runs, with no callback, before dispatch.
            String other_pkg = "not intercepted of desktop or backdoor or quick center or trust,pkg =" + pkg;
            LogUtility.w(TAG, other_pkg);
            //  sessionId --> type
            launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", other_pkg);

            LaunchPermissionChecker.runTaskAsync(pkg, localAppInfo.getVersionId(), null);
            LaunchIntentDispatcher.dispatch(context, intent,false);
            return 2;
        }
    }

    /**
     * True only for jp_type "1" when the caller matches the launcher name from ShortcutManager; a
     * null caller matches only if that name is null too.
     */
    private boolean checkDesktopLaunch(String callingPkg, String jpType) {
        return TextUtils.equals(jpType, "1")
                && TextUtils.equals(callingPkg,
                ShortcutManager.getLauncherName(AppUtil.getAppContext()));
    }

    /**
     * Exact, case-sensitive match against four launch types; null gives false.
     */
    private boolean isFromDeliverServer(String launchType) {
        return TextUtils.equals(launchType, "url")
                || TextUtils.equals(launchType, "click")
                || TextUtils.equals(launchType, "auto")
                || TextUtils.equals(launchType, "refer");
    }

}
