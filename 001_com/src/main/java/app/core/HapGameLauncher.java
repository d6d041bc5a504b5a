/*
 * Starts a quick game from a hap launch intent and its HapGameParam. launch() first stops the
 * launch if the intent or package is missing, if the background guard intercepts it, or if the
 * same package was launched less than a second ago. It then picks a launcher process slot and
 * builds a fresh launch intent from the caller intent, adding session, source, origin and
 * statistics extras. Remote info, the cached manifest and the network state decide whether the
 * game starts ready or must be downloaded first. It then starts the portrait or landscape
 * launcher, or caches the intent for a one-task launch, and reports timing events. The static
 * recentLaunchTimes cache is the only state shared between calls.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.LruCache;
import androidx.core.app.ActivityOptionsCompat;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.common.executors.Executors;
import com.nearme.instant.game.constant.Orientation;
import com.nearme.instant.game.dispatch.IGameClientExtra;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.play.game.GameInfo;
import com.nearme.instant.game.model.GameLauncherInfo;
import com.nearme.instant.game.model.HapGameParam;
import com.nearme.instant.game.runtime.GameProviderManager;
import org.brivirel.statistics.Source;
import com.nearme.instant.game.stat.inter.GameSessionProvider;
import com.nearme.instant.game.util.Gson;
import com.nearme.instant.game.util.VersionUtil;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.instant.quickgame.LandscapeGameActivity;
import com.nearme.instant.quickgame.activity.GameTransferActivity;
import com.nearme.instant.quickgame.game.FastLaunchWorker;
import com.nearme.instant.quickgame.responder.preload.QGamePreloadService;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.common.NetStatHelper;
import com.nearme.play.sdk.utils.PackageUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Every member shown is static; launch is the entry point, and the other public methods are steps
 * it calls in a fixed order.
 */
public class HapGameLauncher implements IGameClientExtra {

    /**
     * Every log line here uses this tag except the rpk origin line in prepareIntentParams, which
     * uses its own tag.
     */
    public static final String TAG = "HapGameEntrance";

    /**
     * Elapsed-realtime gap within which a repeat launch of the same package is dropped; the check
     * uses <=, so a gap of exactly 1000 ms is still dropped.
     */
    public static final long LAUNCH_INTERVAL_MS = 1000;

    /**
     * Maps a game package to the elapsedRealtime of its last accepted launch. It holds 8 entries,
     * so a ninth package evicts the least recently used one, and that package is then no longer
     * throttled.
     */
    public static LruCache<String, Long> recentLaunchTimes = new LruCache<>(8);


    /**
     * Returns the process slot for the game and may rewrite the intent's component and flags. If
     * the intent already targets a GameActivity subclass, the slot is the last character of its
     * class name, so a name ending in GameLauncher2 gives 2. Otherwise LaunchTaskManager picks a
     * slot and the component is replaced with that slot's portrait launcher. A failure at any step
     * returns -1.
     */
    public static int resolveProcessId(Context context, Intent intent, String packageName) {
        boolean notGameActivity = false;
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String activityName = componentName.getClassName();
            try {
                // A class that cannot be loaded, or any other error, lands in the catch and is
                // treated like a non-game component, so it gets a freshly selected slot.
                Class<?> clazz = Class.forName(activityName);
                if (!GameActivity.class.isAssignableFrom(clazz)) {
                    notGameActivity = true;
                    QGLog.d(TAG, "launch; intent component is not game activity, need reset");
                }
            } catch (Throwable t) {
                t.printStackTrace();
                notGameActivity = true;
            }
        } else {
            notGameActivity = true;
        }
        // Reached only with a non-null component whose class extends GameActivity; a last
        // character that is not a digit makes parseInt throw, which returns -1.
        if (!notGameActivity) {
            try {
                return Integer.parseInt(componentName.getClassName().substring(componentName.getClassName().length() - 1));
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        // Fallback slot selection for intents with no component or a non-game component.
        GameLauncherInfo launcherInfo = LaunchTaskManager.selectLauncherInfo(context, packageName);
        if (launcherInfo == null) {
            QGLog.d(TAG, "launch; select process id fail");
            return -1;
        }

        QGLog.d(TAG, "launcherInfo: " + launcherInfo);

        // When the chosen slot is not alive, NEW_TASK and CLEAR_TASK are added so the activity
        // starts in a new task cleared of older activities.
        if (!launcherInfo.isAlive) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Only ids 0 to 3 map to a class name; buildLauncherClassName returns null for any other
        // id.
        intent.setClassName(context, getLauncherClassName(launcherInfo.id));
        return launcherInfo.id;
    }

    /**
     * Builds the activity options for the start call. It returns a zero-animation bundle when the
     * game is shown over the lock screen, or when WITHOUT_ANIM is set as a true boolean extra or
     * as the URI query value "true". Otherwise it returns any bundle the caller passed under
     * key_custom_launch_anim, or else null.
     */
    public static Bundle makeLaunchAnimBundle(Context context, Intent intent, boolean showWhenLock) {
        Bundle animBundle = null;
        if (showWhenLock || intent.getBooleanExtra("WITHOUT_ANIM", false) || (intent.getData() != null && "true".equals(intent.getData().getQueryParameter("WITHOUT_ANIM")))) {
            animBundle = ActivityOptionsCompat.makeCustomAnimation(context, 0, 0).toBundle();
        }
        if (animBundle == null && intent.hasExtra("key_custom_launch_anim")) {
            animBundle = intent.getBundleExtra("key_custom_launch_anim");
        }
        return animBundle;
    }

    /**
     * Portrait variant of buildLauncherClassName.
     */
    public static String getLauncherClassName(int processId) {
        return buildLauncherClassName(processId, false);
    }

    /**
     * Maps a slot to the name of its nested launcher class. For example, (2, true) gives
     * LandscapeGameLauncher2 and (2, false) gives GameActivity.GameLauncher2. Any other id,
     * including the -1 failure value, yields null.
     */
    public static String buildLauncherClassName(int processId, boolean isLandscape) {
        String name;
        switch (processId) {
            case 0:
                name = (isLandscape ? LandscapeGameActivity.LandscapeGameLauncher0.class
                        : GameActivity.GameLauncher0.class).getName();
                break;
            case 1:
                name = (isLandscape ? LandscapeGameActivity.LandscapeGameLauncher1.class
                        : GameActivity.GameLauncher1.class).getName();
                break;
            case 2:
                name = (isLandscape ? LandscapeGameActivity.LandscapeGameLauncher2.class
                        : GameActivity.GameLauncher2.class).getName();
                break;
            case 3:
                name = (isLandscape ? LandscapeGameActivity.LandscapeGameLauncher3.class
                        : GameActivity.GameLauncher3.class).getName();
                break;
            default:
                name = null;
        }
        return name;
    }


    /**
     * URI prefix for game links, returned as a constant.
     */
    public static String getHapUriPrefix() {
        return "hap://game/";
    }

    /**
     * With no serialized source from the caller, it builds one from the calling package and the
     * type, using "other" when the type is empty, and writes its JSON into EXTRA_SOURCE on the
     * given intent. Otherwise it parses extraSource and leaves the intent unchanged.
     */
    public static Source buildGameSource(Intent intent, String callingPkg, String type, String extraSource) {
        Source gameSource;
        if (TextUtils.isEmpty(extraSource)) {
            gameSource = new Source();
            gameSource.setPackageName(callingPkg);
            gameSource.setType(TextUtils.isEmpty(type) ? "other" : type);
            intent.putExtra("EXTRA_SOURCE", gameSource.toJson().toString());
        } else {
            gameSource = Source.fromJson(extraSource);
        }
        return gameSource;
    }


    public static boolean isTestMode() {
        return false;
    }

    /**
     * Runs on an io executor after the start call in launch, which passes its network-connected
     * flag as isCache. GameConnectManager.connect therefore runs only when the network check
     * succeeded. The ability provider, when one is registered, is told the package is starting.
     */
    public static void notifyWhenStartPackage(boolean isCache, String gamePkg, Context context) {
        if (isCache) {
            QGLog.d(TAG, "launch; Runnable connect is true");
            GameConnectManager.connect(gamePkg);
        }
        PatformGameAbilityProvider abilityProvider = (PatformGameAbilityProvider) GameProviderManager.getDefault()
                .getProvider("PatformGameAbilityProvider");
        if (abilityProvider != null) {
            QGLog.d(TAG, "launch; Runnable whenStartPackage");
            abilityProvider.whenStartPackage(context, gamePkg);
        }
    }

    /**
     * Changes param in place: forceUpdate and orientation may be written back. Returns early
     * without starting anything when the intent or package is null, when the background guard
     * intercepts, or when the throttle window has not passed.
     */
    public static void launch(Context context, Intent intent, HapGameParam param) {

        QGLog.d(TAG, "enter method launch");

        final String gamePkg = param.pkg;
        if (intent == null || gamePkg == null) {
            QGLog.e(TAG, "Launch error, param is invalid. hapGameParam: "
                    + param + ", intent: " + intent + ", mPackage: " + gamePkg);
            return;
        }

        if (shouldInterceptBackgroundLaunch(param.callingPkg, gamePkg)) {
            return;
        }

        NetStatHelper.setPackage(gamePkg);
        long hapLaunchTime = SystemClock.elapsedRealtime();
        Long temp = recentLaunchTimes.get(gamePkg);
        // Example: a stored time of 5000 and a current time of 5800 give a gap of 800, which is
        // within 1000, so the launch is dropped and reported as too frequent.
        if (temp != null && Math.abs(hapLaunchTime - temp) <= LAUNCH_INTERVAL_MS) {
            String msg = "launch; start game too frequently, return!!!  "
                    + "pkg=" + gamePkg;
            QGLog.e(TAG, msg);
            GameLaunchTracker.INSTANCE.onLaunchTooFrequent(param);
            return;
        }

        long launchSplashStartTime = SystemClock.elapsedRealtime();

        // Recorded only after the throttle check, so a dropped launch does not extend the window;
        // recorded before the slot is resolved, so a launch that fails later still counts.
        recentLaunchTimes.put(gamePkg, hapLaunchTime);
        QGLog.d(TAG, "hap launch begin.");

        // May rewrite the caller intent's component and flags before its extras are copied. A -1
        // slot still reaches FastLaunchWorker and later turns off the landscape class swap.
        final int processId = resolveProcessId(context, intent, gamePkg);
        FastLaunchWorker.startWorker(context, processId);

        // Must run before fillLaunchIntent: it adds origin and user_game_data extras to the caller
        // intent, and fillLaunchIntent then copies all of that intent's extras.
        prepareIntentParams(intent, param);

        String from = param.from;
        String callingPkg = param.callingPkg;
        String origin = param.origin;
        String type = param.type;
        BaseBundle extendParamsBundle = param.extendParamsBundle;
        boolean isFromBackDoor = param.fromBackdoor;
        String extraSource = param.extraSource;
        String uriParams = param.statParamsFromUri;
        boolean backdoorForceUpdate = param.extraForceUpdate;

        String appVersion = VersionUtil.formatVersionDesc(context);
        String currentEnv = String.valueOf(InstantGameSDK.getEnv());
        QGLog.w(TAG, "current version is " + appVersion + " , env is " + currentEnv + ", "
                + "callPackage=" + callingPkg + ", origin=" + origin
                + ", uri=" + intent.getDataString() + ", type=" + type
                + ", ui-thread=" + (Looper.myLooper() == Looper.getMainLooper()));
        InstantGameSDK.toastEnvIfNeed();

        // Starts from an empty intent; fillLaunchIntent copies the caller's component, data, flags
        // and extras into it, replacing its flags.
        Intent launchIntent = new Intent();
        // Wall-clock milliseconds, unlike the elapsedRealtime values used for throttling and
        // launch timing.
        launchIntent.putExtra("cost_performance", System.currentTimeMillis());

        fillLaunchIntent(launchIntent, intent, param);

        String hasSessionId = param.globalSessionId;

        QGLog.d(TAG, "launch; has session id = " + hasSessionId);
        // Reuses the caller's session id when given, else creates a random UUID; the same id goes
        // into the extras, the session provider and the launch cost report.
        if (TextUtils.isEmpty(hasSessionId)) {
            hasSessionId = UUID.randomUUID().toString();
            QGLog.d(TAG, "launch; create new session id = " + hasSessionId);
        }

        launchIntent.putExtra("E_session_id", hasSessionId);

        GameSessionProvider sessionProvider = (GameSessionProvider) GameProviderManager.getDefault().getProvider("GameSessionProvider");
        if (sessionProvider != null) {
            sessionProvider.setSession(hasSessionId);
        }
        if (null != extendParamsBundle) {
            // The xgame_list_info key only needs to be present; its value is not read.
            if (extendParamsBundle.containsKey("xgame_list_info")) {
                launchIntent.putExtra("E_scene_sub", "3");
            }
        }
        Source gameSource = buildGameSource(launchIntent, callingPkg, type, extraSource);
        if (TextUtils.isEmpty(param.extraSource)) {
            launchIntent.putExtra("EXTRA_SOURCE", gameSource.toJson().toString());
        }

        String launchSource = null;
        if (extendParamsBundle != null) {
            launchSource = extendParamsBundle.getString("launchSource");
        }

        // Remote info drives the version check, the ready decision, the name and icon extras, and
        // the orientation choice below.
        RemoteGameInfo info = GameInfoCache.getInstance().getRemoteGameInfo(gamePkg);
        // When not already forced, the flag is recomputed as backdoor XOR the provider's
        // putPackage result, OR extraForceUpdate. From a backdoor with putPackage false this gives
        // true; with putPackage true it gives false unless extraForceUpdate is set. With no
        // provider, putPackage counts as false.
        if (!param.forceUpdate) {
            PatformGameAbilityProvider patformGameAbilityProvider = (PatformGameAbilityProvider) GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
            final boolean putPackage = patformGameAbilityProvider != null ? patformGameAbilityProvider.putPackage(gamePkg, isFromBackDoor) : false;
            param.forceUpdate = (isFromBackDoor ^ putPackage) || backdoorForceUpdate;
        }

        // A caller game_vid that is all digits and differs from the cached version id forces an
        // update. For example, a cached 120 and a received "121" set forceUpdate, while an empty
        // or non-numeric value is ignored.
        if (!param.forceUpdate && extendParamsBundle != null && info.isInfoValid()) {
            long vid = info.getVId();
            String gameVid = extendParamsBundle.getString("game_vid", "");
            if (!TextUtils.isEmpty(gameVid) && TextUtils.isDigitsOnly(gameVid) && (!("" + vid).equals(gameVid))) {
                param.forceUpdate = true;
                QGLog.d(TAG, "receiveVid=" + gameVid + ", localVid=" + vid);
            }
        }
        launchIntent.putExtra("FORCE_UPDATE", param.forceUpdate);

        GameDistributionInfo downInfo = new GameDistributionInfo(2, gamePkg);
        downInfo.setForceUpdate(param.forceUpdate);
        String networkState = null;
        if (extendParamsBundle != null) {
            networkState = extendParamsBundle.getString("network_state");
        }

        // The caller's network_state string, which may be null, is passed to the connectivity
        // check.
        boolean isConnect = NetworkUtil2.isNetworkConnected(networkState);
        QGLog.d(TAG, "launch: connect " + isConnect);

        // Cached means valid remote info plus a manifest on disk. Online, the game is ready only
        // if it is cached, downloadable and not forced to update. Offline, a cache alone makes it
        // ready, even when forceUpdate is set.
        boolean hasCache = info.isInfoValid() && GameCacheManager.getInstance().hasManifest(gamePkg);
        boolean appAvailable = false;
        if (isConnect) {
            boolean canDownload = GameDownloadManager.getInstance().canDownload(downInfo);
            if (hasCache && canDownload && !param.forceUpdate) {
                appAvailable = true;
            }
        } else if (hasCache) {
            appAvailable = true;
        }

        // Built after appAvailable is known so the launch-from statistics can include it.
        String launchFromMap = GameStatManager.buildLaunchFromMap(gamePkg, intent, from, uriParams, callingPkg, origin, launchSource, info, appAvailable);

        launchIntent.putExtra("EXTRA_LAUNCH_FROM", launchFromMap);

        launchIntent.putExtra("hap_launch_time", hapLaunchTime);
        // Logged after the launch-from and launch-time extras are set but before the ready or
        // download extras are added.
        GameLaunchLogger.logLaunch(gamePkg, launchIntent.getExtras());

        if (appAvailable) {
            QGLog.d(TAG, "launch; pkg " + gamePkg + "(" + info.getName() + "," + info.getVId() + ") installed and available , " + param.forceUpdate);
            launchIntent.putExtra("APP_READY", true);
            GameLaunchTracker.INSTANCE.onAppReady(gamePkg);
        } else {
            // Not ready: it resets the network state, posts preload state 2 and tells the game to
            // fetch package info. It then starts the download with the caller's EXTRA_APP_EXTRA
            // bundle, or an empty bundle when there is none.
            NetworkUtil2.resetNetworkState();
            QGamePreloadService.Companion.postState(2);
            launchIntent.putExtra("fetch_pkg_info", true);
            GameDownloadManager.getInstance().startDownload(downInfo, gameSource,
                    null == intent.getBundleExtra("EXTRA_APP_EXTRA") ? new Bundle() : intent.getBundleExtra("EXTRA_APP_EXTRA"));
            QGLog.d(TAG, "launch; pkg " + gamePkg + " has not install ,start download , " + param.forceUpdate);
        }
        // Name, icon, version and id extras are added only with valid remote info; otherwise the
        // game gets only what was copied from the caller intent.
        if (info.isInfoValid()) {
            QGLog.d(TAG, "launch->info.isInfoValid() = " + info.isInfoValid());
            launchIntent.putExtra("game_icon", info.getIconUrl());
            launchIntent.putExtra("game_name", info.getName());
            launchIntent.putExtra("game_vid", "" + info.getVId());
            launchIntent.putExtra("game_app_id", info.getId());
        }

        // A remote orientation that matches portrait or landscape, ignoring case, replaces the
        // caller's value. A caller value that is still null then falls back to the cached
        // package's orientation.
        if (Orientation.ORIENTATION_PORTRAIT.getOrientation().equalsIgnoreCase(info.getAppOrientation())
                || Orientation.ORIENTATION_LANDSCAPE.getOrientation().equalsIgnoreCase(info.getAppOrientation())) {
            param.orientation = info.getAppOrientation();
            QGLog.d(TAG, "use remote orientation=" + param.orientation);
        }
        if (param.orientation == null && GameCacheManager.getInstance().hasManifest(gamePkg)) {
            GameInfo gameCache = GameCacheManager.getInstance().getGameInfo(gamePkg);
            if (gameCache != null && !TextUtils.isEmpty(gameCache.getOrientation())) {
                param.orientation = gameCache.getOrientation();
                QGLog.d(TAG, "use cache rpk orientation=" + param.orientation);
            }
        }
        // Only landscape changes the component, to the landscape launcher of the same slot; in
        // portrait the component copied from the caller intent stays.
        if (Orientation.ORIENTATION_LANDSCAPE.getOrientation().equalsIgnoreCase(param.orientation)) {
            if (processId > -1) {
                launchIntent.setClassName(context, buildLauncherClassName(processId, true));
            }
        }
        // Starting an activity from a context that is not an Activity requires NEW_TASK.
        if (!(context instanceof Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Clears EXCLUDE_FROM_RECENTS, which may have come with the caller's flags, so the game
        // task is listed in recents.
        launchIntent.setFlags(launchIntent.getFlags() & (~Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        Bundle customLaunchAnim = makeLaunchAnimBundle(context, intent, param.showWhenLocked);
        // In one-task mode the intent is cached under its URI. For launch type "sdk" nothing is
        // started here. For any other type, NEW_TASK is removed, GameTransferActivity prepares the
        // intent and the game starts at once; an exception there is only logged.
        if (LaunchTaskManager.isOneTaskLaunch(intent.getDataString(), launchIntent)) {
            final String launchType = launchIntent.getStringExtra("EXTRA_LAUNCH_TYPE");
            QGLog.d(TAG, "launch; start in one task , cache the intent ,"
                    + "wait customer to start in one task, launch type = " + launchType);
            LaunchTaskManager.cacheIntent(intent.getDataString(), gamePkg, launchIntent, customLaunchAnim);
            if (!"sdk".equals(launchType)) {
                try {
                    launchIntent.setFlags(launchIntent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                    GameTransferActivity.prepareLaunch(context, launchIntent);
                    LaunchTaskManager.startGameActivity(context, gamePkg, launchIntent, customLaunchAnim);
                } catch (Exception e) {
                    QGLog.e(TAG, "launch; start in one task , e = " + e.toString());
                }
            }
        } else {
            QGLog.d(TAG, "launch; start not in one task ,go at now");
            LaunchTaskManager.startGameActivity(context, gamePkg, launchIntent, customLaunchAnim);
        }

        // Runs off the calling thread, after the start call has been issued.
        Executors.io().execute(() -> notifyWhenStartPackage(isConnect, gamePkg, context));

        long launchSplashEndTime = SystemClock.elapsedRealtime();

        // Read from the extras copied from the caller; 0 means it was absent, and then E_duration
        // is left out of the event.
        long hapGameStartTime = launchIntent.getLongExtra("EXTRA_START_CURRENT_TIME_MILLIS", 0);
        HashMap<String, String> hmap = new HashMap<>();
        if (hapGameStartTime != 0) {
            hmap.put("E_duration", "" + (launchSplashStartTime - hapGameStartTime));
        }
        hmap.put("E_startTime", "" + hapLaunchTime);
        hmap.put("E_endTime", "" + launchSplashEndTime);
        GameStatManager.getInstance().reportEvent("20_1000", "1000", gamePkg, hmap);
        String routerStartTime = null;
        String restartStartTime = null;
        if (extendParamsBundle != null) {
            routerStartTime = extendParamsBundle.getString("router_start_time", null);
            restartStartTime = extendParamsBundle.getString("restart_start_time", null);
        }
        // A null extra bundle leaves both router and restart times null; "not ready" is reported
        // as the inverse of appAvailable.
        LaunchTimeReporter.INSTANCE.trackLaunchCost(hapGameStartTime, hapLaunchTime, launchSplashEndTime, routerStartTime, restartStartTime, !appAvailable, hasSessionId);
        QGLog.d(TAG, "launch end; forceUpdate=" + param.forceUpdate + ", orientation=" + param.orientation + ", component=" + launchIntent.getComponent());
    }

    /**
     * Adds origin, rpk origin and launch-option extras to the caller intent. Any exception, such
     * as malformed JSON in from or statParamsFromUri, skips all remaining steps after it is
     * logged.
     */
    public static void prepareIntentParams(Intent intent, HapGameParam hapGameParam) {
        try {
            String from = hapGameParam.from;
            String callingPkg = hapGameParam.callingPkg;
            String origin = hapGameParam.origin;
            QGLog.d(TAG, "prepareIntentParams  "
                    + "extra = " + intent.getExtras()
                    + "  from=" + from
                    + "   callingPkg=" + callingPkg
                    + "   origin=" + origin
                    + "   launchType=" + hapGameParam.launchType);
            // Launch from the host app itself: from is JSON, and its pre_E_source fills the origin
            // only when the caller gave none.
            if (AppUtil.getAppContext().getPackageName().equals(callingPkg)
                    && !TextUtils.isEmpty(from)) {
                String preSource = Gson.fromJson(from).get("pre_E_source");
                QGLog.d(TAG, "checkOriginFromRpk;pre_origin = " + preSource);
                if (!TextUtils.isEmpty(preSource)) {
                    if (TextUtils.isEmpty(origin)) {
                        origin = preSource;
                        intent.putExtra("EXTRA_ORIGIN", origin);
                        intent.putExtra("TOP_ORIGIN", preSource);
                    }
                }

            } else {
                // External launch: "sdk" copies origin, possibly null, into TOP_ORIGIN; a shortcut
                // deeplink sets both origin extras to "shortcut".
                if ("sdk".equals(hapGameParam.launchType)) {
                    intent.putExtra("TOP_ORIGIN", origin);
                } else if ("deeplink".equals(hapGameParam.launchType) &&
                        "launch_from_shortcut".equals(hapGameParam.fromShortcut)) {
                    intent.putExtra("EXTRA_ORIGIN", "shortcut");
                    intent.putExtra("TOP_ORIGIN", "shortcut");
                }
            }
            if (!TextUtils.isEmpty(hapGameParam.oWdFrom)) {
                intent.putExtra("E_o_wd_from", hapGameParam.oWdFrom);
            }
            // The rpk origin comes from the URI stat params, else from pre_E_source_origin in
            // from. It is written to RPK_ORIGIN only when that extra is absent, and to
            // EXTRA_ORIGIN when the local origin, possibly just set from pre_E_source, is empty or
            // "0".
            String paramStr = hapGameParam.statParamsFromUri;
            if (!TextUtils.isEmpty(paramStr)) {
                JSONObject paramJson = new JSONObject(paramStr);
                String rpkOrigin = paramJson.optString("origin", "");
                if (TextUtils.isEmpty(rpkOrigin)
                        && !TextUtils.isEmpty(from)) {
                    JSONObject fromJson = new JSONObject(from);
                    if (fromJson.has("pre_E_source_origin")) {
                        rpkOrigin = fromJson.getString("pre_E_source_origin");
                    }
                }
                if (!intent.hasExtra("RPK_ORIGIN") && !TextUtils.isEmpty(rpkOrigin)) {
                    intent.putExtra("RPK_ORIGIN", rpkOrigin);
                }
                if ((TextUtils.isEmpty(origin) || "0".equals(origin)) && !TextUtils.isEmpty(rpkOrigin)) {
                    intent.putExtra("EXTRA_ORIGIN", rpkOrigin);
                }
                QGLog.w("hapGame", " rpk origin = " + rpkOrigin + "， launch type = " + hapGameParam.launchType);
            }
            // Built only when the caller supplied no user_game_data. The URI query parameters,
            // minus four keys, become the query; an empty extra data object and the calling
            // package form the referrer info. With no URI data the call throws and the catch ends
            // the method.
            if (!intent.hasExtra("user_game_data")) {
                Map<String, String> mParam = AppShortcutUtil.parseQueryParams(intent.getData().toString());
                mParam.remove("_FS_");
                mParam.remove("f");
                mParam.remove("_REFER_");
                mParam.remove("_GEOS_");

                JSONObject launchOptionsJsonObject = new JSONObject();
                launchOptionsJsonObject.put(CpEnterOptionsUtil.QUERY_KEY, new JSONObject(mParam));
                JSONObject optionsJsonObject = new JSONObject();
                optionsJsonObject.put(CpEnterOptionsUtil.EXTRA_DATA_KEY, new JSONObject());
                optionsJsonObject.put("package", callingPkg);
                launchOptionsJsonObject.put(CpEnterOptionsUtil.REFERRER_INFO_KEY, optionsJsonObject);
                String launchOptions = launchOptionsJsonObject.toString();
                QGLog.w(TAG, "launchOptions=" + launchOptions);
                intent.putExtra("user_game_data", launchOptions);

            }
        } catch (Exception e) {
            QGLog.e(TAG, "checkOriginFromRpk e = " + e.toString());
        }
    }

    /**
     * 记录后台跳转统计埋点
     *
     * @param callingPkg         调用方包名
     * @param topPackage         栈顶包名
     * @param gamePkg            游戏包名
     * @param switcherEnabled    开关状态
     * @param isInWhitelist      调用方是否在白名单中
     * @param hasWhitelistData   是否有白名单数据
     */
    public static void recordBackgroundJumpStat(String callingPkg, String topPackage, 
                                                String gamePkg, boolean switcherEnabled, 
                                                boolean isInWhitelist, boolean hasWhitelistData) {
        // Every value in the event map is a string; the flags are sent as "1" or "0".
        HashMap<String, String> params = new HashMap<>();
        // 保证基础参数不为null
        params.put("calling_pkg", callingPkg != null ? callingPkg : "");
        params.put("top_package", topPackage != null ? topPackage : "");
        params.put("game_pkg", gamePkg != null ? gamePkg : "");
        params.put("switcher_enabled", switcherEnabled ? "1" : "0");
        // Derived from the switch, whitelist data and caller whitelist only; for example, switch
        // on, data present and caller not listed gives "1".
        boolean isIntercepted = switcherEnabled && hasWhitelistData && !isInWhitelist;
        params.put("is_intercepted", isIntercepted ? "1" : "0");
        params.put("is_in_whitelist", isInWhitelist ? "1" : "0");
        params.put("has_whitelist_data", hasWhitelistData ? "1" : "0");
        params.put("type", "background_jump_detected");
        // Wall-clock time of detection, sent with the event.
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        GameStatManager.getInstance().reportEvent(
                "20_1000",
                "115",
                gamePkg,
                params
        );
        QGLog.d(TAG, "recordBackgroundJumpStat: callingPkg=" + callingPkg + 
                ", topPackage=" + topPackage + ", gamePkg=" + gamePkg + 
                ", switcherEnabled=" + switcherEnabled + ", isIntercepted=" + isIntercepted + 
                ", isInWhitelist=" + isInWhitelist);
    }

    /**
     * Copies the component, data, flags and all extras of the hap intent into the target, then
     * adds the game parameters; setFlags replaces whatever flags the target held. The adp,
     * userEntry and o_wd_from values are also stored as shared stat info, so later events carry
     * them.
     */
    public static void fillLaunchIntent(Intent intent, Intent hapIntent, HapGameParam hapGameParam) {
        intent.setComponent(hapIntent.getComponent());
        intent.setData(hapIntent.getData());
        intent.setFlags(hapIntent.getFlags());
        intent.putExtras(hapIntent.getExtras());
        // 扩展，传入pkg
        intent.putExtra("EXTRA_APP", hapGameParam.pkg);
        // 扩展信息
        intent.putExtra("game_extra_options", hapGameParam.gameExtraOptions);
        // 把原始的uri传递给游戏
        intent.putExtra("raw_hap_uri", hapIntent.getData() != null ? hapIntent.getData().toString() : "");
        // 没有开启QuitGuide
        intent.putExtra("no_qg_dlg", hapGameParam.noShowQuitGuide);
        // Optional values are added only when non-empty, so an empty parameter never overwrites a
        // copied extra with the same key.
        if (!TextUtils.isEmpty(hapGameParam.finishToCode)) {
            intent.putExtra("ftc", hapGameParam.finishToCode);
        }
        if (!TextUtils.isEmpty(hapGameParam.adPush)) {
            intent.putExtra("adp", hapGameParam.adPush);
            GameStatManager.getInstance().putSharedInfo("adp", hapGameParam.adPush);
        }
        if (!TextUtils.isEmpty(hapGameParam.userEntry)) {
            intent.putExtra("userEntry", hapGameParam.userEntry);
            GameStatManager.getInstance().putSharedInfo("userEntry", hapGameParam.userEntry);
        }
        if (!TextUtils.isEmpty(hapGameParam.oWdFrom)) {
            intent.putExtra("E_o_wd_from", hapGameParam.oWdFrom);
            GameStatManager.getInstance().putSharedInfo("o_wd_from", hapGameParam.oWdFrom);
        }

        if (hapGameParam.showWhenLocked) {
            QGLog.d(TAG, "launch; this game could start when screen locked");
            intent.putExtra("show_when_locked", true);
        }

        // A lock-screen launch also turns off shortcut creation, even when disableShortcut is
        // false.
        if (hapGameParam.disableShortcut || hapGameParam.showWhenLocked) {
            QGLog.d(TAG, "launch; this game need not create short curt");
            intent.putExtra("shortcut", false);
        }
    }
    
    /**
     * 检查是否需要拦截后台跳转
     * @param callingPkg 调用方包名
     * @param gamePkg 游戏包名
     * @return true表示需要拦截，false表示允许跳转
     */
    public static boolean shouldInterceptBackgroundLaunch(String callingPkg, String gamePkg) {
        // Checks in this order: empty caller allowed; switch off allowed; blacklisted caller
        // blocked, even when it is the top package; unknown top package allowed; caller on top
        // allowed. After that the launch is allowed if the top package is whitelisted, if there is
        // no whitelist data, or if the caller is whitelisted. Example: caller A, top B, data
        // present, neither listed gives true.
        if (TextUtils.isEmpty(callingPkg)) {
            return false;
        }
        
        BackgroundJumpGuard guard = BackgroundJumpGuard.getInstance();
        boolean switcherEnabled = guard.isSwitchEnabled();
        if (!switcherEnabled) {
            QGLog.d(TAG, "Background jump interception switcher is disabled");
            return false;
        }
        if (guard.isInBlacklist(callingPkg)) {
            QGLog.w(TAG, "Background launch intercepted by blacklist: callingPkg=" + callingPkg + ", gamePkg=" + gamePkg);
            return true; // callingPkg在blacklist中，拦截跳转
        }
        
        String topPackage = PackageUtil.getTopPackage();
        if (TextUtils.isEmpty(topPackage)) {
            QGLog.w(TAG, "getTopPackage failed, allow launch to avoid false interception");
            return false; // 获取不到topPackage，默认允许跳转，避免误拦截
        }
        
        if (callingPkg.equals(topPackage)) {
            QGLog.w(TAG, "callingPkg == topPackage:" + callingPkg);

            return false; // callingPkg是topPackage，允许跳转
        }

        // The statistics event is sent only for launches that reach here: switch on, caller not
        // blacklisted, and caller not the top package.
        boolean isInWhitelist = guard.isInWhitelist(callingPkg);
        boolean isTopInWhitelist = guard.isTopInWhitelist(topPackage);
        boolean hasWhitelistData = guard.hasWhitelistData();
        
        // 记录后台跳转检测埋点
        recordBackgroundJumpStat(callingPkg, topPackage, gamePkg, switcherEnabled, isInWhitelist, hasWhitelistData);
        
        if (isTopInWhitelist) {
            QGLog.d(TAG, "Background launch allowed by topPackage whitelist: callingPkg=" + callingPkg + ", topPackage=" + topPackage + ", gamePkg=" + gamePkg);
            return false; // topPackage在SP白名单中，允许跳转
        }
        
        if (!hasWhitelistData) {
            // SP中没有白名单数据，默认允许所有跳转
            QGLog.d(TAG, "No whitelist data in SP, default allow launch: callingPkg=" + callingPkg + ", topPackage=" + topPackage + ", gamePkg=" + gamePkg);
            return false; // SP中没有白名单数据，默认允许跳转
        }
        
        // SP中有白名单数据，检查callingPkg是否在白名单中
        if (isInWhitelist) {
            QGLog.d(TAG, "Background launch allowed by whitelist: callingPkg=" + callingPkg + ", topPackage=" + topPackage + ", gamePkg=" + gamePkg);
            return false; // callingPkg在SP白名单中，允许跳转
        }
        
        // 走到这里说明：SP中有白名单数据，但callingPkg不在SP白名单中，且topPackage不在SP白名单中，拦截跳转
        QGLog.w(TAG, "Background launch intercepted: callingPkg=" + callingPkg + ", topPackage=" + topPackage + ", gamePkg=" + gamePkg);
        return true; // 拦截跳转
    }
}
