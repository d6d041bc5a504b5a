/*
 * Holds the engine's remote configuration as one process-wide singleton and answers
 * feature-switch, whitelist and timing questions from it. init loads the last saved config JSON
 * from the SPUtil store on a background thread, then requests a fresh copy from the server; the
 * response listener parses it and saves it back, and the mReceivedFromServer flag keeps a late
 * cached parse from overwriting server values. parseConfig spreads most keys into fields, other
 * managers and separate stored keys. A second group of keys is parsed lazily by
 * syncParseLastConfig on the first getter that needs them, guarded by mHasParseLastConfig. A few
 * launch settings live only in storage and are read on every query.
 */
package com.nearme.play.sdk.network.extend;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.game.instant.platform.proto.common.EnginerConfig;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.render.egl.GLSurfaceViewConfig;
import com.nearme.play.battle.sdk.utils.JsonHelper;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.account.AccountUtil;
import com.nearme.play.sdk.addiction.AntiAddictionEngineConfig;
import com.nearme.play.sdk.cloudconfig.bean.GLSurfaceViewCfgEntity;
import com.nearme.play.sdk.common.AppVersionUtil;
import com.nearme.play.sdk.common.EngineConfigUtil;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.gcsdk.GcSdkExitManager;
import com.nearme.play.sdk.hallguide.HallGuideConfig;
import com.nearme.play.sdk.model.DynamicAssetsItem;
import com.nearme.play.sdk.performance.WarningConfig;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.quitguide.network.QuitDialogLoadResourceType;
import com.nearme.play.sdk.quitguide.network.QuitGuideConfigManager;
import com.nearme.play.sdk.splash.SplashGameLoadHelper;
import com.nearme.play.sdk.task.floating.util.TimeUtil;
import com.nearme.play.sdk.toolbar.ToolBarRestartConfig;
import com.nearme.play.sdk.utils.DomainChecker;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.xgame.XGameOneTaskManager;
import com.nearme.transaction.TransactionEndListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.elrarix.lib.CacheConfig;
import org.elrarix.lib.NetworkConfig;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EngineConfigManager {
    private static final String TAG = "EngineConfigManager";

    /**
     * game-sdk-engine-config sp name
     */
    private static final String SP_NAME = "engine_config";
    /**
     * Separate storage file used only by parseMigRateStrategy, so that value is kept apart from
     * the main engine_config entries.
     */
    private static final String SP_NAME_MIGRATE = "engine_config_db_migrate";
    /**
     * Storage file for the plugin-library value, written by parseUsePluginLibrary and read back by
     * usePluginLibrary when the in-memory copy is empty.
     */
    private static final String MAIN_PROCESS_SP_NAME = "hap_game_engine_config";

    // config-json-key, 整个配置字符串存入sp时的key
    private static final String KEY_CONFIG = "config";

    // 窗口变化等待信息
    private static final String GL_SURFACE_CONFIG = "gl_surface_view_cfg";

    // 长loading场景
    private static final String CONFIG_LONG_LOADING_TIME = "long_loading_time";

    // 平台令牌时间, 配置单位为分钟
    private static final String CONFIG_PT_TOKEN_TIME = "plat_token_time";
    /**
     * Floor and default for the platform token time in milliseconds: 5 * 60 * 1000 = 300000, which
     * is five minutes.
     */
    private static final int PT_TOKEN_DEFAULT = 5 * 60 * 1000;

    private static final String CONFIG_SHORTCUT_WAY_KEY = "sc_by_quick_app";

    private static final String CONFIG_HAP_LAUNCH_PLAN = "hap_launch_by_sdk_plan";
    private static final String CONFIG_HAP_LAUNCH_BY_APP = "hap_launch_by_quick_app";
    private static final String CONFIG_DP_LAUNCH_PLAN = "dp_launch_plan";
    public static final String CONFIG_DP_JUMP_STRATEGY = "dp_jump_strategy";
    private static final String DP_LAUNCH_REJECT_LIST = "dp_launch_reject_list";
    private static final String CONFIG_SDK_LAUNCH_DISPATCH_BY_APP = "sdk_launch_dispatch_by_quick_app";

    // 托管单机GLDraw场景检测
    private static final String CONFIG_SCENE_CHECK = "scene_check_config";
    // 添加桌面快捷方式配置
    public static final String CONFIG_ADD_SHORTCUT = "engine_add_shortcut";

    private static final String CONFIG_DOWN_WAY_KEY = "dl_by_quick_app";

    public static final String CONFIG_CN_ACCOUNT_ON = "cn_account_status";

    private static final String CONFIG_SCENE_CHECK_WL = "scene_check_gldraw_wl";
    private static final String CONFIG_EXP_SCENE_LIST = "exp_scene_list";

    public static final String CONFIG_NATIVE_FUNCTION_SWITCH = "native_function_switch";

    /**
     * The DP and HAP plan values are compared against stored ints: isDpLaunchByXRun treats
     * anything other than 1 as the XRun plan, and isHapLaunchByOldWay treats anything other than 1
     * as the old way.
     */
    private static final int DP_LAUNCH_PLAN_XRUN = 0;
    private static final int DP_LAUNCH_PLAN_GAME_SDK = 1;
    private static final int HAP_LAUNCH_PLAN_XRUN = 0;
    private static final int HAP_LAUNCH_PLAN_GAME_SDK = 1;

    public static final String CONFIG_MIGRATE_STRATEGY = "engine_migrate_strategy";
    private static final String NET_LIB_CONFIG = "net_lib_config";

    private static final String CONFIG_QUIT_GUIDE = "quit_guide";
    private static final String CONFIG_INNER_METHOD = "deeplink_wl";
    private static final String CONFIG_INNER_METHOD_SIGN_WL = "inner_method_sign_wl";
    private static final String CONFIG_XGAME_LOADING_HANDLE_WL = "xgame_loading_handle_wl";
    private static final String CONFIG_WEBVIEW_COMMON_JS_WL = "webview_common_js_wl";
    private static final String CONFIG_NAVIGATE_GAME = "navi_game_bl";
    private static final String CONFIG_NAVIGATE_GAME_WHITE = "navi_game_wh";
    private static final String CONFIG_SPLASH_AD = "splash_ad";
    private static final String CONFIG_REAL_NAME_AUTHENTICATION = "rn_auth";
    public static final String CONFIG_FAVOR = "favor";
    public static final String CONFIG_HALL_GUIDE = "hall_guide";
    public static final String CONFIG_TEST_METHOD = "test_method";
    public static final String CONFIG_XGAME_CVFACE_WL = "xgame_cvface_wl";
    public static final String CONFIG_XGAME_AR_WL = "xgame_ar_wl";
    public static final String CONFIG_PERFORMANCE_CONFIG = "performance";
    public static final String CONFIG_DYNAMIC_JS_ASSETS = "dynamic_js_assets";
    public static final String CONFIG_XGAME_TOOLBAR_RESTART_GAME = "xgame_toolbar_restart_bl";
    public static final String CONFIG_XGAME_GAME_TIMER_TASK_BL = "xgame_timer_task_black_list";
    public static final String CONFIG_ONETASK_STRATEGY = "onetask_strategy";
    public static final String CONFIG_STAT_V3_STRATEGY = "stat_v3_strategy";
    public static final String CONFIG_SPECIAL_POINT_REPORT = "report_mobad";
    public static final String CONFIG_SELF_SERVICE = "self_service";
    public static final String CONFIG_XGAME_GAME_LOAD_LANDSCAPE_STRATEGY = "xgame_gameload_landscape_strategy";
    public static final String CONFIG_SECOND_CONFIRM_LOADING_QUIT = "loading_quit_second";
    public static final String CONFIG_GC_EXIT = "gc_sdk_exit";
    public static final String CONFIG_LARGE_STORAGE_WL = "large_storage_wl";
    public static final String CONFIG_QUITGUIDE_REVISIT_CONDITION = "quitguide_revisit_condition";
    private static final String CONFIG_DEVICE_LOGIN = "noAccountLoginSwitch";
    public static final String CONFIG_VIRTUAL_DP_SYNC_STRATEGY = "vir_dp_sync_strategy";
    public static final String CONFIG_FLOATING_TO_USE_WAIT_TIME = "fbar_recommend_delay";
    public static final String CONFIG_FLOATING_MINI_WAIT_TIME = "fbar_mini_delay";
    private static final String CONFIG_WEB_GL_KEY = "web_gl_config";
    public static final String CONFIG_USE_PLUGIN_LIBRARY = "use_plugin_library";
    public static final String CONFIG_AD_EXPERIENCE_RESTRICTION = "adExperienceRestriction";
    public static final String CONFIG_SC_OROGON_BL = "sc_strategy_origin_bl";

    private static final String KEY_PERFORMANCE_CONFIG_CACHE = "performance_config_cache";
    private static final String NET_REPORT_SAMPLE_RATE = "net_report_sample_rate";
    private static final String CACHE_WL_CONFIG = "cache_wl_config";
    /**
     * Defaults for the long-loading fields, in milliseconds; syncParseLastConfig replaces them
     * only when the long_loading_time object is present.
     */
    private static final int LONG_LOADING_RESTART_TIME = 0;
    private static final int LONG_LOADING_TIMEOUT = 3500;


    /**
     * Filled by parseSelfService; getSelfServiceUrl maps a null value to an empty string.
     */
    private String mSelfServiceUrl;
    private boolean mSelfServiceSwitch = false;
    /**
     * Raw landscape load strategy string from the config; parseConfig replaces it with whatever
     * EngineConfigUtil returns for that key.
     */
    private String mLandScapeLoadStrategy = "0";

    /**
     * Returns the single instance held by Holder; the JVM creates it the first time Holder is
     * initialized, so no locking is needed here.
     */
    public static final EngineConfigManager getInstance() {
        return Holder.sInstance;
    }

    /**
     * Null until a parse or a cache read fills it; isSceneCheckByGlDrawCalled uses null to mean
     * "not loaded yet" and then reads the stored copy.
     */
    private HashSet<String> mGLDrawSceneCheckWhiteList;

    /**
     * Set once a server response has been parsed; from then on parseConfig ignores any parse that
     * came from the local cache.
     */
    private boolean mReceivedFromServer = false;
    private HashSet<String> mInnerMethodWhiteList = new HashSet<>();
    private Map<String, String> mInnerMethodSignMap = new HashMap<>();
    private HashSet<String> mXGameLoadingHandleWhiteList = new HashSet<>();
    private HashSet<String> mWebviewCommonJsWl = new HashSet<>();
    private HashSet<String> mNavigateGameBlackList = new HashSet<>();
    /**
     * Left null on purpose: while null, inInNavigateGameWhiteList lets every package through, and
     * once any array is parsed only listed packages pass.
     */
    private HashSet<String> mNavigateGameWhiteList;
    private boolean mFavorGlobalEnable = true;
    private HashSet<String> mFavorChannelBlackList = new HashSet<>();
    /**
     * Maps a method name to the packages allowed to call it; filled by parseTestMethodConfig and
     * read by isInTestMethodWhileList.
     */
    private Map<String, Set<String>> mTestMethodWhiteList = new HashMap<>();
    private HashSet<String> mXGameCVFaceWl = new HashSet<>();
    private HashSet<String> mXGameARWl = new HashSet<>();
    private ArrayList<DynamicAssetsItem> mJsAssets;
    private WarningConfig mWarningConfig;
    /**
     * Each of the service strings below is set from the config on every parse, and the getters
     * turn null into an empty string.
     */
    protected String mServicePhone = null;

    /**
     * 在线服务地址
     */
    private String mOnlineServiceUrl = null;
    /**
     * 异常捕获解决方案路径
     */
    private String mHandleExceptionUrl = null;
    private IGameEngineHelper mGameHelper;
    private String mOnlineServiceOriginWl = null;

    private ToolBarRestartConfig mToolBarRestartConfig;
    private HashSet<String> mXGameTimerTaskBl = new HashSet<>();
    /**
     * Concurrent map because it is cleared and refilled by parseStatV3Strategy while
     * getStatV3Strategy hands the same instance to callers.
     */
    private ConcurrentHashMap<String, Set<String>> mStatV3StrategyMap = new ConcurrentHashMap<>();
    private List<String> mSpecialAdReport = new ArrayList<>();
    private ArrayList<Integer> mABTestScene = new ArrayList<>();
    /**
     * Raw JSON text for native function switches, filled lazily by syncParseLastConfig.
     */
    private String mNativeFunctionSwitchJson = "";
    private String mPluginLibConfig = null;
    private String mCNAccountOn = null;
    /**
     * Guards init so only its first call loads the cache and sends the request.
     */
    private boolean mHasInited = false;
    /**
     * True means the game exits when the user quits during loading; syncParseLastConfig flips it
     * only for the values "1" and "0".
     */
    private boolean mIsExitWhenLoadingQuit = true;
    // 长loading的恢复处理时间, 单位ms
    private int mLongLoadingRestartTime = LONG_LOADING_RESTART_TIME;

    // 长loading过期时间, 单位ms
    private int mLongLoadingTimeout = LONG_LOADING_TIMEOUT;

    // 浮窗引导时间
    private int mFloatingRemindToUseDelay = 0;
    private int mFloatingRemindMiniDelay = 0;

    /**
     * Starts at the five-minute default and only rises, because parseConfig ignores any configured
     * value below it.
     */
    private int mPlatTokenTime = PT_TOKEN_DEFAULT;
    /**
     * The last config text handed to parseConfig; the lazy parsers prefer it over the stored copy
     * so they see the newest data.
     */
    private String mRawConfigString;
    /**
     * Raw object from the virtual DP sync key, filled lazily and returned as is; null when the key
     * is absent.
     */
    private JSONObject mVirDpSyncStrategy;

    /**
     * Holder idiom: the instance is built when this class is first touched, which happens through
     * getInstance.
     */
    public static final class Holder {
        private static final EngineConfigManager sInstance = new EngineConfigManager();

        private Holder() {}
    }


    /**
     * Private so getInstance is the only way to reach the manager.
     */
    private EngineConfigManager() {}

    // 在子线程加载上一次保存下来的配置
    private void loadLocalConfig() {
        // Runs on a worker thread so reading and parsing the stored JSON does not block the caller
        // of init; any exception is printed and dropped.
        ThreadUtil.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String lastCacheConfig =
                            SPUtil.getString(AppUtil.getAppContext(), SP_NAME, KEY_CONFIG, "");
                    // Passes fromServer=false, so if the server response was already parsed this
                    // call returns without changing anything.
                    parseConfig(lastCacheConfig, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void parseABTestScene(JSONArray array) {
        QGLog.d(TAG, "parseABTestScene, expJsonArray=" + array);
        // A missing array keeps the previous scene list; a present one replaces it in order, and
        // optInt turns a non-numeric entry into 0, so [3,"x",7] gives [3,0,7].
        if (array != null) {
            mABTestScene.clear();
            for (int i = 0; i < array.length(); i++) {
                mABTestScene.add(array.optInt(i));
            }
        }
    }

    private void parseAddShortCut(JSONObject config) {
        QGLog.d(TAG, "parseAddShortCut = " + config);
        if (config == null) {
            return;
        }
        int style = config.optInt("style"); // 默认0  1创建桌面快捷方式
        // Only style 1 turns the switch on; a missing or other style, such as 0 or 2, turns it
        // off.
        mShortCutSwitch = style == 1;
        QGLog.d(TAG, "parseAddShortCut:" + config + "  shortCutStyle= " + style);
    }

    // Resp:{"onlineServiceUrl":"aaa", "key2":"value2"}
    private synchronized void parseConfig(String content, boolean fromServer) {
        // Synchronized because the background cache load and the network callback can both call
        // this; the flag check below then decides which result is kept.
        try {

            QGLog.d(TAG, "Resp parseConfig fromServer=" + fromServer + ", mReceivedFromServer=" + mReceivedFromServer);
            // 有可能先从服务端获取，在从sp中获取了，只需保留服务端最新的
            // 如果这次不是服务端回来的数据，但是已经有服务端返回的，则不使用本次解析结果
            if (fromServer) {
                // Whichever order the two sources arrive in, the server result wins: a server
                // parse sets the flag, and a later cache parse sees it and leaves.
                mReceivedFromServer = true;
            } else {
                if (mReceivedFromServer) {
                    // This early return also skips the lifecycle notification at the end, so
                    // listeners hear only about parses that were applied.
                    return;
                }
            }

            mRawConfigString = content;

            // A malformed string throws JSONException here, so no field below is touched, but the
            // lifecycle callback after the catch still runs.
            JSONObject jsonObj = new JSONObject(mRawConfigString);

            // The config value is in minutes. Example: 10 gives 10 * 60 * 1000 = 600000 ms, which
            // is kept; 3 gives 180000, below 300000, so the old value stays; a missing key gives 0
            // and is ignored.
            int platTokenTime = jsonObj.optInt(CONFIG_PT_TOKEN_TIME, 0) * 60 * 1000;
            if (platTokenTime >= PT_TOKEN_DEFAULT) {
                mPlatTokenTime = platTokenTime;
            }

            mOnlineServiceUrl = EngineConfigUtil.getValue(AppUtil.getAppContext(), jsonObj, "onlineServiceUrl");
            mHandleExceptionUrl = EngineConfigUtil.getValue(AppUtil.getAppContext(), jsonObj, "handleExceptionUrl");
            mServicePhone = EngineConfigUtil.getValue(AppUtil.getAppContext(), jsonObj, "servicePhone");
            mOnlineServiceOriginWl = EngineConfigUtil.getValue(AppUtil.getAppContext(), jsonObj,
                    "onlineServiceOriginWl");
            mLandScapeLoadStrategy = EngineConfigUtil.getValue(AppUtil.getAppContext(), jsonObj,
                    CONFIG_XGAME_GAME_LOAD_LANDSCAPE_STRATEGY);

            // The sub-parsers that follow each read one key; most skip a missing key and keep what
            // they already hold, while a few fall back to their own cache or reset state.
            parseQuitGuideConfig(jsonObj.optJSONObject(CONFIG_QUIT_GUIDE));

            parseInnerMethodConfig(jsonObj.optJSONArray(CONFIG_INNER_METHOD));

            parseInnerMethodSignConfig(jsonObj.optJSONObject(CONFIG_INNER_METHOD_SIGN_WL));

            parseXGameLoadingHandleConfig(jsonObj.optJSONArray(CONFIG_XGAME_LOADING_HANDLE_WL));

            parseWebviewCommonJsWl(jsonObj.optJSONArray(CONFIG_WEBVIEW_COMMON_JS_WL));

            parseNavigateGameConfig(jsonObj.optJSONArray(CONFIG_NAVIGATE_GAME));

            parseGLDrawSceneCheckGameConfig(jsonObj.optJSONArray(CONFIG_SCENE_CHECK_WL));

            parseNavigateGameWhiteConfig(jsonObj.optJSONArray(CONFIG_NAVIGATE_GAME_WHITE));

            parseSplashAdConfig(jsonObj.optJSONObject(CONFIG_SPLASH_AD));

            parseRealNameAuthConfig(jsonObj.optJSONObject(CONFIG_REAL_NAME_AUTHENTICATION));

            parseFavorConfig(jsonObj.optJSONObject(CONFIG_FAVOR));

            // Hall guide and toolbar restart both write their own cache only for server data and
            // read that cache back when the key is absent.
            parseHallGuideConfig(jsonObj.optJSONObject(CONFIG_HALL_GUIDE), fromServer);

            parseTestMethodConfig(jsonObj.optJSONArray(CONFIG_TEST_METHOD));

            parseXGameCVFaceWl(jsonObj.optJSONArray(CONFIG_XGAME_CVFACE_WL));
            parseXGameARWl(jsonObj.optJSONArray(CONFIG_XGAME_AR_WL));
            parseToolbarRestartConfig(jsonObj.optJSONObject(CONFIG_XGAME_TOOLBAR_RESTART_GAME), fromServer);
            parseXGameTimerTaskBl(jsonObj.optJSONArray(CONFIG_XGAME_GAME_TIMER_TASK_BL));
            // optString gives an empty string for a missing key, and that empty value is still
            // stored, which makes usePluginLibrary report true.
            parseUsePluginLibrary(jsonObj.optString(CONFIG_USE_PLUGIN_LIBRARY));

            parsePerformanceConfig(jsonObj.optJSONObject(CONFIG_PERFORMANCE_CONFIG));
            parseEngineAntiConfig(jsonObj.optJSONObject(AntiAddictionEngineConfig.CONFIG_KEY), fromServer);

            parseOneTaskStrategy(jsonObj.optJSONObject(CONFIG_ONETASK_STRATEGY));

            // The stat strategy is taken only from server data here; for the cached copy it is
            // filled by syncParseLastConfig instead.
            if (fromServer) {
                parseStatV3Strategy(jsonObj.optJSONObject(CONFIG_STAT_V3_STRATEGY));
            }

            parseSelfService(jsonObj.optJSONObject(CONFIG_SELF_SERVICE));
            parseAddShortCut(jsonObj.optJSONObject(CONFIG_ADD_SHORTCUT));
            parseMigRateStrategy(jsonObj);

            parseGcSdkExit(jsonObj.optJSONObject(CONFIG_GC_EXIT));
            // Floating-bar delays are configured in minutes and default to 0 when absent, which
            // sets the delay to 0 ms.
            parseFloatingRemindToUseDelay(jsonObj.optDouble(CONFIG_FLOATING_TO_USE_WAIT_TIME, 0));
            parseFloatingRemindMiniDelay(jsonObj.optDouble(CONFIG_FLOATING_MINI_WAIT_TIME, 0));

            parseABTestScene(jsonObj.optJSONArray(CONFIG_EXP_SCENE_LIST));

            // The launch-plan parsers from here on act only for server data and write straight to
            // storage; the matching is- methods read storage, not fields.
            parseShortcutByOldWay(jsonObj, fromServer);
            parseHapLaunchByOldWay(jsonObj, fromServer);
            parseHapLaunchPlan(jsonObj, fromServer);

            parseDpLaunchPlan(jsonObj, fromServer);
            parseDpRejectList(jsonObj, fromServer);

            parseSDKLaunchDispatchByOldWay(jsonObj, fromServer);
            parseSceneCheckConfig(jsonObj, fromServer);
            // Sample rates go only into their own storage entry, so a parse of the cached copy
            // never overwrites the value the server last sent.
            if (fromServer) {
                // 只从服务器的结果更新本地缓存，本地解析的缓存仍使用服务器的结果
                parseNetSampleRateCfg(jsonObj.optJSONObject(NET_REPORT_SAMPLE_RATE));
            }

            parseAdExperienceRestrictionConfig(jsonObj.optJSONObject(CONFIG_AD_EXPERIENCE_RESTRICTION), fromServer);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Notifies listeners with the source of this parse, including after a JSON error was
        // caught above.
        InstantGameSDK.getLifecyclePoster().onApolloConfigUpdate(fromServer);
    }

    private void parseDeviceLogin(String data) {
        QGLog.d(TAG, "parseDeviceLogin:" + data);
        // Only "1", in any case, turns device login on; any other text, including an empty string
        // from a missing key, turns it off.
        mDeviceLogin = "1".equalsIgnoreCase(data);
    }

    /**
     * Tri-state: null means not yet parsed, which makes getDeviceLogin parse the stored config on
     * demand.
     */
    private Boolean mDeviceLogin = null;
    private JSONObject mAdExperienceRestrictionConfig;

    private void parseAdExperienceRestrictionConfig(JSONObject json, boolean fromServer) {
        // Every branch leaves the field non-null: the given object, the cached one, or an empty
        // object when the cache is missing or unreadable.
        if (null != json) {
            mAdExperienceRestrictionConfig = json;
            QGLog.d(TAG, "parseAdExperienceRestrictionConfig: " + mAdExperienceRestrictionConfig.toString());
            // 只从服务器的结果更新本地缓存, 本地解析的缓存仍使用服务器的结果
            if (fromServer) {
                SPUtil.putString(AppUtil.getAppContext(), SP_NAME, CONFIG_AD_EXPERIENCE_RESTRICTION, json.toString());
            }
        } else {
            // Falls back to the copy the server last sent, so a config without this key keeps the
            // previous restriction settings.
            String cache = SPUtil.getString(AppUtil.getAppContext(), SP_NAME,
                    CONFIG_AD_EXPERIENCE_RESTRICTION, "");
            if (!TextUtils.isEmpty(cache)) {
                try {
                    mAdExperienceRestrictionConfig = new JSONObject(cache);
                    QGLog.d(TAG, "parseAdExperienceRestrictionConfig from cache: " +
                            mAdExperienceRestrictionConfig.toString());
                } catch (JSONException e) {
                    QGLog.e(TAG, "Failed to parse adExperienceRestriction config from cache", e);
                    mAdExperienceRestrictionConfig = new JSONObject();
                }
            } else {
                mAdExperienceRestrictionConfig = new JSONObject();
            }
        }
    }

    private void parseDpLaunchPlan(JSONObject jsonObj, boolean fromServer) {
        if (jsonObj == null) {
            return;
        }
        if (fromServer) {
            try {
                // getInt throws when the key is missing or not a number; the catch then leaves the
                // stored plan unchanged.
                int dpLaunchPlan = jsonObj.getInt(CONFIG_DP_LAUNCH_PLAN);
                SPUtil.putInt(AppUtil.getAppContext(), SP_NAME, CONFIG_DP_LAUNCH_PLAN, dpLaunchPlan);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseDpRejectList(JSONObject jsonObj, boolean fromServer) {
        if (jsonObj == null) {
            return;
        }
        if (fromServer) {
            try {
                // Stored as the raw string; getDeepLinkRejectList returns it unparsed.
                String dpRejectList = jsonObj.getString(DP_LAUNCH_REJECT_LIST);
                SPUtil.putString(AppUtil.getAppContext(), SP_NAME, DP_LAUNCH_REJECT_LIST, dpRejectList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseEngineAntiConfig(JSONObject jsonObj, boolean fromServer) {
        if (jsonObj == null) {
            return;
        }
        // Hands the whole object to the anti-addiction config; fromServer is accepted but not used
        // in this method.
        AntiAddictionEngineConfig.parseFromJson(jsonObj);
    }

    private void parseFloatingRemindMiniDelay(double time) {
        QGLog.d(TAG, "parseFLRemindMiniDelay:" + time + " min");
        // Minutes to milliseconds with truncation, so 1.5 becomes (int) 90000.0 = 90000 ms.
        mFloatingRemindMiniDelay = (int) (time * 60 * 1000);
    }

    private void parseFloatingRemindToUseDelay(double time) {
        QGLog.d(TAG, "parseFLRemindToUseDelay:" + time + " min");
        // Same conversion as the mini delay: 0.25 minutes gives 15000 ms.
        mFloatingRemindToUseDelay = (int) (time * 60 * 1000);
    }

    private void parseGLDrawSceneCheckGameConfig(JSONArray jsonArray) {
        if (jsonArray == null) {
            // A missing array clears the stored copy but leaves the in-memory set as it was.
            SPUtil.putString(AppUtil.getAppContext(), SP_NAME, CONFIG_SCENE_CHECK_WL, "");
            return;
        }

        if (mGLDrawSceneCheckWhiteList == null) {
            mGLDrawSceneCheckWhiteList = new HashSet<>();
        }

        // Reused and cleared rather than replaced, so the set always holds only the latest array's
        // non-empty entries.
        mGLDrawSceneCheckWhiteList.clear();

        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            String method = jsonArray.optString(i, "");
            if (!TextUtils.isEmpty(method)) {
                mGLDrawSceneCheckWhiteList.add(method);
            }
        }

        // 保存一份
        SPUtil.putString(AppUtil.getAppContext(), SP_NAME, CONFIG_SCENE_CHECK_WL, jsonArray.toString());
        QGLog.d(TAG, "parseGLDrawSceneCheckGameConfig:" + mGLDrawSceneCheckWhiteList);
    }

    private void parseGcSdkExit(JSONObject gcSdkExit) {
        if (gcSdkExit == null) {
            return;
        }
        QGLog.d(TAG, "parseGcSdkExit:" + gcSdkExit);

        // Skipped when the key is absent, so the exit manager keeps whatever it parsed before.
        GcSdkExitManager.INSTANCE.parseJson(gcSdkExit);
    }

    private HallGuideConfig mHallGuideConfig = null;

    /**
     * 解析: 大厅引导对话框
     */
    private void parseHallGuideConfig(JSONObject obj, boolean fromServer) {
        QGLog.d(TAG, "parseHallGuideConfig, jsonObject=" + (obj == null ? "null" : obj.toString()));
        if (obj != null) {
            // Built from the object's text; a server copy is also saved, and a config without the
            // key reads that saved copy, which may be null.
            mHallGuideConfig = JsonHelper.fromJson(obj.toString(), HallGuideConfig.class);
            if (fromServer) {
                HallGuideConfig.saveCache(obj);
            }
        } else {
            mHallGuideConfig = HallGuideConfig.readCache();
        }

    }

    private void parseHapLaunchByOldWay(JSONObject jsonObj, boolean fromServer) {
        if (jsonObj == null) {
            return;
        }
        if (fromServer) {
            try {
                // getBoolean throws when the key is absent, so the stored value only changes when
                // the server sends it.
                boolean value = jsonObj.getBoolean(CONFIG_HAP_LAUNCH_BY_APP);
                SPUtil.putBoolean(AppUtil.getAppContext(), SP_NAME, CONFIG_HAP_LAUNCH_BY_APP, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseHapLaunchPlan(JSONObject jsonObj, boolean fromServer) {
        if (jsonObj == null) {
            return;
        }
        if (fromServer) {
            try {
                // Missing or non-numeric plan leaves storage alone; isHapLaunchByOldWay then falls
                // back to its default of 1.
                int hapLaunchPlan = jsonObj.getInt(CONFIG_HAP_LAUNCH_PLAN);
                SPUtil.putInt(AppUtil.getAppContext(), SP_NAME, CONFIG_HAP_LAUNCH_PLAN, hapLaunchPlan);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseInnerMethodConfig(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        // Entries are added to the set already held without clearing it first, so a server parse
        // adds to what the cached parse put there; empty strings are skipped.
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            String method = jsonArray.optString(i, "");
            if (!TextUtils.isEmpty(method)) {
                mInnerMethodWhiteList.add(method);
            }
        }

        QGLog.d(TAG, "parseInnerMethodConfig:" + mInnerMethodWhiteList);
    }

    private void parseInnerMethodSignConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            // The map is cleared before the loop, so a value that is not a string throws
            // ClassCastException mid-way and leaves only the keys read before it.
            mInnerMethodSignMap.clear();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = (String) jsonObject.get(key);
                mInnerMethodSignMap.put(key, value);
            }
            QGLog.d(TAG, " parse inner method sign " + mInnerMethodSignMap.toString());

        } catch (Exception e) {
            QGLog.e(TAG, " parse inner method sign e = " + e.toString());
        }
    }

    private void parseMigRateStrategy(JSONObject jsonObj) {
        // Writes only when the key exists; optInt makes a non-numeric value 0 rather than skipping
        // it.
        if (jsonObj.has(CONFIG_MIGRATE_STRATEGY)) {
            int qgMigrate = jsonObj.optInt(CONFIG_MIGRATE_STRATEGY);
            QGLog.d(TAG, "parseMigRateStrategy = " + qgMigrate);
            SPUtil.putInt(AppUtil.getAppContext(), SP_NAME_MIGRATE, "qg_migrate", qgMigrate);
        }
    }

    private void parseNavigateGameConfig(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        // Adds to the existing black list without clearing, as the other package lists here do.
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            String method = jsonArray.optString(i, "");
            if (!TextUtils.isEmpty(method)) {
                mNavigateGameBlackList.add(method);
            }
        }

        QGLog.d(TAG, "parseNavigateGameConfig:" + mNavigateGameBlackList);
    }

    private void parseNavigateGameWhiteConfig(JSONArray jsonArray) {
        QGLog.d(TAG, "parseNavigateGameWhiteConfig, jsonArray=" + (jsonArray == null ? "null" : jsonArray.toString()));
        if (jsonArray == null) {
            return;
        }

        // Created only when an array arrives, so an empty array still switches the white list on
        // and then blocks every package.
        if (mNavigateGameWhiteList == null) {
            mNavigateGameWhiteList = new HashSet<>();
        }

        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            String method = jsonArray.optString(i, "");
            if (!TextUtils.isEmpty(method)) {
                mNavigateGameWhiteList.add(method);
            }
        }

        QGLog.d(TAG, "parseNavigateGameWhiteConfig:" + mNavigateGameWhiteList);
    }

    private void parseNetSampleRateCfg(JSONObject jsonObject) {
        if (null != jsonObject) {
            QGLog.d(TAG, "parseNetSampleRateCfg: " + jsonObject.toString());
            // Kept in its own storage file and key; nothing in this class reads it back.
            SPUtil.putString(AppUtil.getAppContext(), "net_sample_rate", "net_sample_key", jsonObject.toString());
        }
    }

    private void parseOneTaskStrategy(JSONObject jsonObject) {
        // A missing key leaves the one-task manager untouched.
        if (jsonObject != null) {
            XGameOneTaskManager.getInstance().parseJson(jsonObject);
        }
    }

    private void parsePerformanceConfig(@NonNull JSONObject obj) {
        QGLog.d(TAG, "parsePerformanceConfig, jsonObject=" + (obj == null ? "null" : obj.toString()));
        // The cache is rewritten on every parse that carries the key, cached parses included;
        // getPerformanceConfig reads it when the field is null.
        if (obj != null) {
            mWarningConfig = JsonHelper.fromJson(obj.toString(), WarningConfig.class);
            SPUtil.putString(AppUtil.getAppContext(), SP_NAME, KEY_PERFORMANCE_CONFIG_CACHE, obj.toString());
            QGLog.d(TAG, "parsePerformanceConfig success and cache saved.");
        }
    }

    private void parseQuitGuideConfig(JSONObject jsonObject) {
        // Always hands the manager a non-null object, an empty one when the key is missing.
        JSONObject config = new JSONObject();
        if (jsonObject != null) {
            config = jsonObject;
        }
        QuitGuideConfigManager.getInstance().parseJson(config);
    }

    private void parseRealNameAuthConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing switch passes 0 to the account utility.
        int swt = jsonObject.optInt("switch", 0);
        AccountUtil.setRealNameSwitch(swt);
    }

    private void parseSDKLaunchDispatchByOldWay(JSONObject jsonObj, boolean fromServer) {
        if (jsonObj == null) {
            return;
        }
        // Like the other launch flags, only server data reaches storage, and a missing key throws
        // into the catch.
        if (fromServer) {
            try {
                boolean value = jsonObj.getBoolean(CONFIG_SDK_LAUNCH_DISPATCH_BY_APP);
                SPUtil.putBoolean(AppUtil.getAppContext(), SP_NAME, CONFIG_SDK_LAUNCH_DISPATCH_BY_APP, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseSceneCheckConfig(JSONObject jsonObj, boolean fromServer) {
        if (jsonObj == null) {
            return;
        }
        if (fromServer) {
            try {
                // Stored as an int; isSceneCheckByGlDrawCalled treats 0 or a missing value as the
                // whole check being off.
                int sceneCheckConfig = jsonObj.getInt(CONFIG_SCENE_CHECK);
                SPUtil.putInt(AppUtil.getAppContext(), SP_NAME, CONFIG_SCENE_CHECK, sceneCheckConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseSelfService(JSONObject jsonObject) {
        // A missing object keeps the previous switch and URL.
        if (jsonObject == null) {
            return;
        }

        // 开关
        mSelfServiceSwitch = jsonObject.optInt("switch", 0) == 1;
        // 服务中心地址
        mSelfServiceUrl = jsonObject.optString("url");

        QGLog.d(TAG, "parseSelfService:" + jsonObject);
    }

    /**
     * 随游戏自动创建桌面快捷方式的配置开关
     */
    private boolean mShortCutSwitch = false;

    private void parseShortcutByOldWay(JSONObject jsonObj, boolean fromServer) {
        if (jsonObj == null) {
            return;
        }
        if (fromServer) {
            try {
                // Only the exact text "true" stores true; "TRUE", "1" or a missing key all store
                // false.
                String value = jsonObj.optString(CONFIG_SHORTCUT_WAY_KEY, "false");
                SPUtil.putBoolean(AppUtil.getAppContext(), SP_NAME, CONFIG_SHORTCUT_WAY_KEY,
                        value.equals("true") ? true : false);
                QGLog.d(TAG, "parseShortcutByOldWay:" + value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void parseSplashAdConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        // Missing keys fall back to 1 per game, 1 per game purchase and 4 in total before being
        // handed to the splash helper.
        int gameLimit = jsonObject.optInt("game_limit", 1);
        int gameBuyLimit = jsonObject.optInt("game_buy_limit", 1);
        int totalLimit = jsonObject.optInt("total_limit", 4);

        SplashGameLoadHelper.setGameLimit(AppUtil.getAppContext(), gameLimit);
        SplashGameLoadHelper.setGameBuyLimit(AppUtil.getAppContext(), gameBuyLimit);
        SplashGameLoadHelper.setTotalLimit(AppUtil.getAppContext(), totalLimit);
    }

    private void parseStatV3Strategy(JSONObject jsonObject) {
        // Cleared first, so a null object leaves an empty map; each key maps to the set of its
        // array's strings, and a value that is not an array gives an empty set.
        mStatV3StrategyMap.clear();

        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray jsonArray = jsonObject.optJSONArray(key);
                Set<String> values = new HashSet<>();

                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        values.add(jsonArray.optString(i));
                    }
                }

                mStatV3StrategyMap.put(key, values);
            }
        }

        QGLog.d(TAG, "parseStatV3Strategy: " + jsonObject);
    }

    private void parseTestMethodConfig(@NonNull JSONArray jsonArray) {
        if (jsonArray == null) {
            QGLog.d(TAG, "parseTestMethodConfig fail, data = null");
            return;
        }

        try {
            // Each entry must have a method string and a whiteList array; the first entry missing
            // either throws, ending the loop while earlier entries stay. A repeated method name
            // replaces the earlier set.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject testMethod = jsonArray.getJSONObject(i);

                String method = testMethod.getString("method");
                JSONArray whiteList = testMethod.getJSONArray("whiteList");
                Set<String> set = new HashSet<>();

                for (int j = 0; j < whiteList.length(); j++) {
                    set.add(whiteList.getString(j));
                }
                mTestMethodWhiteList.put(method, set);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseToolbarRestartConfig(JSONObject obj, boolean fromServer) {
        QGLog.d(TAG, "parseToolbarRestartConfig, jsonObject=" + (obj == null ? "null" : obj.toString()));
        if (obj != null) {
            // Same pattern as the hall guide: parse the object, save it when it came from the
            // server, otherwise fall back to the saved copy.
            mToolBarRestartConfig = JsonHelper.fromJson(obj.toString(), ToolBarRestartConfig.class);
            if (fromServer) {
                ToolBarRestartConfig.saveCache(obj);
            }
        } else {
            mToolBarRestartConfig = ToolBarRestartConfig.readCache();
        }
    }

    private void parseUsePluginLibrary(String value) {
        // Written to the main-process storage on every parse so other readers see the latest
        // value.
        mPluginLibConfig = value == null ? "" : value;
        SPUtil.putString(AppUtil.getAppContext(), MAIN_PROCESS_SP_NAME,
                CONFIG_USE_PLUGIN_LIBRARY, mPluginLibConfig);
        QGLog.d(TAG, "save use-plugin-library=" + mPluginLibConfig);
    }

    private void parseWebviewCommonJsWl(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        // Adds hosts to the set without clearing it; isInWebViewCommonJsWl hands the whole set to
        // DomainChecker.
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            String method = jsonArray.optString(i, "");
            if (!TextUtils.isEmpty(method)) {
                mWebviewCommonJsWl.add(method);
            }
        }
    }

    private void parseXGameARWl(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            String method = jsonArray.optString(i, "");
            if (!TextUtils.isEmpty(method)) {
                mXGameARWl.add(method);
            }
        }

        QGLog.d(TAG, "parseXGameARWl:" + mXGameARWl);
    }

    private void parseXGameCVFaceWl(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            String method = jsonArray.optString(i, "");
            if (!TextUtils.isEmpty(method)) {
                mXGameCVFaceWl.add(method);
            }
        }

        QGLog.d(TAG, "parseXGameCVFaceWl:" + mXGameCVFaceWl);
    }

    private void parseXGameLoadingHandleConfig(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        // An empty result after parsing lets isInXGameLoadingHandleWhileList fill in its built-in
        // default list.
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            String method = jsonArray.optString(i, "");
            if (!TextUtils.isEmpty(method)) {
                mXGameLoadingHandleWhiteList.add(method);
            }
        }

        QGLog.d(TAG, "parseXGameLoadingHandleConfig:" + mXGameLoadingHandleWhiteList);
    }

    private void parseXGameTimerTaskBl(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }
        // "all" here puts every package on the timer-task black list.
        int count = jsonArray.length();
        for (int i = 0; i < count; i++) {
            String method = jsonArray.optString(i, "");
            if (!TextUtils.isEmpty(method)) {
                mXGameTimerTaskBl.add(method);
            }
        }

        QGLog.d(TAG, "parseXGameTimerTaskBl:" + mXGameTimerTaskBl);
    }

    // 保存最新从服务端拉取下来的配置
    private void saveLocalConfig(final String configString) {
        // Overwrites the whole stored config that loadLocalConfig, the lazy parsers and
        // getSaveLocalConfigByKey read on later runs.
        SPUtil.putString(AppUtil.getAppContext(), SP_NAME, KEY_CONFIG, configString);
        QGLog.d(TAG, "saveLocalConfig");
    }

    private HashSet<String> mLargeUserStorageWl = new HashSet<>();

    /**
     * Set by each caller of syncParseLastConfig after it returns, so the lazy parse runs at most
     * once unless two callers race before the flag is set.
     */
    private boolean mHasParseLastConfig = false;

    private void syncParseLastConfig() {
        try {
            // Prefers the text already given to parseConfig, falling back to storage; with
            // neither, the method returns and all lazy fields keep their defaults.
            String config = mRawConfigString;
            if (TextUtils.isEmpty(config)) {
                config = SPUtil.getString(AppUtil.getAppContext(), SP_NAME, KEY_CONFIG, "");
            }

            if (TextUtils.isEmpty(config)) {
                return;
            }

            JSONObject jsonObj = new JSONObject(config);
            JSONArray jsonArray = jsonObj.optJSONArray(CONFIG_DYNAMIC_JS_ASSETS);
            // A missing or empty asset array keeps any earlier list; otherwise a fresh list is
            // built from the entries.
            if (jsonArray != null && jsonArray.length() != 0) {
                if (mJsAssets != null) {
                    mJsAssets.clear();
                }

                mJsAssets = new ArrayList<>();
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject assetsObj = jsonArray.getJSONObject(i);

                    if (assetsObj == null) {
                        continue;
                    }
                    DynamicAssetsItem item = new DynamicAssetsItem();
                    item.url = assetsObj.getString("url");
                    item.md5 = assetsObj.getString("md5");
                    item.enable = assetsObj.getInt("enable");

                    // Each range is read as two ints, low then high; a missing key or short array
                    // throws, and the outer catch ends the whole method, so later keys in it are
                    // not parsed.
                    JSONArray apkArray = assetsObj.getJSONArray("apk0VersionRange");
                    item.apk0VersionRange[0] = apkArray.getInt(0);
                    item.apk0VersionRange[1] = apkArray.getInt(1);

                    apkArray = assetsObj.getJSONArray("apk1VersionRange");
                    item.apk1VersionRange[0] = apkArray.getInt(0);
                    item.apk1VersionRange[1] = apkArray.getInt(1);

                    apkArray = assetsObj.getJSONArray("platformCodeRange");
                    item.platformCodeRange[0] = apkArray.getInt(0);
                    item.platformCodeRange[1] = apkArray.getInt(1);

                    QGLog.d(TAG, "parse js asset item:" + item.toString());
                    mJsAssets.add(item);

                }
            } else {
                QGLog.d(TAG, "parseDynamicJsAssets, empty array.");
            }

            // Entries add to the set; "all" makes isInLargeUserStorageWl accept every package.
            JSONArray userStorageJsonArray = jsonObj.optJSONArray(CONFIG_LARGE_STORAGE_WL);
            if (userStorageJsonArray != null) {
                int count = userStorageJsonArray.length();
                for (int i = 0; i < count; i++) {
                    String method = userStorageJsonArray.optString(i, "");
                    if (!TextUtils.isEmpty(method)) {
                        mLargeUserStorageWl.add(method);
                    }
                }
            }

            parseStatV3Strategy(jsonObj.optJSONObject(CONFIG_STAT_V3_STRATEGY));

            String cnAccount = jsonObj.optString(CONFIG_CN_ACCOUNT_ON, "");
            // Only "on" or "off", in any case, are kept; anything else leaves mCNAccountOn as it
            // was, and getCnAccountOn is true only for "on".
            if (cnAccount.equalsIgnoreCase("on") || cnAccount.equalsIgnoreCase("off")) {
                mCNAccountOn = cnAccount;
                QGLog.d(TAG, "parse cn account status:" + mCNAccountOn);
            }

            JSONArray specialArray = jsonObj.optJSONArray(CONFIG_SPECIAL_POINT_REPORT);
            // A missing or empty list becomes the single entry "all"; otherwise non-empty strings
            // replace the list in order.
            if (specialArray == null || specialArray.length() == 0) {
                mSpecialAdReport.clear();
                mSpecialAdReport.add("all");
            } else {
                mSpecialAdReport.clear();
                for (int i = 0; i < specialArray.length(); i++) {
                    String key = specialArray.optString(i, "");
                    if (!TextUtils.isEmpty(key)) {
                        mSpecialAdReport.add(key);
                    }
                }
            }

            String loadingConfig = jsonObj.optString(CONFIG_SECOND_CONFIRM_LOADING_QUIT);
            QGLog.d(TAG, "parse loading quit is :" + loadingConfig);
            if ("1".equalsIgnoreCase(loadingConfig)) {
                mIsExitWhenLoadingQuit = false;
            } else if ("0".equalsIgnoreCase(loadingConfig)) {
                mIsExitWhenLoadingQuit = true;
            }

            mNativeFunctionSwitchJson = EngineConfigUtil.getValue(AppUtil.getAppContext(),
                    jsonObj, CONFIG_NATIVE_FUNCTION_SWITCH);

            // Each long-loading value falls back to its constant when the object exists but lacks
            // that key, so {"timeout":5000} gives restart 0 and timeout 5000.
            JSONObject longLoadingJson = jsonObj.optJSONObject(CONFIG_LONG_LOADING_TIME);
            if (longLoadingJson != null) {
                mLongLoadingRestartTime = longLoadingJson.optInt("restart", LONG_LOADING_RESTART_TIME);
                mLongLoadingTimeout = longLoadingJson.optInt("timeout", LONG_LOADING_TIMEOUT);
            }

            mVirDpSyncStrategy = jsonObj.optJSONObject(CONFIG_VIRTUAL_DP_SYNC_STRATEGY);
            QGLog.d(TAG, "virtual dp:" + mVirDpSyncStrategy);

            // Passed as non-server data, so this never rewrites the stored restriction object,
            // only reads it when the key is absent.
            parseAdExperienceRestrictionConfig(jsonObj.optJSONObject(CONFIG_AD_EXPERIENCE_RESTRICTION), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void syncParseLogin() {
        try {
            // Parses only the device-login key, separately from the larger lazy parse, so
            // getDeviceLogin does not depend on mHasParseLastConfig.
            String config = mRawConfigString;
            if (TextUtils.isEmpty(config)) {
                config = SPUtil.getString(AppUtil.getAppContext(), SP_NAME, KEY_CONFIG, "");
            }

            if (TextUtils.isEmpty(config)) {
                return;
            }

            JSONObject jsonObj = new JSONObject(config);
            parseDeviceLogin(jsonObj.optString(CONFIG_DEVICE_LOGIN));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean getCnAccountOn() {
        // This check-parse-set block is repeated in several getters; whichever runs first fills
        // all lazily parsed fields for the others.
        if (!mHasParseLastConfig) {
            QGLog.d(TAG, "getCnAccountOn: startSync");
            syncParseLastConfig();
            QGLog.d(TAG, "getCnAccountOn: endSync");
            mHasParseLastConfig = true;
        }
        return "on".equalsIgnoreCase(mCNAccountOn);
    }

    public ArrayList<Integer> getABTestScene() {
        // Returns the live list, so callers see later changes made by parseABTestScene.
        return mABTestScene;
    }

    public JSONObject getAdExperienceRestrictionConfig() {

        // Triggers the lazy parse only while the field is still null; it can still return null
        // when no config text exists or the parse stops before reaching this key.
        if (mAdExperienceRestrictionConfig == null && !mHasParseLastConfig) {
            syncParseLastConfig();
            mHasParseLastConfig = true;
        }

        return mAdExperienceRestrictionConfig;
    }

    /**
     * 获取深度链接(deep-link)收到的跳转请求的排除列表
     */
    public String getDeepLinkRejectList() {
        // Read from storage on each call, so it reflects the last server value even before any
        // parse in this process.
        return SPUtil.getString(AppUtil.getAppContext(), SP_NAME, DP_LAUNCH_REJECT_LIST, "");
    }

    /**
     * 无账号登录开关
     */
    public boolean getDeviceLogin() {
        // Retried on every call while still null, which happens when no config text is available
        // yet.
        if (mDeviceLogin == null) {
            syncParseLogin();
        }
        return mDeviceLogin != null && mDeviceLogin;
    }

    /**
     * 获取动态js资源
     *
     * @return ArrayList<DynamicAssetsItem>
     */
    public ArrayList<DynamicAssetsItem> getDynamicJsAssets() {
        // Returns a copy, so callers can change the list without affecting the stored assets; null
        // when no asset array was ever parsed.
        if (!mHasParseLastConfig) {
            QGLog.d(TAG, "getDynamicJsAssets: startSync");
            syncParseLastConfig();
            QGLog.d(TAG, "getDynamicJsAssets: endSync");
            mHasParseLastConfig = true;
        }

        if (mJsAssets != null) {
            return new ArrayList<>(mJsAssets);
        } else {
            return null;
        }
    }

    public String getHandleExceptionUrl() {
        QGLog.d(TAG, "getHandleExceptionUrl:" + mHandleExceptionUrl);
        return mHandleExceptionUrl == null ? "" : mHandleExceptionUrl;
    }

    public Map<String, String> getInnerMethodSignMap() {
        // Returns the live map that parseInnerMethodSignConfig clears and refills.
        return mInnerMethodSignMap;
    }

    public String getLandScapeGameLoadStrategy() {
        return mLandScapeLoadStrategy;
    }

    public int getLongLoadingRestartTime() {
        return mLongLoadingRestartTime;
    }

    public int getLongLoadingTimeout() {
        return mLongLoadingTimeout;
    }

    public String getNativeFunctionSwitchJson() {
        if (!mHasParseLastConfig) {
            QGLog.d(TAG, "getNativeFunctionSwitchJson: startSync");
            syncParseLastConfig();
            QGLog.d(TAG, "getNativeFunctionSwitchJson: endSync");
            mHasParseLastConfig = true;
        }
        return mNativeFunctionSwitchJson;
    }

    public String getOnlineServiceOriginWl() {
        return mOnlineServiceOriginWl == null ? "" : mOnlineServiceOriginWl;
    }

    public String getOnlineServiceUrl() {
        return mOnlineServiceUrl == null ? "" : mOnlineServiceUrl;
    }

    public QuitDialogLoadResourceType getQuitDialogLoadResourceType() {
        // Delegates to the quit-guide manager, which parseQuitGuideConfig feeds on every parse.
        return QuitGuideConfigManager.getInstance().getQuitDialogLoadResourceType();
    }

    public boolean getQuitTicketInfoShow() {
        if (mHallGuideConfig == null) {
            return false;
        }
        // True only when the hall guide config exists and its ticket flag is exactly 1.
        return mHallGuideConfig.mQuitTicketShow == 1 ? true : false;
    }

    /**
     * 通过key来获取保存在本地的配置
     */
    public JSONObject getSaveLocalConfigByKey(String configKey) {
        // Always reads the stored text, not the in-memory copy, so it shows the last saved server
        // config; returns null for a missing key, a non-object value, or bad JSON.
        try {
            String lastCacheConfig =
                    SPUtil.getString(AppUtil.getAppContext(), SP_NAME, KEY_CONFIG, "");
            if (!TextUtils.isEmpty(lastCacheConfig)) {
                JSONObject jsonObject = new JSONObject(lastCacheConfig);
                return jsonObject.optJSONObject(configKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSelfServiceUrl() {
        return mSelfServiceUrl == null ? "" : mSelfServiceUrl;
    }

    public List<String> getSpecialPointReport() {
        if (!mHasParseLastConfig) {
            QGLog.d(TAG, "getSpecialPointReport: startSync");
            syncParseLastConfig();
            QGLog.d(TAG, "getSpecialPointReport: endSync");
            mHasParseLastConfig = true;
        }
        // Returns the live list; after a lazy parse it holds at least "all" unless the parse
        // stopped early.
        return mSpecialAdReport;
    }

    public String getServicePhone() {
        return mServicePhone == null ? "" : mServicePhone;
    }

    public ConcurrentHashMap<String, Set<String>> getStatV3Strategy() {
        if (!mHasParseLastConfig) {
            syncParseLastConfig();
            mHasParseLastConfig = true;
        }
        // Returns the live concurrent map, not a copy.
        return mStatV3StrategyMap;
    }

    public ToolBarRestartConfig getToolBarRestartConfig() {
        return mToolBarRestartConfig;
    }


    public WarningConfig getPerformanceConfig() {
        // Falls back to the cached performance JSON once and keeps the result, so later calls skip
        // storage; returns null when neither exists.
        if (mWarningConfig != null) {
            return mWarningConfig;
        } else {
            QGLog.i(TAG, "getPerformanceConfig: mWarningConfig is null, try to load from cache.");
            String performanceConfigCache =
                    SPUtil.getString(AppUtil.getAppContext(), SP_NAME, KEY_PERFORMANCE_CONFIG_CACHE, "");
            if (!TextUtils.isEmpty(performanceConfigCache)) {
                try {
                    mWarningConfig = JsonHelper.fromJson(performanceConfigCache, WarningConfig.class);
                    if (mWarningConfig != null) {
                        QGLog.i(TAG, "getPerformanceConfig: success loaded from cache.");
                        return mWarningConfig;
                    }
                } catch (Exception e) {
                    QGLog.e(TAG, "getPerformanceConfig: parse cached config failed.", e);
                }
            }
            QGLog.w(TAG, "getPerformanceConfig: not found in memory and cache, return null.");
            return null;
        }
    }

    public int getPlatTokenTime() {
        // Logs the value in a readable form; the returned number is milliseconds and never below
        // 300000.
        QGLog.d(TAG, "getPlatTokenTime; " + TimeUtil.getLeftTime(mPlatTokenTime));
        return mPlatTokenTime;
    }

    public HallGuideConfig getHallGuideConfig() {
        return mHallGuideConfig;
    }


    public int getFloatingRemindToUseWDelay() {
        return mFloatingRemindToUseDelay;
    }

    public int getFloatingRemindMiniDelay() {
        return mFloatingRemindMiniDelay;
    }

    public JSONObject getVirDpSyncStrategy() {
        if (!mHasParseLastConfig) {
            QGLog.d(TAG, "getVirDpSyncStrategy: startSync");
            syncParseLastConfig();
            QGLog.d(TAG, "getVirDpSyncStrategy: endSync");
            mHasParseLastConfig = true;
        }
        return mVirDpSyncStrategy;
    }

    public void init(IGameEngineHelper helper) {
        QGLog.d(TAG, "init engine config begin");
        // Only the first call does work; later calls, even with another helper, keep the first
        // helper.
        if (mHasInited) {
            return;
        }
        mHasInited = true;
        mGameHelper = helper;
        // 1. 先从本地load上一次缓存的配置，子线程执行
        loadLocalConfig();
        // 2. 再从服务端拉取最新的配置
        EngineConfigRequest request = new EngineConfigRequest();
        QgNetWorkManager.getInstance().request(request, null, mListener);
    }

    public boolean inInNavigateGameWhiteList(String appPackage) {
        // No white list configured means the feature is off and every package passes.
        if (mNavigateGameWhiteList == null) {
            QGLog.d(TAG, "互推白名单未配置==不开启白名单功能");
            return true;
        }
        return mNavigateGameWhiteList.contains(appPackage);
    }

    public boolean isDpLaunchByXRun() {
        // Default 0 means a device that never received a plan reports true.
        return (SPUtil.getInt(AppUtil.getAppContext(), SP_NAME, CONFIG_DP_LAUNCH_PLAN,
                DP_LAUNCH_PLAN_XRUN) != DP_LAUNCH_PLAN_GAME_SDK);
    }

    public boolean isExitWhenLoadingQuit() {
        if (!mHasParseLastConfig) {
            QGLog.d(TAG, "isExitWhenLoadingQuit: startSync");
            syncParseLastConfig();
            QGLog.d(TAG, "isExitWhenLoadingQuit: endSync");
            mHasParseLastConfig = true;
        }

        return mIsExitWhenLoadingQuit;
    }

    public boolean isHapLaunchByOldWay() {
        // Default 1 means a missing plan reports false; only a stored value other than 1, such as
        // 0, reports true.
        return (SPUtil.getInt(AppUtil.getAppContext(), SP_NAME,
                CONFIG_HAP_LAUNCH_PLAN, HAP_LAUNCH_PLAN_GAME_SDK) != HAP_LAUNCH_PLAN_GAME_SDK);
    }

    public boolean isHideRestartEntryByConfig(String gamepkg) {
        boolean requireHide = false;
        boolean osForbidden = false;
        boolean gameForbidden = false;
        if (mToolBarRestartConfig != null) {
            String[] osBlackList = mToolBarRestartConfig.mOsBlackList;
            if (osBlackList != null && osBlackList.length != 0) {
                // Compares the API level as a string, so a black list of ["29"] hides the entry on
                // an API 29 device.
                osForbidden = Arrays.asList(osBlackList).contains(String.valueOf(Build.VERSION.SDK_INT));
            }

            String[] gameBlackList = mToolBarRestartConfig.mGameBlackList;
            if (gameBlackList != null && gameBlackList.length != 0) {
                gameForbidden = Arrays.asList(gameBlackList).contains(gamepkg);
            }
        } else {
            QGLog.d("ToolBarRestartConfig", " need show config = null");
        }
        QGLog.d("ToolBarRestartConfig", " need show config os not show = " + osForbidden +
                " game not show = " + gameForbidden + " gamepkg = " + gamepkg);
        // Hidden when either list matches; with no config both flags stay false and the entry is
        // shown.
        if (osForbidden || gameForbidden) {
            requireHide = true;
        } else {
            requireHide = false;
        }
        return requireHide;
    }

    public boolean isInInnerMethodWhileList(String appPackage) {

        // When nothing has been configured, the built-in list below is added to the field itself,
        // so it stays for later calls and server entries add to it.
        if (mInnerMethodWhiteList != null && mInnerMethodWhiteList.size() == 0) {
            // 未配置时使用默认白名单
            String[] defaultInnerMethodList = {
                    "com.rs2.GoToHappyYear",
                    "com.hhhjdinolife.kyx.nearme.gamecenter",
                    "com.fenrenia.duckswim",
                    "com.oppo.naughtyKing",
                    "com.qile.lg.travel.kyx.nearme.gamecenter",
                    "ydhw.LB.nearme.gamecenter",
                    "com.rsg.bxxfn.nearme.gamecenter",
                    "embarrassing.journey.nearme.gamecenter",
                    "com.heytap.duck.theme",
                    "com.nearme.dragonbaby",
                    "com.zyxd.mhpt2.signed",
                    "com.youzu.hyldxyx1.nearme.gamecenter.signed",
                    "com.gameabc.renoJellyshit.kyx.nearme.gamecenter",
                    "com.fenrenia.duckjump",
                    "com.fenrenia.duck",
                    "com.rsg.xync.nearme.gamecenter"
            };
            List<String> dl = Arrays.asList(defaultInnerMethodList);
            mInnerMethodWhiteList.addAll(dl);
            QGLog.d(TAG, "use default inner-method-white-list");
        }
        boolean ret = mInnerMethodWhiteList.contains(appPackage);
        QGLog.d(TAG, "isInInnerMethodWhileList pkg=" + appPackage + ", ret=" + ret);
        return ret;
    }

    public boolean isInLargeUserStorageWl(String appPackage) {
        if (!mHasParseLastConfig) {
            QGLog.d(TAG, "isInLargeUserStorageWl: startSync");
            syncParseLastConfig();
            QGLog.d(TAG, "isInLargeUserStorageWl: endSync");
            mHasParseLastConfig = true;
        }
        // Checks the wildcard before the package, after making sure the lazy parse has filled the
        // list.
        if (mLargeUserStorageWl.contains("all")) {
            QGLog.d(TAG, "mLargeUserStorageWl all ");
            return true;
        }
        boolean ret = mLargeUserStorageWl.contains(appPackage);
        QGLog.d(TAG, "mLargeUserStorageWl pkg=" + appPackage + ", ret=" + ret);
        return ret;
    }

    public boolean isInNavigateGameBlackList(String appPackage) {
        boolean ret = mNavigateGameBlackList.contains(appPackage);
        QGLog.d(TAG, "isInNavigateGameBlackList pkg=" + appPackage + ", ret=" + ret);
        return ret;
    }

    public boolean isInTestMethodWhileList(String method, String appPackage) {
        Set<String> set = mTestMethodWhiteList.get(method);
        // A method with no configured list allows no package.
        if (set == null) {
            return false;
        }
        boolean ret = set.contains(appPackage);
        QGLog.d(TAG, "isInTestMethodWhileList pkg=" + appPackage + ", ret=" + ret);
        return ret;
    }

    public boolean isInWebViewCommonJsWl(String url) {
        return DomainChecker.checkWebDomain(url, mWebviewCommonJsWl);
    }

    public boolean isInXGameARWhileList(String appPackage) {
        if (mXGameARWl.contains("all")) {
            QGLog.d(TAG, "isInXGameARWhileList all ");
            return true;
        }
        boolean ret = mXGameARWl.contains(appPackage);
        QGLog.d(TAG, "isInXGameARWhileList pkg=" + appPackage + ", ret=" + ret);
        return ret;
    }

    public boolean isInXGameCVFaceWhileList(String appPackage) {
        if (mXGameCVFaceWl.contains("all")) {
            QGLog.d(TAG, "isInXGameCVFaceWhileList all ");
            return true;
        }
        boolean ret = mXGameCVFaceWl.contains(appPackage);
        QGLog.d(TAG, "isInXGameCVFaceWhileList pkg=" + appPackage + ", ret=" + ret);
        return ret;
    }

    public boolean isInXGameLoadingHandleWhileList(String appPackage) {
        // The default array is rebuilt on every call but only copied in while the set is empty.
        String[] defaultXGameLoadingHandleList = {
                "com.fenrenia.duck",
                "com.fenrenia.duckjump",
                "com.fenrenia.duckswim",
                "com.nearme.dragonbaby"
        };
        List<String> dl = Arrays.asList(defaultXGameLoadingHandleList);
        if (mXGameLoadingHandleWhiteList != null && mXGameLoadingHandleWhiteList.size() == 0) {
            mXGameLoadingHandleWhiteList.addAll(dl);
        }
        boolean ret = mXGameLoadingHandleWhiteList.contains(appPackage);
        QGLog.d(TAG, "isInXGameLoadingHandleWhileList pkg=" + appPackage + ", ret=" + ret);
        return ret;
    }

    public boolean isInXGameTimerTaskBlackList(String appPackage) {
        if (mXGameTimerTaskBl.contains("all")) {
            QGLog.d(TAG, "isInXGameTimerTaskBlackList all ");
            return true;
        }
        boolean ret = mXGameTimerTaskBl.contains(appPackage);
        QGLog.d(TAG, "isInXGameTimerTaskBlackList pkg=" + appPackage + ", ret=" + ret);
        return ret;
    }

    public boolean isNotAllowCreateShortcut() {
        // Returns false on every call; no config is consulted.
        return false;
    }

    public boolean isNotShotFavor() {
        // Global off hides favourites everywhere; otherwise they are hidden when the launch source
        // is black-listed or the launch URL has no_favor=1.
        if (!mFavorGlobalEnable) {
            QGLog.d(TAG, "isNotShotFavor global off=true");
            return true;
        }

        String launchSource = LaunchUtil.getLaunchSource(mGameHelper);
        boolean ret = mFavorChannelBlackList.contains(launchSource);
        boolean retParam = LaunchUtil.hasUrlParam(mGameHelper, "no_favor", "1");
        QGLog.d(TAG, "isNotShotFavor source=" + launchSource + ", ret=" + ret + ", retParam=" + retParam);
        return ret || retParam;
    }

    public boolean isNotShowExitGuide () {
        // Launches from the game-center SDK skip the guide unless the exit manager's config asks
        // for it; others are filtered first by launch source, then by LaunchUtil.
        if (LaunchUtil.isLaunchFromGameCenterSDK(mGameHelper)) {
            if (GcSdkExitManager.INSTANCE.needShowQuitDialog()) {
                QGLog.d("QuitDialogManager", "show quit guide, because from gc sdk config");
                return false;
            }
            QGLog.d("QuitDialogManager", "not show quit guide, because from gc sdk ");
            return true;
        } else if (!QuitGuideConfigManager.getInstance().canShowQuitDialog(LaunchUtil.getLaunchSource(mGameHelper))) {
            QGLog.d("QuitDialogManager", "not show quit guide, because cloud config control the source");
            return true;
        }
        return !LaunchUtil.isShowQuitGuide(mGameHelper);
    }

    public boolean isSceneCheckByGlDrawCalled(String appPackage) {
        // The stored switch gates everything: 0 or missing returns false before the white list is
        // looked at.
        int result = SPUtil.getInt(AppUtil.getAppContext(), SP_NAME, CONFIG_SCENE_CHECK, 0);
        if (result == 0) {
            QGLog.d(TAG, "isSceneCheckByGlDrawCalled: not open");
            return false;
        }

        if (mGLDrawSceneCheckWhiteList == null) {
            try {
                // 从缓存中读取
                String gldrawSceneCheckWl = SPUtil.getString(AppUtil.getAppContext(), SP_NAME, CONFIG_SCENE_CHECK_WL, "");
                // Rebuilds the set from the stored copy; text that is not a JSON array throws, and
                // the catch returns false without setting the field.
                JSONArray array = new JSONArray(gldrawSceneCheckWl);
                mGLDrawSceneCheckWhiteList = new HashSet<>();
                int count = array.length();
                for (int i = 0; i < count; i++) {
                    String method = array.optString(i, "");
                    if (!TextUtils.isEmpty(method)) {
                        mGLDrawSceneCheckWhiteList.add(method);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                QGLog.d(TAG, "isSceneCheckByGlDrawCalled: false parse error");
                return false;
            }

        }

        // An empty package name or an empty white list means no check.
        if (TextUtils.isEmpty(appPackage) || mGLDrawSceneCheckWhiteList == null || mGLDrawSceneCheckWhiteList.isEmpty()) {
            QGLog.d(TAG, "isSceneCheckByGlDrawCalled: false");
            return false;
        }

        if (mGLDrawSceneCheckWhiteList.contains("all")) {
            QGLog.d(TAG, "isSceneCheckByGlDrawCalled: all game open");
            return true;
        }
        boolean ret = mGLDrawSceneCheckWhiteList.contains(appPackage);
        QGLog.d(TAG, "isSceneCheckByGlDrawCalled result: " + ret);
        return ret;
    }

    public boolean isSdkLaunchDispatchByOldWay() {
        // Defaults to true when the server never sent the flag.
        return SPUtil.getBoolean(AppUtil.getAppContext(), SP_NAME,
                CONFIG_SDK_LAUNCH_DISPATCH_BY_APP, true);
    }

    public boolean isSelfServiceSwitchOn() {
        return mSelfServiceSwitch;
    }

    public boolean isShortcutByOldWay() {
        // Reads the value parseShortcutByOldWay stored, false when never stored.
        return SPUtil.getBoolean(AppUtil.getAppContext(), SP_NAME, CONFIG_SHORTCUT_WAY_KEY, false);
    }

    public boolean isShortCutSwitchOn() {
        return mShortCutSwitch;
    }

    public void loadLastConfig() {
        // Public entry to the same lazy parse the getters use, for callers that want it done up
        // front.
        if (!mHasParseLastConfig) {
            QGLog.d(TAG, "loadLastConfig: startSync");
            syncParseLastConfig();
            QGLog.d(TAG, "loadLastConfig: endSync");
            mHasParseLastConfig = true;
        }
    }

    public void parseCacheWlConfig() {
        try {
            String cacheWlConfig =
                    SPUtil.getString(AppUtil.getAppContext(), SP_NAME, CACHE_WL_CONFIG, "");
            if (cacheWlConfig.isEmpty()) {
                QGLog.d(TAG, "parseCacheWlConfig config is null");
                return;
            }
            // The stored text is comma-separated, so "a,b" becomes {"a","b"}; the set is handed to
            // the cache config library.
            String[] whiteList = cacheWlConfig.split(",");
            if (whiteList != null && whiteList.length > 0) {
                HashSet<String> whiteListSet = new HashSet<>(Arrays.asList(whiteList));
                CacheConfig.setCacheWhiteList(whiteListSet);
                QGLog.d(TAG, "parseCacheWlConfig: whiteList " + whiteListSet);
            }
        } catch (Exception e) {
            QGLog.d(TAG, "parseCacheWlConfig: " + e.getMessage());
        }
    }

    public void parseFavorConfig(JSONObject jsonObject) {
        // Cleared even when the object is missing, while the global switch keeps its old value in
        // that case.
        mFavorChannelBlackList.clear();
        if (jsonObject == null) {
            return;
        }
        // Only "off", in any case, disables favourites; a missing key reads as "on".
        mFavorGlobalEnable = !"off".equalsIgnoreCase(jsonObject.optString("global", "on"));

        JSONArray array = jsonObject.optJSONArray("ch_bl");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String channel = array.optString(i);
                if (!TextUtils.isEmpty(channel)) {
                    mFavorChannelBlackList.add(channel);
                }
            }
        }

        QGLog.d(TAG, "parseFavorConfig=" + mFavorChannelBlackList);
    }

    public void parseGLSurfaceViewConfig() {
        try {
            String cacheWlConfig =
                    SPUtil.getString(AppUtil.getAppContext(), SP_NAME, GL_SURFACE_CONFIG, "");

            // Reads back what saveGLSurfaceViewConfig stored; missing keys give 0 or false, and
            // the OS list is split on commas only when non-empty.
            if (!cacheWlConfig.isEmpty()) {
                JSONObject config = new JSONObject(cacheWlConfig);
                GLSurfaceViewConfig.INSTANCE.setWaitingTime(config.optInt("waitingTime"));
                GLSurfaceViewConfig.INSTANCE.setVirtualSurfaceEnabled(config.optBoolean("virtualSurfaceEnabled"));
                GLSurfaceViewConfig.INSTANCE.setGLPauseEnabled(config.optBoolean("isGLPauseEnabled"));
                GLSurfaceViewConfig.INSTANCE.setSurfaceCreatedWaitEnabled(config.optBoolean("surfaceCreatedWaitEnabled"));
                GLSurfaceViewConfig.INSTANCE.setSurfaceDestroyedWaitEnabled(config.optBoolean("surfaceDestroyedWaitEnabled"));
                GLSurfaceViewConfig.INSTANCE.setWindowResizeWaitEnabled(config.optBoolean("windowResizeWaitEnabled"));
                String enableOsVersions = config.optString("enableOSVersion");
                if (enableOsVersions != null && !enableOsVersions.isEmpty()) {
                    GLSurfaceViewConfig.INSTANCE.setEnableOSVersions(Arrays.asList(enableOsVersions.split(",")));
                }
            }
            QGLog.d(TAG, "parseGLSurfaceViewConfig: success " + cacheWlConfig);
        } catch (JSONException e) {
            QGLog.w(TAG, "parseGLSurfaceViewConfig ", e);
        }
    }

    public void parseNetConfig(String gamepkg) {
        try {
            String cacheWlConfig =
                    SPUtil.getString(AppUtil.getAppContext(), SP_NAME, NET_LIB_CONFIG, "");
            if (cacheWlConfig.isEmpty()) {
                QGLog.d(TAG, "parseNetConfig config is null");
                return;
            }
            boolean useCache = false;
            List<String> gameList = new ArrayList<>();
            JSONObject config = new JSONObject(cacheWlConfig);
            boolean useOkhttp = config.optBoolean("useOkhttp");
            String gameListString = config.optString("gameList");
            useCache = config.optBoolean("useCache", true);
            String minVer = config.optString("minVer", "0");
            // An unparsable minVer leaves Integer.MAX_VALUE, so the version check fails on
            // ordinary version codes; the default "0" lets every non-negative version pass.
            int minVersionCode = Integer.MAX_VALUE;
            try {
                minVersionCode = Integer.parseInt(minVer);
            } catch (NumberFormatException e) {
            }
            int versionCode = AppVersionUtil.getAppVersionCode(AppUtil.getAppContext());
            boolean minVersionPass = versionCode >= minVersionCode;

            if (gameListString != null && !gameListString.isEmpty()) {
                String[] gl = gameListString.split(",");
                gameList.addAll(Arrays.asList(gl));
            }
            // OkHttp is used only when enabled and at least one holds: version passes, the game
            // list is empty, or it names this game. Example: minVer "2000", version 1500, list
            // "a,b", package "a" gives true.
            boolean finalResult =
                    useOkhttp && (minVersionPass || gameList.isEmpty() || gameList.contains(gamepkg));
            QGLog.d(TAG, "parseNetConfig setUseOKHttp config.useOkhttp " + useOkhttp
                    + " config.gameList" + gameList
                    + " finalResult " + finalResult
                    + " useCache: " + useCache);
            NetworkConfig.setUseOkHttp(finalResult);
            CacheConfig.setCachedEnable(useCache);
        } catch (JSONException e) {
            QGLog.w(TAG, "parseNetConfig json error", e);
        } catch (Exception e) {
            QGLog.w(TAG, "parseNetConfig error", e);
        }
    }

    public void refreshConfigInAnyProcess(Context context, String platformCode) {
        // Can run in any process: it sets up the network manager on demand and is not limited by
        // mHasInited, so each call sends a new request.
        if (!QgNetWorkManager.getInstance().hasInit()) {
            QgNetWorkManager.getInstance().init(context, platformCode, null);
        }
        QGLog.e(TAG, "refreshConfigInAnyProcess");
        // 从服务端拉取最新的配置
        EngineConfigRequest request = new EngineConfigRequest();
        QgNetWorkManager.getInstance().request(request, null, mListener);
    }

    public void saveCacheWlConfig(String whiteList) {
        try {
            // A value that is just two quote characters is stored as an empty string, which
            // parseCacheWlConfig then skips.
            if ("\"\"".equals(whiteList)) {
                whiteList = "";
            }
            SPUtil.putString(AppUtil.getAppContext(), SP_NAME, CACHE_WL_CONFIG, whiteList);
            QGLog.d(TAG, "saveCacheWlConfig whiteList " + whiteList);
        } catch (Exception e) {
            QGLog.w(TAG, "saveNetConfig err: ", e);
        }
    }

    public void saveGLSurfaceViewConfig(GLSurfaceViewCfgEntity entity) {
        try {
            JSONObject config = new JSONObject();
            // Stored under the same keys parseGLSurfaceViewConfig reads back.
            config.put("enableOSVersion", entity.enableOSVersion);
            config.put("waitingTime", entity.waitingTime);
            config.put("virtualSurfaceEnabled", entity.virtualSurfaceEnabled);
            config.put("isGLPauseEnabled", entity.isGLPauseEnabled);
            config.put("surfaceCreatedWaitEnabled",entity.surfaceCreatedWaitEnabled);
            config.put("surfaceDestroyedWaitEnabled", entity.surfaceDestroyedWaitEnabled);
            config.put("windowResizeWaitEnabled", entity.windowResizeWaitEnabled);
            QGLog.d(TAG, "saveGLSurfaceViewConfig " + config);
            SPUtil.putString(AppUtil.getAppContext(), SP_NAME, GL_SURFACE_CONFIG, config.toString());
        } catch (Exception e) {
            QGLog.w(TAG, "saveGLSurfaceViewConfig ", e);
        }
    }

    public void saveNetConfig(boolean useOkhttp, String gameList, boolean useCache, String minVer) {
        try {
            // Same two-quote handling as saveCacheWlConfig, so an empty game list means the OkHttp
            // switch applies to every game.
            if ("\"\"".equals(gameList)) {
                gameList = "";
            }
            JSONObject config = new JSONObject();
            config.put("useOkhttp", useOkhttp);
            config.put("gameList", gameList);
            config.put("useCache", useCache);
            config.put("minVer", minVer);
            SPUtil.putString(AppUtil.getAppContext(), SP_NAME, NET_LIB_CONFIG, config.toString());
            QGLog.d(TAG, "saveNetConfig useOkhttp=" + useOkhttp
                    + ", gameList=" + gameList
                    + ", useCache=" + useCache);
        } catch (Exception e) {
            QGLog.w(TAG, "saveNetConfig err: ", e);
        }
    }

    /**
     * 是否使用plugin-library
     */
    public boolean usePluginLibrary() {
        // Falls back to the stored value only when the field is empty; the result is true only
        // when both are empty.
        if (TextUtils.isEmpty(mPluginLibConfig)) {
            mPluginLibConfig = SPUtil.getString(AppUtil.getAppContext(), MAIN_PROCESS_SP_NAME, CONFIG_USE_PLUGIN_LIBRARY, "");
        }
        return TextUtils.isEmpty(mPluginLibConfig);
    }

    private TransactionEndListener<EnginerConfig> mListener = new TransactionEndListener<EnginerConfig>() {
        @Override
        public void onTransactionSuccess(int what, int stat, int failedCode, EnginerConfig reply) {
            // Runs the parse before saving, so parseConfig sees the new text first and the stored
            // copy is only updated for non-null data.
            QGLog.d(TAG, "Resp ChannelConfig Request Succeeded");
            String configData = null;
            if (reply != null) {
                configData = reply.getCfgJson();
            }

            // A null reply or a reply without config JSON is ignored, so the cached config stays
            // in use.
            if (configData == null) {
                QGLog.d(TAG, "Resp ChannelConfig has no config data");
                return;
            }
            parseConfig(configData, true);
            saveLocalConfig(configData);
        }

        @Override
        public void onTransactionFailed(int what, int stat, int failedCode, Object failedReason) {
            // Failure is only logged; the cached config stays in use and nothing retries here.
            QGLog.d(TAG, "Resp ChannelConfig Request Failed");
        }
    };
}
