/*
 * Wraps the base ad service that a game calls into. It logs and traces each ad call and notice,
 * and decides whether a UI-thread ad call is forwarded or dropped. A UI-thread call meets three
 * filters in turn: the per-game blacklist from cloud config, a reward-video throttle that compares
 * activity timestamps against cooldowns, and a sell-mode check. Only a call that passes all three
 * reaches the superclass. The config comes through a subscription made in the constructor and is
 * kept in a static field, as are the call counters reported at the two stages. Reward-video start
 * and close notices show and hide a floating back bar, and the close notice records the time that
 * the throttle later reads.
 */
package app.core;

import kotlin.Unit;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.heytap.msp.mobad.api.IInstantInteractor;
import com.heytap.nearx.tangramconfig.observable.Observable;
import com.nearme.instant.game.sdk.InstantService;
import com.nearme.instant.game.sdk.NativeFuncCallback;
import com.nearme.instant.game.sdk.NativeFuncCallbackIntercept;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.instant.quickgame.service.BackFloatingService;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.cloudconfig.CloudConfigManager;
import com.nearme.play.sdk.cloudconfig.bean.AdExperienceConfigEntity;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.GameSellModeUtils;
import com.ixtavio.mobad.qa.MobAdService;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class AdService extends MobAdService {
    public static final boolean DEBUG = false;
    /**
     * Cooldowns in milliseconds. shouldBlockRewardVideo uses the same literal values (2000, 1000,
     * 3000, 5000) as fallbacks while no config has been received.
     */
    public static final int DEFAULT_AD_CLOSE_COOLDOWN_MS = 2000;
    public static final int DEFAULT_EXIT_GAME_COOLDOWN_MS = 1000;
    public static final int DEFAULT_GAME_RESUME_COOLDOWN_MS = 3000;
    public static final int DEFAULT_NO_ACTION_COOLDOWN_MS = 5000;
    /**
     * Static and shared by every instance. It stays null until the first non-null delivery from
     * the config subscription. Each reader checks for null and then treats the feature as off or
     * uses the default cooldowns.
     */
    public static AdExperienceConfigEntity adConfig = null;
    /**
     * Request code passed with the single permission dialog raised before ad init.
     */
    public static final int PERMISSION_REQUEST_CODE = 256;
    public static final String[] REQUIRED_PERMISSIONS;
    public static final String TAG = "MobAdServiceWrapper";
    public final GameActivity activity;
    /**
     * These three counters are static, process-wide totals that are never reset here, so every
     * report is cumulative. checkGameBlacklist bumps the call count on each UI-thread ad call.
     * Reward-start notices bump the started count, and each throttled show bumps the blocked
     * count.
     */
    public static int blockedRewardAdCount = 0;
    public static int rewardAdStartedCount = 0;
    public static int adFuncCallCount = 0;
    /**
     * Maps a back-target package to the label shown on the floating back bar. Any package not
     * listed here gets the generic label chosen in addBackViewIfNeeded.
     */
    public static final Map<String, String> BROWSER_NAMES = new HashMap<>();
    /**
     * Error code carried in the onRewardVideoFail notice that is sent when a reward video show is
     * throttled.
     */
    public static final int AD_FREQUENCY_TOO_HIGH_CODE = 100001;

    static {
        BROWSER_NAMES.put("com.android.browser", "浏览器");
        BROWSER_NAMES.put("com.coloros.browser", "浏览器");
        BROWSER_NAMES.put("com.heytap.browser", "浏览器");
        // Checked together before ad init is forwarded. If any one of them is missing, all are
        // requested in one dialog.
        REQUIRED_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    }

    /**
     * Registers this instance for lifecycle callbacks and subscribes to the ad config, so config
     * updates begin flowing as soon as an instance exists.
     */
    public AdService(GameActivity gameActivity, String text, int value, String otherText, IInstantInteractor interactor, long time) {
        super(gameActivity, 0.5f);
        this.activity = gameActivity;
        InstantService.registerLifecycleCallback(this);
        subscribeAdConfig();
    }

    /**
     * Sends the cumulative counts as one JSON event. If a put fails, the event is still sent with
     * whatever fields were added before the failure. For example, after 3 throttled shows and 5
     * reward starts, the payload is {"totalBlockedCount":3,"totalStartedCount":5}.
     */
    public static void reportBlockedRewardAd(String gamePackage) {
        int blockedCount = getBlockedRewardAdCount();
        int startedCount = getRewardAdStartedCount();
        QGLog.d("MobAdServiceWrapper", "reportBlockedRewardAd, totalBlockedCount: " + blockedCount + " ,totalStartedCount: " + startedCount);
        JSONObject json = new JSONObject();
        try {
            json.put("totalBlockedCount", blockedCount);
            json.put("totalStartedCount", startedCount);
        } catch (JSONException e) {
            QGLog.e("MobAdServiceWrapper", "reportBlockedRewardAd json error", e);
        }
        StackTraceHelper.getInstance().reportEvent(gamePackage, "blockRewardAdShow", json.toString());
    }

    /**
     * Sent once per throttled show from notifyRewardVideoBlocked. The calling package is null when
     * the intent lacks the extra, and empty when there is no intent.
     */
    public static void reportRewardAdSilentBlock(Context context, String gamePackage, String callingPkg) {
        StatMgr.getInstance().begin(context, "20_1000", "1048").add("E_app", gamePackage).add("E_s_package", callingPkg).add("error_type", "reward_video_silent_block").send();
    }

    /**
     * The count includes calls that were later blocked, because checkGameBlacklist increments it
     * before deciding anything.
     */
    public static void reportTotalAdFuncCall(String gamePackage) {
        int callCount = getAdFuncCallCount();
        QGLog.d("MobAdServiceWrapper", "reportTotalAdFuncCall, totalAdFuncCallCount: " + callCount);
        JSONObject json = new JSONObject();
        try {
            json.put("totalAdFuncCallCount", callCount);
        } catch (JSONException e) {
            QGLog.e(TAG, "reportTotalAdFuncCall json error", e);
        }
        StackTraceHelper.getInstance().reportEvent(gamePackage, "totalAdFuncCall", json.toString());
    }

    /** The game's ad stages (10 s and 60 s after its ad init) report the ad call totals so far. */
    public static void onStageOne(String gamePackage) {
        reportTotalAdFuncCall(gamePackage);
        reportBlockedRewardAd(gamePackage);
    }

    /**
     * Reports the same totals as onStageOne. The counters are never reset, so this second report
     * includes everything counted at stage one.
     */
    public static void onStageTwo(String gamePackage) {
        onStageOne(gamePackage);
    }

    public static String[] getRequiredPermissions() {
        return REQUIRED_PERMISSIONS;
    }

    /**
     * Evaluation short-circuits, so no check is made after the first denial. An empty argument
     * list returns true.
     */
    private boolean hasAllPermissions(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted = granted && ContextCompat.checkSelfPermission(this.activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return granted;
    }

    public static String getExperienceGroup() {
        AdExperienceConfigEntity config = adConfig;
        // Empty string until a config has been received.
        return config != null ? config.mExperienceGroup : "";
    }

    public static int getBlockedRewardAdCount() {
        return blockedRewardAdCount;
    }

    public static int getRewardAdStartedCount() {
        return rewardAdStartedCount;
    }

    public static int getAdFuncCallCount() {
        return adFuncCallCount;
    }

    public static void incrementBlockedRewardAdCount() {
        blockedRewardAdCount++;
    }

    public static void incrementRewardAdStartedCount() {
        rewardAdStartedCount++;
    }

    public static void incrementAdFuncCallCount() {
        adFuncCallCount++;
    }

    /**
     * Each item is trimmed and then compared exactly. For example, "a.b, c.d" matches "c.d" but
     * not "c" or "c.d.e". An empty list or an empty package always gives false.
     */
    public static boolean isPkgInCommaList(String commaList, String pkg) {
        QGLog.d("MobAdServiceWrapper", "isPkgMatchedByCommaList, commaList: " + commaList + ", pkg: " + pkg);
        if (!TextUtils.isEmpty(commaList) && !TextUtils.isEmpty(pkg)) {
            for (String item : commaList.split(",")) {
                if (pkg.equals(item != null ? item.trim() : null)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A non-null entity replaces the previous config for all instances. A null delivery is only
     * logged, and the old config stays in place. The null return satisfies the Kotlin function
     * type used by the subscription.
     */
    public static Unit initAdConfig(AdExperienceConfigEntity adExperienceConfigEntity) {
        if (adExperienceConfigEntity != null) {
            QGLog.d("MobAdServiceWrapper", "initAdConfig, AdExperienceConfigEntity:" + adExperienceConfigEntity);
            adConfig = adExperienceConfigEntity;
            return null;
        }
        QGLog.e("MobAdServiceWrapper", "initAdConfig, AdExperienceConfigEntity is null");
        return null;
    }

    @Override
    public void __callVoidFuncOnThread(@NonNull String name, @NonNull String args, @NonNull NativeFuncCallback nativeFuncCallback) {
        QGLog.d("MobAdServiceWrapper", "enter method __callVoidFuncOnThread; " + this.activity.gamePackage + ", name: " + name + ", args: " + args);
        StackTraceHelper.getInstance().addTrace("AD", name);
        QGLog.d("MobAdServiceWrapper", "__callVoidFuncOnThread; " + this.activity.gamePackage + " , " + name + " , " + args);
        StackTraceHelper.getInstance().traceFuncCall(this.activity.gamePackage, name, args);
        super.__callVoidFuncOnThread(name, args, nativeFuncCallback);
    }

    @Override
    public void __callVoidFuncOnUiThread(@NonNull String name, @NonNull String args, @NonNull NativeFuncCallback nativeFuncCallback) {
        QGLog.d("MobAdServiceWrapper", "enter method __callVoidFuncOnUiThread; " + this.activity.gamePackage + ", name: " + name + ", args: " + args);
        if (checkGameBlacklist(name)) {
            QGLog.w("MobAdServiceWrapper", "Ad blocked by game blacklist");
            handleBlockedByBlacklist(name, args, nativeFuncCallback);
            return;
        } else if (shouldBlockRewardVideo(name)) {
            QGLog.d("MobAdServiceWrapper", "current reward ad show is blocked");
            notifyRewardVideoBlocked(args);
            return;
        } else {
            // In sell mode, every named call other than init and the reward-video methods is
            // dropped. For example, "showBannerAd" is dropped while "showRewardVideoAd" and "init"
            // go on. An empty name is not dropped here.
            if (!TextUtils.isEmpty(name) && !name.contains("RewardVideoAd") && !"init".equals(name) && GameSellModeUtils.Companion.isSellMode(this.activity)) {
                QGLog.d("MobAdServiceWrapper", "__callVoidFuncOnUiThread; sell mode blocked AD, name = " + name);
                return;
            }
            StackTraceHelper.getInstance().addTrace("AD", name);
            QGLog.d("MobAdServiceWrapper", "__callVoidFuncOnUiThread; " + this.activity.gamePackage + " , " + name + " , " + args);
            StackTraceHelper.getInstance().traceFuncCall(this.activity.gamePackage, name, args);
            super.__callVoidFuncOnUiThread(name, args, nativeFuncCallback);
        }
    }

    /**
     * The bar is shown only when raw_hap_uri carries backFlag=true, in any letter case. For
     * example, "...?backFlag=TRUE&backPackage=com.heytap.browser" shows the bar with the browser
     * label. A missing intent, a missing extra or a parse failure shows nothing.
     */
    public final void addBackViewIfNeeded() {
        QGLog.d("MobAdServiceWrapper", "begin addBackViewNeeded");
        Intent intent = this.activity.getIntent();
        if (intent == null) {
            return;
        }
        String rawUri = intent.getStringExtra("raw_hap_uri");
        QGLog.d("MobAdServiceWrapper", "dp url is: " + rawUri);
        boolean backRequested = false;
        boolean hasBackFlag = false;
        String backPackage = null;
        if (rawUri != null) {
            try {
                Uri parse = Uri.parse(rawUri);
                if ("true".equalsIgnoreCase(parse.getQueryParameter("backFlag"))) {
                    backRequested = true;
                    backPackage = parse.getQueryParameter("backPackage");
                    hasBackFlag = true;
                }
            } catch (Exception e) {
                QGLog.e("MobAdServiceWrapper", "Error parsing back url params", e);
            }
        }
        QGLog.d("MobAdServiceWrapper", "addBackViewNeeded, hasBackFlag: " + hasBackFlag + ", backPackage: " + backPackage);
        if (hasBackFlag) {
            String appNameForPackage = getAppNameForPackage(backPackage);
            if (TextUtils.isEmpty(appNameForPackage)) {
                QGLog.w("MobAdServiceWrapper", "No app name mapping for package: " + backPackage);
                // Any package absent from BROWSER_NAMES, including a null backPackage, gets this
                // generic label.
                appNameForPackage = "返回";
            }
            Class<?> backFloatingServiceClass = BackFloatingService.getBackFloatingServiceClass(this.activity);
            Intent showIntent = new Intent(this.activity, backFloatingServiceClass);
            showIntent.setAction("com.nearme.instant.quickgame.service.SHOW");
            showIntent.putExtra("extra_back_to_app_name", appNameForPackage);
            showIntent.putExtra("extra_game_package", this.activity.gamePackage);
            showIntent.putExtra("extra_game_name", this.activity.gameName);
            // True only when the activity is not the root of its task and its own isOneTask flag
            // is set.
            boolean isOneTask = backRequested && !this.activity.isTaskRoot() && this.activity.isOneTask;
            showIntent.putExtra("extra_is_one_task", isOneTask);
            this.activity.startService(showIntent);
            QGLog.d("MobAdServiceWrapper", "addBackViewNeeded: started " + backFloatingServiceClass.getSimpleName() + " with appName=" + appNameForPackage + ", gamePackage=" + this.activity.gamePackage + ", isOneTask=" + isOneTask);
        }
    }

    /**
     * Installs a one-shot intercept on the init callback so that its first result is traced. A
     * null callback, or one that already has an intercept, is left alone, so a repeated init never
     * stacks intercepts.
     */
    public final void addInitNativeListenerIntercept(final String name, final String args, final NativeFuncCallback nativeFuncCallback) {
        QGLog.d("MobAdServiceWrapper", "enter method addInitNativeListenerIntercept; " + this.activity.gamePackage + ", name: " + name + ", args: " + args);
        if (nativeFuncCallback == null || nativeFuncCallback.getCallbackIntercept() != null) {
            return;
        }
        nativeFuncCallback.setCallbackIntercept(new NativeFuncCallbackIntercept() {
            @Override
            public void onResult(int i, String result) {
                QGLog.d(AdService.TAG, "native listener intercept; " + AdService.this.activity.gamePackage + " , " + name + " , " + args);
                StackTraceHelper.getInstance().traceNotice(AdService.this.activity.gamePackage, name, result);
                NativeFuncCallback callback = nativeFuncCallback;
                if (callback != null) {
                    // Removing itself means later results on the same callback are not traced by
                    // this intercept.
                    callback.setCallbackIntercept(null);
                }
            }
        });
    }

    /**
     * Counts the call whether or not it is blocked. The result is true only when the feature is
     * enabled, the list is non-empty, this game is in the list, and the mode selects this kind of
     * call. For example, with mode 1, "showRewardVideoAd" gives true and "showBannerAd" gives
     * false.
     */
    public final boolean checkGameBlacklist(String name) {
        QGLog.d(TAG, "enter method checkGameBlacklist, method name: " + name);
        incrementAdFuncCallCount();
        if (adConfig != null && adConfig.mEnableGameBlacklist) {
            if (TextUtils.isEmpty(adConfig.mAdBlockedGameList)) {
                QGLog.d(TAG, "checkGameBlacklist: blacklist is empty");
                return false;
            }
            String gamePackage = this.activity.gamePackage;
            if (!isPkgInCommaList(adConfig.mAdBlockedGameList, gamePackage)) {
                QGLog.d(TAG, "checkGameBlacklist: game not in blacklist, pkg=" + gamePackage);
                return false;
            }
            boolean isRewardVideo = name != null && name.contains("RewardVideoAd");
            boolean blocked = false;
            // mode 0 blocks every ad, 1 only reward video ads, 2 every ad except reward video ads
            switch (adConfig.mAdBlockedGameMode) {
                case 0:
                    QGLog.w(TAG, "checkGameBlacklist: block ALL ads for game=" + gamePackage);
                    blocked = true;
                    break;
                case 1:
                    if (isRewardVideo) {
                        QGLog.w(TAG, "checkGameBlacklist: block REWARD VIDEO ad for game=" + gamePackage);
                    }
                    blocked = isRewardVideo;
                    break;
                case 2:
                    blocked = !isRewardVideo;
                    if (blocked) {
                        QGLog.w(TAG, "checkGameBlacklist: block OTHER ad (keep reward) for game=" + gamePackage);
                        break;
                    }
                    break;
                // An unknown mode is logged and the call is allowed.
                default:
                    QGLog.e(TAG, "checkGameBlacklist: invalid block mode=" + adConfig.mAdBlockedGameMode);
                    break;
            }
            return blocked;
        }
        QGLog.d(TAG, "checkGameBlacklist: feature not enabled");
        return false;
    }

    /**
     * Returns null for a package that is not listed or is null.
     */
    public final String getAppNameForPackage(String pkg) {
        return BROWSER_NAMES.get(pkg);
    }

    @Override
    public boolean needNoticeImmediately(String property, String msg) {
        return true;
    }

    @Override
    public void notice(@NonNull String property, @NonNull String msg) {
        QGLog.d(TAG, "enter method notice; " + this.activity.gamePackage + ", property: " + property + ", msg: " + msg);
        StackTraceHelper.getInstance().traceNotice(this.activity.gamePackage, property, msg);
        super.notice(property, msg);
    }

    @Override
    public void noticeWhenFocus(@NonNull String property, String msg) {
        QGLog.d("MobAdServiceWrapper", "enter method noticeWhenFocus; " + this.activity.gamePackage + ", property: " + property + ", msg: " + msg);
        recordRewardCloseTimestamp(property);
        processBackFloatingCheck(property);
        if (!getSurfaceResumed()) {
            QGLog.d("MobAdServiceWrapper", "noticeWhenFocus; " + this.activity.gamePackage + " , " + property + " , " + msg);
            StackTraceHelper.getInstance().traceNotice(this.activity.gamePackage, property, msg);
        }
        super.noticeWhenFocus(property, msg);
    }

    /**
     * Reports the block with the config's mode, or 0 if there is no config, and the method name.
     * It then fails the callback with -1000 and a frequency message, so the game gets an answer
     * rather than silence.
     */
    public final void handleBlockedByBlacklist(String name, String args, NativeFuncCallback nativeFuncCallback) {
        QGLog.w(TAG, "handleBlockedByBlacklist: method=" + name + ", game=" + this.activity.gamePackage);
        JSONObject json = new JSONObject();
        try {
            json.put("blockReason", "game_blacklist");
            json.put("blockMode", adConfig != null ? adConfig.mAdBlockedGameMode : 0);
            json.put("adMethod", name);
        } catch (JSONException e) {
            QGLog.e(TAG, "handleBlockedByBlacklist json error", e);
        }
        StackTraceHelper.getInstance().reportEvent(this.activity.gamePackage, "blockByGameBlacklist", json.toString());
        nativeFuncCallback.onFail("Too many ad request " + name + ". Please reduce the frequency to restore access.", -1000);
    }

    @Override
    public void onCallFunc(@NonNull String name, @NonNull String args, @NonNull NativeFuncCallback nativeFuncCallback) {
        QGLog.d("MobAdServiceWrapper", "enter method onCallFunc; " + this.activity.gamePackage + ", name: " + name + ", args: " + args);
        super.onCallFunc(name, args, nativeFuncCallback);
    }

    @Override
    public void onCallFuncOnUiThread(@NonNull final String name, @NonNull final String args, @NonNull final NativeFuncCallback nativeFuncCallback) {
        QGLog.d("MobAdServiceWrapper", "enter method onCallFuncOnUiThread; " + this.activity.gamePackage + ", name: " + name + ", args: " + args);
        if (Objects.equals(name, "init")) {
            addInitNativeListenerIntercept(name, args, nativeFuncCallback);
            String[] permissions = REQUIRED_PERMISSIONS;
            if (hasAllPermissions(permissions)) {
                super.onCallFuncOnUiThread(name, args, nativeFuncCallback);
                return;
            } else {
                // init continues once the permission dialog returns, whatever the result
                this.activity.setPermissionCallback(new PermissionCallback() {
                    @Override
                    public void onRequestPermissionResult(int requestCode, @NonNull String[] requestedPermissions, @NonNull int[] grantResults) {
                        QGLog.d(TAG, "permission granted:" + hasAllPermissions(getRequiredPermissions()));
                        // Init is forwarded whether the permissions were granted or denied. The
                        // result appears only in the log above, and the callback is cleared
                        // afterwards so it fires once.
                        AdService.super.onCallFuncOnUiThread(name, args, nativeFuncCallback);
                        AdService.this.activity.setPermissionCallback(null);
                    }
                });
                ActivityCompat.requestPermissions(this.activity, permissions, PERMISSION_REQUEST_CODE);
                return;
            }
        }
        super.onCallFuncOnUiThread(name, args, nativeFuncCallback);
    }

    /**
     * Each delivered entity goes through initAdConfig. If no observable exists, adConfig stays as
     * it was, which means null before any delivery, and the blacklist and throttle stay off. The
     * constructor calls this, so every new instance subscribes again.
     */
    public void subscribeAdConfig() {
        QGLog.d(TAG, "enter method initAdConfig");
        Observable adExperienceControlConfig = CloudConfigManager.Companion.getInstance().getAdExperienceControlConfig();
        if (adExperienceControlConfig != null) {
            adExperienceControlConfig.subscribe((kotlin.jvm.functions.Function1<AdExperienceConfigEntity, Unit>) entity -> initAdConfig(entity));
        }
    }

    /**
     * Builds a synthetic failure for the game. For example, args {"data":{"posId":"p1"}} becomes
     * {"posId":"p1","data":{"code":100001,"msg":"code: 100001, msg: ad request frequency is too
     * high"}}. Empty args are logged and nothing is sent.
     */
    public final void notifyRewardVideoBlocked(String args) {
        if (TextUtils.isEmpty(args)) {
            QGLog.e(TAG, "proRewBlockedCallback error, args is empty");
            return;
        }
        try {
            String gamePackage = this.activity.gamePackage;
            String callingPkg = this.activity.getIntent() != null ? this.activity.getIntent().getStringExtra("EXTRA_CALLING_PKG") : "";
            String posId = "";
            // The stat is sent before args is parsed, so a malformed args string is still counted
            // but produces no notice.
            reportRewardAdSilentBlock(this.activity, gamePackage, callingPkg);
            JSONObject argsJson = new JSONObject(args);
            if (argsJson.has("data")) {
                JSONObject dataJson = argsJson.optJSONObject("data");
                if (dataJson != null && dataJson.has("posId")) {
                    posId = dataJson.optString("posId");
                }
            }
            JSONObject resultJson = new JSONObject();
            resultJson.put("posId", posId);
            JSONObject errorJson = new JSONObject();
            errorJson.put("code", AD_FREQUENCY_TOO_HIGH_CODE);
            errorJson.put("msg", "code: " + AD_FREQUENCY_TOO_HIGH_CODE + ", msg: ad request frequency is too high");
            resultJson.put("data", errorJson);
            String result = resultJson.toString();
            QGLog.d("MobAdServiceWrapper", "proRewBlockedCallback, property: onRewardVideoFail, msg: " + result);
            // Calls the superclass directly, which skips this class's noticeWhenFocus. The
            // synthetic failure therefore records no close time, touches no back bar and adds no
            // trace.
            super.noticeWhenFocus("onRewardVideoFail", result);
        } catch (JSONException e) {
            QGLog.e("MobAdServiceWrapper", "proRewBlockedCallback parse json error", e);
        }
    }

    /**
     * A start notice counts the reward start and may show the back bar. A close notice hides it,
     * and any other property does nothing.
     */
    public final void processBackFloatingCheck(String property) {
        QGLog.d("MobAdServiceWrapper", "enter processBackFloatingCheck, property: " + property);
        if ("onRewardVideoStart".equals(property)) {
            incrementRewardAdStartedCount();
            addBackViewIfNeeded();
        } else if ("onRewardVideoClose".equals(property)) {
            removeBackView();
        }
    }

    /**
     * Only showRewardVideoAd is considered. A launch from ad buy is exempt unless
     * mEnableAdBuyControl is set. The channel list picks the callers that are throttled: empty
     * means none, "all" means every caller, and otherwise the calling package must be in the list.
     * Four timing checks then run in order, and the first to fail counts a block and returns true.
     */
    public final boolean shouldBlockRewardVideo(String name) {
        if (!"showRewardVideoAd".equals(name)) {
            return false;
        }
        QGLog.d("MobAdServiceWrapper", "processRewardVideosCheck, mAdConfig: " + adConfig);
        boolean isLaunchFromAdBuy = LaunchUtil.isLaunchFromAdBuy(this.activity.getIntent());
        boolean adBuyControl = adConfig != null && adConfig.mEnableAdBuyControl;
        QGLog.d("MobAdServiceWrapper", "processRewardVideosCheck, isAdBuy: " + isLaunchFromAdBuy + ", adBuyConfig: " + adBuyControl);
        if (isLaunchFromAdBuy && !adBuyControl) {
            return false;
        }
        // With no config the channel is empty, which skips every timing check below.
        String adControlChannel = adConfig != null ? adConfig.mAdControlChannel : "";
        String callingPkg = this.activity.getIntent() != null ? this.activity.getIntent().getStringExtra("EXTRA_CALLING_PKG") : "";
        QGLog.d("MobAdServiceWrapper", "processRewardVideosCheck, adControlChannel: " + adControlChannel + ", callingPkg: " + callingPkg);
        if (TextUtils.isEmpty(adControlChannel)) {
            QGLog.d("MobAdServiceWrapper", "processRewardVideosCheck: skip cooldown check, mAdControlChannel empty");
            return false;
        } else if (!"all".equals(adControlChannel) && (TextUtils.isEmpty(callingPkg) || !isPkgInCommaList(adControlChannel, callingPkg))) {
            QGLog.d("MobAdServiceWrapper", "processRewardVideosCheck: skip cooldown check, callingPkg not matched. callingPkg=" + callingPkg + ", mAdControlChannel=" + adControlChannel);
            return false;
        } else {
            QGLog.d("MobAdServiceWrapper", "processRewardVideosCheck, channel check matched.");
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long lastResumeTime = this.activity.getLastResumeTime();
            long resumeCooldown = adConfig != null ? adConfig.mGameResumeCooldownMs : 3000L;
            // For example, with lastResumeTime 10000, now 12000 and a 3000 cooldown, the gap is
            // 2000, which is below 3000, so the show is blocked.
            if (elapsedRealtime - lastResumeTime < resumeCooldown) {
                QGLog.w("MobAdServiceWrapper", "Ad request throttled. It was called too soon after activity was resumed. Cooldown: " + resumeCooldown + "ms, now: " + elapsedRealtime + "ms, lastResumeTime: " + lastResumeTime + "ms. Aborting.");
                incrementBlockedRewardAdCount();
                return true;
            }
            // Holds the last reward-video close time set by recordRewardCloseTimestamp. A value of
            // 0 or less means no close was recorded, and the check is skipped.
            long launchTime = this.activity.getLaunchTime();
            if (launchTime > 0) {
                long adCloseCooldown = adConfig != null ? adConfig.mAdCloseCooldownMs : 2000L;
                if (elapsedRealtime - launchTime < adCloseCooldown) {
                    QGLog.w("MobAdServiceWrapper", "Ad request throttled. It was called too soon after a previous ad was closed. Cooldown: " + adCloseCooldown + "ms, now: " + elapsedRealtime + "ms, lastAdCloseTime: " + launchTime + "ms. Aborting.");
                    incrementBlockedRewardAdCount();
                    return true;
                }
            }
            long exitInitiatedTime = this.activity.getExitInitiatedTime();
            // A value of 0 or less means exit was never started, and the check is skipped.
            if (exitInitiatedTime > 0) {
                long exitCooldown = adConfig != null ? adConfig.mExitGameCooldownMs : 1000L;
                if (elapsedRealtime - exitInitiatedTime < exitCooldown) {
                    QGLog.w("MobAdServiceWrapper", "Ad request throttled. It was called too soon after exitGame called. Cooldown: " + exitCooldown + "ms, now: " + elapsedRealtime + "ms, exitInitiatedTime: " + exitInitiatedTime + "ms. Aborting.");
                    incrementBlockedRewardAdCount();
                    return true;
                }
            }
            long lastTouchTime = this.activity.getLastTouchTime();
            long noActionCooldown = adConfig != null ? adConfig.mNoActionCooldownMs : 5000L;
            // Unlike the checks above, this one blocks when too much time has passed. For example,
            // with the last touch at 10000, now 15500 and a 5000 cooldown, the gap is 5500, which
            // exceeds 5000, so the show is blocked.
            if (elapsedRealtime - lastTouchTime > noActionCooldown) {
                QGLog.w("MobAdServiceWrapper", "Ad request throttled. It was called too long after last Touch event. Cooldown: " + noActionCooldown + "ms, now: " + elapsedRealtime + "ms, lastTouchTime: " + lastTouchTime + "ms. Aborting.");
                incrementBlockedRewardAdCount();
                return true;
            }
            QGLog.d("MobAdServiceWrapper", "processRewardVideosCheck valid, can showrewardvideoad");
            return false;
        }
    }

    /**
     * Uses elapsedRealtime, the same clock that shouldBlockRewardVideo compares against, so the
     * stored time and the cooldown checks agree.
     */
    public final void recordRewardCloseTimestamp(String property) {
        if ("onRewardVideoClose".equals(property)) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            this.activity.setLaunchTime(elapsedRealtime);
            QGLog.d("MobAdServiceWrapper", "recording mLastRewAdCloseTimestamp to: " + elapsedRealtime);
        }
    }

    /**
     * Sends HIDE on every close notice, even if no bar was shown for that video.
     */
    public final void removeBackView() {
        QGLog.d("MobAdServiceWrapper", "begin removeBackView, send hide bar action");
        Class<?> backFloatingServiceClass = BackFloatingService.getBackFloatingServiceClass(this.activity);
        Intent intent = new Intent(this.activity, backFloatingServiceClass);
        intent.setAction("com.nearme.instant.quickgame.service.HIDE");
        this.activity.startService(intent);
        QGLog.d("MobAdServiceWrapper", "removeBackView: sent ACTION_HIDE to " + backFloatingServiceClass.getSimpleName());
    }
}
