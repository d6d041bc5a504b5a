/*
 * Collects launch, loading, lifecycle, error and resource events for game packages and forwards
 * each one as a string-keyed map to a statistics provider on an IO thread. One shared instance
 * holds the state these reports use: launch timestamps that the milestone reporters read and move
 * forward, the current loading stage under its own lock, a shared-info map that fills in common
 * fields, and launch-from maps kept per package. Almost every report method builds a map and
 * passes it to reportAsync, which runs sendStatEvent off the caller's thread. sendStatEvent adds
 * account, trace, experiment and device-level fields only where the map lacks them, then calls the
 * provider. The static helpers turn launch-from JSON and URI parameters into E_-prefixed keys, and
 * buildLaunchJson and buildLaunchJsonFromProvider build the "pre_" JSON passed on to a follow-on
 * launch. Milestone durations use SystemClock.elapsedRealtime and expect recordHapLaunch or
 * recordLaunch to have set the start time first.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.nearme.instant.game.PerformanceHelper;
import com.nearme.instant.game.distribution.info.GameDistributionInfo;
import com.nearme.instant.game.runtime.GameProviderManager;
import com.nearme.instant.game.stat.inter.GameLaunchFromProvider;
import com.nearme.instant.game.stat.inter.GameSessionProvider;
import com.nearme.instant.game.stat.inter.GameStatisticInfoProvider;
import com.nearme.instant.game.stat.inter.GameStatisticsProvider;
import com.nearme.instant.game.util.Gson;
import com.nearme.instant.game.util.StatisticsUtils;
import com.nearme.instant.quickgame.GameActivity;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.account.AccountUtil;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.storage.GameStorageConfigManager;
import com.nearme.play.sdk.utils.AppUtil;
import com.nearme.play.sdk.utils.IOUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.oplus.nearx.track.TrackApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

import org.elrarix.lib.ElrarixHelper;
import org.json.JSONObject;

public class GameStatManager {
    /**
     * Holder idiom: INSTANCE is created only when getInstance first touches this class, and class
     * initialization in the JVM makes that creation happen once, even across threads.
     */
    public static class SingletonHolder {
        public static final GameStatManager INSTANCE = new GameStatManager();

        private SingletonHolder() {
        }
    }

    public static final String TAG = "GameStatisticsManager";
    /**
     * Looked up once in the constructor; ensureStatProvider repeats the lookup before each use in
     * case it was null then, and sendStatEvent calls it with no further null check.
     */
    public GameStatisticsProvider mStatProvider;
    /**
     * Holds at most two entries, under FOREGROUND_KEY and BACKGROUND_KEY, each a (package,
     * elapsedRealtime) pair. Access is guarded by mLock because the background report reads and
     * removes entries on a worker thread.
     */
    public final Map<String, Pair<String, Long>> mAppStateRecords = new HashMap<>();
    /**
     * Every read and write goes through getSharedInfo, putSharedInfo or clearSharedInfo, which
     * synchronize on this map itself.
     */
    public final HashMap<String, String> mSharedInfo = new HashMap<>();
    /**
     * In parseFromUri, a value other than "1" under this key drops the scene and trace keys from
     * the URI parameters, and the key itself is always removed.
     */
    public static final String PRIORITY_KEY = "PRI";

    public static final String TRACE_KEY = "t";
    public static final String FOREGROUND_KEY = "foreground";
    public static final String BACKGROUND_KEY = "background";
    public static final String START_TIME_KEY = "startTime";
    public static final String END_TIME_KEY = "endTime";
    public static final String SCENE_KEY = "m";
    public static final String SOURCE_KEY = "o";

    /**
     * parseFromUri drops any URI entry whose key is longer than this or whose value is longer than
     * MAX_VALUE_LENGTH.
     */
    public static final int MAX_KEY_LENGTH = 32;
    public static final int MAX_VALUE_LENGTH = 512;

    /**
     * 最大容纳From 参数个数.
     */
    public static final int MAX_FROM_ENTRIES = 25;
    public static final String ZERO_VALUE = "0";
    public static final String ONE_VALUE = "1";

    public static final String E_SOURCE_CLICK_ID = "E_source_click_id";
    public static final String E_SUB_IS = "E_sub_is";
    public static final String GAME_STORAGE_SIZE = "game_storage_size";

    public static final String JIT = "jit";

    public static final String JIT0 = "jit0";
    public static final String E_START_TIME = "E_startTime";
    public static final String E_END_TIME = "E_endTime";
    public static final String E_DURATION = "E_duration";

    public static final String GAME_ENGINE_PKG_KEY = "game_engine_pkg";
    public static final String EXIT_STEP = "exit_step";
    public static final String IS_AD_EXPOSE = "is_ad_expose";
    public static final String IS_SUCC = "is_succ";
    public static final String ERROR_CODE = "error_code";
    public static final String EX_ERROR_CODE = "ex_error_code";
    public static final String SIGN_COUNT = "sign_count";
    public static final String TIMER_TIME_COUNT = "timer_time_count";
    public static final String DURATION_KEY = "dur";
    public static final String E_SOURCE_PREFIX = "E_source_";
    /**
     * Used by normalizeFromKeys to rename raw launch-from keys. Several raw keys share one target,
     * for example both pre_p and pre_E_s_package become E_source_pre_p, so when both are present
     * the one met later in iteration order wins.
     */
    public static Map<String, String> FROM_KEY_ALIASES;
    /**
     * Loading stages, in ascending order. reportUserQuit checks mStage against the range from
     * STAGE_LAUNCH to STAGE_FINISHED, so a new stage must keep this order.
     */
    public static final int STAGE_LAUNCH = 100;
    public static final int STAGE_CP_LOAD = 101;
    public static final int STAGE_CP_LOAD_DONE = 102;
    public static final int STAGE_CP_SCENE = 103;
    public static final int STAGE_CP_CLICK = 104;
    public static final int STAGE_FINISHED = 105;

    /**
     * The keys buildLaunchJsonFromProvider reads from the launch-from provider, each sent on with
     * a "pre_" prefix.
     */
    public static Set<String> FROM_PARAM_KEYS = new HashSet<>();
    static {
        FROM_KEY_ALIASES = new HashMap<>();
        FROM_KEY_ALIASES.put(SOURCE_KEY, "E_source");
        FROM_KEY_ALIASES.put(SCENE_KEY, "E_scene");
        FROM_KEY_ALIASES.put("fApp", "E_source_fApp");

        //关键渠道链路参数处理
        FROM_KEY_ALIASES.put("pre_p", "E_source_pre_p");
        FROM_KEY_ALIASES.put("pre_o", "E_source_pre_o");
        FROM_KEY_ALIASES.put("pre_m", "E_source_pre_m");
        FROM_KEY_ALIASES.put("pre_E_s_package", "E_source_pre_p");
        FROM_KEY_ALIASES.put("pre_E_source", "E_source_pre_o");
        FROM_KEY_ALIASES.put("pre_E_scene", "E_source_pre_m");
        FROM_KEY_ALIASES.put("pre_fApp", "E_source_pre_fApp");
        FROM_KEY_ALIASES.put("pre_E_source_fApp", "E_source_pre_fApp");
        FROM_KEY_ALIASES.put(TRACE_KEY, "E_source_t");
        FROM_KEY_ALIASES.put("pre_t", "E_source_pre_t");
        FROM_KEY_ALIASES.put("pre_E_source_t", "E_source_pre_t");

        FROM_PARAM_KEYS.add("E_source");
        FROM_PARAM_KEYS.add("E_scene");
        FROM_PARAM_KEYS.add("E_s_package");
        FROM_PARAM_KEYS.add("E_trace_t");
        FROM_PARAM_KEYS.add("E_l_url");
        FROM_PARAM_KEYS.add("E_g_session_id");
        FROM_PARAM_KEYS.add("E_launch_info");
        FROM_PARAM_KEYS.add("E_app");
        FROM_PARAM_KEYS.add("E_source_fApp");
        FROM_PARAM_KEYS.add("runtime.E_source_enter_id");
        FROM_PARAM_KEYS.add("E_source_enter_mod");
    }

    /**
     * Base of the current milestone interval. recordHapLaunch and recordLaunch set it, and
     * reportGameRunStart, reportCpProgressStart and reportGameVisible each report the time since
     * it and then move it to their own "now".
     */
    public long mStartTime;
    /**
     * Stays fixed for the whole launch. reportLoginLaunch and reportUserQuit measure their
     * durations from it, and resetLaunchState sets it back to 0.
     */
    public long mLaunchStartTime;
    /**
     * Guards mAppStateRecords so the foreground write and the background read-and-remove cannot
     * interleave.
     */
    public final Object mLock = new Object();

    /**
     * Codes passed as pageCode (CATEGORY or ERROR_CATEGORY) and clickCode to the provider for
     * launch and crash events.
     */
    public static class PageCode {
        public static final String CATEGORY = "2010";
        public static final String ENGINE_READY = "1000";
        public static final String LAUNCH_START = "1001";
        public static final String GAME_BACKGROUND = "1003";
        public static final String LOAD_GAME_RESULT = "1004";
        public static final String CODE_1006 = "1006";

        public static final String ERROR_CATEGORY = "2011";
        public static final String CRASH = "104";
        public static final String HAP_LAUNCH = "1012";
        public static final String GAME_RUN_START = "1013";
        public static final String CP_PROGRESS_START = "1014";
        public static final String GAME_VISIBLE = "1015";
        public static final String CP_LOAD_ASSETS_START = "1016";
        public static final String CP_LOAD_ASSETS_END = "1017";
        public static final String CP_SCENE = "1011"; //加载cp性能上报
        public static final String USER_QUIT = "1018";

        public static final String CP_CLICK = "1019";
        public static final String LOGIN_LAUNCH = "1020";

        public static final String CODE_3000 = "3000";

        public static final String CODE_3002 = "3002";

        public static final String CODE_3003 = "3003";
        public static final String CODE_3004 = "3004";
    }

    /**
     * Codes for action events; every one is sent with pageCode CATEGORY.
     */
    public static class ActionCode {
        public static final String CATEGORY = "20_1000";
        public static final String CODE_1000 = "1000";
        public static final String CODE_1001 = "1001";
        public static final String CODE_1002 = "1002";
        public static final String CODE_1003 = "1003";
        public static final String CODE_1004 = "1004";
        public static final String CODE_1005 = "1005";
        public static final String CODE_1006 = "1006";
        public static final String CODE_1007 = "1007";
        public static final String CODE_1008 = "1008";
        public static final String CODE_1009 = "1009";
        public static final String CODE_1010 = "1010";
        public static final String CODE_1011 = "1011";
        public static final String SHORTCUT_CREATE = "1012";
        public static final String SHORTCUT_INFO = "1013";
        public static final String SHORTCUT_RESULT = "1014";
        public static final String PACKAGE_LOAD_RESULT = "1015";
        public static final String CACHE_READ = "1016";
        public static final String CV_FACE_REQUEST_ERROR = "1017";
        public static final String CV_FACE_SO_DL_START = "1018";
        public static final String CV_FACE_RESULT = "1019";
        public static final String BEGIN_RUN_JS_FILE = "1022";
        public static final String TECH_LOAD_COMPLETE = "1023";
        public static final String RESOURCE_USAGE = "1025";
        public static final String PROCESS_KILL = "1027";
        public static final String CODE_1033 = "1033";
        public static final String CODE_1035 = "1035";
        public static final String CODE_1036 = "1036";
        public static final String TECH_LOAD_START = "1037";
        public static final String TECH_LOAD_RESULT = "1038";

        public static final String CODE_1045 = "1045";
        public static final String CODE_1046 = "1046";

        public static final String CODE_1048 = "1048";

        public static final String CODE_1800 = "1800";

        public static final String CLEAR_CACHE_START = "1902";
        public static final String CLEAR_RESULT = "1903";
        public static final String CODE_1907 = "1907";

        public static final String CODE_2003 = "2003";
        public static final String CODE_2004 = "2004";
    }

    /**
     * Codes for app events and error events: reportAppEvent uses CATEGORY with APP_EVENT, and
     * reportErrorEvent uses ERROR_CATEGORY with ERROR_EVENT.
     */
    public static class AbnormalEvent {
        public static final String CATEGORY = "2014";
        public static final String APP_EVENT = "100";
        public static final String ERROR_CATEGORY = "2011";
        public static final String ERROR_EVENT = "108";
        public static final String HIGH_MEMORY_USED = "high_memory_used";  // 高内存占用
        public static final String HIGH_DATA_USED = "high_data_used";  // 高流量占用
        public static final String BLACK_SCREEN = "black_screen";  // 黑屏
        public static final String WHITE_SCREEN = "white_screen";  // 白屏
        public static final String FPS_DROP = "FPS_drop";  // 游戏卡顿
        public static final String HIGH_CACHE = "high_cache";  // 缓存占用过高
        public static final String NOT_SMOOTH = "not_smooth"; // 流畅度
        public static final String CODE_112 = "112";
    }

    /**
     * Started by recordGameForeground and stopped by reportGameBackground, whose snapshot supplies
     * sign_count and timer_time_count for the background report.
     */
    public SignTimer mSignTimer;
    /**
     * Written through setStage under mStageLock. It starts at STAGE_LAUNCH and moves forward as
     * the CP load, scene and click are reported.
     */
    public int mStage = STAGE_LAUNCH;
    /**
     * reportUserQuit treats STAGE_LAUNCH as still loading only while this is false.
     */
    public boolean mSceneFlag = false;
    public Object mStageLock = new Object();
    public String mPhoneLevel = ""; // 缓存机型等级信息
    /**
     * resetLaunchState does not clear this set, so an error reported in one launch is skipped in
     * later launches in the same process.
     */
    public HashSet<String> mReportedErrors = new HashSet<>(); // 上报的js/cp错误缓存，避免重复上报
    /**
     * resetLaunchState does not reset this either, so scene "0" is reported at most once for the
     * life of the instance.
     */
    public boolean mCpScene0Reported = false; // 是否上报了 scene=0
    /**
     * copyStatsParams copies only these keys from a "stats_params" bundle and ignores all other
     * keys.
     */
    public String[] mCommonFromKeys = {
        "module_id",
        "page_id",
        "card_pos",
        "card_id",
        "card_code",
        "pos",
        "source_key",
        "ods_id",
    };
    /**
     * Sent as is_ad_expose by reportUserQuit; setAdExposeCount writes it and resetLaunchState
     * zeroes it.
     */
    public int mAdExposeCount = 0;
    /**
     * CP-load milestone times from elapsedRealtime. mCpLoadEnd is the start of both the scene
     * interval and the click interval.
     */
    public long mCpLoadStart = 0;
    public long mCpLoadEnd = 0;
    public long mCpSceneTime = 0;
    public long mCpClickTime = 0;

    /**
     * Launch-from map per package, filled by recordLaunch. getLaunchFromStat hands out copies, so
     * callers can add result keys without changing what is stored here.
     */
    public Map<String, Map<String, String>> mLaunchFromMap = new HashMap<>();
    /**
     * Bounded set of package names with capacity 2. containsSession creates it again if it is
     * null, and reportUserQuit removes the quitting package.
     */
    public BoundedStringSet<String> mSessionCache;

    public static GameStatManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to get an instance. Besides looking up the provider,
     * it registers a callback with StatisticsReporter so that events raised through that reporter
     * come back into reportAsync.
     */
    private GameStatManager() {
        mStatProvider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider(
            "GameStatisticsProvider");
        mSessionCache = new BoundedStringSet<>(2);
        mSignTimer = new SignTimer();

        StatisticsReporter.register(new TrackCallback() {

            @Override
            public void onTrack(Context context, String pageCode, String clickCode, Map<String, String> map,
                    int appId) {
                // The callback has no package argument, so it uses the package last saved under
                // the shared key "pkg", or "" before one is saved; appId and context are not used
                // here.
                String pkg = getSharedInfo("pkg");
                if (pkg == null) {
                    pkg = "";
                }
                reportAsync(pkg, pageCode, clickCode, 0, map);
            }

            @Override
            public void onInit(int appId, String appKey, String serviceId) {
                // Builds a TrackApi configuration from the key and service id and initializes the
                // TrackApi instance for this appId.
                TrackApi.Config config = new TrackApi.Config.Builder(appKey, serviceId).build();
                TrackApi.getInstance(appId).init(config);
            }

            @Override
            public void onTrackAsync(final int appId, final String pageCode, final String clickCode, final Map<String, String> map) {
                // Hands the track call to the IO thread so the caller does not block; trackEvent
                // then sends pageCode and clickCode with the map as given.
                IOUtil.runUnBlockingOnIO(() -> trackEvent(appId, pageCode, clickCode, map));
            }

            public static void trackEvent(int appId, String pageCode, String clickCode, Map map) {
                TrackApi.getInstance(appId).track(pageCode, clickCode, map);
            }
        });
    }

    /**
     * Builds the launch-from map for pkgName, registers it with the launch-from provider and
     * returns it as JSON. Sources are merged in order, and a later one overwrites an earlier one
     * on the same key: normalized constructor keys, then package, source, scene and launch info
     * from the intent, then shortcut parameters, then URI parameters, then session and cache
     * flags, then the launch tracker's parameters. The intent must carry extras, because
     * extras.getBundle is called without a null check.
     */
    public static String buildLaunchFromMap(String pkgName, Intent intent, String fromConstructor, String fromInUri,
            String currentPackage, String launchFrom, String launchSource, RemoteGameInfo gameAppInfo, boolean cacheStart) {
        QGLog.d("xgame_launch_from",
            " xgame create launch from = " + fromConstructor + " fromInUri=" + fromInUri + " origin=" + launchFrom);
        // On a cache start the statistic-info provider is set up from gameAppInfo before anything
        // else, so gameAppInfo must be non-null whenever cacheStart is true.
        if (cacheStart) {
            ((GameStatisticInfoProvider) GameProviderManager.getDefault()
                .getProvider("GameStatisticInfoProvider")).init(gameAppInfo.getPkg(),
                gameAppInfo.getName(),
                gameAppInfo.getId(),
                String.valueOf(gameAppInfo.getVId()));
        }
        ArrayMap<String, String> origFrom;
        if (TextUtils.isEmpty(fromConstructor)) {
            origFrom = new ArrayMap<>();
        } else {
            origFrom = Gson.fromJson(fromConstructor);
        }
        // launchSource is added before normalization, so it ends up as E_source_launchSource.
        if (!TextUtils.isEmpty(launchSource)) {
            origFrom.put("launchSource", launchSource);
        }
        ArrayMap<String, String> from = normalizeFromKeys(origFrom); // null-safe
        if (!TextUtils.isEmpty(currentPackage)) {
            from.put("E_s_package", currentPackage);
        }
        // Source and scene are read from the raw keys "o" and "m" of origFrom, not from the
        // normalized map.
        String source = origFrom.get(SOURCE_KEY);
        String scene = origFrom.get(SCENE_KEY);
        // Example: constructor JSON {"m":"s"} with launchFrom "L" has no "o", so E_source becomes
        // "L" and E_scene becomes "s".
        if (TextUtils.isEmpty(source)) {
            source = launchFrom;
        }
        // A launch from this app's own package with scene "8001" forces the source to "0",
        // whatever "o" or launchFrom said.
        if (TextUtils.equals(currentPackage, AppUtil.getAppPackage()) && TextUtils.equals(scene, "8001")) {
            source = ZERO_VALUE;
        }
        // These two put calls overwrite whatever normalization produced for E_source and E_scene;
        // when there is no scene the map gets a null value under E_scene.
        from.put("E_source", source);
        from.put("E_scene", scene);
        from.put("E_launch_type", intent.getStringExtra("EXTRA_LAUNCH_TYPE"));
        String launchParams = intent.getStringExtra("E_launch_info");
        if (!TextUtils.isEmpty(launchParams)) {
            from.put("E_launch_info", launchParams);
        }

        String shortcutFrom = intent.getStringExtra("EXTRA_SHORTCUT_FROM");
        // Shortcut parameters come from the EXTRA_SHORTCUT_FROM string extra or, when that is
        // empty, from the same key inside the "extend_params" bundle. Their keys are put in as
        // they are, without normalization.
        Bundle extras = intent.getExtras();
        Bundle extendParams = extras.getBundle("extend_params");
        if (!TextUtils.isEmpty(shortcutFrom)) {
            Map<String, String> difFrom = Gson.fromJson(shortcutFrom);
            from.putAll(difFrom);
        } else if (extendParams != null && extendParams.containsKey("EXTRA_SHORTCUT_FROM")) {
            Map<String, String> difFrom = Gson.fromJson(extendParams.getString("EXTRA_SHORTCUT_FROM"));
            from.putAll(difFrom);
        }
        // URI parameters are merged after the shortcut ones, so they win on a clash. A null result
        // means the URI JSON had more than MAX_FROM_ENTRIES entries, and then it is left out
        // completely.
        ArrayMap<String, String> fromInUriMap = parseFromUri(false, fromInUri, launchFrom);
        if (fromInUriMap != null) {
            QGLog.i(TAG, "pkgName = " + pkgName + " createLaunchFrom before map = " + from.toString());
            from.putAll(fromInUriMap);
        }
        from.put("E_g_session_id", intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID"));
        String o_wd_from = intent.getStringExtra("E_o_wd_from");
        if (!TextUtils.isEmpty(o_wd_from)) {
            from.put("E_o_wd_from", o_wd_from);
        }
        // cache_start and E_game_1st are opposite flags: a cache start gives "1" and "0", a first
        // start gives "0" and "1".
        from.put("cache_start", String.valueOf(cacheStart ? 1 : 0));
        from.put("E_game_1st", String.valueOf(cacheStart ? 0 : 1));
        // The launch tracker's parameters go in last, so they override every earlier source.
        Map<String, String> gameParams = GameLaunchTracker.INSTANCE.getStatParams();
        from.putAll(gameParams);
        ((GameLaunchFromProvider) GameProviderManager.getDefault().getProvider("GameLaunchFromProvider")).addMapIntoGlobalStat(
            pkgName,
            from);
        QGLog.d("xgame_launch_from", "pkgName = " + pkgName + " createLaunchFrom last map = " + from.toString());
        return Gson.toJson(from);
    }

    /**
     * Renames every non-empty key and keeps its value: keys listed in FROM_KEY_ALIASES take the
     * alias, other keys starting with "pre_" stay as they are, and all others get the E_source_
     * prefix. Example: {"o":"2","pre_x":"a","foo":"b"} becomes
     * {"E_source":"2","pre_x":"a","E_source_foo":"b"}. Any exception, including a null input map,
     * is logged and gives an empty map.
     */
    public static ArrayMap<String, String> normalizeFromKeys(ArrayMap<String, String> origFrom) {
        ArrayMap<String, String> result = null;
        try {
            result = new ArrayMap<>();
            for (String key : origFrom.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = origFrom.get(key);
                if (FROM_KEY_ALIASES.containsKey(key)) {
                    key = FROM_KEY_ALIASES.get(key);
                } else if (!key.startsWith("pre_")) {
                    key = E_SOURCE_PREFIX + key;
                }
                result.put(key, value);
            }
        } catch (Exception e) {
            QGLog.e(TAG, "filterFromStat error:from=" + origFrom, e);
            result = new ArrayMap<>();
        }
        return result;
    }

    /**
     * Turns URI launch parameters into E_source_ keys. It returns null only when the JSON has more
     * than MAX_FROM_ENTRIES entries. It returns an empty map for empty input or a parse failure,
     * and otherwise the filtered and renamed entries.
     */
    public static ArrayMap<String, String> parseFromUri(boolean isOtherNotification, String fromInUri,
            String launchFrom) {
        ArrayMap<String, String> fromMap = new ArrayMap<>();
        try {
            if (!TextUtils.isEmpty(fromInUri)) {
                ArrayMap<String, String> frommap = Gson.fromJson(fromInUri);
                if (frommap.size() > 0) {
                    int size = frommap.size();
                    if (size > MAX_FROM_ENTRIES) {
                        return null;
                    }
                    // Example: {"PRI":"0","m":"x","t":"y","k":"v"} loses m, t and PRI, leaving
                    // {"k":"v"}; with "PRI":"1" only PRI itself is removed.
                    if (frommap.containsKey(PRIORITY_KEY)) {
                        String priName = frommap.get(PRIORITY_KEY);
                        if (!ONE_VALUE.equals(priName)) {
                            frommap.remove(SCENE_KEY);
                            frommap.remove(TRACE_KEY);
                        }
                        frommap.remove(PRIORITY_KEY);
                    }
                    // Other notifications and launchFrom "11" always lose scene and trace,
                    // whatever PRI says.
                    if (isOtherNotification || "11".equals(launchFrom)) {
                        frommap.remove(SCENE_KEY);
                        frommap.remove(TRACE_KEY);
                    }
                    // 遍历副本，边遍历边删除
                    for (String key : new ArrayList<>(frommap.keySet())) {
                        // The value is read before either removal, so an entry with an over-long
                        // key or an over-long value is dropped; removing it a second time does
                        // nothing.
                        String value = frommap.get(key);
                        if (key.length() > MAX_KEY_LENGTH) {
                            frommap.remove(key);
                        }
                        if (!TextUtils.isEmpty(value) && value.length() > MAX_VALUE_LENGTH) {
                            frommap.remove(key);
                        }
                    }
                }

                // Every kept key with a non-empty value gets the E_source_ prefix, and keys that
                // already start with E_source_ are dropped. Example: {"m":"s1","k":"v"} gives
                // E_source_m=s1, E_scene=s1 and E_source_k=v.
                for (String key : frommap.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String v = frommap.get(key);
                    if (!TextUtils.isEmpty(v) && !key.startsWith("E_source_")) {
                        fromMap.put(E_SOURCE_PREFIX + key, v);
                        // m/o 同时映射到 E_scene/E_source
                        if (SCENE_KEY.equals(key)) {
                            fromMap.put("E_scene", v);
                        } else if (SOURCE_KEY.equals(key)) {
                            fromMap.put("E_source", v);
                        }
                    }
                }
            }

        } catch (Exception e) {
            QGLog.e(TAG, "filterFromStat Gson.fromJson(fromUri) error: uri=" + fromInUri, e);
        }
        return fromMap;
    }

    /**
     * Repeats the provider lookup when the constructor got null, so a provider registered later is
     * still found.
     */
    public final void ensureStatProvider() {
        if (mStatProvider == null) {
            mStatProvider = (GameStatisticsProvider) GameProviderManager.getDefault().getProvider(
                "GameStatisticsProvider");
        }
    }

    /**
     * Adds the common sub-scene fields and E_typeCode "2" to map and returns the same map. When
     * map is null it makes a new ConcurrentHashMap, which rejects null keys and values, so callers
     * must only put non-null values into the map they get back.
     */
    public final Map<String, String> buildCommonStat(Map<String, String> map) {
        if (map == null) {
            map = new ConcurrentHashMap<>();
        }
        // E_scene_sub is used up by this event unless it is "3". Example: "3" is sent and kept for
        // later events, while "1" is sent once, is followed by navi_vid when that is set, and is
        // then cleared.
        String subScene = getSharedInfo("E_scene_sub");
        if (!TextUtils.isEmpty(subScene)) {
            map.put("E_scene_sub", subScene);
            if ("3".equals(subScene)) {
                putSharedInfo("E_scene_sub", subScene);
            } else {
                putSharedInfo("E_scene_sub", null);
            }
            if ("1".equals(subScene)) {
                String naviVid = getSharedInfo("navi_vid");
                if (!TextUtils.isEmpty(naviVid)) {
                    map.put("navi_vid", naviVid);
                }
            }
        }
        map.put("E_typeCode", "2");
        return map;
    }

    /**
     * Adds E_sub_name only for distribution type 4 and creates the map if needed. For any other
     * type, or a null info, it returns map unchanged, which may be null.
     */
    public final Map<String, String> appendSubPackageName(@Nullable GameDistributionInfo info,
            @Nullable Map<String, String> map) {
        if (info != null && info.getType() == 4) {
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("E_sub_name", info.getSubPackage());
        }
        return map;
    }

    /**
     * Zeroes the launch times, the ad count and the CP milestone times. mStage, mReportedErrors
     * and mCpScene0Reported are left as they are.
     */
    public void resetLaunchState() {
        mLaunchStartTime = 0;
        mStartTime = 0;
        mAdExposeCount = 0;
        mCpLoadStart = 0;
        mCpLoadEnd = 0;
        mCpSceneTime = 0;
        mCpClickTime = 0;
    }

    /**
     * Sends the launch-start event with costTime -1, after the common fields and any allowed
     * "stats_params" keys from the intent.
     */
    public void reportLaunchStart(String pkgName, Map<String, String> map, Intent intent) {
        ensureStatProvider();
        // 游戏中心启动时间
        Map<String, String> statParams = buildCommonStat(map);
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("stats_params");
            if (bundle != null) {
                copyStatsParams(statParams, bundle);
            }
        }
        statParams.put("E_typeCode", "2");
        reportAsync(pkgName, PageCode.CATEGORY, PageCode.LAUNCH_START, -1, statParams);
    }

    public void reportLoginLaunch(String pkgName, boolean isLaunch, boolean isLogin) {
        // Measured from mLaunchStartTime. If no launch has been recorded since the last reset that
        // base is 0, and the value is the whole elapsedRealtime.
        long time = SystemClock.elapsedRealtime() - mLaunchStartTime;
        Map<String, String> map = new ConcurrentHashMap<String, String>();
        map.put("launch", isLaunch ? ONE_VALUE : ZERO_VALUE);
        map.put("login", isLogin ? ONE_VALUE : ZERO_VALUE);

        reportAsync(pkgName, PageCode.CATEGORY, PageCode.LOGIN_LAUNCH, time, map);

    }

    /**
     * The PerfTracker mark recorded here is what reportTechLoadResult later sends as
     * cost_performance.
     */
    public void reportTechLoadStart(String pkgName) {
        PerfTracker.INSTANCE.record(pkgName, ActionCode.CATEGORY, ActionCode.TECH_LOAD_START);
        QGLog.d(TAG, "recordGameTechLoadResult" + " pkg = " + pkgName);
        long curTime = SystemClock.elapsedRealtime();
        Map<String, String> map = getLaunchFromStat(pkgName);
        GameSessionProvider gameProvider = (GameSessionProvider) GameProviderManager.getDefault()
            .getProvider("GameSessionProvider");
        GameLaunchFromProvider provider = (GameLaunchFromProvider) GameProviderManager.getDefault()
            .getProvider("GameLaunchFromProvider");
        String exitReason = "";
        // Scenes "10111" and "10112" mark a relaunch after a game exit, and that is passed to
        // recordGameShow as the cycle reason.
        if ("10112".equals(provider.getScene(pkgName)) || "10111".equals(provider.getScene(pkgName))) {
            exitReason = "game_exit";
        }
        // Passes the launch-from copy, the current time, the relaunch reason and the current
        // session to LaunchTimeReporter before the event is sent, so recordGameShow can add to the
        // same map.
        LaunchTimeReporter.INSTANCE.recordGameShow(map, curTime, exitReason, gameProvider.getSession());
        getInstance().reportEvent(ActionCode.CATEGORY, ActionCode.TECH_LOAD_START, pkgName, map);
    }

    /**
     * Sends the tech-load result with is_succ and error_code; on success error_code is "0"
     * whatever errorCode holds.
     */
    public void reportTechLoadResult(String pkgName, boolean isSuccess, String errorCode) {
        QGLog.d(TAG, "recordGameTechLoadResult" + " pkg = " + pkgName + " isSuccess = " + isSuccess);
        long curTime = SystemClock.elapsedRealtime();
        Map<String, String> map = getLaunchFromStat(pkgName);
        map.put("is_succ", isSuccess ? ONE_VALUE : ZERO_VALUE);
        if (!isSuccess) {
            map.put("error_code", errorCode);
        } else {
            map.put("error_code", ZERO_VALUE);
        }
        GameSessionProvider gameProvider = (GameSessionProvider) GameProviderManager.getDefault()
            .getProvider("GameSessionProvider");
        GameLaunchFromProvider provider = (GameLaunchFromProvider) GameProviderManager.getDefault()
            .getProvider("GameLaunchFromProvider");
        String exitReason = "";
        if ("10112".equals(provider.getScene(pkgName)) || "10111".equals(provider.getScene(pkgName))) {
            exitReason = "game_exit";
        }
        LaunchTimeReporter.INSTANCE.recordGameShow(map, curTime, exitReason, gameProvider.getSession());
        try {
            // When the PerfTracker read throws, the exception is logged and the event is still
            // sent without cost_performance.
            map.put("cost_performance", String.valueOf(
                PerfTracker.INSTANCE.getValue(pkgName, ActionCode.CATEGORY, ActionCode.TECH_LOAD_START)));
        } catch (Exception e) {
            QGLog.w(TAG, "error", e);
        }
        getInstance().reportEvent(ActionCode.CATEGORY, ActionCode.TECH_LOAD_RESULT, pkgName, map);
        // Cleared after the report so the next launch starts with fresh times.
        LaunchTimeReporter.INSTANCE.resetTimes();
    }

    /**
     * Sends the tech-load-complete event with startTime, endTime and dur, where dur is now minus
     * LaunchTimeReporter's client launch start. Example: start 2000 and now 5000 give dur 3000.
     */
    public void reportTechLoadCompleteWithSession(String pkgName, boolean isSuccess, String errorCode,
            boolean isRestart) {
        QGLog.d(TAG, "recordGameTechLoadResult" + " pkg = " + pkgName + " isSuccess = " + isRestart);
        long curTime = SystemClock.elapsedRealtime();
        Map<String, String> map = getLaunchFromStat(pkgName);
        map.put(START_TIME_KEY, String.valueOf(LaunchTimeReporter.INSTANCE.getClientLaunchStart()));
        map.put(END_TIME_KEY, String.valueOf(curTime));
        map.put(DURATION_KEY, String.valueOf(curTime - LaunchTimeReporter.INSTANCE.getClientLaunchStart()));
        map.put(IS_SUCC, isSuccess ? ONE_VALUE : ZERO_VALUE);
        if (!isSuccess) {
            map.put(ERROR_CODE, errorCode);
        } else {
            map.put(ERROR_CODE, ZERO_VALUE);
        }

        GameSessionProvider gameProvider = (GameSessionProvider) GameProviderManager.getDefault()
            .getProvider("GameSessionProvider");
        GameLaunchFromProvider provider = (GameLaunchFromProvider) GameProviderManager.getDefault()
            .getProvider("GameLaunchFromProvider");
        String exitReason = "";
        if ("10112".equals(provider.getScene(pkgName)) || "10111".equals(provider.getScene(pkgName))) {
            exitReason = "game_exit";
        }
        // A restart replaces any "game_exit" reason with "restart" as the cycle passed to
        // recordGameShow.
        String cycle = exitReason;
        if (isRestart) {
            cycle = "restart";
        }
        LaunchTimeReporter.INSTANCE.recordGameShow(map, curTime, cycle, gameProvider.getSession());

        try {
            QGLog.d(TAG, "curStatTime=" + curTime + "startTime" + map.get("client_launch_start"));
            // cost_performance needs client_launch_start in the map as an integer string. If it is
            // missing or cannot be parsed, the exception is logged and the key is left out.
            map.put("cost_performance", String.valueOf(curTime - Integer.valueOf(
                map.get("client_launch_start")).intValue()));
        } catch (Exception e) {
            QGLog.w(TAG, "error", e);
        }

        getInstance().reportEvent(ActionCode.CATEGORY, ActionCode.TECH_LOAD_COMPLETE, pkgName, map);
        LaunchTimeReporter.INSTANCE.resetTimes();
    }

    /**
     * Sends an error event with the type and, only when non-empty, the info as error_value and the
     * stack as extra.
     */
    public void reportErrorEvent(String pkgName, String errorType, String errorInfo, String stackTrace) {
        Map<String, String> map = new HashMap<String, String>();

        map.put("E_typeCode", "2");
        map.put("error_type", errorType);
        if (!TextUtils.isEmpty(errorInfo)) {
            map.put("error_value", errorInfo);
        }
        if (!TextUtils.isEmpty(stackTrace)) {
            map.put("extra", stackTrace);
        }

        reportAsync(pkgName, AbnormalEvent.ERROR_CATEGORY, AbnormalEvent.ERROR_EVENT, 0, map);
    }

    public void clearSharedInfo() {
        synchronized (mSharedInfo) {
            mSharedInfo.clear();
        }
    }

    /**
     * Returns a new HashMap copy of the stored launch-from map for pkg, or an empty map when none
     * is stored, so it never returns null.
     */
    public Map<String, String> getLaunchFromStat(String pkg) {
        Map<String, String> fromStat = new HashMap<>();
        try {
            Map<String, String> map = mLaunchFromMap.get(pkg);
            if (map != null) {
                fromStat.putAll(map);
            }
        } catch (Exception e) {
            QGLog.e(TAG, " get launch from e = " + e.toString());
        }

        return fromStat;
    }

    /**
     * Removes key from the provider's global stat map for pkg in place; a missing provider, map or
     * key does nothing, and any exception is logged.
     */
    public void removeGlobalStatKey(String pkg, String key) {
        try {
            GameLaunchFromProvider fromProvider = (GameLaunchFromProvider) GameProviderManager.getDefault()
                .getProvider("GameLaunchFromProvider");
            if (fromProvider != null) {
                Map<String, String> globalStat = fromProvider.getGlobalStat(pkg);
                if (globalStat != null) {
                    if (globalStat.containsKey(key)) {
                        globalStat.remove(key);
                    }
                }
            }
        } catch (Exception e) {
            QGLog.e(TAG, " remove key e = " + e.toString());
        }
    }

    /**
     * Starts a launch: it resets state, sets both start times to now and sends the hap-launch
     * event. cost_performance is System.currentTimeMillis() minus loadTime, so loadTime must be a
     * non-null wall-clock value, not an elapsedRealtime one.
     */
    public void recordHapLaunch(String pkg, boolean isSuccess, String errorCode, Long loadTime) {
        resetLaunchState();
        PerfTracker.INSTANCE.record(pkg, PageCode.CATEGORY, PageCode.HAP_LAUNCH);
        // Both bases get the same instant, so the first milestone and the quit duration are
        // measured from here.
        mStartTime = mLaunchStartTime = SystemClock.elapsedRealtime();
        ensureStatProvider();
        QGLog.d(TAG, "0% hap launch" + "，pkg =" + pkg + " cur time = " + mStartTime);
        Map<String, String> map = buildCommonStat(null);
        map.put(E_START_TIME, "" + mLaunchStartTime);
        map.put(IS_SUCC, isSuccess ? ONE_VALUE : ZERO_VALUE);
        if (!TextUtils.isEmpty(errorCode)) {
            map.put(ERROR_CODE, errorCode);
        }
        long fixCostPerformance = System.currentTimeMillis() - loadTime;
        map.put("cost_performance", String.valueOf(fixCostPerformance));
        reportAsync(pkg, PageCode.CATEGORY, PageCode.HAP_LAUNCH, 100, map);

    }

    /**
     * Records a launch when the game activity is created: startTime becomes the base of the launch
     * milestones, and the launch-from map the launcher put on the intent (EXTRA_LAUNCH_FROM) is kept
     * for the package, where getLaunchFromStat reads it.
     */
    public void recordLaunch(String pkg, Intent intent, long startTime) {
        // Unlike recordHapLaunch, the base here is the caller's startTime and no event is sent.
        resetLaunchState();
        mStartTime = mLaunchStartTime = startTime;
        String from = intent.getStringExtra("EXTRA_LAUNCH_FROM");
        if (!TextUtils.isEmpty(from)) {
            mLaunchFromMap.put(pkg, Gson.fromJson(from));
        }
    }

    /**
     * A retry after a load error launches the game again: the stage goes back to STAGE_LAUNCH and
     * the launch start is reported anew with the activity's launch intent.
     */
    public void reportRetry(GameActivity activity, String pkg) {
        setStage(STAGE_LAUNCH);
        reportLaunchStart(pkg, null, activity.getIntent());
    }

    public void reportLoadGameResult(String pkg, boolean isSuccess, Intent intent, long loadStart, long pauseStart,
            long allTime, Throwable throwable) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Foreground time minus background time. Example: loadStart 1000, pauseStart 6000
                // and allTime 1500 give a total of 5000 and a cost of 3500.
                long totalMillis = pauseStart - loadStart;
                long costPerformance = totalMillis - allTime;
                QGLog.d(TAG, "report load　game cost " + costPerformance + " ms" + ",foregroundTime:" + totalMillis + "ms, backgroundtime:" + allTime + "ms");
                Map<String, String> map = buildCommonStat(null);
                map.put(START_TIME_KEY, String.valueOf(loadStart));
                map.put(END_TIME_KEY, String.valueOf(pauseStart));
                map.put("E_typeCode", "2");
                if (intent != null) {
                    Bundle b = intent.getBundleExtra("stats_params");
                    if (b != null) {
                        copyStatsParams(map, b);
                    }
                }
                // cost_performance is the PerfTracker value for the CP_PROGRESS_START mark, which
                // reportCpProgressStart records.
                map.put("cost_performance", String.valueOf(PerfTracker.INSTANCE.getValue(pkg, PageCode.CATEGORY,
                        PageCode.CP_PROGRESS_START)));
                if (isSuccess) {
                    map.put(IS_SUCC, ONE_VALUE);
                    reportAsync(pkg, PageCode.CATEGORY, PageCode.LOAD_GAME_RESULT, costPerformance, map);
                } else {
                    // A failure is sent as a crash event of type "run" with error code "-1001"
                    // and, when a throwable is given, its message and stack trace.
                    map.put("type", "run");
                    map.put(IS_SUCC, ZERO_VALUE);
                    map.put(ERROR_CODE, "-1001");
                    if (throwable != null) {
                        if (throwable.getMessage() != null) {
                            map.put("crashDesc", throwable.getMessage());
                        }
                        map.put("stackTrace", StatisticsUtils.getStackTrace(throwable));
                    }
                    reportAsync(pkg, PageCode.ERROR_CATEGORY, PageCode.CRASH, costPerformance, map);
                }
            }
        };

        // Runs on a worker thread when called on the main thread, and inline otherwise, so the map
        // is never built on the main thread.
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        if (myLooper == mainLooper) {
            ThreadUtil.runOnSubThread(runnable);
        } else {
            runnable.run();
        }


    }

    /**
     * Sends the clear result; isSuccess and errorCode are put as given, so they must be non-null
     * for the ConcurrentHashMap.
     */
    public void reportClearResult(String pkg, String isSuccess, String errorCode, long nativeClearTime) {
        Map<String, String> map = new ConcurrentHashMap<>();
        map.put("result", isSuccess);
        map.put("clear_msg", errorCode);
        map.put("clear_cost", String.valueOf(nativeClearTime));
        getInstance().reportEvent(ActionCode.CATEGORY, ActionCode.CLEAR_RESULT, pkg, map);
    }

    public void reportClearCacheStart(String pkg) {
        getInstance().reportEvent(ActionCode.CATEGORY, ActionCode.CLEAR_CACHE_START, pkg, null);
    }

    public void reportCacheRead(GameActivity activity, String pkg) {
        Map<String, String> statParams = new HashMap<String, String>();
        statParams.put("E_typeCode", "2");
        statParams.put("xgame_pkg", pkg);
        reportAsync(pkg, ActionCode.CATEGORY, ActionCode.CACHE_READ, 0, statParams);
    }

    /**
     * Reports an ANR as a crash event of type "check_anr", with the stack trace that AnrMonitor
     * currently holds.
     */
    public void reportGameAnr(GameActivity activity, String pkg) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("E_typeCode", "2");
        map.put("type", "check_anr");
        map.put("crashDesc", "recordGameANR");
        String stackTrace = AnrMonitor.getInstance().getStackTrace();
        map.put("stackTrace", stackTrace);
        QGLog.d(TAG, "stackTrace=" + stackTrace);
        if (activity != null && activity.getIntent() != null) {
            Bundle b = activity.getIntent().getBundleExtra("stats_params");
            if (b != null) {
                copyStatsParams(map, b);
            }
        }
        reportAsync(pkg, PageCode.ERROR_CATEGORY, PageCode.CRASH, 0, map);
    }

    /**
     * Pairs this background moment with the last foreground record for the same package and
     * reports the time in between. The timer is stopped on the caller's thread so the snapshot
     * matches this moment. Example: foreground at 10000 and background at 70000 report a duration
     * of 60000.
     */
    public void reportGameBackground(String pgkName, Intent intent) {
        long appId = SystemClock.elapsedRealtime();
        final SignTimer.SignSnapshot snapshot = mSignTimer != null ? mSignTimer.stop() : null;
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                Pair<String, Long> lauchResult;
                // The background record is stored and the foreground record removed in one locked
                // step, so each foreground record is paired with at most one background report.
                synchronized (mLock) {
                    Pair<String, Long> backgroundRecord = Pair.create(pgkName, appId);
                    mAppStateRecords.put(BACKGROUND_KEY, backgroundRecord);
                    lauchResult = mAppStateRecords.remove(FOREGROUND_KEY);
                }
                // There is no report when no foreground record is waiting, when it belongs to
                // another package, or when its time is later than this one.
                if (lauchResult == null) {
                    QGLog.d(TAG, "recordGameBackground" + "; Mis match app background record, data is null");
                    return;
                }
                String dataAppId = lauchResult.first;
                if (!pgkName.equals(dataAppId)) {
                    QGLog.d(TAG, "recordGameBackground" + "; Mis match app background record, dataAppId=" + dataAppId
                        + ", pkg=" + pgkName);
                    return;
                }
                long loadStart = lauchResult.second;
                long diff = appId - loadStart;
                if (diff < 0) {
                    QGLog.d(TAG, "recordGameBackground" + "; Mismatch app background record, loadStart=" + loadStart
                        + ", loadEnd=" + appId);
                    return;
                }
                Map<String, String> map = buildCommonStat(null);
                map.put(START_TIME_KEY, String.valueOf(loadStart));
                map.put(END_TIME_KEY, String.valueOf(appId));
                if (snapshot != null) {
                    map.put(SIGN_COUNT, String.valueOf(snapshot.handlerCount));
                    map.put(TIMER_TIME_COUNT, String.valueOf(snapshot.timeCount));
                }
                if (intent != null) {
                    Bundle b = intent.getBundleExtra("stats_params");
                    if (b != null) {
                        copyStatsParams(map, b);
                    }
                }
                map.put("E_typeCode", "2");

                reportAsync(pgkName, PageCode.CATEGORY, PageCode.GAME_BACKGROUND, diff, map);
            }
        });
    }

    /**
     * Overwrites any earlier foreground record, so only the latest foreground is paired, and
     * restarts the sign timer.
     */
    public void recordGameForeground(String pgkName) {
        long appId = SystemClock.elapsedRealtime();
        synchronized (mLock) {
            Pair<String, Long> lauchResult = Pair.create(pgkName, appId);
            mAppStateRecords.put(FOREGROUND_KEY, lauchResult);
        }
        if (mSignTimer != null) {
            mSignTimer.start();
        }
    }

    public void recordGameBeginRunJSFile(String pkg) {
        QGLog.d(TAG, "recordGameBeginRunJSFile" + " pkg = " + pkg);
        long curTime = SystemClock.elapsedRealtime();
        Map<String, String> launchFromMap = getLaunchFromStat(pkg);
        GameStatManager.getInstance().reportEvent(ActionCode.CATEGORY, ActionCode.BEGIN_RUN_JS_FILE, pkg, launchFromMap);
        // Saves the moment the JS file begins to run in LaunchTimeReporter after the event is
        // handed off.
        LaunchTimeReporter.INSTANCE.setRunGameJsTime(curTime);
    }

    /**
     * Sends a context-init failure as a crash event of type "init" with costTime -1; E_app is
     * added only when pkg is non-empty.
     */
    public void reportInitError(String pkg, Intent intent, Throwable throwable, String errorCode) {
        // 上报Context初始化失败
        Map<String, String> statParams = new HashMap<String, String>();
        if (!TextUtils.isEmpty(pkg)) {
            statParams.put("E_app", pkg);
        }
        statParams.put("E_typeCode", "2");
        statParams.put("type", "init");
        statParams.put(ERROR_CODE, errorCode);
        if (intent != null) {
            Bundle b = intent.getBundleExtra("stats_params");
            if (b != null) {
                copyStatsParams(statParams, b);
            }
        }
        if (throwable != null) {
            statParams.put("crashDesc", throwable.getMessage());
            statParams.put("stackTrace", StatisticsUtils.getStackTrace(throwable));
        }

        reportAsync(pkg, PageCode.ERROR_CATEGORY, PageCode.CRASH, -1, statParams);
    }

    public void reportUserQuit(String pkg, int step) {

        // The exit step is the caller's step unless ElrarixHelper.isGameLoadingHide is set. In
        // that case it is the current stage, and there is a report only while loading: mStage 103
        // reports exit_step 103, STAGE_LAUNCH reports only while mSceneFlag is false, and 105
        // sends nothing.
        int i = step;
        boolean isReport = true;
        if (ElrarixHelper.isGameLoadingHide) {
            // 加载页已隐藏时，仅在加载阶段内上报，退出步骤取当前阶段
            if ((mStage > STAGE_LAUNCH && mStage < STAGE_FINISHED) || (mStage == STAGE_LAUNCH && !mSceneFlag)) {
                i = mStage;
            } else {
                isReport = false;
            }
        }
        if (isReport) {
            long endTime = SystemClock.elapsedRealtime();
            long duration = endTime - mLaunchStartTime;
            Map<String, String> map = new ConcurrentHashMap<String, String>();
            map.put(EXIT_STEP, String.valueOf(i));
            map.put(IS_AD_EXPOSE, String.valueOf(mAdExposeCount));
            map.put(E_START_TIME, String.valueOf(mLaunchStartTime));
            map.put(E_END_TIME, String.valueOf(endTime));
            map.put(E_DURATION, String.valueOf(duration));

            // The package's session record is removed before the quit event is handed off.
            removeSessionRecord(pkg);
            QGLog.d(TAG,
                "user quit " + "，pkg =" + pkg + " exit step = " + i + " start time = " + mLaunchStartTime + " end time "
                    + "= " + endTime + " time cost = " + duration);
            reportAsync(pkg, PageCode.CATEGORY, PageCode.USER_QUIT, duration, map);
        }
    }

    /**
     * loginResult is used both as the engine start time in LaunchTimeReporter and as E_startTime
     * in the event.
     */
    public void reportEngineReady(String pkg, Intent intent, long loginResult) {
        // 引擎准备时间
        LaunchTimeReporter.INSTANCE.recordEngineStart(loginResult);
        Map<String, String> map = new HashMap<String, String>();
        map.put("E_typeCode", "2");
        map.put(E_START_TIME, "" + loginResult);
        if (intent != null) {
            Bundle b = intent.getBundleExtra("stats_params");
            if (b != null) {
                copyStatsParams(map, b);
            }
        }
        reportAsync(pkg, PageCode.CATEGORY, PageCode.ENGINE_READY, -1, map);
    }

    /**
     * Sends rpkSize and gameDataSize as given, as a gameSpace resource-usage event.
     */
    public void reportGameSpace(String pkg, String rpkSize, String gameDataSize) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "gameSpace");
        map.put("rpkSize", rpkSize);
        map.put("gameDataSize", gameDataSize);
        reportAsync(pkg, ActionCode.CATEGORY, ActionCode.RESOURCE_USAGE, 0, map);
    }

    /**
     * dur is endTime minus startTime, for example 1000 to 4000 gives 3000, sent with the data used
     * and FPS.
     */
    public void reportDataUsage(String pkg, long startTime, long endTime, long dataUsed, int fps) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("E_typeCode", "2");
        map.put("xgame_pkg", pkg);
        map.put(START_TIME_KEY, String.valueOf(startTime));
        map.put(END_TIME_KEY, String.valueOf(endTime));
        map.put(DURATION_KEY, String.valueOf(endTime - startTime));
        map.put("data_used", String.valueOf(dataUsed));
        map.put("FPS", String.valueOf(fps));
        reportAsync(pkg, ActionCode.CATEGORY, ActionCode.RESOURCE_USAGE, 0, map);
    }

    /**
     * Sends the killed packages, the PSS before and after, and the kill result as a process-kill
     * event.
     */
    public void reportProcessKill(String pkg, String killPkgs, int beforePss, int afterPss, int killResult) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("E_typeCode", "2");
        map.put("killPkgs", killPkgs);
        map.put("beforePss", String.valueOf(beforePss));
        map.put("afterPss", String.valueOf(afterPss));
        map.put("result", String.valueOf(killResult));

        reportAsync(pkg, ActionCode.CATEGORY, ActionCode.PROCESS_KILL, 0, map);
    }

    /**
     * Sends a package-load result; a failure also carries error_code "-1001", while a success has
     * none.
     */
    public void reportPackageLoadResult(GameActivity activity, String pkg, String location, String type,
            String message, boolean success, boolean isMainPkg) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("E_typeCode", "2");
        map.put("type", type);
        map.put("location", location);
        map.put("message", message);
        map.put("result", String.valueOf(success));
        map.put("xgame_pkg", pkg);
        map.put("is_main_pkg", String.valueOf(isMainPkg));
        map.put(IS_SUCC, success ? ONE_VALUE : ZERO_VALUE);
        if (!success) {
            map.put(ERROR_CODE, "-1001");
        }
        reportAsync(pkg, ActionCode.CATEGORY, ActionCode.PACKAGE_LOAD_RESULT, 0, map);
    }

    public void reportCvFaceSoDlStart(String pkg) {
        Map<String, String> statParams = new HashMap<String, String>();
        statParams.put("E_typeCode", "2");
        statParams.put("xgame_pkg", pkg);
        reportAsync(pkg, ActionCode.CATEGORY, ActionCode.CV_FACE_SO_DL_START, 0, statParams);
        QGLog.d(TAG, " record cv face so dl req pkg = " + pkg);
    }

    public void reportCvFaceResult(String pkg, String ret, String errorMsg) {
        Map<String, String> statParams = new HashMap<String, String>();
        statParams.put("E_typeCode", "2");
        statParams.put("xgame_pkg", pkg);
        statParams.put("ret", ret);
        reportAsync(pkg, ActionCode.CATEGORY, ActionCode.CV_FACE_RESULT, 0, statParams);
        QGLog.d(TAG, " record cv face so dl req pkg = " + pkg + " ,ret = " + ret + " from = " + errorMsg);
    }

    public void reportCvFaceRequestError(String pkg, String code, String msg) {
        Map<String, String> statParams = new HashMap<String, String>();
        statParams.put("E_typeCode", "2");
        statParams.put("xgame_pkg", pkg);
        statParams.put("req_url", code);
        statParams.put("req_error", msg);
        reportAsync(pkg, ActionCode.CATEGORY, ActionCode.CV_FACE_REQUEST_ERROR, 0, statParams);
    }

    /**
     * The first milestone after the launch base: it reports now minus mStartTime and then moves
     * the base to now. Example: base 1000 and now 1400 give 400, and the next milestone measures
     * from 1400.
     */
    public void reportGameRunStart(String pkg, boolean isSuccess, String errorCode) {
        ensureStatProvider();
        PerfTracker.INSTANCE.record(pkg, PageCode.CATEGORY, PageCode.GAME_RUN_START);
        long now = SystemClock.elapsedRealtime();

        LaunchTimeReporter.INSTANCE.setRunGameTime(now);
        long timeMillis = now - mStartTime;
        Map<String, String> map = buildCommonStat(null);
        map.put(E_START_TIME, String.valueOf(mStartTime));
        map.put(E_END_TIME, String.valueOf(now));
        map.put(E_DURATION, String.valueOf(timeMillis));
        map.put(IS_SUCC, isSuccess ? ONE_VALUE : ZERO_VALUE);
        // cost_performance is the PerfTracker value for the HAP_LAUNCH mark, which recordHapLaunch
        // records.
        map.put("cost_performance", String.valueOf(
            PerfTracker.INSTANCE.getValue(pkg, PageCode.CATEGORY, PageCode.HAP_LAUNCH)));
        if (!TextUtils.isEmpty(errorCode)) {
            map.put(ERROR_CODE, errorCode);
        }
        QGLog.d(TAG,
            "50% game run start" + "，pkg =" + pkg + " start time = " + mStartTime + " end time " + "= " + now + " " +
                "time cost = " + timeMillis);
        mStartTime = now;
        reportAsync(pkg, PageCode.CATEGORY, PageCode.GAME_RUN_START, timeMillis, map);
    }

    /**
     * The second milestone: it reports the time since reportGameRunStart moved the base and adds
     * the web_gl2, is_wx_transfer and is_qg_alliance shared flags only when they are set.
     */
    public void reportCpProgressStart(String pkg, boolean isSuccess, String errorCode) {
        ensureStatProvider();
        PerfTracker.INSTANCE.record(pkg, PageCode.CATEGORY, PageCode.CP_PROGRESS_START);
        long now = SystemClock.elapsedRealtime();
        long timeMillis = now - mStartTime;
        Map<String, String> map = buildCommonStat(null);
        map.put(E_START_TIME, String.valueOf(mStartTime));
        map.put(E_END_TIME, String.valueOf(now));
        map.put(E_DURATION, String.valueOf(timeMillis));
        map.put(IS_SUCC, isSuccess ? ONE_VALUE : ZERO_VALUE);
        if (!TextUtils.isEmpty(errorCode)) {
            map.put(ERROR_CODE, errorCode);
        }
        if (!TextUtils.isEmpty(getSharedInfo("web_gl2"))) {
            map.put("web_gl2", getSharedInfo("web_gl2"));
        }
        if (!TextUtils.isEmpty(getSharedInfo("is_wx_transfer"))) {
            map.put("is_wx_transfer", getSharedInfo("is_wx_transfer"));
        }
        if (!TextUtils.isEmpty(getSharedInfo("is_qg_alliance"))) {
            map.put("is_qg_alliance", getSharedInfo("is_qg_alliance"));
        }

        map.put("cost_performance", String.valueOf(
            PerfTracker.INSTANCE.getValue(pkg, PageCode.CATEGORY, PageCode.GAME_RUN_START)));
        mStartTime = now;
        QGLog.d(TAG,
            "51% cp progress start" + "，pkg =" + pkg + " start time = " + mStartTime + " end time " + "= " + now + " " +
                "time cost = " + timeMillis);
        reportAsync(pkg, PageCode.CATEGORY, PageCode.CP_PROGRESS_START, timeMillis, map);
    }

    /**
     * The last milestone: it reports the time since reportCpProgressStart and adds the loading end
     * reason and the game's storage size. Example: base 1900 and now 3000 give 1100.
     */
    public void reportGameVisible(String pkg, int loadingEndReason, boolean isSuccess, String errorCode) {
        long now = SystemClock.elapsedRealtime();
        long timeMillis = now - mStartTime;
        Map<String, String> map = buildCommonStat(null);
        map.put(E_START_TIME, String.valueOf(mStartTime));
        map.put(E_END_TIME, String.valueOf(now));
        map.put(E_DURATION, String.valueOf(timeMillis));
        map.put("cost_performance", String.valueOf(
            PerfTracker.INSTANCE.getValue(pkg, PageCode.CATEGORY, PageCode.CP_PROGRESS_START)));
        map.put("loading_end_reason", "" + loadingEndReason);
        map.put(IS_SUCC, isSuccess ? ONE_VALUE : ZERO_VALUE);
        if (!TextUtils.isEmpty(errorCode)) {
            map.put(ERROR_CODE, errorCode);
        }

        map.put(GAME_STORAGE_SIZE, String.valueOf(GameStorageConfigManager.getStorageSize(pkg)));

        mStartTime = now;
        QGLog.d(TAG, "100% game visible" + "，pkg =" + pkg + " start time = " + mStartTime + " end time " + "= " + now
            + " " + "time cost = " + timeMillis + " loading end reason =" + loadingEndReason);
        reportAsync(pkg, PageCode.CATEGORY, PageCode.GAME_VISIBLE, timeMillis, map);
    }

    /**
     * Sends the event with costTime 0; the argument order here differs from reportAsync.
     */
    public void reportEvent(String pageCode, String clickCode, String pkg, Map<String, String> map) {
        reportAsync(pkg, pageCode, clickCode, 0, map);
    }

    /**
     * Accepts a null map and adds E_app when appID is non-empty; costTime is -1.
     */
    public void reportAppEvent(@Nonnull String appID, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (!TextUtils.isEmpty(appID)) {
            map.put("E_app", appID);
        }
        reportAsync(appID, AbnormalEvent.CATEGORY, AbnormalEvent.APP_EVENT, -1, map);
    }

    /**
     * The shortcut events also carry the device's SDK level as sdk_version.
     */
    public void reportShortcutCreate(String pkg, int shortcutFrom) {
        Map<String, String> map = new ConcurrentHashMap<String, String>();
        map.put("shortcut_from", String.valueOf(shortcutFrom));
        map.put("sdk_version", String.valueOf(Build.VERSION.SDK_INT));
        getInstance().reportEvent(ActionCode.CATEGORY, ActionCode.SHORTCUT_CREATE, pkg, map);
    }

    public void reportShortcutInfo(String pkg, int shortcutFrom, String shortcutInfo) {
        Map<String, String> map = new ConcurrentHashMap<String, String>();
        map.put("shortcut_from", String.valueOf(shortcutFrom));
        map.put("shortcut_info", shortcutInfo);
        map.put("sdk_version", String.valueOf(Build.VERSION.SDK_INT));
        getInstance().reportEvent(ActionCode.CATEGORY, ActionCode.SHORTCUT_INFO, pkg, map);
    }

    public void reportShortcutResult(String pkg, int shortcutFrom, int shortcutResult) {
        Map<String, String> map = new ConcurrentHashMap<String, String>();
        map.put("shortcut_from", String.valueOf(shortcutFrom));
        map.put("shortcut_result", String.valueOf(shortcutResult));
        map.put("sdk_version", String.valueOf(Build.VERSION.SDK_INT));
        getInstance().reportEvent(ActionCode.CATEGORY, ActionCode.SHORTCUT_RESULT, pkg, map);
    }

    public String getSharedInfo(String key) {
        synchronized (mSharedInfo) {
            return mSharedInfo.get(key);
        }
    }

    /**
     * Moves the stage to STAGE_CP_LOAD and saves the start time that reportCpLoadAssetsEnd
     * measures from.
     */
    public void reportCpLoadAssetsStart(String pkgName) {
        setStage(STAGE_CP_LOAD);
        mCpLoadStart = SystemClock.elapsedRealtime();
        Map<String, String> statParams = new ConcurrentHashMap<>();
        statParams.put("E_typeCode", "2");
        QGLog.d(TAG, "cp load assets，pkg = " + pkgName);
        reportAsync(pkgName, PageCode.CATEGORY, PageCode.CP_LOAD_ASSETS_START, 0, statParams);
    }

    public void reportCpLoadAssetsEnd(String pkgName) {
        setStage(STAGE_CP_LOAD_DONE);
        mCpLoadEnd = SystemClock.elapsedRealtime();
        // Measured from mCpLoadStart; if no start was reported since the last reset, that start is
        // 0.
        long duration = mCpLoadEnd - mCpLoadStart;
        Map<String, String> statParams = new ConcurrentHashMap<>();
        statParams.put(E_START_TIME, String.valueOf(mCpLoadStart));
        statParams.put(E_END_TIME, String.valueOf(mCpLoadEnd));
        statParams.put(E_DURATION, String.valueOf(duration));
        statParams.put("E_typeCode", "2");
        QGLog.d(TAG, "cp load assets complete ，pkg =" + pkgName + " start time = " + mCpLoadStart + " end time = " +
            mCpLoadEnd + " time cost = " + duration);

        reportAsync(pkgName, PageCode.CATEGORY, PageCode.CP_LOAD_ASSETS_END, duration, statParams);
    }

    public void reportV8Exception(GameActivity activity, final String pkgName, String curUrl, String desc, String error) {
        String stacktrace = desc;
        // The dedupe key is the first line of error when it has a newline after position 0, and
        // otherwise desc. Example: "TypeError: x\n at f" gives "TypeError: x".
        int index = error == null ? -1 : error.indexOf('\n');
        if (index > 0) {
            stacktrace = error.substring(0, index);
        }
        String descKey = desc == null ? "" : desc;
        // Both keys are recorded, and either one seen before stops the report. A null desc is
        // stored as "", so once one such error is recorded, every later error with a null desc is
        // skipped.
        if (mReportedErrors.contains(stacktrace) || mReportedErrors.contains(descKey)) {
            QGLog.d(TAG, "recordV8Exception; already report:" + stacktrace + ", desc=" + descKey);
            return;
        } else {
            mReportedErrors.add(stacktrace);
            mReportedErrors.add(descKey);
        }
        Map<String, String> map = new HashMap<>();
        map.put("E_typeCode", "2");
        map.put("type", "v8_error");
        map.put("crashDesc", desc);
        map.put("stackTrace", curUrl + ("\n") + error);
        if (activity != null) {
            Intent launchIntent = activity.getIntent();
            if (launchIntent != null) {
                Bundle b = launchIntent.getBundleExtra("stats_params");
                if (b != null) {
                    copyStatsParams(map, b);
                }
            }
        }

        reportAsync(pkgName, PageCode.ERROR_CATEGORY, PageCode.CRASH, 0, map);
    }

    /**
     * Copies only the mCommonFromKeys entries from b into map. getString with the default ""
     * stores "" for a key whose value is null or not a string.
     */
    public final void copyStatsParams(Map<String, String> map, Bundle b) {
        if (map == null || b == null) {
            return;
        }
        if (b.size() <= 0) {
            return;
        }
        List<String> keys = Arrays.asList(mCommonFromKeys);
        Set<String> keySet = b.keySet();
        for (String key : keySet) {
            if (!keys.contains(key)) {
                continue;
            }
            map.put(key, b.getString(key, ""));
        }
    }

    /**
     * Returns false for an empty package and creates the set again if it is null before checking.
     */
    public final boolean containsSession(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        if (mSessionCache == null) {
            mSessionCache = new BoundedStringSet<>(2);
        }
        return mSessionCache.contains(pkg);
    }

    /**
     * Removes pkg only when the set holds it; containsSession also covers the empty-name and
     * null-set cases.
     */
    public final void removeSessionRecord(String pkg) {
        if (containsSession(pkg)) {
            mSessionCache.remove(pkg);
        }
    }

    public void setAdExposeCount(int adExposeCount) {
        mAdExposeCount = adExposeCount;
    }

    public int getStage() {
        synchronized (mStageLock) {
            return mStage;
        }
    }

    public void setStage(int s) {
        synchronized (mStageLock) {
            mStage = s;
        }
    }

    /**
     * Scene "0" is reported once per instance and other scenes every time. The duration is
     * measured from mCpLoadEnd, so it is the elapsedRealtime itself if no load end was reported.
     */
    public void reportCpScene(String pkgName, String scene) {
        if ("0".equals(scene)) {
            if (mCpScene0Reported) {
                QGLog.w(TAG, "CP场景埋点 scene=0 已上报过");
                return;
            }
            mCpScene0Reported = true;
        }
        setStage(STAGE_CP_SCENE);
        mCpSceneTime = SystemClock.elapsedRealtime();
        long duration = mCpSceneTime - mCpLoadEnd;
        Map<String, String> statParams = new ConcurrentHashMap<String, String>();
        statParams.put(E_START_TIME, String.valueOf(mCpLoadEnd));
        statParams.put(E_END_TIME, String.valueOf(mCpSceneTime));
        statParams.put(E_DURATION, String.valueOf(mCpSceneTime - mCpLoadEnd));
        statParams.put("E_typeCode", "2");
        statParams.put("game_scene", scene);
        QGLog.d(TAG,
            "cp load cp scene " + "，pkg =" + pkgName + " start time = " + mCpLoadEnd + " end time = " + mCpSceneTime
                + " time cost = " + duration);
        reportAsync(pkgName, PageCode.CATEGORY, PageCode.CP_SCENE, duration, statParams);
    }

    /**
     * Moves the stage to STAGE_CP_CLICK and measures from mCpLoadEnd, like the scene report, not
     * from the scene time.
     */
    public void reportCpClick(String pkgName) {
        setStage(STAGE_CP_CLICK);
        mCpClickTime = SystemClock.elapsedRealtime();
        long duration = mCpClickTime - mCpLoadEnd;
        Map<String, String> statParams = new ConcurrentHashMap<String, String>();
        statParams.put(E_START_TIME, String.valueOf(mCpLoadEnd));
        statParams.put(E_END_TIME, String.valueOf(mCpClickTime));
        statParams.put(E_DURATION, String.valueOf(mCpClickTime - mCpLoadEnd));
        statParams.put("E_typeCode", "2");
        QGLog.d(TAG, "cp begin click " + "，pkg =" + pkgName + " start time = " + mCpLoadEnd + " end time = " + mCpClickTime
            + " time cost = " + duration);
        reportAsync(pkgName, PageCode.CATEGORY, PageCode.CP_CLICK, duration, statParams);
    }

    /**
     * A null value removes the key, and a null key does nothing.
     */
    public void putSharedInfo(String key, String info) {
        QGLog.d(TAG, "putSharedInfo; key=" + key + ", val=" + info);
        synchronized (mSharedInfo) {
            if (key != null && info != null) {
                mSharedInfo.put(key, info);
            } else if (key != null) {
                mSharedInfo.remove(key);
            }
        }
    }

    /**
     * Completes the map and passes it to the provider. Each optional field is added only when the
     * map lacks it and a value exists. E_game_u is set whenever a login exists, even over a
     * caller's value. Exceptions and OutOfMemoryError thrown by the provider call are caught, so a
     * failed report never reaches the caller.
     */
    public final void sendStatEvent(Map<String, String> map, String pkg, String pageCode, String clickCode, long costTime) {
        ensureStatProvider();
        if (map == null) {
            map = new HashMap<>();
        }

        if (!map.containsKey("uid")) {
            String accountUserId = AccountUtil.getPlatformUid(com.nearme.common.util.AppUtil.getAppContext());
            if (!TextUtils.isEmpty(accountUserId)) {
                map.put("uid", accountUserId);
            }
        }

        if (!map.containsKey("trace_id")) {
            String traceId = getSharedInfo("trace_id");
            if (!TextUtils.isEmpty(traceId)) {
                map.put("trace_id", traceId);
            }
        }

        if (!map.containsKey("E_typeCode")) {
            map.put("E_typeCode", "2");
        }

        if (!map.containsKey("E_source_adp")) {
            String adp = getSharedInfo("adp");
            if (!TextUtils.isEmpty(adp)) {
                map.put("E_source_adp", adp);
            }
        }

        if (!map.containsKey("E_source_userEntry")) {
            String userEntry = getSharedInfo("userEntry");
            if (!TextUtils.isEmpty(userEntry)) {
                map.put("E_source_userEntry", userEntry);
            }
        }

        // o_wd_from相关
        if (!map.containsKey("E_o_wd_from")) {
            String o_wd_from = getSharedInfo("o_wd_from");
            if (!TextUtils.isEmpty(o_wd_from)) {
                map.put("E_o_wd_from", o_wd_from);
            }
        }

        if (com.nearme.play.sdk.account.QuickLoginManager.getInstance()
            .hasLogin()) {
            String isDXP = com.nearme.play.sdk.account.QuickLoginManager.getInstance()
                .getDeviceLogin() ? ONE_VALUE : ZERO_VALUE;
            map.put("E_game_u", isDXP);
        }

        //广告相关vou状态
        if (!map.containsKey("E_advou_state")) {
            String vouState = StatMgr.getInstance()
                .getAdVouState();
            if (!TextUtils.isEmpty(vouState)) {
                map.put("E_advou_state", vouState);
            }
        }

        if (!map.containsKey("from_new_intent")) {
            String fromNewIntent = getSharedInfo("from_new_intent");
            if (!TextUtils.isEmpty(fromNewIntent)) {
                map.put("from_new_intent", fromNewIntent);
            }
        }

        if (!map.containsKey("E_experiment_id")) {
            String experimentId = StatMgr.getInstance().experimentId;
            if (!TextUtils.isEmpty(experimentId)) {
                map.put("E_experiment_id", experimentId);
            }
        }

        //缓存phoneLevel, 类似pkg name，进程中不变
        if (mPhoneLevel.isEmpty()) {
            // When getPerformanceLevel returns -1, the level saved in shared preferences is used;
            // a result that maps to "" leaves mPhoneLevel empty, so the lookup runs again on the
            // next event.
            int level = PerformanceHelper.getPerformanceLevel();
            if (level == -1) {
                level = PerformanceHelper.getPerformanceFromSP(com.nearme.common.util.AppUtil.getAppContext());
            }
            mPhoneLevel = performanceLevelName(level);
        }
        if (!mPhoneLevel.isEmpty()) {
            map.put("phoneLevel", mPhoneLevel);
        }

        try {
            // The host app's own package name is always set under game_engine_pkg, replacing any
            // caller value.
            map.put(GAME_ENGINE_PKG_KEY, com.nearme.common.util.AppUtil.getAppContext().getPackageName());
            mStatProvider.statisGameEngineEvent(pkg, pageCode, clickCode, costTime, map);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Maps a level to a name: 43 is LOW, 44 is MEDIUM, 58 and above are HIGH, and 0 or less is "".
     */
    public final String performanceLevelName(int level) {
        if (level > 0 && level < 44) {
            return "LOW";
        }
        if (level >= 44 && level < 58) {
            return "MEDIUM";
        }
        if (level >= 58) {
            return "HIGH";
        }

        return "";
    }

    /**
     * Copies the package's global stat into "pre_" keys for a follow-on launch. Keys that already
     * contain "pre_" or "type_calculate_" and keys with empty values are skipped. Example:
     * {"E_source":"3","pre_o":"1"} becomes {"pre_E_source":"3"} plus the fixed keys. The provider
     * must return an ArrayMap, because of the cast.
     */
    public JSONObject buildLaunchJson(String pkg, String scene) {
        ArrayMap<String, String> pre = new ArrayMap<String, String>();
        ArrayMap<String, String> launchMap = (ArrayMap<String, String>) ((GameLaunchFromProvider) GameProviderManager.getDefault()
            .getProvider("GameLaunchFromProvider")).getGlobalStat(pkg);
        if (launchMap != null) {
            for (String key : launchMap.keySet()) {
                if (key == null) {
                    continue;
                }
                if (key.contains("pre_") || key.contains("type_calculate_")) {
                    continue;
                }
                String v = launchMap.get(key);
                if (TextUtils.isEmpty(v)) {
                    continue;
                }
                pre.put("pre_" + key, v);
            }
        }
        // The fixed keys are put last: mode APP, the package as fApp, the new scene, and source
        // "0".
        pre.put("e_mode", "APP");
        pre.put("fApp", pkg);
        pre.put(SCENE_KEY, scene);
        pre.put(SOURCE_KEY, ZERO_VALUE);
        return new JSONObject(pre);
    }

    /**
     * Like buildLaunchJson, but it reads only the FROM_PARAM_KEYS values from the provider, so
     * fields outside that set are not passed on.
     */
    public JSONObject buildLaunchJsonFromProvider(String pkg, String scene) {
        ArrayMap<String, String> pre = new ArrayMap<String, String>();
        GameLaunchFromProvider provider = (GameLaunchFromProvider) GameProviderManager.getDefault()
            .getProvider("GameLaunchFromProvider");
        for (String key : FROM_PARAM_KEYS) {
            String v = provider.getValue(pkg, key);
            if (!TextUtils.isEmpty(v)) {
                pre.put("pre_" + key, v);
            }
        }
        pre.put("e_mode", "APP");
        pre.put("fApp", pkg);
        pre.put(SCENE_KEY, scene);
        pre.put(SOURCE_KEY, ZERO_VALUE);
        return new JSONObject(pre);
    }

    /**
     * Every report ends here: sendStatEvent runs on the IO thread without blocking the caller, and
     * the map is handed over as is, so callers should not change it after this call.
     */
    public void reportAsync(final String pkg, final String pageCode, final String clickCode, final long costTime,
                             final Map<String, String> map) {
        final GameStatManager self = this;
        IOUtil.runUnBlockingOnIO(() -> self.sendStatEvent(map, pkg, pageCode, clickCode, costTime));
    }

}
