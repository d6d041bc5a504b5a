/*
 * Tracks which game runs in which launcher slot across processes and runs startup work for each
 * process type. Activate and deactivate write the slot index, taken from the launcher activity
 * class or a ":game<n>" process name, together with the package into a content provider; the
 * select methods read those rows back. SharedPreferences hold the one-time per-version flag, the
 * last package per launcher class and a once-per-day cleanup timestamp. Intents can be cached by
 * request URI and taken back once. One-task mode is detected from URI query text, intent extras or
 * a per-package force flag, and is forced by rewriting the intent's data URI.
 */
package app.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.instant.game.db.tables.GameLauncherTable;
import com.nearme.instant.game.inter.PatformGameAbilityProvider;
import com.nearme.instant.game.model.GameLauncherInfo;
import com.nearme.instant.game.runtime.GameProviderManager;
import org.brivirel.common.utils.FileUtils;
import com.nearme.instant.game.util.ProcessUtils;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.instant.quickgame.LandscapeGameActivity;
import com.nearme.instant.quickgame.provider.game.GameProviderUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.xgame.XGameOneTaskManager;
import com.platform.usercenter.BaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Utility for handling game launch lifecycle operations.
 */
public class LaunchTaskManager {

    public static final String TAG = "GameLauncherUtil";
    public static final String LAUNCH_PREFS = "game_launch";
    /**
     * Assigned by onMainProcessInit before the version-gated shortcut work runs.
     */
    public static Application application;

    /**
     * Key whose value "1" enables one-task mode; it is read from parameter maps, from a URI query
     * and from the extend_params extras bundle.
     */
    public static final String KEY_IN_ONE_TASK = "in_one_task";
    public static final String KEY_IN_TSF = "in_tsf";
    public static final String KEY_TSF = "tsf_key";

    public static final String LAST_LAUNCH_PREFS = "game_last_launch";
    /**
     * Used as the suffix of the "launch_" preference key that marks the one-time shortcut update
     * as done for this version.
     */
    public static final String CURRENT_VERSION = "V2.9.0";
    /**
     * Three dot-separated digit groups; isVersionSupported uses find(), so the first such match
     * anywhere in the string counts, e.g. "v1.4.0-beta" yields "1.4.0".
     */
    public static final Pattern VERSION_PATTERN = Pattern.compile("[0-9]+\\.[0-9]+\\.[0-9]+");

    /**
     * Created lazily by cacheIntent; a later cacheIntent with the same request URI replaces the
     * earlier entry, and takeCachedIntent removes entries.
     */
    public static HashMap<String, CachedIntent> cachedIntents;

    /**
     * Runs in game processes: prepares the stat manager, initialises the base app with this
     * Application, then queues the daily record cleanup on a worker thread.
     */
    public static void onGameProcessInit(Application app, String processName) {
        QGLog.d(TAG, "onGameProcessInit; " + app + ", process=" + processName);
        GameStatManager.getInstance();
        BaseApp.init(app);
        scheduleDailyCheck(app);
    }

    public static void onMainProcessInit(Application app) {
        QGLog.d(TAG, "onMainProcessInit;" + app);
        application = app;
        // onMainProcessInitSubThread is called directly on the caller's thread; any exception from
        // the shortcut update is logged and swallowed so main-process init still finishes.
        try {
            onMainProcessInitSubThread(app);
        } catch (Exception e) {
            QGLog.e(TAG, "onMainProcessInit; " + e.getMessage());
        }
    }

    public static void onMainProcessInitSubThread(Application app) {
        // The flag reads true when never saved, so the first start with this version updates the
        // pinned shortcuts; false is then stored whatever the update returned, so later starts
        // skip it.
        boolean enabled = isVersionLaunchEnabled(app, CURRENT_VERSION);
        QGLog.d(TAG, "onMainProcessInitSubThread; first290=" + enabled);
        if (enabled) {
            boolean updated = ShortcutUtil.updatePinnedShortcuts(app);
            QGLog.d(TAG, "onMainProcessInitSubThread; updateShortcutOnVersion290 result=" + updated);
            saveLaunchState(app, CURRENT_VERSION, false);
        }
    }

    public static void onMainProcessInitWhenCtaPass(Application app) {
        QGLog.d(TAG, "onMainProcessInitWhenCtaPass; run main process");
        // Download init runs here only when at least one process whose name contains ":game" is
        // currently listed as running.
        if (hasGameProcessRunning(app)) {
            InstantMobAdManager.initTtDownload(app, 0L, "");
        }
    }

    public static void onOtherProcessInit(Application app, String processName) {
        QGLog.d(TAG, "onOtherProcessInit; process=" + processName);
        // Ad processes are recognised by the "<package>:ad" name prefix and get both download
        // initialisations.
        if (isAdProcess(app, processName)) {
            InstantMobAdManager.initTtDownload(app, 0L, "");
            InstantMobAdManager.initGdtDownload(app, 0L, "");
        }
    }

    public static boolean isOneTaskRequested(Map<String, String> versionParams, Map<String, String> params) {
        // Both conditions must hold: params carries exactly "1" under in_one_task and the router
        // version string parses to at least 136.
        return "1".equals(params.get(KEY_IN_ONE_TASK)) && isVersionSupported(versionParams);
    }

    public static GameLauncherInfo selectLauncherInfo(Context context, String pkg) {
        QGLog.d(TAG, "selectLauncherInfo");

        // The package is appended as the last path segment of the select URI, so the provider
        // receives it in the path rather than as a selection argument.
        Uri uri = GameLauncherTable.getSelectUri()
                .buildUpon()
                .appendPath(pkg)
                .build();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // Only the first row is read; no row, a null cursor or any exception gives null, and
            // the cursor is closed in finally in every case.
            if (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String dbPkg = cursor.getString(cursor.getColumnIndex("appId"));
                // isAlive is stored as an integer and only the value 1 means alive.
                boolean alive = cursor.getInt(cursor.getColumnIndex("isAlive")) == 1;
                long activeTime = cursor.getLong(cursor.getColumnIndex("activeAt"));
                return new GameLauncherInfo(id, dbPkg, alive, activeTime, 2);
            }
        } catch (Exception e) {
            QGLog.e(TAG, e.getMessage());
        } finally {
            FileUtils.closeQuietly(cursor);
        }
        return null;
    }

    public static void saveLaunchState(Context context, String version, boolean state) {
        // Stored under "launch_" + version and written with apply, so the write finishes in the
        // background.
        context.getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean("launch_" + version, state)
                .apply();
    }

    public static void saveLastLaunch(Context context, Class<? extends GameActivity> clazz, String pkg) {
        // One entry per launcher class simple name, so each launcher remembers its own last
        // package; getLastLaunch reads it back with "" as default.
        context.getSharedPreferences(LAST_LAUNCH_PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString("last_" + clazz.getSimpleName(), pkg)
                .apply();
    }

    /**
     * Missing key, null or empty value, or no x.y.z match all give false before any parsing.
     */
    public static boolean isVersionSupported(Map<String, String> versionParams) {
        if (!versionParams.containsKey("version")) return false;
        String versionStr = versionParams.get("version");
        if (TextUtils.isEmpty(versionStr)) return false;

        Matcher matcher = VERSION_PATTERN.matcher(versionStr);
        if (!matcher.find()) return false;
        String matched = matcher.group(0);
        try {
            // Dots are removed and the digits joined: "1.3.6" gives 136 and passes, "1.3.5" gives
            // 135 and fails, "2.0.0" gives 200; group widths change the number, so "1.10.0" gives
            // 1100.
            int ver = Integer.parseInt(matched.replace(".", ""));
            return ver >= 136;
        } catch (Exception e) {
            QGLog.e(TAG, "parse router version code fail");
            return false;
        }
    }

    public static void activateGameAsync(final Context context, final String pkg) {
        // The content provider update runs on a worker thread, so the caller does not wait for it.
        ThreadUtil.runOnSubThread(() -> activateGameTask(context, pkg));
    }

    public static void cacheIntent(String requestUri, String callerPkg, Intent intent, Bundle extras) {
        // The request URI is the map key, so null or empty URIs are logged and not cached.
        if (TextUtils.isEmpty(requestUri)) {
            QGLog.d(TAG, "cacheIntent; reqUri is empty");
            return;
        }
        if (cachedIntents == null) {
            cachedIntents = new HashMap<>(2);
        }
        CachedIntent cached = new CachedIntent();
        cached.intent = intent;
        cached.requestUri = requestUri;
        cached.callerPackage = callerPkg;
        cached.extras = extras;
        // elapsedRealtime counts from boot and is not affected by wall-clock changes.
        cached.cachedAt = SystemClock.elapsedRealtime();
        cachedIntents.put(requestUri, cached);
    }

    /**
     * Returns true when the intent is or becomes a one-task launch; null intent, null data or any
     * exception returns false.
     */
    public static boolean applyForceOneTask(Intent intent, String pkg) {
        if (intent == null) {
            QGLog.d(TAG, "hapGame; check force one task intent null ");
            return false;
        }
        try {
            Uri uri = intent.getData();
            if (uri == null) {
                QGLog.d(TAG, "hapGame; check force one task uri null ");
                return false;
            }
            String uriStr = uri.toString();
            QGLog.w(TAG, "hapGame; check force one task input url = " + uriStr);

            // This is a plain substring test, so any mention of in_one_task, whatever its value,
            // returns true and leaves the intent unchanged.
            if (uriStr.contains("in_one_task")) {
                QGLog.d(TAG, "hapGame; check force one task, url contain one task.");
                return true;
            }

            boolean forceOneTask = XGameOneTaskManager.getInstance().isForceOneTask(pkg);
            QGLog.d(TAG, "hapGame; check force one task origin = " + pkg + ", ret = " + forceOneTask);

            if (forceOneTask) {
                if (!uriStr.contains("in_one_task")) {
                    // Picks the separator from whether a query already exists: "a?x=1" becomes
                    // "a?x=1&in_one_task=1", "a" becomes "a?in_one_task=1".
                    if (uriStr.indexOf('?') >= 0) {
                        uriStr = uriStr + "&in_one_task=1";
                    } else {
                        uriStr = uriStr + "?in_one_task=1";
                    }
                    QGLog.d(TAG, "one task handle url = " + uriStr);
                }
                // The intent passed in is changed in place, so the caller sees the rewritten data
                // URI.
                intent.setData(Uri.parse(uriStr));
                return true;
            }
        } catch (Exception e) {
            QGLog.e(TAG, "hapGame; check force one task e =  " + e.toString());
        }
        return false;
    }

    public static void activateGame(Context context, String pkg) {
        QGLog.d(TAG, "launcher do active game by quick game");

        // The row is keyed by the current launcher slot; getProcessIndex runs before the try
        // block, so its IllegalStateException reaches the caller, while update failures are only
        // logged.
        Uri uri = GameLauncherTable.getActiveUri().buildUpon().build();
        ContentValues values = new ContentValues();
        values.put("_id", getProcessIndex(context));
        values.put("appId", pkg);

        try {
            context.getContentResolver().update(uri, values, null, null);
        } catch (Exception e) {
            QGLog.e(TAG, "doActiveGame; " + e.getMessage());
        }

        QGLog.d(TAG, "doActiveGame; pkg=" + pkg);
    }

    public static void deactivateGame(Context context, String pkg) {
        QGLog.d(TAG, "launcher do inactive game");

        // Mirrors activateGame with the inactive URI; the same slot index and package go into the
        // update values.
        Uri uri = GameLauncherTable.getInactiveUri().buildUpon().build();
        ContentValues values = new ContentValues();
        values.put("_id", getProcessIndex(context));
        values.put("appId", pkg);

        try {
            context.getContentResolver().update(uri, values, null, null);
        } catch (Exception e) {
            QGLog.e(TAG, "doInactiveGame; " + e.getMessage());
        }

        QGLog.d(TAG, "doInactiveGame;  pkg=" + pkg);
    }

    public static void startGameActivity(Context context, String requestUri, Intent intent, Bundle options) {
        // With no provider registered under this name the launch is never blocked.
        PatformGameAbilityProvider provider = (PatformGameAbilityProvider)
                GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");

        boolean shouldBlock = false;
        if (provider != null) {
            String callerPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
            // A true result from checkUpdate blocks the launch: the activity is not started and
            // the tracker records a blocked launch instead.
            shouldBlock = provider.checkUpdate(context, intent, callerPkg);
        }

        if (!shouldBlock) {
            context.startActivity(intent, options);
            // The tracker is told only after startActivity returned without throwing.
            GameLaunchTracker.INSTANCE.onLaunchStarted(requestUri);
        } else {
            GameLaunchTracker.INSTANCE.onLaunchBlocked(requestUri);
        }
    }

    /**
     * Returns an empty or partial list rather than throwing; a null skipV2 fails when unboxed at
     * the if, which the catch turns into returning the rows already read.
     */
    public static List<GameLauncherInfo> getAllLaunchers(Context context, Boolean skipV2) {
        List<GameLauncherInfo> result = new ArrayList<>();
        QGLog.d(TAG, "launcher get all launcher info");
        Cursor cursor = null;
        try {
            Uri uri = GameLauncherTable.getSelectAllUri().buildUpon().build();
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String pkg = cursor.getString(cursor.getColumnIndex("appId"));
                    long activeTime = cursor.getLong(cursor.getColumnIndex("activeAt"));
                    boolean alive = cursor.getInt(cursor.getColumnIndex("isAlive")) == 1;
                    result.add(new GameLauncherInfo(id, pkg, alive, activeTime, 2));
                }

                // When the flag is true, the provider's extra entries with appType 1 are appended
                // after all table rows; others are dropped.
                if (skipV2) {
                    PatformGameAbilityProvider provider = (PatformGameAbilityProvider)
                            GameProviderManager.getDefault().getProvider("PatformGameAbilityProvider");
                    if (provider != null) {
                        List<GameLauncherInfo> v2Info = provider.qureyAllUriV2LauncherInfo(context);
                        if (v2Info != null && !v2Info.isEmpty()) {
                            for (GameLauncherInfo info : v2Info) {
                                if (info.appType == 1) {
                                    result.add(info);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Query or provider failures are logged and whatever was collected so far is returned.
            QGLog.d(TAG, "ex msg" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static CachedIntent takeCachedIntent(String requestUri) {
        if (requestUri == null) {
            return null;
        } else {
            // remove makes each cached entry retrievable at most once; null URI or no cache gives
            // null.
            return cachedIntents != null ? cachedIntents.remove(requestUri) : null;
        }
    }

    /**
     * Tries the process name from ProcessUtils first and, only on IllegalStateException, retries
     * with the name from ActivityManager; a second failure propagates.
     */
    public static int getProcessIndex(Context context) {
        int index;
        try {
            String procName = ProcessUtils.getCurrentProcessName(context);
            index = resolveProcessIndex(context, procName);
        } catch (IllegalStateException e) {
            String alternateName = ProcessUtils.getCurrentProcessNameFromActivityManager(context);
            index = resolveProcessIndex(context, alternateName);
        }
        return index;
    }

    public static String getLastLaunch(Context context, Class<? extends GameActivity> clazz) {
        return context.getSharedPreferences(LAST_LAUNCH_PREFS, Context.MODE_PRIVATE)
                .getString("last_" + clazz.getSimpleName(), "");
    }

    public static int resolveProcessIndex(Context context, String procName) {
        // The context's class simple name is matched first, so a launcher activity gets its slot
        // without looking at the process name; portrait and landscape launchers share slots 0 to
        // 3.
        String simpleName = context.getClass().getSimpleName();
        Class<GameActivity.GameLauncher0> launcher0 = GameActivity.GameLauncher0.class;
        if (launcher0.getSimpleName().equals(simpleName)) {
            return 0;
        }
        if (GameActivity.GameLauncher1.class.getSimpleName().equals(simpleName)) {
            return 1;
        }
        if (GameActivity.GameLauncher2.class.getSimpleName().equals(simpleName)) {
            return 2;
        }
        if (GameActivity.GameLauncher3.class.getSimpleName().equals(simpleName)) {
            return 3;
        }

        if (LandscapeGameActivity.LandscapeGameLauncher0.class.getSimpleName().equals(simpleName)) {
            return 0;
        }
        if (LandscapeGameActivity.LandscapeGameLauncher1.class.getSimpleName().equals(simpleName)) {
            return 1;
        }
        if (LandscapeGameActivity.LandscapeGameLauncher2.class.getSimpleName().equals(simpleName)) {
            return 2;
        }
        if (LandscapeGameActivity.LandscapeGameLauncher3.class.getSimpleName().equals(simpleName)) {
            return 3;
        }

        // Fallback parses the digits after "<package>:game": for package "a.b", "a.b:game2" gives
        // 2. A bare "a.b:game" or a non-numeric suffix throws NumberFormatException, which
        // getProcessIndex does not catch.
        String prefix = context.getPackageName() + ":game";
        if (procName.startsWith(prefix)) {
            String suffix = procName.substring(prefix.length());
            return Integer.parseInt(suffix);
        }
        // Any other name throws IllegalStateException, which getProcessIndex catches on its first
        // attempt only.
        throw new IllegalStateException("Illegal process name: " + procName);
    }

    /**
     * Compares the component's full class name against the portrait, landscape and one-task
     * launcher families, each mapping to slots 0 to 3; no component or an unknown class gives -1.
     */
    public static int getLauncherIndex(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) return -1;
        String className = cn.getClassName();
        if (className.equals(GameActivity.GameLauncher0.class.getName())) {
            return 0;
        }
        if (className.equals(GameActivity.GameLauncher1.class.getName())) {
            return 1;
        }
        if (className.equals(GameActivity.GameLauncher2.class.getName())) {
            return 2;
        }
        if (className.equals(GameActivity.GameLauncher3.class.getName())) {
            return 3;
        }

        if (className.equals(LandscapeGameActivity.LandscapeGameLauncher0.class.getName())) {
            return 0;
        }
        if (className.equals(LandscapeGameActivity.LandscapeGameLauncher1.class.getName())) {
            return 1;
        }
        if (className.equals(LandscapeGameActivity.LandscapeGameLauncher2.class.getName())) {
            return 2;
        }
        if (className.equals(LandscapeGameActivity.LandscapeGameLauncher3.class.getName())) {
            return 3;
        }

        if (className.equals(GameActivity.GameOneTaskLauncher0.class.getName())) {
            return 0;
        }
        if (className.equals(GameActivity.GameOneTaskLauncher1.class.getName())) {
            return 1;
        }
        if (className.equals(GameActivity.GameOneTaskLauncher2.class.getName())) {
            return 2;
        }
        if (className.equals(GameActivity.GameOneTaskLauncher3.class.getName())) {
            return 3;
        }
        return -1;
    }

    public static String getRawHapUri(Intent intent) {
        // A null intent gives "", while an intent without the extra gives null.
        return intent != null ? intent.getStringExtra("raw_hap_uri") : "";
    }

    public static boolean hasGameProcessRunning(Context context) {
        // True as soon as any listed process name contains ":game" anywhere; a null list or null
        // entries are skipped.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null && !processes.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo proc : processes) {
                if (proc != null) {
                    String pName = proc.processName;
                    if (pName != null && pName.contains(":game")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void deactivateGameAsync(final Context context, final String pkg) {
        ThreadUtil.runOnSubThread(() -> deactivateGameTask(context, pkg));
    }

    public static boolean isAdProcess(Context context, String processName) {
        // A null processName throws here; the check is a prefix test on "<package>:ad".
        return processName.startsWith(context.getPackageName() + ":ad");
    }

    public static boolean isVersionLaunchEnabled(Context context, String version) {
        // Defaults to true, so a version with no stored flag counts as enabled.
        return context.getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE)
                .getBoolean("launch_" + version, true);
    }

    public static boolean isGameProcess(Context context, String processName) {
        // Unlike hasGameProcessRunning, this requires the ":game" part right after the package
        // name.
        return processName.startsWith(context.getPackageName() + ":game");
    }

    public static boolean isOneTaskLaunch(String requestUri, Intent intent) {
        // Only request URIs with the game scheme prefix are checked; the query parameter is tried
        // first, then the extend_params bundle.
        if (requestUri != null && requestUri.startsWith("hap://game")) {
            try {
                Uri uri = Uri.parse(requestUri);
                if ("1".equals(uri.getQueryParameter(KEY_IN_ONE_TASK))) {
                    return true;
                }
            } catch (Exception e) {
                // A parse failure is printed and the check falls through to the intent extras.
                e.printStackTrace();
            }
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Bundle extend = extras.getBundle("extend_params");
                    if (extend != null) {
                        // When extend_params exists its value alone decides; a missing key reads
                        // as "" and gives false.
                        return "1".equals(extend.getString(KEY_IN_ONE_TASK, ""));
                    }
                }
            }
        }
        return false;
    }

    public static boolean isTsfRequest(String requestUri, Map<String, String> params) {
        if (params == null) return false;
        // Null params give false; only the exact string "1" counts.
        return "1".equals(params.get(KEY_IN_TSF));
    }

    public static void killGameProcesses(Context context) {
        // Kills each listed process whose name contains ":game"; killProcess only affects
        // processes the caller is allowed to kill.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null && !processes.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo proc : processes) {
                if (proc != null) {
                    String pName = proc.processName;
                    if (pName != null && pName.contains(":game")) {
                        android.os.Process.killProcess(proc.pid);
                    }
                }
            }
        }
    }

    /**
     * Runs on the worker thread started by activateGameAsync.
     */
    public static void activateGameTask(final Context context, final String pkg) {
        activateGame(context, pkg);
    }

    public static void deactivateGameTask(final Context context, final String pkg) {
        deactivateGame(context, pkg);
    }

    /**
     * Runs once per day at most: the stored timestamp is checked and updated on a worker thread,
     * then old launch records are deleted.
     */
    public static void scheduleDailyCheck(final Application app) {
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    long lastCheck = app.getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE)
                            .getLong("per_day_last", 0L);
                    long now = System.currentTimeMillis();
                    // abs also triggers when the clock moved back by more than a day; 24 * 3600 *
                    // 1000 is 86,400,000, still within int range.
                    if (Math.abs(now - lastCheck) > 24 * 3600 * 1000) {
                        // commit writes synchronously, which is acceptable here because this
                        // already runs off the caller's thread.
                        app.getSharedPreferences(LAUNCH_PREFS, Context.MODE_PRIVATE)
                                .edit()
                                .putLong("per_day_last", System.currentTimeMillis())
                                .commit();

                        // 60 days in milliseconds
                        long sixtyDaysMs = 60L * 24 * 3600 * 1000;
                        // The 60L literal keeps the product long; 5,184,000,000 would overflow
                        // int.
                        GameProviderUtil.deleteLaunchRecord(app, sixtyDaysMs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Plain holder filled by cacheIntent; cachedAt is in elapsedRealtime milliseconds.
     */
    public static class CachedIntent {
        public Bundle extras;
        public String requestUri;
        public Intent intent;
        public long cachedAt;
        public String callerPackage;
    }
}
