/*
 * Persists the app's settings as key-value pairs in MMKV stores, or in MMKVSp stores when the
 * first MMKV initialization attempt fails, and gives each setting a typed getter and setter.
 * getInstance initializes MMKV once, retrying through SoLoader and reporting failures to the
 * statistics provider, and only then builds the singleton, so the library flag is settled before
 * the first store is created. Values live in one multi-process default store and, per package, in
 * a lazily created platform store ("MMKV_PLATFORM" + pkg) and permission store ("MMKV_PERMISSION"
 * + pkg), both cached by id in one map. Most accessors are a single encode or decode with a fixed
 * key and default. A few compose keys from package names, or build and parse JSON or
 * comma-separated lists held in one stored string.
 */
package org.brivirel.bridge.storage;

import app.core.NativeLibraryPathHelper;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.soloader.SoLoader;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.brivirel.bridge.storage.file.MMKVImpl;
import org.brivirel.common.json.JSONArray;
import org.brivirel.common.json.JSONObject;
import org.brivirel.common.utils.DigestUtils;
import org.brivirel.common.utils.SoLoaderHelper;
import org.brivirel.common.utils.StringUtils;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

/**
 * Singleton reached through getInstance; every store handed out is an IMMKV, so callers do not see
 * whether MMKVImpl or MMKVSp backs it. The key strings below are the persisted names: changing one
 * leaves values already written under the old name unread.
 */
public class MMKVUtil {
    private static final String TAG = "MMKVUtil";
    /**
     * Picks MMKVImpl over MMKVSp in all three create overloads. It is set to true only when
     * MMKV.initialize with the data-directory path returns; the fallback path can only set it to
     * false, so after a first-path Error every store is an MMKVSp. Volatile because create may
     * read it on a thread other than the one that ran getInstance.
     */
    private static volatile boolean sLoadLibrary = false;

    /**
     * Launch-setting values 0 to 3, with LAUNCH_SETTING_MAX (4) one past the largest.
     */
    public static final int LAUNCH_SETTING_BASE = 0;
    public static final int LAUNCH_SETTING_ALLOW = 1;
    public static final int LAUNCH_SETTING_DIALOG_CONFIRM = 2;
    /**
     * 禁止启动
     */
    public static final int LAUNCH_SETTING_FORBIDDEN = 3;
    public static final int LAUNCH_SETTING_MAX = 4;

    /**
     * Game launch-setting values 1 and 2, with GAME_LAUNCH_SETTING_MAX (3) one past the largest;
     * unlike the launch settings above, 0 has no name here.
     */
    public static final int GAME_LAUNCH_SETTING_ALLOW = 1;
    public static final int GAME_LAUNCH_SETTING_FORBIDDEN = 2;
    public static final int GAME_LAUNCH_SETTING_MAX = 3;

    /**
     * Per-permission states inside the quick-app permission whitelist JSON:
     * setQAPermissionWhiteList gives newly listed permissions STATE_INITIAL (0), and
     * setQAPermissionStateGranted writes STATE_GRANTED (1).
     */
    public static final int STATE_INITIAL = 0;
    public static final int STATE_GRANTED = 1;

    /**
     * JSON field names: setRpkPrefetchData writes the first five into one object, and the
     * channel-count methods use PARAM_COUNT and PARAM_TIMESTAMP for each channel's entry.
     */
    public static final String PARAM_RESPONSE_BODY = "responseBody";
    public static final String PARAM_TIMESTAMP = "timestamp";
    public static final String PARAM_URL = "url";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_PATH = "path";
    public static final String PARAM_COUNT = "count";
    public static final String KEY_LAUNCHER_VISIBLE = "key_launcher_visible";

    public static final String KEY_ON_STACK_FORM_RESPONDER = "key_on_stack_HapAppResponder";

    /**
     * Both offline keys are kept in each package's platform store, not the default store, so the
     * same key holds a separate value per package.
     */
    private static final String OFFLINE_RPK_ABOUT = "offline_rpk_about";
    private static final String OFFLINE_RPK_DIALOG_EXPOSURE_PREFIX = "offline_rpk_dialog_exposure";

    private static final String KEY_RPK_USE_GPS_BACKGROUND = "key_rpk_use_gps_background";
    private static final String KEY_FREQUENCY_WHITELIST = "frequency_whitelist";
    private static final String KEY_FREQUENCY_RECORDER = "frequency_recorder";
    private static final String KEY_PROVIDER_URI_WHITELIST = "provider_uri_whitelist";

    private static final String KEY_SEEDING_SHARE = "seeding_share_data";
    /**
     * The stored value maps each package to an object of permission name to state, not the
     * package-to-array shape that setQAPermissionWhiteList accepts as input.
     */
    private static final String KEY_QUICK_APP_PERMISSION_WHITE_LIST = "qa.permission.wl";
    private static final String KEY_PRIVILEGE = "key_privilege";
    public static final String KEY_PROCESS_CONFIG_FETCH = "key_process_config_fetch";

    private static final String KEY_QUICKAPP_PREFETCH_DATA = "key_quickapp_prefetch_data";
    private static final String KEY_QUICKAPP_PREFETCH_URL = "key_quickapp_prefetch_url";
    private static final String KEY_QUICKAPP_PREFETCH_TOKEN = "key_quickapp_prefetch_token";
    private static final String KEY_RPK_GEOLOCATION = "key_rpk_geolocatiion";
    private static final String KEY_RPK_UPDATE_CONTROL = "key_rpk_update_control";

    private static final String KEY_GRANT_BADGE_PERMISSION = "key_grant_badge_permission";
    private static final String KEY_NEARME_BADGE_COUNT = "key_nearme_badge_count";
    private static final String KEY_QUICK_SERVICE_APP_AUTHORIZED = "key_quick_service_authorized";
    private static final String KEY_RPK_IF_RENDER_CACHE = "key_rpk_if_render_cache";
    private static final String KEY_RPK_SHORTCUT_FORBIDDEN_SEVEN_DAY = "key_rpk_shortcut_forbidden_seven_day";
    private static final String KEY_RECENT_USAGE_TIME_QUICKAPP = "key_recent_usage_time_quickapp";
    private static final String KEY_RECENT_USAGE_TIME_MINIGAME = "key_recent_usage_time_minigame";
    private static final String KEY_RECENT_USAGE_TIME_WX = "key_recent_usage_time_wx";
    /**
     * Returned by the matching getRecentUsageTime getter when no value has been stored.
     */
    public static final int DEFAULT_RECENT_USAGE_TIME_QUICKAPP = 10;
    public static final int DEFAULT_RECENT_USAGE_TIME_MINIGAME = 2;
    public static final int DEFAULT_RECENT_USAGE_TIME_WX = 0;
    private static final String KEY_URL_STRATEGY = "key_url_strategy";

    public static final String KEY_CONFIG_MD5 = "key_config_md5";

    private static final String KEY_RpkConfigInit = "RpkConfigInit";
    private static final String KEY_RPK_COMPONENT = "key_component";
    private static final String KEY_PAGE_CREATE_TIME = "KEY_PAGE_CREATE_TIME";

    /**
     * Store ids are one of these prefixes followed by the package name. The prefixes first differ
     * at their seventh character (L against E), so for any package the platform id and the
     * permission id differ and both can sit in mCacheMMKVs.
     */
    public static final String ID_MMKV_PREFIX = "MMKV_PLATFORM";
    public static final String ID_MMKV_PERMISSION = "MMKV_PERMISSION";

    private static final String KEY_RPK_THIRD_PART_SYNCED = "key_rpk_third_part_synced";

    /**
     * Per-package Intent keys are this prefix plus the package name in the default store.
     * KEY_ON_STACK_URI, KEY_ON_STACK_WHITE_LIST and KEY_ON_STACK_FORM_RESPONDER begin with the
     * same text, so a package named "uri" would produce the key of KEY_ON_STACK_URI.
     */
    private static final String KEY_ON_STACK = "key_on_stack_";
    private static final String KEY_ON_STACK_URI = "key_on_stack_uri";
    private static final String KEY_ENV = "key_env";
    private static final String KEY_ENV_URL = "key_env_url";
    private static final String KEY_ENV_INDEX = "key_env_index";
    private static final String KEY_REWAEDED_VIDEO_CLOSE_TIME = "KEY_REWAEDED_VIDEO_CLOSE_TIME";

    private static final String KEY_SPLASH_ACTIVITY_SWITCH = "splash_activity_switch";

    public static final String ADS_BOX = "ads.box";

    private static final String KEY_AD_MOTION_POLICY = "key_ad_motion_policy";

    private static final String KEY_RESTRICTION_LIST = "retriction_list";
    private static final String KEY_floatWindowList = "floatWindowList";

    private static final String KEY_BYPASS_PERMISSION = "key_bypass_permission";

    private static final String KEY_PERMISSION_DESC_WHITELIST = "key_permission_desc_whitelist";

    private static final String KEY_MINI_SERVICE_CACHE_CONTROL = "key_mini_service_cache_control";

    private static final String KEY_HEYTAP_SWAN = "key_heytap_swan";

    private static final String KEY_JUMP_CONTROL = "key_jump_control";

    private static final String KEY_JUMP_CONTROL_CONFIGURE_URL = "key_jump_control_configure_url";

    private static final String KEY_JUMP_CONTROL_CONFIGURE_FILE_MD5 =
            "key_jump_control_configure_file_md5";

    /**
     * Jump-control timing values are longs in the default store read with 0 as the default, except
     * the update interval, which defaults to one day.
     */
    private static final String KEY_JUMP_CONTROL_CONFIGURE_LAST_UPDATE_ALL =
            "key_jump_control_configure_last_update_all";

    private static final String KEY_JUMP_CONTROL_CONFIGURE_PREFETCH_FROM_TIME =
            "key_jump_control_configure_prefetch_from_time";

    private static final String KEY_JUMP_CONTROL_CONFIGURE_UPDATE_INTERVAL =
            "key_jump_control_configure_update_interval";

    private static final String KEY_JUMP_CONTROL_CONFIGURE_UPDATE_TIME =
            "key_jump_control_configure_update_time";

    private static final String KEY_JUMP_CONTROL_CONFIGURE_FILTER_TIME =
            "key_jump_control_configure_filter_time";

    private static final String KEY_CONFIGURE_UPDATE_VERSION = "key_configure_update_version";

    private static final String KEY_WEB_REDIRECTION_WHITE = "key_web_redirection_white";

    private static final String KEY_H5PAY_VERIFY_SWITCH = "key_h5pay_verify_switch";

    private static final String KEY_H5PAY_URL = "key_h5pay_url";

    private static final String KEY_BAIDU_SHORTCUT_ENABLE = "baidu.shortcut.enable";

    private static final String KEY_FINCLIP_SCHEMES = "key_finclip_schemes";

    // 处理NFC链接的配置
    private static final String KEY_NFC_REDIRECT_CONFIG = "key_nfc_redirect_config";

    // 处理Launch RPK的白名单
    private static final String KEY_LAUNCH_RPK_WHITE = "launch.rpk.white";

    private static final String KEY_H5PAY_VERIFY_PKG_WHITE = "key_h5pay_verify_pkg_white";

    private static final String KEY_3RD_ADLIST = "key_3rd_adlist";

    private static final String KEY_PERF_STORAGE = "perf_storage";

    private static final String KEY_EXTRACT_LOCATION_FREQUENCY = "extract_location_frequency";

    private static final String KEY_DOWNLOAD_NETWORK_PROMPT_ENABLE
            = "key_download_network_prompt_enable";
    private static final String KEY_CTA_PASS = "key_cta_pass";

    /**
     * Exit-ad count and time are read and written in each package's platform store, not the
     * default store.
     */
    public static final String KEY_EXIT_AD_COUNT = "key_exit_ad_count";
    public static final String KEY_EXIT_AD_TIME = "key_exit_ad_time";
    public static final String KEY_IN_FOREGROUND_COUNT = "key_in_foreground_count";

    private static final String KEY_NEARME_MENUBAR_HIDE_ITEM_WHITE_LIST =
            "nearme.menubar.hide.item.white.list";
    private static final String KEY_MENUBAR_TOOLTIP_CONTENT = "key_menubar_tooltip_content";
    private static final String KEY_MENUBAR_TOOLTIP_SHOWN = "key_menubar_tooltip_shown";
    /**
     * Prefix for menubar point keys: getMenubarPoint("service_news") reads
     * "key_menubar_point_service_news", the same key as the constant below.
     */
    private static final String KEY_MENUBAR_POINT = "key_menubar_point_";
    private static final String KEY_MENUBAR_POINT_SERVICE_NEWS = KEY_MENUBAR_POINT + "service_news";

    private static final String KEY_SHORTCUT_API_LIMIT = "shortcut.api.limit";

    private static final String KEY_CONFIG_SHORTCUT_BLACKLIST = "pre.config.shortcut.list.black";

    private static final String KEY_USER_PULL_UP_POLICY = "key_user_pull_up_policy";
    private static final String KEY_USER_PULL_UP_GAME_MANAGER_SHOWN = "key_user_pull_up_game_shown";
    private static final String KEY_USER_PULL_UP_GLOBAL_POLICY = "key_user_pull_up_global_policy";
    private static final String KEY_USER_PULL_UP_GAME_POLICY = "key_user_pull_up_game_policy";

    private static final String KEY_SETTING_MANAGER_STATE = "key_setting_manager_state";

    private static final String KEY_HAP_URL_REDIRECT_PKG_LIST = "key_hap_url_redirect_pkg_list";
    private static final String KEY_BACK_PRESS_CONFIG = "key_back_press_config";

    private static final String KEY_MINOR_MODE_WHITE = "key_minor_mode_white";

    private static final String KEY_GRAY_MODE_CONFIG = "key_gray_mode_config";

    public static final String KEY_CHANNEL_MANAGER_SETTINGS = "key_channel_manager_settings";

    private static final String KEY_CHANNEL_LEFT_COUNT = "key_channel_left_count";

    private static final String KEY_WEB_WHITE_HOSTS = "web_white_hosts";
    private static final String KEY_ALERT_ACTIVITY_SHOWING = "alert.activity.showing";

    /**
     * Pull-up policy values. getUserPullupGlobalPolicy falls back to PERMISSION_ALLOW, while
     * getUserPullUpPolicy and getUserPullupGamePolicy fall back to -1, the numeric value of
     * PERMISSION_REJECT.
     */
    public static final int PERMISSION_REJECT = -1;
    public static final int PERMISSION_ALLOW = 1;
    public static final int PERMISSION_USING = 2;

    private static final String KEY_SUBSCRIBE_BTN_WHITE = "key_subscribe_btn_white";
    private static final String KEY_NAVIGATE_APP_WHITE_LIST = "key_navigate_app_white_list";

    private static final String KEY_CARD_WHITELIST_WITH_SIGN = "card_whitelist_with_sign";
    private static final String KEY_ON_STACK_WHITE_LIST = "key_on_stack_white_list";

    private static final String KEY_RPK_API_REPORT = "key_rpk_api_report";

    private static final String KEY_SHARED_STORAGE_WRITER_WHITE_LIST
            = "key_shared_storage_writer_white_list";

    private static final String KEY_RPK_THIRD_PART_PERMISSION = "key_rpk_third_part_permission";

    private static final String KEY_STAT_CONFIG = "key_stat_config";

    private static final String KEY_APP_BACKGROUND_COLOR = "key_app_background_color";

    /**
     * Seed that getQAPermissionWhiteList writes through setQAPermissionWhiteList when nothing is
     * stored. It is in the input shape, a JSON object mapping five package names to arrays of
     * Android permission names; after conversion each permission starts at state 0.
     */
    private static final String DEFAULT_QA_PERMISSION_WL = "{\"com.heytapmobi.nebula.food\":[\"android.permission.ACCESS_FINE_LOCATION\"], \"com.heytapmobi.nebula.search.food\":[\"android.permission.ACCESS_FINE_LOCATION\"], \"com.heytapmobi.nebula.seadling.food\":[\"android.permission.ACCESS_FINE_LOCATION\"], \"com.nearme.quickapp.calendar\":[\"android.permission.READ_CALENDAR\"], \"com.meituan.quickapp\":[\"android.permission.ACCESS_FINE_LOCATION\"]}";

    private static final String KEY_LOCAL_CONFIG_USED = "local_config_used";

    /**
     * Suffixes appended directly to a package name in the default store; both start with a dot, so
     * package "com.x" gives "com.x.user.interaction.start.time".
     */
    private static final String KEY_USER_INTERACTION_START_TIME = ".user.interaction.start.time";
    private static final String KEY_USER_INTERACTION_HAS_CLICK = ".user.interaction.click.time";

    /**
     * Card-fade lists are strings in the default store, and their getters pass no default.
     */
    private static final String KEY_CARD_FADE_HOST_LIST = "card_fade_host_list";
    private static final String KEY_CARD_FADE_DEVICE_BLACK = "card_fade_device_black";
    private static final String KEY_CARD_FADE_RPK_BLACK = "card_fade_rpk_black";
    private static final String KEY_CARD_FADE_RAM_WHITE = "card_fade_ram_white";
    private static final String KEY_CARD_FADE_ANDROID_WHITE = "card_fade_android_white";

    /**
     * Runs once, from getInstance after MMKV initialization, so the create call sees the final
     * sLoadLibrary value. The default store uses multi-process mode and a null id.
     */
    private MMKVUtil() {
        mDefaultMMKV = create(MMKV.MULTI_PROCESS_MODE, null);
    }

    /**
     * Volatile so the unsynchronized first check in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile MMKVUtil instance;


    /**
     * Double-checked lazy creation: the class lock makes MMKV.initialize run once even when
     * several threads call at the same time. Unless an Exception escapes the first initialize
     * call, the instance is built whether initialization succeeds or fails, with stores falling
     * back to MMKVSp while the flag stays false.
     */
    public static MMKVUtil getInstance() {
        if (instance == null) {
            synchronized (MMKVUtil.class) {
                if (instance == null) {
                    // Stays empty in the log when both initialization attempts throw.
                    String rootDir = "";
                    try {
                        // First attempt uses MMKV's own library loading with the root under the
                        // app's data directory, as in <dataDir>/mmkv; its return value is the root
                        // directory logged below.
                        rootDir = MMKV.initialize(
                                AppUtil.getAppContext().getApplicationInfo().dataDir + "/mmkv");
                        LogUtility.d(TAG, "context.getFilesDir().getAbsolutePath()=" + AppUtil.getAppContext().getFilesDir().getAbsolutePath());
                        sLoadLibrary = true;
                    } catch (Error e) {
                        LogUtility.w(TAG, "initialize error,try resetNativeLibraryPathToArm64" + e);
                        // The report is sent before the retry, tagged "app", so it is recorded
                        // even when the retry succeeds.
                        reportInitError("app", e);
                        try {
                            // Retry with the context-based overload and a LibLoader that loads the
                            // native library through SoLoader instead of MMKV's default loading.
                            rootDir = MMKV.initialize(AppUtil.getAppContext(), new MMKV.LibLoader() {
                                @Override
                                public void loadLibrary(String libName) {
                                    try {
                                        SoLoader.loadLibrary(libName);
                                    } catch (Throwable loadError) {
                                        // The failure is swallowed so initialize keeps running;
                                        // the cleared flag makes create return MMKVSp stores.
                                        sLoadLibrary = false;
                                        LogUtility.e(TAG, "error on reload mmkv library", loadError);
                                    }
                                }
                            });
                            LogUtility.d(TAG, "context.getFilesDir().getAbsolutePath()=" + AppUtil.getAppContext().getFilesDir().getAbsolutePath());
                        } catch (Throwable err) {
                            sLoadLibrary = false;
                            LogUtility.e(TAG, "initialize error2" + err);
                            reportInitError("files", err);
                        }
                    }
                    LogUtility.d(TAG, "rootDir=" + rootDir);
                    // Constructed outside both try blocks so a failed initialization still yields
                    // a usable singleton; the constructor's create call picks the store type from
                    // the flag as it stands now.
                    instance = new MMKVUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a flat description of every regular file under a directory, recursing into
     * subdirectories: a directory holding a.so and sub/b.so gives "-a.so_md5_<md5 of
     * a.so>-b.so_md5_<md5 of b.so>". Directory names are not written, and order follows listFiles,
     * which does not guarantee one. A null, missing or non-directory argument gives "".
     */
    public static String getFiles(File file) {
        if (file == null || !file.exists() || !file.isDirectory()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                builder.append("-");
                builder.append(files[i].getName());
                builder.append("_md5_" + DigestUtils.getMD5(files[i]));
            }
            // A subdirectory contributes only the text of its contents, never its own name.
            if (files[i].isDirectory()) {
                builder.append(getFiles(files[i]));
            }

        }
        return builder.toString();
    }

    /**
     * Gathers diagnostics for a failed MMKV initialization into one string map and sends it as a
     * statistics event; getInstance calls it with the tag "app" after the first attempt and
     * "files" after the retry.
     */
    private static void reportInitError(String errorTag, Throwable e) {
        StatisticsProvider provider = (StatisticsProvider) ProviderManager.getDefault().getProvider("statistics");
        Map<String, String> values = new HashMap<>();
        List<File> nativeLibraryPaths =
                NativeLibraryPathHelper.getNativeLibraryPaths(AppUtil.getAppContext().getClassLoader());
        // Each non-null native library path i contributes three entries: nativeLibraryPath<i> with
        // its absolute path, nativeLibraryPath<i>_files with the getFiles listing, and
        // nativeLibraryPath<i>_exit as "1" or "0" for existence. Null entries keep their index, so
        // the numbers can have gaps.
        if (!nativeLibraryPaths.isEmpty()) {
            for (int i = 0; i < nativeLibraryPaths.size(); i++) {
                if (nativeLibraryPaths.get(i) != null) {
                    LogUtility.d(TAG, "nativeLibraryPath" + i + "=" + nativeLibraryPaths.get(i).getAbsolutePath());
                    values.put("nativeLibraryPath" + i, nativeLibraryPaths.get(i).getAbsolutePath());
                    values.put("nativeLibraryPath" + i + "_files", getFiles(nativeLibraryPaths.get(i)));
                    values.put("nativeLibraryPath" + i + "_exit", nativeLibraryPaths.get(i).exists() ? "1" : "0");
                }
            }
        }
        values.put("error_tag", errorTag);
        ApplicationInfo applicationInfo = null;
        try {
            // Looks up a fixed platform package with meta-data; if the lookup throws, the failure
            // is logged and the four applicationInfo entries are left out of the map.
            applicationInfo = AppUtil.getAppContext().getApplicationContext().getPackageManager()
                    .getPackageInfo("com.nearme.instant.platform", PackageManager.GET_META_DATA).applicationInfo;
        } catch (Exception exception) {
            LogUtility.e(TAG, "package not found");
        }

        if (applicationInfo != null) {
            values.put("applicationInfo_sourceDir", applicationInfo.sourceDir);
            values.put("applicationInfo_nativeLibraryDir", applicationInfo.nativeLibraryDir);
            values.put("applicationInfo_nativeLibraryDir_exit", new File(applicationInfo.nativeLibraryDir).exists() ? "1" : "0");
            values.put("applicationInfo_nativeLibraryDir_files", getFiles(new File(applicationInfo.nativeLibraryDir)));
        }
        // "64" when SoLoaderHelper reports a 64-bit host, otherwise "32"; the "Crash" entry holds
        // the throwable rendered by StringUtils.
        values.put("arm_arch", SoLoaderHelper.isHost64(AppUtil.getAppContext()) ? "64" : "32");
        values.put("Crash", StringUtils.getThrowableInfo(e));
        // The event ids are fixed strings with an empty first argument; the map carries all
        // collected fields.
        provider.statisEvent3("", "2031", "1000", values);
    }


    /**
     * Created once in the constructor and never replaced; every accessor without a package
     * argument uses it.
     */
    private final IMMKV mDefaultMMKV;
    /**
     * Store cache keyed by full id (prefix plus package); touched only inside the synchronized
     * getters, so two threads asking for the same package get one shared instance.
     */
    private final Map<String, IMMKV> mCacheMMKVs = new HashMap<>();

    /**
     * The three create overloads mirror three constructor forms on both backends; the flag is read
     * at each call, so the backend is fixed per store when that store is created.
     */
    private IMMKV create(int mode, @Nullable String id) {
        if (sLoadLibrary) {
            return new MMKVImpl(mode, id);
        } else {
            return new MMKVSp(mode, id);
        }
    }

    private IMMKV create(String id, int mode) {
        if (sLoadLibrary) {
            return new MMKVImpl(id, mode);
        } else {
            return new MMKVSp(id, mode);
        }
    }

    private IMMKV create(String id) {
        if (sLoadLibrary) {
            return new MMKVImpl(id);
        } else {
            return new MMKVSp(id);
        }
    }

    public IMMKV getDefaultMMKV() {
        return mDefaultMMKV;
    }

    /**
     * Returns the cached permission store for pkg, creating it in multi-process mode on first use.
     * Synchronized so check, create and put act as one step; otherwise two callers could create
     * two stores for one id. Example: pkg "com.x" gives id "MMKV_PERMISSIONcom.x".
     */
    public synchronized IMMKV getRpkMultiProcessModeMMKV(String pkg) {
        String id = ID_MMKV_PERMISSION + pkg;
        if (mCacheMMKVs.containsKey(id)) {
            return mCacheMMKVs.get(id);
        }

        IMMKV mmkv = create(id, MMKV.MULTI_PROCESS_MODE);
        mCacheMMKVs.put(id, mmkv);
        return mmkv;
    }

    /**
     * Returns the cached platform store for pkg. The cache key ignores isMultiProcess, so the mode
     * chosen by the first call for a package holds for every later call, whatever they pass. When
     * false, the single-argument create overload is used, which passes no mode.
     */
    public synchronized IMMKV getPlatformMMKV(String pkg, boolean isMultiProcess) {
        String id = ID_MMKV_PREFIX + pkg;
        if (mCacheMMKVs.containsKey(id)) {
            return mCacheMMKVs.get(id);
        }

        IMMKV mmkv;
        if (isMultiProcess) {
            mmkv = create(id, MMKV.MULTI_PROCESS_MODE);
        } else {
            mmkv = create(id);
        }
        mCacheMMKVs.put(id, mmkv);
        return mmkv;
    }

    /**
     * One-argument callers get multi-process mode unless an earlier two-argument call already
     * created the store without it.
     */
    public IMMKV getPlatformMMKV(String pkg) {
        return getPlatformMMKV(pkg, true);
    }

    /**
     * The exposure time is kept as a string, "" when never set.
     */
    public String getOfflineRpkDialogExposureTime(String pkg) {
        return getPlatformMMKV(pkg).decodeString(
                OFFLINE_RPK_DIALOG_EXPOSURE_PREFIX, "");
    }

    public void setOfflineRpkDialogExposureTime(String pkg, String time) {
        getPlatformMMKV(pkg).encode(OFFLINE_RPK_DIALOG_EXPOSURE_PREFIX, time);
    }

    public boolean getRpkOfflineAboutShowItem(String pkg) {
        return getPlatformMMKV(pkg).decodeBool(OFFLINE_RPK_ABOUT, false);
    }

    public String getRestrictionList(String pkg) {
        return getPlatformMMKV(pkg, true).decodeString(
                KEY_RESTRICTION_LIST, "");
    }

    public String getFloatWindowList(String pkg) {
        return getPlatformMMKV(pkg, true).decodeString(
                KEY_floatWindowList, "");
    }


    /**
     * Global flag in the default store, false when unset.
     */
    public boolean getBypassPermission() {
        return getDefaultMMKV().decodeBool(
                KEY_BYPASS_PERMISSION, false);
    }

    public String getFrequencyWhitelist(String pkg) {
        return getPlatformMMKV(pkg, true).decodeString(
                KEY_FREQUENCY_WHITELIST, "");
    }


    public String getWebRedirectionWhiteList() {
        return getDefaultMMKV().decodeString(
                KEY_WEB_REDIRECTION_WHITE, "");
    }

    /**
     * No default is passed, so the unset value is whatever IMMKV's one-argument decode returns;
     * the same holds for the other one-argument decodes in this class.
     */
    public boolean getH5PayVerifySwitch() {
        return getDefaultMMKV().decodeBool(
                KEY_H5PAY_VERIFY_SWITCH);
    }

    public String getH5PayUrl() {
        return getDefaultMMKV().decodeString(KEY_H5PAY_URL);
    }

    public String getH5PayVerityPkgWhite() {
        return getDefaultMMKV().decodeString(KEY_H5PAY_VERIFY_PKG_WHITE, "");
    }

    public String get3rdAdList() {
        return getDefaultMMKV().decodeString(KEY_3RD_ADLIST, "");
    }

    /**
     * Defaults to 1 when no policy has been stored.
     */
    public int getAdMotionPolicy() {
        return getDefaultMMKV().decodeInt(KEY_AD_MOTION_POLICY, 1);
    }

    public boolean getBaiduShortcutEnable() {
        return getDefaultMMKV().decodeBool(KEY_BAIDU_SHORTCUT_ENABLE, false);
    }

    public String getShortcutApiLimit() {
        return getDefaultMMKV().decodeString(KEY_SHORTCUT_API_LIMIT, "");
    }

    /**
     * Key is the package name plus ".MultipleLaunch", e.g. "com.x.MultipleLaunch"; 0 when unset.
     */
    public long getLastCloseTime(String pkgName) {
        return getDefaultMMKV().decodeLong(pkgName + ".MultipleLaunch", 0);
    }

    /**
     * Key is pkgCalling, a dot and pkgDest: "com.a" and "com.b" give "com.a.com.b". 0 when unset.
     */
    public long getLastRejectionTime(String pkgCalling, String pkgDest) {
        return getDefaultMMKV().decodeLong(pkgCalling + "." + pkgDest, 0);
    }

    /**
     * @param pkgCalling caller
     * @param pkgDest    dest
     * @return 返回上一次点击"不再询问"按钮的时间
     */

    public long getLastRejectionTimeNoAsk(String pkgCalling, String pkgDest) {
        // Builds the same pkgCalling.pkgDest key as getLastRejectionTime, so both read one stored
        // long.
        return getDefaultMMKV().decodeLong(pkgCalling + "." + pkgDest, 0);
    }

    /**
     * Reads the pkgCalling.pkgDest key as a string; setRejectionCallingAndDest stores the key text
     * itself as the value, so a set pair reads back as "com.a.com.b" and an unset one as "".
     */
    public String getRejectionCallingAndDest(String callingPkg, String destPkg) {
        return getDefaultMMKV().decodeString(callingPkg + "." + destPkg, "");
    }

    /**
     * Flag under pkg + ".multiple", set by setRejectionCallingMultiple and cleared by
     * removeRejectionCallingMultiple; false when absent.
     */
    public boolean getRejectionCallingMultiple(String pkgName) {
        return getDefaultMMKV().decodeBool(pkgName + ".multiple", false);
    }

    public String getLaunchRpkWhiteList() {
        return getDefaultMMKV().decodeString(KEY_LAUNCH_RPK_WHITE, "");
    }

    /**
     * The caller supplies the whole key, so it must not coincide with any fixed key in the default
     * store.
     */
    public String getLaunchFrequencyScore(String pkgCallingAndDest) {
        return getDefaultMMKV().decodeString(pkgCallingAndDest, "");
    }

    public String getJumpControl() {
        return getDefaultMMKV().decodeString(KEY_JUMP_CONTROL, "");
    }

    public boolean getLocalConfigUsed() {
        return getDefaultMMKV().decodeBool(KEY_LOCAL_CONFIG_USED, false);
    }

    public String getJumpControlConfigureUrl() {
        return getDefaultMMKV().decodeString(KEY_JUMP_CONTROL_CONFIGURE_URL, "");
    }

    public String getJumpControlConfigureFileMd5() {
        return getDefaultMMKV().decodeString(KEY_JUMP_CONTROL_CONFIGURE_FILE_MD5, "");
    }

    public long getJumpControlConfigureUpdateTime() {
        return getDefaultMMKV().decodeLong(KEY_JUMP_CONTROL_CONFIGURE_UPDATE_TIME, 0);
    }

    public long getJUmpControlConfigureFilterTime() {
        return getDefaultMMKV().decodeLong(KEY_JUMP_CONTROL_CONFIGURE_FILTER_TIME, 0);
    }

    public long getJumpControlConfigureLastTime() {
        return getDefaultMMKV().decodeLong(KEY_JUMP_CONTROL_CONFIGURE_LAST_UPDATE_ALL, 0);
    }

    public long getJumpControlConfigureUpdateInterval() {
        // Default 24 * 60 * 60 * 1000L = 86,400,000 ms, one day.
        return getDefaultMMKV().decodeLong(KEY_JUMP_CONTROL_CONFIGURE_UPDATE_INTERVAL, 24 * 60 * 60 * 1000L);
    }

    public long getJumpControlConfigurePrefetchFromTime() {
        return getDefaultMMKV().decodeLong(KEY_JUMP_CONTROL_CONFIGURE_PREFETCH_FROM_TIME, 0);
    }

    public String getHeyTapSwan() {
        return getDefaultMMKV().decodeString(KEY_HEYTAP_SWAN);
    }

    public int getMiniServiceCacheControl() {
        // Default 1800 when unset; setMiniServiceCacheControl writes the same key.
        return getDefaultMMKV().decodeInt(KEY_MINI_SERVICE_CACHE_CONTROL, 1800);
    }

    public boolean isQuickServiceAuthorizedStatus() {
        return getDefaultMMKV().decodeBool(KEY_QUICK_SERVICE_APP_AUTHORIZED, false);
    }

    public int getRecentUsageTimeQuickapp() {
        // Falls back to DEFAULT_RECENT_USAGE_TIME_QUICKAPP (10); the minigame and WX getters below
        // fall back to 2 and 0.
        return getDefaultMMKV().decodeInt(KEY_RECENT_USAGE_TIME_QUICKAPP, DEFAULT_RECENT_USAGE_TIME_QUICKAPP);
    }

    public int getRecentUsageTimeMinigame() {
        return getDefaultMMKV().decodeInt(KEY_RECENT_USAGE_TIME_MINIGAME, DEFAULT_RECENT_USAGE_TIME_MINIGAME);
    }

    public int getRecentUsageTimeWx() {
        return getDefaultMMKV().decodeInt(KEY_RECENT_USAGE_TIME_WX, DEFAULT_RECENT_USAGE_TIME_WX);
    }

    public boolean isPerfStorageEnable() {
        return getDefaultMMKV().decodeBool(KEY_PERF_STORAGE, false);
    }

    public String getExtractLocationFrequency() {
        return getDefaultMMKV().decodeString(KEY_EXTRACT_LOCATION_FREQUENCY, "");
    }

    public void setExtractLocationFrequency(String frequency) {
        getDefaultMMKV().encode(KEY_EXTRACT_LOCATION_FREQUENCY, frequency);
    }

    public boolean getDownLoadTaskNetworkPromptEnable() {
        return getDefaultMMKV().decodeBool(
                KEY_DOWNLOAD_NETWORK_PROMPT_ENABLE);
    }

    public String getNearmeHideItemWhiteList() {
        return getDefaultMMKV().decodeString(
                KEY_NEARME_MENUBAR_HIDE_ITEM_WHITE_LIST, "");
    }

    public void setNearmeHideItemWhiteList(String whiteList) {
        getDefaultMMKV().encode(KEY_NEARME_MENUBAR_HIDE_ITEM_WHITE_LIST, whiteList);
    }

    public String getShortcutBlackList() {
        return getDefaultMMKV().decodeString(
                KEY_CONFIG_SHORTCUT_BLACKLIST, "");
    }

    public String getGrayModeConfig() {
        return getDefaultMMKV().decodeString(KEY_GRAY_MODE_CONFIG, "");
    }

    public boolean isCtaPass() {
        return getDefaultMMKV().decodeBool(KEY_CTA_PASS, false);
    }

    /**
     * Per-package platform store with no default passed; written by setExitAdCount.
     */
    public int getExitAdCount(String pkg) {
        return getPlatformMMKV(pkg).decodeInt(KEY_EXIT_AD_COUNT);
    }

    public long getExitAdTime(String pkg) {
        return getPlatformMMKV(pkg).decodeLong(KEY_EXIT_AD_TIME);
    }

    public String getMenubarToolTipContent() {
        return getDefaultMMKV().decodeString(KEY_MENUBAR_TOOLTIP_CONTENT, "");
    }

    public boolean getMenubarToolTipIsShown() {
        return getDefaultMMKV().decodeBool(KEY_MENUBAR_TOOLTIP_SHOWN, false);
    }

    /**
     * Key is KEY_MENUBAR_POINT plus pointId, read with no default.
     */
    public String getMenubarPoint(String pointId) {
        return getDefaultMMKV().decodeString(KEY_MENUBAR_POINT + pointId);
    }

    public String getUrlStrategy(String pkg) {
        return getPlatformMMKV(pkg, true).decodeString(KEY_URL_STRATEGY, "");
    }

    public void setUrlStrategy(String pkg, String strategy) {
        getPlatformMMKV(pkg, true).encode(KEY_URL_STRATEGY, strategy);
    }

    public String getUseGpsBackground(String pkg) {
        return getPlatformMMKV(pkg, true).decodeString(KEY_RPK_USE_GPS_BACKGROUND);
    }

    public boolean getAlertActivityShowing() {
        return getDefaultMMKV().decodeBool(KEY_ALERT_ACTIVITY_SHOWING, false);
    }

    public String getWebWhiteHosts() {
        // Returns the fixed host string when nothing is stored; once setWebWhiteHosts has written
        // a value, that value is returned instead.
        return getDefaultMMKV().decodeString(KEY_WEB_WHITE_HOSTS, "static-host.example");
    }

    public int getRpkGeolocation(String pkg) {
        // Geolocation status lives in the permission store, unlike most per-package values, which
        // use the platform store.
        return getRpkMultiProcessModeMMKV(pkg).decodeInt(KEY_RPK_GEOLOCATION);
    }

    public String getRpkUpdateControl(String pkg) {
        return getPlatformMMKV(pkg).decodeString(KEY_RPK_UPDATE_CONTROL, "");
    }

    /**
     * Platform store, 0 when no page create time has been stored.
     */
    public long getPageCreateTime(String pkg) {
        return getPlatformMMKV(pkg).decodeLong(KEY_PAGE_CREATE_TIME, 0);
    }

    /**
     * URL and token are separate keys written by setRpkPrefetchParams; they are not read from the
     * JSON that setRpkPrefetchData stores.
     */
    public String getRpkPrefetchUrl(String pkg) {
        return getRpkMultiProcessModeMMKV(pkg).decodeString(KEY_QUICKAPP_PREFETCH_URL);
    }

    public String getRpkPrefetchToken(String pkg) {
        return getRpkMultiProcessModeMMKV(pkg).decodeString(KEY_QUICKAPP_PREFETCH_TOKEN);
    }

    /**
     * Returns the JSON text built by setRpkPrefetchData, with responseBody, timestamp, url, token
     * and path.
     */
    public String getRpkPrefetchData(String pkg) {
        return getRpkMultiProcessModeMMKV(pkg).decodeString(KEY_QUICKAPP_PREFETCH_DATA);
    }

    public boolean getGrantBadgePermission(
            String pkg) {
        return getRpkMultiProcessModeMMKV(pkg).decodeBool(KEY_GRANT_BADGE_PERMISSION, false);
    }

    /**
     * Badge count in the permission store, 0 when unset.
     */
    public int getNearmeBadgeCount(String pkg) {
        return getRpkMultiProcessModeMMKV(pkg).decodeInt(
                KEY_NEARME_BADGE_COUNT, 0);
    }

    public String getPri() {
        return getDefaultMMKV().decodeString(KEY_PRIVILEGE);
    }

    public void setPri(String privilege) {
        getDefaultMMKV().encode(KEY_PRIVILEGE, privilege);
    }

    public int getEnvIndex() {
        // -1 when no environment index has been stored.
        return getDefaultMMKV().decodeInt(KEY_ENV_INDEX, -1);
    }

    public String getEnv() {
        return getDefaultMMKV().decodeString(KEY_ENV);
    }

    public String getEnvUrl() {
        return getDefaultMMKV().decodeString(KEY_ENV_URL);
    }

    public long getRewardedVideoCloseTime(String pkg) {
        return getPlatformMMKV(pkg).decodeLong(KEY_REWAEDED_VIDEO_CLOSE_TIME, 0);
    }

    public boolean getSplashAdSwitch(String pkg) {
        // Defaults to true, so the switch is on until setSplashAdSwitch stores false.
        return getRpkMultiProcessModeMMKV(pkg).decodeBool(KEY_SPLASH_ACTIVITY_SWITCH, true);
    }

    /**
     * Reads a Parcelable Intent saved by setOnStackIntent under KEY_ON_STACK + pkg in the default
     * store.
     */
    public Intent getOnStackIntent(String pkg) {
        LogUtility.d(TAG, "getOnStackIntent:" + pkg);
        return getDefaultMMKV().decodeParcelable(
                KEY_ON_STACK + pkg, Intent.class);
    }

    public String getOnStackUri() {
        return getDefaultMMKV().decodeString(
                KEY_ON_STACK_URI);
    }

    public String getFrequencyRecorder(String pkg) {
        return getPlatformMMKV(pkg).decodeString(
                KEY_FREQUENCY_RECORDER, "");
    }

    public String getAds() {
        return getDefaultMMKV().decodeString(ADS_BOX);
    }

    /**
     * -1 when no background color has been stored for the package.
     */
    public int getRpkAppBackgroundColor(String pkg) {
        return getPlatformMMKV(pkg).decodeInt(KEY_APP_BACKGROUND_COLOR, -1);
    }

    /**
     * Read from the platform store with false as default; setRpkConfigInit writes it.
     */
    public boolean getRpkConfigInit(String pkg){
        return getPlatformMMKV(pkg, true).decodeBool(KEY_RpkConfigInit, false);
    }

    public String getPermissionDescWhitelist() {
        return getDefaultMMKV().decodeString(KEY_PERMISSION_DESC_WHITELIST, "");
    }

    /**
     * Defaults to true when unset.
     */
    public boolean getSettingManageState(){
        return getDefaultMMKV().decodeBool(KEY_SETTING_MANAGER_STATE, true);
    }

    public String getHapUrlRedirectPkgList() {
        return getDefaultMMKV().decodeString(KEY_HAP_URL_REDIRECT_PKG_LIST, "");
    }

    public String getOnStackWhiteList() {
        return getDefaultMMKV().decodeString(KEY_ON_STACK_WHITE_LIST);
    }

    public void setOnStackWhiteList(String whiteList) {
        getDefaultMMKV().encode(KEY_ON_STACK_WHITE_LIST, whiteList);
    }

    public String getBackPressConfigs() {
        return getDefaultMMKV().decodeString(
                KEY_BACK_PRESS_CONFIG, "");
    }

    /**
     * -1 when unset or after removeUserPullUpPolicy, the numeric value of PERMISSION_REJECT.
     */
    public int getUserPullUpPolicy(String pkg) {
        return getRpkMultiProcessModeMMKV(pkg).decodeInt(
                KEY_USER_PULL_UP_POLICY, -1);
    }

    public boolean isGamePullupManangerShown() {
        return getDefaultMMKV().decodeBool(KEY_USER_PULL_UP_GAME_MANAGER_SHOWN, false);
    }

    public int getUserPullupGlobalPolicy() {
        // PERMISSION_ALLOW (1) when unset or after removeUserPullupGlobalPolicy.
        return getDefaultMMKV().decodeInt(
                KEY_USER_PULL_UP_GLOBAL_POLICY, PERMISSION_ALLOW);
    }

    public int getUserPullupGamePolicy() {
        return getDefaultMMKV().decodeInt(
                KEY_USER_PULL_UP_GAME_POLICY, -1);
    }

    public String getMinorModeWhitelist() {
        return getDefaultMMKV().decodeString(
                KEY_MINOR_MODE_WHITE, "");
    }

    /**
     * No default; the overload taking res returns res when nothing is stored.
     */
    public String getComponent(String pkg) {
        return getPlatformMMKV(pkg, true).decodeString(KEY_RPK_COMPONENT);
    }

    /**
     * Looks up one channel in a JSON object stored under KEY_CHANNEL_LEFT_COUNT that maps channel
     * names to {count, timestamp}. When nothing is stored or the channel is absent it returns
     * {"count": -1}; otherwise it returns the stored entry, e.g. {"count": 3, "timestamp": ...}
     * for a channel last set to 3.
     */
    public JSONObject getChannelLeftCount(String channel) {
        JSONObject result = new JSONObject();
        try {
            String cacheData = getDefaultMMKV().decodeString(KEY_CHANNEL_LEFT_COUNT);
            LogUtility.d(TAG, "getChannelLeftCount str: " + cacheData);
            if (TextUtils.isEmpty(cacheData)) {
                result.put(PARAM_COUNT, -1);
                return result;
            }
            JSONObject data = new JSONObject(cacheData);
            if (data.has(channel)) {
                result = data.optJSONObject(channel);
            } else {
                result.put(PARAM_COUNT, -1);
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "fail to set prefetch data", e);
        }
        return result;
    }

    /**
     * Read-modify-write of the whole channel map: parses the stored JSON or starts empty, replaces
     * this channel's entry with the new count and the current time in milliseconds, and writes the
     * map back with other channels kept. Example: stored {"a":{...}} with channel b and count 5
     * gives {"a":{...},"b":{"count":5,"timestamp":now}}. A parse error is logged and nothing is
     * written.
     */
    public void setChannelLeftCount(String channel, int count) {
        try {
            String cacheData = getDefaultMMKV().decodeString(KEY_CHANNEL_LEFT_COUNT);
            LogUtility.d(TAG, "getChannelLeftCount cacheData: " + cacheData);
            JSONObject data;
            if (!TextUtils.isEmpty(cacheData)) {
                data = new JSONObject(cacheData);
            } else {
                data = new JSONObject();
            }
            JSONObject item = new JSONObject();
            item.put(PARAM_COUNT, count);
            item.put(PARAM_TIMESTAMP, System.currentTimeMillis());
            data.put(channel, item);
            getDefaultMMKV().encode(KEY_CHANNEL_LEFT_COUNT, data.toString());
        } catch (Exception e) {
            LogUtility.e(TAG, "fail to set prefetch data", e);
        }
    }


    /**
     * Returns the provider URI whitelist as a list split on commas. With a non-empty pkgName the
     * package's platform store value replaces the default store value, even when the package value
     * is empty.
     */
    public ArrayList<String> getProviderUriWhitelist(String pkgName) {

        ArrayList<String> array = null;
        // Read first but discarded when pkgName is non-empty.
        String uriList = getDefaultMMKV().decodeString(KEY_PROVIDER_URI_WHITELIST, "");
        if (!TextUtils.isEmpty(pkgName)) {
            LogUtility.w(TAG, " getProviderUriWhitelist pkg: " + pkgName);
            uriList = getPlatformMMKV(pkgName, true).decodeString(KEY_PROVIDER_URI_WHITELIST, "");
        }
        LogUtility.d(TAG, "uriList: " + uriList);
        if (!TextUtils.isEmpty(uriList)) {
            try {
                // Split keeps surrounding spaces: "a, b" gives ["a", " b"].
                String[] split = uriList.split(",");
                array = new ArrayList<>(Arrays.asList(split));
            } catch (Exception e) {
                LogUtility.e(TAG, "getProviderUriWhitelist parse error");
            }
        }
        // Callers always get a mutable list, empty when nothing is stored or parsing failed.
        if (array == null) {
            LogUtility.w(TAG, "getProviderUriWhitelist array is null");
            array = new ArrayList<>();
        }
        return array;
    }

    /**
     * The package name is itself the key in the default store, false when unset; a package name
     * equal to a fixed key here would share that slot.
     */
    public Boolean getRemoteAppOffLine(String pkg) {
        return getDefaultMMKV().decodeBool(pkg, false);
    }

    public String getComponent(String pkg, String res) {
        return getPlatformMMKV(pkg, true).decodeString(KEY_RPK_COMPONENT, res);
    }

    /**
     * Flag in the platform store, no default passed; setIfRenderCache writes it.
     */
    public boolean getIfRenderCache(String pkg) {
        return getPlatformMMKV(pkg, true).decodeBool(KEY_RPK_IF_RENDER_CACHE);
    }

    public void setIfRenderCache(String pkg, boolean renderCache) {
        getPlatformMMKV(pkg, true).encode(KEY_RPK_IF_RENDER_CACHE, renderCache);
    }

    public long getShortcutForbiddenSevenDay(String pkg) {
        // Holds the expiry time computed by setShortcutForbiddenSevenDay, not the first unregister
        // time.
        return getRpkMultiProcessModeMMKV(pkg).decodeLong(KEY_RPK_SHORTCUT_FORBIDDEN_SEVEN_DAY);
    }


    public String getConfigMD5() {
        return getDefaultMMKV().decodeString(KEY_CONFIG_MD5, "");
    }

    public void setConfigMD5(String md5) {
        getDefaultMMKV().encode(KEY_CONFIG_MD5, md5);
    }

    public String getSeedlingShareDataWhite() {
        return getSeedlingShareDataWhite("");
    }

    public String getSeedlingShareDataWhite(String defValue) {
        return getDefaultMMKV().decodeString(KEY_SEEDING_SHARE, defValue);
    }

    /**
     * Returns the stored permission-state JSON. When decodeString gives null, the default
     * whitelist is first converted and written by setQAPermissionWhiteList and then read again, so
     * a first call returns every default permission at state 0. If that write fails, the second
     * read can still be null.
     */
    public String getQAPermissionWhiteList() {
        String permissionWL = getDefaultMMKV().decodeString(
                KEY_QUICK_APP_PERMISSION_WHITE_LIST);
        if (permissionWL == null) {
            setQAPermissionWhiteList(DEFAULT_QA_PERMISSION_WL);
            permissionWL = getDefaultMMKV().decodeString(
                    KEY_QUICK_APP_PERMISSION_WHITE_LIST);
        }
        return permissionWL;
    }

    public String getFinClipSchemes() {
        return getDefaultMMKV().decodeString(KEY_FINCLIP_SCHEMES, "");
    }

    public String getSubscribeBtnWhitelist() {
        return getDefaultMMKV().decodeString(KEY_SUBSCRIBE_BTN_WHITE, "");
    }

    public String getNfcRedirectConfig() {
        return getDefaultMMKV().decodeString(KEY_NFC_REDIRECT_CONFIG, "");
    }

    public String getSharedStorageWriterWhiteList() {
        return getDefaultMMKV().decodeString(KEY_SHARED_STORAGE_WRITER_WHITE_LIST, "");
    }

    public String getNavigateAppWhiteList() {
        return getDefaultMMKV().decodeString(KEY_NAVIGATE_APP_WHITE_LIST, "");
    }

    public String getCardWhiteListWithSign() {
        return getDefaultMMKV().decodeString(KEY_CARD_WHITELIST_WITH_SIGN, "");
    }


    /**
     * Key is "PluginName_" plus the package, e.g. "PluginName_com.x", in the default store; ""
     * when unset.
     */
    public String getPluginMd5(String pkg) {
        return getDefaultMMKV().decodeString("PluginName_" + pkg, "");
    }

    public String getRpkApiReport(String pkg) {
        return getPlatformMMKV(pkg, true).decodeString(KEY_RPK_API_REPORT);
    }

    /**
     * Third-party permission text, "" when unset, written by setRkpThirdPartPermission.
     */
    public String getRpkThirdPartPermission(String pkg) {
        return getPlatformMMKV(pkg, true).decodeString(KEY_RPK_THIRD_PART_PERMISSION, "");
    }

    /**
     * Kept in the platform store under its own key; setRpkPermissionSynced writes it.
     */
    public String getRpkPermissionSynced(String pkg) {
        return getPlatformMMKV(pkg).decodeString(KEY_RPK_THIRD_PART_SYNCED, "");
    }

    public String getStatConfig() {
        return getDefaultMMKV().decodeString(KEY_STAT_CONFIG, "");
    }

    public String getScanPreviewRpkVerId(String pkg) {
        // Key is the package followed by "/previewRpkVersionId", e.g. "com.x/previewRpkVersionId".
        return getDefaultMMKV().decodeString(pkg + "/previewRpkVersionId", "");
    }


    public String getCardFadeHostWhiteList() {
        return getDefaultMMKV().decodeString(KEY_CARD_FADE_HOST_LIST);
    }

    public String getCardFadeDeviceBlackList() {
        return getDefaultMMKV().decodeString(KEY_CARD_FADE_DEVICE_BLACK);
    }

    public String getCardFadeRpkBlackList() {
        return getDefaultMMKV().decodeString(KEY_CARD_FADE_RPK_BLACK);
    }

    public String getCardFadeRamWhiteList() {
        return getDefaultMMKV().decodeString(KEY_CARD_FADE_RAM_WHITE);
    }

    public String getCardFadeAndroidWhiteList() {
        return getDefaultMMKV().decodeString(KEY_CARD_FADE_ANDROID_WHITE);
    }

    public long getUserInteractionStartTime(String pkg) {
        // 0 when unset; setUserInteractionStartTime writes the same composed key.
        return getDefaultMMKV().decodeLong(pkg + KEY_USER_INTERACTION_START_TIME, 0);
    }

    public long getUserInteractionHasClickTime(String pkg) {
        return getDefaultMMKV().decodeLong(pkg + KEY_USER_INTERACTION_HAS_CLICK, 0);
    }

    public void setUserInteractionStartTime(String pkg, long time) {
        getDefaultMMKV().encode(pkg + KEY_USER_INTERACTION_START_TIME, time);
    }

    public void setUserInteractionHasClickTime(String pkg, long time) {
        getDefaultMMKV().encode(pkg + KEY_USER_INTERACTION_HAS_CLICK, time);
    }

    /**
     * Only true is ever written here.
     */
    public void setLocalConfigUsed() {
        getDefaultMMKV().encode(KEY_LOCAL_CONFIG_USED, true);
    }

    public void setScanPreviewRpkVerId(String pkg, String id) {
        getDefaultMMKV().encode(pkg + "/previewRpkVersionId", id);
    }

    public void setStatConfig(String value) {
        getDefaultMMKV().encode(KEY_STAT_CONFIG, value);
    }

    public void setRpkPermissionSynced(String pkg, String value) {
        getPlatformMMKV(pkg).encode(KEY_RPK_THIRD_PART_SYNCED, value);
    }

    public void setSharedStorageWriterWhiteList(String whiteList) {
        getDefaultMMKV().encode(KEY_SHARED_STORAGE_WRITER_WHITE_LIST, whiteList);
    }

    public void setNavigateAppWhiteList(String whiteList) {
        getDefaultMMKV().encode(KEY_NAVIGATE_APP_WHITE_LIST, whiteList);
    }

    public void setCardFadeHostWhiteList(String value) {
        getDefaultMMKV().encode(KEY_CARD_FADE_HOST_LIST, value);
    }

    public void setCardFadeDeviceBlackList(String value) {
        getDefaultMMKV().encode(KEY_CARD_FADE_DEVICE_BLACK, value);
    }

    public void setCardFadeRpkBlackList(String value) {
        getDefaultMMKV().encode(KEY_CARD_FADE_RPK_BLACK, value);
    }

    public void setCardFadeRamWhiteList(String value) {
        getDefaultMMKV().encode(KEY_CARD_FADE_RAM_WHITE, value);
    }

    public void setCardFadeAndroidWhiteList(String value) {
        getDefaultMMKV().encode(KEY_CARD_FADE_ANDROID_WHITE, value);
    }

    public void setRkpThirdPartPermission(String pkg, String permission) {
        getPlatformMMKV(pkg, true).encode(KEY_RPK_THIRD_PART_PERMISSION,
                permission);
    }

    public void setRpkApiReport(String pkg, String content) {
        getPlatformMMKV(pkg, true).encode(KEY_RPK_API_REPORT, content);
    }

    public void setPluginMd5(String pkg, String md5) {
        getDefaultMMKV().encode("PluginName_" + pkg, md5);
    }

    public void setCardWhiteListWithSign(String json) {
        getDefaultMMKV().encode(KEY_CARD_WHITELIST_WITH_SIGN, json);
    }

    public void setFinClipSchemes(String schemes) {
        getDefaultMMKV().encode(KEY_FINCLIP_SCHEMES, schemes);
    }

    public void set3rdAdList(String adList) {
        getDefaultMMKV().encode(KEY_3RD_ADLIST, adList);
    }

    public void setCtaPass() {
        getDefaultMMKV().encode(KEY_CTA_PASS, true);
    }

    public void setGrayModeConfig(String config) {
        getDefaultMMKV().encode(KEY_GRAY_MODE_CONFIG, config);
    }

    public void setPerfStorageEnable(boolean isEnable) {
        getDefaultMMKV().encode(KEY_PERF_STORAGE, isEnable);
    }

    public void setDownLoadTaskNetworkPromptEnable(boolean isEnable) {
        getDefaultMMKV().encode(KEY_DOWNLOAD_NETWORK_PROMPT_ENABLE, isEnable);
    }

    public void setSubscribeBtnWhitelist(String json) {
        getDefaultMMKV().encode(KEY_SUBSCRIBE_BTN_WHITE, json);
    }

    public void setNfcRedirectConfig(String json) {
        getDefaultMMKV().encode(KEY_NFC_REDIRECT_CONFIG, json);
    }

    /**
     * Stores the Intent as a Parcelable under KEY_ON_STACK + pkg; see KEY_ON_STACK for other keys
     * that share this prefix.
     */
    public void setOnStackIntent(String pkg, Intent intent) {
        LogUtility.d(TAG, "setOnStackIntent:" + pkg);
        getDefaultMMKV().encode(
                KEY_ON_STACK + pkg, intent);
    }

    public void setOnStackUri(String uri) {
        getDefaultMMKV().encode(
                KEY_ON_STACK_URI, uri);
    }

    public void setH5PayUrl(String url) {
        getDefaultMMKV().encode(KEY_H5PAY_URL, url);
    }

    public void setEnvIndex(int index) {
        getDefaultMMKV().encode(KEY_ENV_INDEX, index);
    }

    public void setH5PayVerifyPkgWhite(String pkgList) {
        getDefaultMMKV().encode(KEY_H5PAY_VERIFY_PKG_WHITE, pkgList);
    }

    public void setRemoteAppOffLine(String pkg, boolean res) {
        // Writes under the raw package name, the same key getRemoteAppOffLine reads.
        getDefaultMMKV().encode(pkg, res);
    }

    public void setH5PayVerifySwitch(boolean enable) {
        getDefaultMMKV().encode(KEY_H5PAY_VERIFY_SWITCH, enable);
    }

    public void setHapUrlRedirectPkgList(String json) {
        getDefaultMMKV().encode(KEY_HAP_URL_REDIRECT_PKG_LIST, json);
    }

    public void setRpkAppBackGroundColor(String pkg, int bgColor) {
        // Platform store; getRpkAppBackgroundColor reads it back with -1 as default.
        getPlatformMMKV(pkg).encode(KEY_APP_BACKGROUND_COLOR, bgColor);
    }
    /**
     * 设置rpk权限初始化完成标记
     * */
    public void setRpkConfigInit(String pkg,boolean flag){
        getPlatformMMKV(pkg,true).encode(KEY_RpkConfigInit,flag);
    }

    public void setComponent(String pkg, String res) {
        getPlatformMMKV(pkg, true).encode(KEY_RPK_COMPONENT, res);
    }

    public void setSeedlingShareDataWhite(String res) {
        getDefaultMMKV().encode(KEY_SEEDING_SHARE, res);
    }

    public void setShortcutBlackList(String pkgList) {
        getDefaultMMKV().encode(KEY_CONFIG_SHORTCUT_BLACKLIST, pkgList);
    }

    public void setShortcutForbiddenSevenDay(String pkg, long firstUnRegister) {
        // Stores an expiry, not the input: firstUnRegister plus 7 * 24 * 3600 * 1000L =
        // 604,800,000 ms. The int part 7 * 24 * 3600 = 604,800 is computed first and fits an int,
        // then the L makes the product a long. A firstUnRegister of 1,000 is stored as
        // 604,801,000.
        getRpkMultiProcessModeMMKV(pkg).encode(KEY_RPK_SHORTCUT_FORBIDDEN_SEVEN_DAY, firstUnRegister + 7 * 24 * 3600 * 1000L);
    }

    public void setBadgePermissionGranted(String pkg) {
        getRpkMultiProcessModeMMKV(pkg).encode(KEY_GRANT_BADGE_PERMISSION, true);
    }

    /**
     * Badge count goes to the permission store, like the grant flag set above.
     */
    public void setNearmeBadgeCount(String pkg, int count) {
        getRpkMultiProcessModeMMKV(pkg).encode(
                KEY_NEARME_BADGE_COUNT, count);
    }

    public void setQuickServiceAuthorizedStatus(boolean status) {
        getDefaultMMKV().encode(KEY_QUICK_SERVICE_APP_AUTHORIZED, status);
    }

    public void setRpkOfflineAboutShowItem(String pkg, boolean hasOffline) {
        getPlatformMMKV(pkg).encode(OFFLINE_RPK_ABOUT,
                hasOffline);
    }

    public void setRecentUsageTimeQuickapp(int time) {
        getDefaultMMKV().encode(KEY_RECENT_USAGE_TIME_QUICKAPP, time);
    }

    public void setRecentUsageTimeMinigame(int time) {
        getDefaultMMKV().encode(KEY_RECENT_USAGE_TIME_MINIGAME, time);
    }

    public void setRecentUsageTimeWx(int time) {
        getDefaultMMKV().encode(KEY_RECENT_USAGE_TIME_WX, time);
    }

    /**
     * Rebuilds the stored permission-state JSON from a whitelist mapping package names to
     * permission arrays. Permissions dropped from a package's list and packages absent from the
     * input disappear, because the result is built from the input alone. Example: stored
     * {"a":{"P1":1,"P9":0}} and input {"a":["P1","P2"],"b":["P3"]} give
     * {"a":{"P1":1,"P2":0},"b":{"P3":0}}. A null input returns without writing.
     */
    public void setQAPermissionWhiteList(String permissionWL) {
        if (permissionWL == null) {
            return;
        }

        try {
            // keep the stored state of permissions that are still listed, others start at 0
            JSONObject data = new JSONObject(permissionWL);
            final Iterator<String> pkgKeys;
            pkgKeys = data.keys();
            JSONObject permissionData = new JSONObject();
            while (pkgKeys.hasNext()) {
                String pkgKey = pkgKeys.next();
                // The package's value is read as a string and parsed again as an array, so a value
                // that is not an array throws and ends the whole update.
                String permission = data.getString(pkgKey);
                JSONArray permissionArray = new JSONArray(permission);
                // The stored JSON is read and parsed again for each package; it still holds the
                // old state, since nothing is written until the loop ends.
                String json = getDefaultMMKV().decodeString(
                        KEY_QUICK_APP_PERMISSION_WHITE_LIST);
                JSONObject item = new JSONObject();
                // The substring test is a quick filter before parsing; has() then confirms that
                // the package is a key and not just text found elsewhere in the stored value.
                if (!TextUtils.isEmpty(json) && json.contains(pkgKey)
                        && new JSONObject(json).has(pkgKey)) {
                    JSONObject oldData = new JSONObject(json);
                    JSONObject tmpData = oldData.getJSONObject(pkgKey);
                    for (int j = 0; j < permissionArray.length(); j++) {
                        String subPermission = (String) permissionArray.get(j);
                        if (tmpData.keySet().contains(subPermission)) {
                            item.put(subPermission, tmpData.get(subPermission));
                        } else {
                            // Newly listed permissions start at STATE_INITIAL.
                            item.put(subPermission, STATE_INITIAL);
                        }
                    }
                } else {
                    // A package with no stored entry gets 0 for each permission, the same value as
                    // STATE_INITIAL.
                    for (int j = 0; j < permissionArray.length(); j++) {
                        item.put((String) permissionArray.get(j), 0);
                    }
                }

                permissionData.put(pkgKey, item);
            }
            LogUtility.v(TAG, "setQAPermissionWhiteList: result = " + permissionData.toString());
            // One write after the loop, so a failure in any package leaves the stored value as it
            // was.
            getDefaultMMKV().encode(
                    KEY_QUICK_APP_PERMISSION_WHITE_LIST, permissionData.toString());
        } catch (Exception e) {
            LogUtility.e(TAG, "Fail to set permission wl", e);
        }
    }

    /**
     * Marks one permission of one package as STATE_GRANTED in the stored JSON and writes the whole
     * object back. A permission not yet listed for the package is added with that state. When the
     * stored text does not parse or the package lookup throws, the exception is logged and nothing
     * is written.
     */
    public void setQAPermissionStateGranted(String pkg, String permission) {
        try {
            JSONObject data = new JSONObject(
                    getDefaultMMKV().decodeString(
                            KEY_QUICK_APP_PERMISSION_WHITE_LIST));
            JSONObject rpkData = data.getJSONObject(pkg);
            rpkData.put(permission, STATE_GRANTED);
            // put replaces the entry with the modified object, which keeps the update in data
            // whether or not getJSONObject returned a shared reference.
            data.put(pkg, rpkData);
            getDefaultMMKV().encode(
                    KEY_QUICK_APP_PERMISSION_WHITE_LIST, data.toString());
        } catch (Exception e) {
            LogUtility.e(TAG, "Fail to set permission state granted", e);
        }
    }

    /**
     * Two separate writes to the permission store; getRpkPrefetchUrl and getRpkPrefetchToken read
     * them back individually.
     */
    public void setRpkPrefetchParams(String pkg, String url, String token) {
        getRpkMultiProcessModeMMKV(pkg).encode(KEY_QUICKAPP_PREFETCH_URL, url);
        getRpkMultiProcessModeMMKV(pkg).encode(KEY_QUICKAPP_PREFETCH_TOKEN, token);
    }

    /**
     * Packs the prefetch result into one JSON object with responseBody, timestamp, url, token and
     * path, written under a key separate from the ones setRpkPrefetchParams uses. The timestamp is
     * the caller's time, not the current time.
     */
    public void setRpkPrefetchData(String pkg, String path, String url, String token, long time,
            String data) {
        try {
            JSONObject object = new JSONObject();
            object.put(PARAM_RESPONSE_BODY, data);
            object.put(PARAM_TIMESTAMP, time);
            object.put(PARAM_URL, url);
            object.put(PARAM_TOKEN, token);
            object.put(PARAM_PATH, path);
            getRpkMultiProcessModeMMKV(pkg).encode(KEY_QUICKAPP_PREFETCH_DATA, object.toString());
        } catch (Exception e) {
            LogUtility.e(TAG, "fail to set prefetch data", e);
        }
    }

    public void setRpkUpdateControl(String pkg, String data) {
        getPlatformMMKV(pkg).encode(KEY_RPK_UPDATE_CONTROL, data);
    }

    public void setRpkGeolocation(String pkg, int status) {
        getRpkMultiProcessModeMMKV(pkg).encode(KEY_RPK_GEOLOCATION, status);
    }

    public void setUseGpsBackground(String pkg, String status) {
        getPlatformMMKV(pkg, true).encode(
                KEY_RPK_USE_GPS_BACKGROUND, status);
    }

    public void setPageCreateTime(String pkg, long createTime) {
        getPlatformMMKV(pkg).encode(KEY_PAGE_CREATE_TIME, createTime);
    }


    /**
     * Writes the per-package value that getProviderUriWhitelist prefers whenever it is given a
     * non-empty package name.
     */
    public void setProviderUriWhitelist(String pkg, String uriList) {
        getPlatformMMKV(pkg, true).encode(KEY_PROVIDER_URI_WHITELIST, uriList);
    }

    /**
     * Platform store, read back by getRewardedVideoCloseTime with 0 as default.
     */
    public void setRewardedVideoCloseTime(String pkg, long time) {
        getPlatformMMKV(pkg).encode(KEY_REWAEDED_VIDEO_CLOSE_TIME, time);
    }

    public void setSplashAdSwitch(String pkg, boolean isShow) {
        getRpkMultiProcessModeMMKV(pkg).encode(KEY_SPLASH_ACTIVITY_SWITCH, isShow);
    }

    public void setAds(String ads) {
        getDefaultMMKV().encode(ADS_BOX, ads);
    }

    public void setAdMotionPolicy(int policy) {
        getDefaultMMKV().encode(KEY_AD_MOTION_POLICY, policy);
    }

    public void setBaiduShortcutEnable(boolean enable) {
        getDefaultMMKV().encode(KEY_BAIDU_SHORTCUT_ENABLE, enable);
    }

    public void setShortcutApiLimit(String apiLimit) {
        getDefaultMMKV().encode(KEY_SHORTCUT_API_LIMIT, apiLimit);
    }

    /**
     * Environment name in the default store; getEnv reads it with no default.
     */
    public void setEnv(String grayEnv) {
        getDefaultMMKV().encode(KEY_ENV, grayEnv);

    }

    public void setEnvUrl(String grayEnvUrl) {
        getDefaultMMKV().encode(KEY_ENV_URL, grayEnvUrl);

    }

    public void setAlertActivityShowing(boolean isShowing) {
        getDefaultMMKV().encode(KEY_ALERT_ACTIVITY_SHOWING, isShowing);
    }

    public void setWebWhiteHosts(String hosts) {
        getDefaultMMKV().encode(KEY_WEB_WHITE_HOSTS, hosts);
    }

    public void setMiniServiceCacheControl(int seconds) {
        getDefaultMMKV().encode(KEY_MINI_SERVICE_CACHE_CONTROL, seconds);
    }

    /**
     * Stores the pair text as its own value: "com.a" and "com.b" give key and value "com.a.com.b",
     * which getRejectionCallingAndDest returns.
     */
    public void setRejectionCallingAndDest(String callingPkg, String destPkg) {
        getDefaultMMKV().encode(
                callingPkg + "." + destPkg, callingPkg + "." + destPkg);
    }

    public void setRejectionCallingMultiple(String callingPkg) {
        getDefaultMMKV().encode(callingPkg + ".multiple", true);
    }


    public void setFrequencyWhitelist(String pkg, String whiteList) {
        getPlatformMMKV(pkg, true).encode(
                KEY_FREQUENCY_WHITELIST, whiteList);
    }

    public void setWebRedirectionWhitelist(String appList) {
        getDefaultMMKV().encode(
                KEY_WEB_REDIRECTION_WHITE, appList);
    }

    /**
     * Caller-composed key; see getLaunchFrequencyScore.
     */
    public void setLaunchFrequencyScore(String pkgCallingAndDest, String score) {
        getDefaultMMKV().encode(
                pkgCallingAndDest, score);
    }

    public void setLaunchRpkWhiteList(String whiteList) {
        getDefaultMMKV().encode(KEY_LAUNCH_RPK_WHITE, whiteList);
    }

    public void setJumpControl(String value) {
        getDefaultMMKV().encode(KEY_JUMP_CONTROL, value);
    }

    public void setJumpControlConfigureUrl(String value) {
        getDefaultMMKV().encode(KEY_JUMP_CONTROL_CONFIGURE_URL, value);
    }

    public void setJumpControlConfigureFileMd5(String value) {
        getDefaultMMKV().encode(KEY_JUMP_CONTROL_CONFIGURE_FILE_MD5, value);
    }

    public void setJumpControlConfigureUpdateTime(long value) {
        getDefaultMMKV().encode(KEY_JUMP_CONTROL_CONFIGURE_UPDATE_TIME, value);
    }

    public void setJumpControlConfigureFilterTime(long value) {
        getDefaultMMKV().encode(KEY_JUMP_CONTROL_CONFIGURE_FILTER_TIME, value);
    }

    public void setJumpControlConfigureLastTime(long value) {
        getDefaultMMKV().encode(KEY_JUMP_CONTROL_CONFIGURE_LAST_UPDATE_ALL, value);
    }

    /**
     * Replaces the one-day default returned by getJumpControlConfigureUpdateInterval.
     */
    public void setJumpControlConfigureUpdateInterval(long value) {
        getDefaultMMKV().encode(KEY_JUMP_CONTROL_CONFIGURE_UPDATE_INTERVAL, value);
    }

    public void setJumpControlConfigurePrefetchFromTime(long value) {
        getDefaultMMKV().encode(KEY_JUMP_CONTROL_CONFIGURE_PREFETCH_FROM_TIME, value);
    }

    public String getJumpControlConfigureUpdateVersion() {
        return getDefaultMMKV().decodeString(KEY_CONFIGURE_UPDATE_VERSION, "");
    }

    public void setJumpControlConfigureUpdateVersion(String value) {
        getDefaultMMKV().encode(KEY_CONFIGURE_UPDATE_VERSION, value);
    }

    public void setLastCloseTime(String pkgName, long time) {
        getDefaultMMKV().encode(pkgName + ".MultipleLaunch", time);
    }

    /**
     * Writes a long under pkgCalling + "." + pkgDest in the default store.
     */
    public void setLastRejectionTime(
            String pkgCalling, String pkgDest, long time) {
        getDefaultMMKV().encode(
                pkgCalling + "." + pkgDest, time);
    }

    /**
     * 用户点击不再询问时记录上一次的时间
     *
     * @param pkgCalling caller
     * @param pkgDest    dest
     * @param time       时间
     */

    public void setLastRejectionTimeNoAsk(
            String pkgCalling, String pkgDest, long time) {
        // Same key as setLastRejectionTime; whichever writes last sets the value read by both
        // getters.
        getDefaultMMKV().encode(
                pkgCalling + "." + pkgDest, time);
    }

    /**
     * The caller's JSON goes unparsed into the platform store and is read by getFrequencyRecorder
     * with "" as default.
     */
    public void setKeyFrequencyRecorder(String pkg, String json) {
        getPlatformMMKV(pkg).encode(
                KEY_FREQUENCY_RECORDER, json);
    }

    /**
     * Stored as an int in the platform store; getExitAdCount passes no default.
     */
    public void setExitAdCount(String pkg, int rewardedExitAdClickCount) {
        getPlatformMMKV(pkg).encode(KEY_EXIT_AD_COUNT, rewardedExitAdClickCount);
    }

    public void setExitAdTime(String pkg, long time) {
        getPlatformMMKV(pkg).encode(KEY_EXIT_AD_TIME, time);
    }

    public void setRestrictionlList(String pkg, String json) {
        getPlatformMMKV(pkg, true).encode(KEY_RESTRICTION_LIST, json);
    }

    public void setFloatWindowList(String pkg, String json) {
        getPlatformMMKV(pkg, true).encode(KEY_floatWindowList, json);
    }


    public void setBypassPermission(boolean value) {
        getDefaultMMKV().encode(
                KEY_BYPASS_PERMISSION, value);
    }

    public void setPermissionDescWhitelist(final String whitelist) {
        getDefaultMMKV().encode(KEY_PERMISSION_DESC_WHITELIST, whitelist);
    }

    public void setHeyTapSwan(final String pkg) {
        getDefaultMMKV().encode(KEY_HEYTAP_SWAN, pkg);
    }

    /**
     * After removal getUserPullupGlobalPolicy returns PERMISSION_ALLOW again.
     */
    public void removeUserPullupGlobalPolicy() {
        getDefaultMMKV().remove(KEY_USER_PULL_UP_GLOBAL_POLICY);
    }

    /**
     * After removal getUserPullupGamePolicy returns -1.
     */
    public void removeUserPullupGamePolicy() {
        getDefaultMMKV().remove(KEY_USER_PULL_UP_GAME_POLICY);
    }

    public void removeUserPullUpPolicy(String pkg) {
        getRpkMultiProcessModeMMKV(pkg).remove(KEY_USER_PULL_UP_POLICY);
    }

    /**
     * Removes any default-store key, including package-based keys composed by callers.
     */
    public void removeKey(String key) {
        getDefaultMMKV().remove(key);
    }

    public void removeRejectionCallingMultiple(String callingPkg) {
        getDefaultMMKV().remove(callingPkg + ".multiple");
    }

    public void setUserPullUpPolicy(String pkg, int policy) {
        getRpkMultiProcessModeMMKV(pkg).encode(KEY_USER_PULL_UP_POLICY, policy);
    }

    /**
     * Writes only when the new content is non-empty and differs from the stored text, and then
     * clears the shown flag so the new text counts as unseen. Example: stored "A" with shown true;
     * setting "B" stores "B" and shown false, while setting "A" again or "" changes nothing.
     */
    public void setMenubarToolTipContent(String content) {
        String prevTxt = getMenubarToolTipContent();
        if (!TextUtils.isEmpty(content) && !TextUtils.equals(prevTxt, content)) {
            getDefaultMMKV().encode(KEY_MENUBAR_TOOLTIP_CONTENT, content);
            setMenubarToolTipIsShown(false);
        }
    }

    public void setMenubarToolTipIsShown(boolean isShown) {
        getDefaultMMKV().encode(KEY_MENUBAR_TOOLTIP_SHOWN, isShown);
    }

    public void setMenubarPoint(String pointId, String value) {
        getDefaultMMKV().encode(KEY_MENUBAR_POINT + pointId, value);
    }

    public void setUserPullupGlobalPolicy(int flag) {
        getDefaultMMKV().encode(KEY_USER_PULL_UP_GLOBAL_POLICY, flag);
    }

    public void setUserPullupGamePolicy(int policy) {
        getDefaultMMKV().encode(KEY_USER_PULL_UP_GAME_POLICY, policy);
    }

    /**
     * One-way flag: only true is written.
     */
    public void setGamePullupManangerShown() {
        getDefaultMMKV().encode(KEY_USER_PULL_UP_GAME_MANAGER_SHOWN, true);
    }

    public void setSettingManageState(boolean state) {
        getDefaultMMKV().encode(KEY_SETTING_MANAGER_STATE, state);
    }

    public void setBackPressConfigs(String txt) {
        getDefaultMMKV().encode(KEY_BACK_PRESS_CONFIG, txt);
    }


    public void setMinorModeWhitelist(String whitelist) {
        getDefaultMMKV().encode(KEY_MINOR_MODE_WHITE, whitelist);
    }

}
