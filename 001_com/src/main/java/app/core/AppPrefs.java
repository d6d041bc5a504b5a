/*
 * Holds app-wide settings as static getter and setter pairs over two stores: a private
 * SharedPreferences file named after the package plus "_storage", and MMKV instances reached
 * through MMKVUtil. Most accessors get their context from AppUtil.getAppContext(), so that context
 * must exist before any call; a few take a Context argument instead. Several MMKV-backed getters
 * migrate on read: they try MMKV first and, when it holds nothing, read the SharedPreferences
 * value, copy it into MMKV and return it. The setters for those keys write only to MMKV, so old
 * SharedPreferences values reach MMKV only through those getters.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.StatisticsProvider;

/**
 * The class creates no instances and keeps only key names and default values; the settings
 * themselves live in the two stores.
 */
public class AppPrefs {

    /**
     * Stored as a boolean that only setHasUseApp writes, and it only ever writes true.
     */
    public static final String KEY_HAS_USE_APP = "pref_key_has_use_app";//判断应用使用情况
    public static final String KEY_HAS_USE_APP_GAME = "pre.has.use.app.game";
    public static final String KEY_URL_LOADING_TYPE = "pref.url.loading.type";
    /**
     * Used as a plain MMKV key holding VALUE_ON or VALUE_OFF, and also as the prefix for the
     * per-uid keys of getPullQuickAppFor.
     */
    public static final String KEY_PULL_QUICKAPP_ENABLE = "pull.quick.app.enable";//是否查询加载快应用
    /**
     * Kept in a per-package platform MMKV instance, not in the shared preferences file.
     */
    public static final String KEY_LAST_RPK_CONFIG_FETCH = "last.rpkconfig.fetch";
    public static final String KEY_UPDATE_ALARM = "pref.update.alarm";
    public static final String KEY_SELF_UPDATE_INTERVAL = "pref.self.update.interval";
    public static final String KEY_UPDATE_ALARM_IDLE = "pref.update.alarm.idle";
    public static final String KEY_UPDATE_INTERVAL = "update.interval";
    public static final String KEY_UPDATE_STRATEGY = "update.strategy";
    public static final String KEY_QUICKAPP_ALARM_INTERVAL = "quickapp.alarm.interval";
    public static final String KEY_UPGRADE_IGNORE_CALLING_PKGS = "upgrade.ignore.callingpkgs";
    public static final String KEY_PERF_PKG = "pre.perf.pkg";
    public static final String KEY_PERF_IMEI_TAIL = "pre.perf.imei.tail";
    public static final String KEY_PERF_FPS_ENABLE = "pre.perf.fps.enable";
    public static final String KEY_PERF_MEM_ENABLE = "pre.perf.mem.enable";
    public static final String KEY_PERF_JS_ENABLE = "pre.perf.js.enable";
    public static final String KEY_PERF_MEM_INTERVAL = "pre.perf.mem.interval";
    public static final String KEY_PERF_MEM_GRAY_SAMPLE = "pre.perf.mem.gray_release_sample";
    public static final String KEY_PERF_MEM_RELEASE_SAMPLE = "pre.perf.mem.release_sample";
    public static final String KEY_PERF_THREAD_ENABLE = "pre.perf.thread.enable";
    public static final String KEY_PERF_THREAD_MAX = "pre.perf.thread.max";
    public static final String KEY_PERF_THREAD_CHECK_INTERVAL = "pre.perf.thread.check_interval";
    /**
     * Kept in default MMKV; getAdsBox reads an older SharedPreferences copy only when MMKV has
     * none.
     */
    public static final String KEY_ADS_BOX = "ads.box";
    public static final String KEY_AD_ANTI_SHAKE_TIME = "ad.anti.shake.time";
    public static final String KEY_PLATFORM_UPGRADE_STRATEGY = "platform.upgrade.strategy";
    public static final String KEY_SO_CHECK_STRATEGY = "so.check.strategy";
    public static final String KEY_CFG_STG = "pre.cfg.stg";
    public static final String KEY_PLATFORM_UPGRADE_ENABLE = "platform.upgrade.enable";
    public static final String KEY_PLATFORM_UPGRADE_CHECK_ALARM = "platform.upgrade.check.alarm";
    /**
     * Kept only in MMKV, with no SharedPreferences fallback on read.
     */
    public static final String KEY_OFFLINE_PKGS = "offline.pkgs";
    public static final String KEY_LOAD_SO = "pre.load.so";
    public static final String KEY_DAILY_CONFIG_TS = "pre.daily.config.ts";
    public static final String KEY_DAILY_STAT_TS = "pre.daily.stat.ts";
    public static final String KEY_GAME_PERF_COLLECTOR_RATE = "pre.game.performance.collector.rate";
    public static final String KEY_WEEKLY_STAT_TS = "pre.weekly.stat.ts";
    public static final String KEY_URLDP_BLACK_LIST = "pre.config.urldp.list.black";
    public static final String KEY_PUSH_WHITE_LIST = "pref.push.white.list";
    public static final String KEY_PUSH_ENABLE_PKG_LIST = "pref.push.enable.pkg.list";
    /**
     * Moved from SharedPreferences into MMKV the first time getLaunchTime finds MMKV empty.
     */
    public static final String KEY_LAUNCH_TIME = "launch_time";
    public static final String KEY_SHARE_ENABLE = "pre.share.enable";
    /**
     * isCtaPass2 reads this only as a SharedPreferences fallback; markCtaPass does not write it.
     */
    public static final String KEY_CTA_PASS = "cta.pass";
    public static final String KEY_INITIALIZED = "initialized";
    public static final String KEY_ALLOW_LOCAL_HOST_ACCESS = "pre.allow.access.local.host";
    public static final String KEY_ALLOW_DEEPLINK = "allow.deeplink";
    public static final String KEY_SCATTER_UPDATE_ALARM = "pre.scatter.update.alarm";
    public static final String KEY_CARD_WHITE_LIST = "pref.card.white.list";
    /**
     * The only key in this class written with commit instead of apply.
     */
    public static final String KEY_LOG_UPLOAD_TRACE_ID = "pref.log.upload.trace.id";
    public static final String KEY_HOUR_USER_TRACE_TS = "pre.hour.user.trace.ts";
    @Deprecated
    public static final String KEY_LOCAL_SERVICE_USABLE_CHECK_TS = "pre.local.service.usable.check.ts";
    public static final String KEY_LOCAL_SERVICE_REJECT_LIST = "pre.local.service.reject.list";
    public final static String KEY_MENUBAR_SHOW = "pref.menubar.show";
    /**
     * A prefix only; the real key appends a caller-supplied suffix, e.g. source "a" and target "b"
     * give "jump.controla_b".
     */
    public static final String KEY_JUMP_CONTROL = "jump.control";
    public static final String KEY_ONELINK_DISABLE = "onelink.disable";
    public static final String KEY_DIRECT_SERVER_ENABLE = "pre.direct.server.enable";
    public static final String KEY_DIRECT_HOST = "pre.direct.host";
    public static final String KEY_RESOURCE_FILTER = "pref.resource.filter";
    public static final String KEY_NEWEST_VERSION_CODE = "pre.newest.versioncode";
    public static final String KEY_LAST_BULK_FETCH_TIME = "pre.last.bulk.fetch.time";
    public static final String KEY_DEVICES_GUIDE_PASS_TIME = "pre.devices.guide.pass.time";
    public static final String KEY_WX_NATIVE_PAY_ENABLE = "pre.wx.native.pay.enable";
    public static final String KEY_DP_REJECT_LIST = "pre.dp.reject.list";

    //首次打开数据统计
    public static final String KEY_FIRST_LAUNCH_TIME = "first.launch_time";
    public static final String KEY_FIRST_LAUNCH_DAILY_COUNT = "first.launch_dayly_count";


    /**
     * Text flags for MMKV entries that hold booleans as strings; when read back, only VALUE_ON
     * counts as true.
     */
    public static final String VALUE_ON = "1";
    public static final String VALUE_OFF = "0";
    public static final String VALUE_TWO = "2";
    public static final String VALUE_THREE = "3";

    /**
     * The getters read these fields on every call, so the fallback returned is whatever value the
     * field holds at that moment.
     */
    public static float DEFAULT_MEM_GRAY_SAMPLE = 0.1f;
    public static float DEFAULT_MEM_RELEASE_SAMPLE = 0.01f;
    /**
     * 10 * 1000 evaluates to 10000, which getPerfMemInterval returns when no interval is stored.
     */
    public static int DEFAULT_MEM_INTERVAL = 10 * 1000;
    public static String DEFAULT_NULL_STRING = "null";
    public static float DEFAULT_THREAD_MAX = 0.1f;
    /**
     * 60 * 1000 evaluates to 60000, which getPerfThreadCheckInterval returns when nothing is
     * stored.
     */
    public static int DEFAULT_THREAD_CHECK_INTERVAL = 60 * 1000;

    /**
     * The private constructor leaves only the static members in use.
     */
    private AppPrefs() {
    }

    /**
     * The single factory for the SharedPreferences file that every non-MMKV accessor in this class
     * opens.
     */
    public static class SharedPrefsHelper {

        private SharedPrefsHelper() {
        }

        /**
         * Builds the file name from the package name, e.g. package "x.y" opens "x.y_storage";
         * Android returns the same instance for the same name within a process, so calling this on
         * every access does not reload the file.
         */
        public static SharedPreferences getSharedPrefs(Context context) {
            String packageName = context.getPackageName();
            return context.getSharedPreferences(packageName + "_storage", Context.MODE_PRIVATE);
        }
    }

    /**
     * Opens the preferences file early so later accessors find it already open; any exception is
     * printed and swallowed, so the caller carries on regardless.
     */
    public static void warmUpPrefs(Context context) {
        try {
            SharedPrefsHelper.getSharedPrefs(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasUseApp() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getBoolean(KEY_HAS_USE_APP, false);
    }

    /**
     * A one-way flag: only true is ever written, and nothing in this class clears it.
     */
    public static void setHasUseApp() {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .edit()
                .putBoolean(KEY_HAS_USE_APP, true)
                .apply();
    }

    public static boolean hasUseAppGame() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getBoolean(KEY_HAS_USE_APP_GAME, false);
    }

    /**
     * Like setHasUseApp, this can only set the game flag to true.
     */
    public static void setHasUseAppGame() {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .edit()
                .putBoolean(KEY_HAS_USE_APP_GAME, true)
                .apply();
    }

    /**
     * A null strategy is ignored, so the previously stored value stays instead of being cleared.
     */
    public static void setSoCheckStrategy(String strategy) {
        if (strategy != null) {
            SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                    .edit()
                    .putString(KEY_SO_CHECK_STRATEGY, strategy)
                    .apply();
        }
    }

    /**
     * Kept as text, not a number; returns the string "120" when nothing has been stored.
     */
    public static String getSoCheckStrategy() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getString(KEY_SO_CHECK_STRATEGY, "120");
    }

    /**
     * Logs the new value at warn level, then stores it under a literal key equal to
     * KEY_QUICKAPP_ALARM_INTERVAL.
     */
    public static void setQuickAppAlarmInterval(Context context, int interval) {
        LogUtility.w("quickapp.alarm.interval", "" + interval);
        SharedPrefsHelper.getSharedPrefs(context)
                .edit()
                .putInt("quickapp.alarm.interval", interval)
                .apply();
    }

    /**
     * Reads the same literal key and returns 1440 when no interval has been saved.
     */
    public static int getQuickAppAlarmInterval(Context context) {
        return SharedPrefsHelper.getSharedPrefs(context)
                .getInt("quickapp.alarm.interval", 1440);
    }

    /**
     * Looks up the provider registered as "statistics" and casts it. The cast assumes that name
     * maps to a StatisticsProvider. The package name comes from that provider, not from either
     * store.
     */
    public static String getQuickAppPackageName2() {
        StatisticsProvider statisticsProvider = (StatisticsProvider) ProviderManager.getDefault()
                .getProvider("statistics");
        return statisticsProvider.getQuickAppPackageName();
    }

    /**
     * Falls back to DEFAULT_MEM_INTERVAL, 10000, when no interval is stored.
     */
    public static int getPerfMemInterval() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getInt(KEY_PERF_MEM_INTERVAL, DEFAULT_MEM_INTERVAL);
    }

    public static void setGameCollectorRate(int newRate) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putInt(KEY_GAME_PERF_COLLECTOR_RATE, newRate)
                .apply();
    }

    /**
     * Returns 0 when no collector rate has been stored.
     */
    public static int getGameCollectorRate() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getInt(KEY_GAME_PERF_COLLECTOR_RATE, 0);
    }

    /**
     * The FPS, memory, JS and thread collection switches all default to enabled when no value is
     * stored.
     */
    public static boolean isPerfFpsEnabled() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getBoolean(KEY_PERF_FPS_ENABLE, true);
    }

    public static void setPerfFpsEnabled(boolean enable) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putBoolean(KEY_PERF_FPS_ENABLE, enable)
                .apply();
    }

    public static boolean isPerfMemEnabled() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getBoolean(KEY_PERF_MEM_ENABLE, true);
    }

    public static void setPerfMemEnable(boolean enable) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putBoolean(KEY_PERF_MEM_ENABLE, enable)
                .apply();
    }

    public static boolean isPerfJsEnabled() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getBoolean(KEY_PERF_JS_ENABLE, true);
    }

    public static void setPerfJsEnable(boolean enable) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit().
                putBoolean(KEY_PERF_JS_ENABLE, enable)
                .apply();
    }

    /**
     * 0 means no hourly trace timestamp has been recorded yet.
     */
    public static long getHourUserTraceTs() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getLong(KEY_HOUR_USER_TRACE_TS, 0L);
    }

    public static void setHourUserTraceTs(long traceTs) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit().putLong(KEY_HOUR_USER_TRACE_TS, traceTs).apply();
    }


    /**
     * Defaults to DEFAULT_MEM_GRAY_SAMPLE (0.1f), ten times the release default of 0.01f.
     */
    public static float getPerfMemGraySample() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getFloat(KEY_PERF_MEM_GRAY_SAMPLE
                , DEFAULT_MEM_GRAY_SAMPLE);
    }

    public static void setPerfMemGraySample(float newSample) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putFloat(KEY_PERF_MEM_GRAY_SAMPLE, newSample)
                .apply();
    }

    /**
     * Falls back to DEFAULT_MEM_RELEASE_SAMPLE, 0.01f, when unset.
     */
    public static float getPerfMemReleaseSample() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getFloat(KEY_PERF_MEM_RELEASE_SAMPLE
                , DEFAULT_MEM_RELEASE_SAMPLE);
    }

    public static void setPerfMemReleaseSample(float newSample) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putFloat(KEY_PERF_MEM_RELEASE_SAMPLE, newSample)
                .apply();
    }

    public static boolean isPerfThreadEnabled() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getBoolean(KEY_PERF_THREAD_ENABLE, true);
    }

    public static void setPerfThreadEnabled(boolean enable) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putBoolean(KEY_PERF_THREAD_ENABLE, enable)
                .apply();
    }

    /**
     * Falls back to DEFAULT_THREAD_MAX, 0.1f, when no value is stored.
     */
    public static float getPerfThreadMax() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getFloat(KEY_PERF_THREAD_MAX
                , DEFAULT_THREAD_MAX);
    }

    public static void setPerfThreadMax(float max) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putFloat(KEY_PERF_THREAD_MAX, max)
                .apply();
    }

    public static int getPerfThreadCheckInterval() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getInt(KEY_PERF_THREAD_CHECK_INTERVAL, DEFAULT_THREAD_CHECK_INTERVAL);
    }

    public static void setPerfThreadCheckInterval(int newValue) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putInt(KEY_PERF_THREAD_CHECK_INTERVAL, newValue)
                .apply();
    }

    public static void setPerfMemInterval(int interval) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putInt(KEY_PERF_MEM_INTERVAL, interval)
                .apply();
    }

    /**
     * Stores whatever string it is given; passing null to putString removes the key, after which
     * getPerfImeiTail returns "".
     */
    public static void setPerfImeiTail(String imei) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putString(KEY_PERF_IMEI_TAIL, imei)
                .apply();
    }

    /**
     * Reads MMKV first. When MMKV is empty, it reads the SharedPreferences copy and, if that copy
     * is non-empty, moves it into MMKV so later calls stop at the first read.
     */
    public static String getAdsBox() {
        String value = MMKVUtil.getInstance().getDefaultMMKV().decodeString(KEY_ADS_BOX);
        // TextUtils.isEmpty treats both null and "" as missing, so an empty string stored in MMKV
        // also triggers the fallback.
        if (TextUtils.isEmpty(value)) {
            value = SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                    .getString(KEY_ADS_BOX, "");
            // Only non-empty values are copied. When both stores are empty, nothing is written and
            // the method returns "" from the SharedPreferences default.
            if (!TextUtils.isEmpty(value)) {
                setAdsBox(value);
            }
        }
        return value;
    }

    /**
     * Writes only to MMKV; any SharedPreferences copy stays on disk but is ignored once MMKV holds
     * a non-empty value.
     */
    public static void setAdsBox(String newValue) {
        MMKVUtil.getInstance().getDefaultMMKV().encode(KEY_ADS_BOX, newValue);
    }

    /**
     * Returns false until setInitialized(true) has been applied.
     */
    public static boolean isInitialized() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getBoolean(KEY_INITIALIZED, false);
    }

    public static void setInitialized(boolean initialized) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putBoolean(KEY_INITIALIZED, initialized)
                .apply();
    }

    /**
     * Returns 0 when no alarm time has been saved.
     */
    public static long getPlatformUpgradeCheckAlarm() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getLong(KEY_PLATFORM_UPGRADE_CHECK_ALARM, 0);
    }

    public static void setPlatformUpgradeCheckAlarm(long alarm) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .edit().putLong(KEY_PLATFORM_UPGRADE_CHECK_ALARM, alarm)
                .apply();
    }

    /**
     * Platform upgrade defaults to enabled when the key is absent.
     */
    public static boolean isPlatformUpgradeEnabled() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getBoolean(KEY_PLATFORM_UPGRADE_ENABLE, true);
    }

    public static void setPlatformUpgradeEnable(boolean enable) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putBoolean(KEY_PLATFORM_UPGRADE_ENABLE, enable)
                .apply();
    }

    /**
     * A null strategy is ignored, leaving the stored value in place.
     */
    public static void setPlatformUpgradeStrategy(String strategy) {
        if (strategy != null) {
            SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                    .edit().putString(KEY_PLATFORM_UPGRADE_STRATEGY, strategy)
                    .apply();
        }
    }

    /**
     * Returns the text "480" when no strategy is stored.
     */
    public static String getPlatformUpgradeStrategy() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getString(KEY_PLATFORM_UPGRADE_STRATEGY, "480");
    }

    /**
     * Reads only default MMKV, with no SharedPreferences fallback, so the result reflects only
     * what setOfflinePkgs encoded.
     */
    public static String getOfflinePkgs(Context context) {
        return MMKVUtil.getInstance().getDefaultMMKV().decodeString(KEY_OFFLINE_PKGS);
    }

    /**
     * A null list is skipped, so the last encoded value survives.
     */
    public static void setOfflinePkgs(Context context, String offlinePkgs) {
        if (offlinePkgs != null) {
            MMKVUtil.getInstance().getDefaultMMKV().encode(KEY_OFFLINE_PKGS, offlinePkgs);
        }
    }

    /**
     * Opens the file through the context argument rather than AppUtil.getAppContext(); returns
     * false when unset.
     */
    public static boolean isLoadSo(Context context) {
        return SharedPrefsHelper.getSharedPrefs(context)
                .getBoolean(KEY_LOAD_SO, false);
    }

    public static void setLoadSo(Context context, boolean loadSo) {
        SharedPrefsHelper.getSharedPrefs(context).edit()
                .putBoolean(KEY_LOAD_SO, loadSo)
                .apply();
    }

    /**
     * The daily config, daily stat and weekly stat timestamps all read 0 when never stored.
     */
    public static long getDailyConfigTs() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getLong(KEY_DAILY_CONFIG_TS, 0L);
    }

    public static void setDailyConfigTs(long ts) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putLong(KEY_DAILY_CONFIG_TS, ts)
                .apply();
    }

    public static long getDailyStatTs() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getLong(KEY_DAILY_STAT_TS, 0L);
    }

    public static void setDailyStatTs(long ts) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putLong(KEY_DAILY_STAT_TS, ts)
                .apply();
    }

    public static long getWeeklyStatTs() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getLong(KEY_WEEKLY_STAT_TS, 0L);
    }

    public static void setWeeklyStatTs(long ts) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putLong(KEY_WEEKLY_STAT_TS, ts)
                .apply();
    }

    /**
     * MMKV returns -1 when the key is absent, which sends the read to SharedPreferences (default
     * 0). For example, an empty MMKV and a stored 1000 return 1000 and copy 1000 into MMKV.
     */
    public static long getLaunchTime() {
        long value = MMKVUtil.getInstance().getDefaultMMKV().decodeLong(KEY_LAUNCH_TIME, -1);
        if (value == -1) {
            value = SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                    .getLong(KEY_LAUNCH_TIME, 0);
            // The value is written back even when the fallback is 0, so later calls are served
            // from MMKV and SharedPreferences is read at most once.
            setLaunchTime(value);
        }
        return value;
    }

    public static void setLaunchTime(long value) {
        MMKVUtil.getInstance().getDefaultMMKV().encode(KEY_LAUNCH_TIME, value);
    }

    /**
     * Returns "" rather than null when no list is stored.
     */
    public static String getUrldpBlackList() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getString(KEY_URLDP_BLACK_LIST, "");
    }

    public static void setUrldpBlackList(String newValue) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putString(KEY_URLDP_BLACK_LIST, newValue)
                .apply();
    }

    /**
     * The MMKV flag from MMKVUtil wins first. Otherwise the old SharedPreferences boolean decides,
     * defaulting to false. Nothing is copied between the two stores here.
     */
    public static boolean isCtaPass2(Context context) {
        if (MMKVUtil.getInstance().isCtaPass()) {
            return true;
        }
        return SharedPrefsHelper.getSharedPrefs(context).getBoolean(KEY_CTA_PASS, false);
    }

    /**
     * Marks the pass only through MMKVUtil; the SharedPreferences key read by isCtaPass2 is left
     * as it was.
     */
    public static void markCtaPass() {
        MMKVUtil.getInstance().setCtaPass();
    }

    /**
     * The push, push-enable and card lists all return null, not "", when unset, so callers must
     * tell absent apart from empty.
     */
    public static String getPushWhiteList() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getString(KEY_PUSH_WHITE_LIST, null);
    }

    public static void setPushWhiteList(String whiteList) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .edit().putString(KEY_PUSH_WHITE_LIST, whiteList)
                .apply();
    }

    public static String getPushEnablePkgList() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getString(KEY_PUSH_ENABLE_PKG_LIST, null);
    }

    public static void setPushEnablePkgList(String pkgList) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .edit().putString(KEY_PUSH_ENABLE_PKG_LIST, pkgList)
                .apply();
    }

    public static String getCardWhiteList() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getString(KEY_CARD_WHITE_LIST, null);
    }

    public static void setCardWhiteList(String whiteList) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .edit().putString(KEY_CARD_WHITE_LIST, whiteList)
                .apply();
    }

    /**
     * Sharing defaults to enabled when the key is absent.
     */
    public static boolean isShareEnabled() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getBoolean(KEY_SHARE_ENABLE, true);
    }

    public static void setShareEnabled(boolean enabled) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .edit().putBoolean(KEY_SHARE_ENABLE, enabled)
                .apply();
    }

    /**
     * Local host access defaults to disallowed.
     */
    public static boolean isAllowLocalHostAccess() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getBoolean(KEY_ALLOW_LOCAL_HOST_ACCESS, false);
    }

    public static void setAllowLocalHostAccess(boolean enabled) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .edit().putBoolean(KEY_ALLOW_LOCAL_HOST_ACCESS, enabled)
                .apply();
    }

    /**
     * Uses the same -1 check as getLaunchTime: a missing MMKV value triggers one SharedPreferences
     * read (default 0), which is then written into MMKV.
     */
    public static long getAdAntiShakeTime() {
        //优化广告防抖时长，从sharePre 搬到mmkv
        long value = MMKVUtil.getInstance().getDefaultMMKV().decodeLong(KEY_AD_ANTI_SHAKE_TIME, -1);
        if (value == -1) {
            value = SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getLong(KEY_AD_ANTI_SHAKE_TIME
                    , 0);
            setAdAntiShakeTime(value);
        }
        return value;
    }

    public static void setAdAntiShakeTime(long time) {
        MMKVUtil.getInstance().getDefaultMMKV().encode(KEY_AD_ANTI_SHAKE_TIME, time);
    }

    /**
     * Returns 0 when no scatter alarm has been saved.
     */
    public static long getScatterUpdateAlarm() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getLong(KEY_SCATTER_UPDATE_ALARM, 0);
    }

    public static void setScatterUpdateAlarm(long update) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .edit().putLong(KEY_SCATTER_UPDATE_ALARM, update)
                .apply();
    }

    /**
     * Returns 0 when no bulk fetch time is stored.
     */
    public static long getLastBulkFetchTime() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getLong(KEY_LAST_BULK_FETCH_TIME, 0);
    }

    public static void setLastBulkFetchTime(long update) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .edit().putLong(KEY_LAST_BULK_FETCH_TIME, update)
                .apply();
    }

    public static long getLogUploadTraceId() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getLong(KEY_LOG_UPLOAD_TRACE_ID, 0);
    }

    /**
     * commit writes to disk before returning, unlike the apply used everywhere else; its boolean
     * result is not checked.
     */
    public static void setLogUploadTraceId(long traceId) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .edit().putLong(KEY_LOG_UPLOAD_TRACE_ID, traceId)
                .commit();
    }

    /**
     * Each package gets its own platform MMKV instance, so the same key holds separate times per
     * package; 0 means no fetch recorded for that package.
     */
    public static long getLastRpkConfigFetch(String pkg) {
        return MMKVUtil.getInstance().getPlatformMMKV(pkg, true).decodeLong(KEY_LAST_RPK_CONFIG_FETCH, 0);
    }

    public static void setLastRpkConfigFetch(String pkg, long time) {
        MMKVUtil.getInstance().getPlatformMMKV(pkg, true).encode(KEY_LAST_RPK_CONFIG_FETCH, time);
    }

    /**
     * Idle alarm times go to MMKV, while setUpdateAlarm writes the plain alarm to
     * SharedPreferences, so the two are read from different stores.
     */
    public static void setUpdateAlarmIdle(long update) {
        MMKVUtil.getInstance().getDefaultMMKV().encode(KEY_UPDATE_ALARM_IDLE, update);
    }

    public static void setNewestVersionCode(int value) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putInt(KEY_NEWEST_VERSION_CODE, value)
                .apply();
    }

    /**
     * Returns -1 when no newest version code has been stored.
     */
    public static int getNewestVersionCode() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getInt(KEY_NEWEST_VERSION_CODE, -1);
    }

    public static void setMenubarShow(int value) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putInt(KEY_MENUBAR_SHOW, value)
                .apply();
    }

    /**
     * Returns 0 when nothing has been set.
     */
    public static int getMenubarShow() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getInt(KEY_MENUBAR_SHOW, 0);
    }

    public static long getUpdateAlarm() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getLong(KEY_UPDATE_ALARM, 0);
    }

    public static void setUpdateAlarm(long alarm) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putLong(KEY_UPDATE_ALARM, alarm)
                .apply();
    }

    /**
     * Reads only MMKV, returning 0 when nothing has been encoded.
     */
    public static long getUpdateAlarmIdle() {
        return MMKVUtil.getInstance().getDefaultMMKV().decodeLong(KEY_UPDATE_ALARM_IDLE, 0);
    }

    public static void setSelfUpdateInterval(int time) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putInt(KEY_SELF_UPDATE_INTERVAL, time)
                .apply();
    }

    /**
     * Returns 0 when no self-update interval has been stored.
     */
    public static int getSelfUpdateInterval() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getInt(KEY_SELF_UPDATE_INTERVAL, 0);
    }

    /**
     * Stored as a long through the caller's context, unlike the int self-update interval.
     */
    public static void setUpdateInterval(Context context, long time) {
        SharedPrefsHelper.getSharedPrefs(context).edit()
                .putLong(KEY_UPDATE_INTERVAL, time)
                .apply();
    }

    public static long getUpdateInterval(Context context) {
        return SharedPrefsHelper.getSharedPrefs(context).getLong(KEY_UPDATE_INTERVAL, 0);
    }

    /**
     * Returns "" when nothing is stored.
     */
    public static String getUpgradeIgnoreCallingPkgs(Context context) {
        return SharedPrefsHelper.getSharedPrefs(context).getString(KEY_UPGRADE_IGNORE_CALLING_PKGS, "");
    }

    /**
     * A null value is ignored and the previous list stays.
     */
    public static void setUpgradeIgnoreCallingPkgs(Context context, String callingPkgs) {
        if (callingPkgs != null) {
            SharedPrefsHelper.getSharedPrefs(context).edit()
                    .putString(KEY_UPGRADE_IGNORE_CALLING_PKGS, callingPkgs)
                    .apply();
        }
    }

    public static void setPerfPkg(String perfPkg) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putString(KEY_PERF_PKG, perfPkg)
                .apply();
    }

    public static String getPerfImeiTail() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getString(KEY_PERF_IMEI_TAIL, "");
    }

    /**
     * MMKV holds "1" or "0" as text. An empty entry means the value has not been migrated yet: the
     * old SharedPreferences boolean (default true) is read, encoded into MMKV and returned. For
     * example, with both stores empty, the method returns true and writes "1".
     */
    public static boolean isPullQuickAppEnabled() {
        String value = MMKVUtil.getInstance().getDefaultMMKV().decodeString(KEY_PULL_QUICKAPP_ENABLE, "");
        if (TextUtils.isEmpty(value)) {
            boolean enable = SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                    .getBoolean(KEY_PULL_QUICKAPP_ENABLE, true);
            setPullQuickAppEnabled(enable);
            return enable;
        } else {
            // Any non-empty value other than "1", such as "0", reads as false.
            return TextUtils.equals(value, VALUE_ON);
        }

    }

    /**
     * Converts the boolean to VALUE_ON or VALUE_OFF, the only texts isPullQuickAppEnabled expects.
     */
    public static void setPullQuickAppEnabled(boolean enable) {
        MMKVUtil.getInstance().getDefaultMMKV().encode(KEY_PULL_QUICKAPP_ENABLE, enable ? VALUE_ON : VALUE_OFF);
    }

    /**
     * The key is the prefix joined directly to the uid, e.g. uid "42" reads
     * "pull.quick.app.enable42"; returns "" when unset, and the raw string is not interpreted.
     */
    public static String getPullQuickAppFor(String uid) {
        return MMKVUtil.getInstance().getDefaultMMKV().decodeString(KEY_PULL_QUICKAPP_ENABLE + uid, "");
    }

    public static void setPullQuickAppFor(String uid, String pullQuickApp) {
        MMKVUtil.getInstance().getDefaultMMKV().encode(KEY_PULL_QUICKAPP_ENABLE + uid, pullQuickApp);
    }

    /**
     * Uses the same migration as isPullQuickAppEnabled, with a per-key suffix and a
     * SharedPreferences default of false; after the first read, MMKV holds "1" or "0" for that
     * suffix.
     */
    public static boolean isJumpControlEnabled(String key) {
        String value = MMKVUtil.getInstance().getDefaultMMKV().decodeString(KEY_JUMP_CONTROL + key, "");
        if (TextUtils.isEmpty(value)) {
            boolean enabled = SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getBoolean(KEY_JUMP_CONTROL + key, false);
            setJumpControl(key, enabled);
            return enabled;
        } else {
            return TextUtils.equals(value, VALUE_ON);
        }
    }

    /**
     * Joins the two names with an underscore, so the pair ("a", "b") checks the suffix "a_b"; the
     * order of the arguments matters.
     */
    public static boolean isJumpEnabledFor(String sourceCp, String targetCp) {
        return isJumpControlEnabled(sourceCp + "_" + targetCp);
    }

    /**
     * Stores the flag as text under the prefixed key so isJumpControlEnabled can tell a saved
     * value from a missing one.
     */
    public static void setJumpControl(String key, boolean enabled) {
        MMKVUtil.getInstance().getDefaultMMKV().encode(KEY_JUMP_CONTROL + key, enabled ? VALUE_ON : VALUE_OFF);
    }

    /**
     * Reads only MMKV, with no SharedPreferences fallback.
     */
    public static boolean isOnelinkDisabled() {
        return MMKVUtil.getInstance().getDefaultMMKV().decodeBool(KEY_ONELINK_DISABLE);
    }

    public static void setOnelinkDisabled(boolean disabled) {
        MMKVUtil.getInstance().getDefaultMMKV().encode(KEY_ONELINK_DISABLE, disabled);
    }

    public static String getAllowDeeplink(Context context) {
        return SharedPrefsHelper.getSharedPrefs(context)
                .getString(KEY_ALLOW_DEEPLINK, "");
    }

    /**
     * A null value is ignored, leaving the stored deeplink list unchanged.
     */
    public static void setAllowDeeplink(Context context, String cpsWithPath) {
        if (cpsWithPath != null) {
            SharedPrefsHelper.getSharedPrefs(context).edit()
                    .putString(KEY_ALLOW_DEEPLINK, cpsWithPath)
                    .apply();
        }
    }

    /**
     * Returns null when no filter has been stored.
     */
    public static String getResourceFilter() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getString(KEY_RESOURCE_FILTER, null);
    }

    public static void setResourceFilter(String filter) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putString(KEY_RESOURCE_FILTER, filter)
                .apply();
    }

    /**
     * Direct server use defaults to enabled.
     */
    public static boolean isDirectServerEnabled() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getBoolean(KEY_DIRECT_SERVER_ENABLE, true);
    }

    public static void setDirectServerEnabled(boolean enabled) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putBoolean(KEY_DIRECT_SERVER_ENABLE, enabled)
                .apply();
    }

    /**
     * The caller supplies the fallback, so an unset host returns defaultHost unchanged.
     */
    public static String getDirectHost(String defaultHost) {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getString(KEY_DIRECT_HOST, defaultHost);
    }

    public static void setDirectHost(String host) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putString(KEY_DIRECT_HOST, host)
                .apply();
    }

    /**
     * Returns -1 when no loading type has been stored.
     */
    public static int getUrlLoadingType() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getInt(KEY_URL_LOADING_TYPE, -1);
    }

    public static void setUrlLoadingType(int urlLoadingType) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putInt(KEY_URL_LOADING_TYPE, urlLoadingType)
                .apply();
    }

    /**
     * Native pay defaults to enabled when the key is absent.
     */
    public static boolean isWxNativePayEnabled() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getBoolean(KEY_WX_NATIVE_PAY_ENABLE, true);
    }

    public static void setWxNativePayEnabled(boolean enabled) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putBoolean(KEY_WX_NATIVE_PAY_ENABLE, enabled)
                .apply();
    }

    /**
     * The local-service and deeplink reject lists both return null when unset.
     */
    public static String getLocalServiceRejectList() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getString(KEY_LOCAL_SERVICE_REJECT_LIST, null);
    }

    public static void setLocalServiceRejectList(String list) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putString(KEY_LOCAL_SERVICE_REJECT_LIST, list)
                .apply();
    }

    public static String getDpRejectList() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext())
                .getString(KEY_DP_REJECT_LIST, null);
    }

    public static void setDpRejectList(String list) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putString(KEY_DP_REJECT_LIST, list)
                .apply();
    }

    /**
     * First-launch time and daily count live in SharedPreferences, with no MMKV copy.
     */
    public static void setFirstLaunchTime(long value) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putLong(KEY_FIRST_LAUNCH_TIME, value)
                .apply();
    }

    public static long getFirstLaunchTime() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getLong(KEY_FIRST_LAUNCH_TIME, 0);
    }

    public static void setFirstLaunchDailyCount(int value) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putInt(KEY_FIRST_LAUNCH_DAILY_COUNT, value)
                .apply();
    }

    /**
     * Returns 0 when no count has been stored.
     */
    public static int getFirstLaunchDailyCount() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getInt(KEY_FIRST_LAUNCH_DAILY_COUNT, 0);
    }

    public static void setDevicesGuidePassTime(long value) {
        SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).edit()
                .putLong(KEY_DEVICES_GUIDE_PASS_TIME, value)
                .apply();
    }

    /**
     * Returns 0 until setDevicesGuidePassTime has stored a time.
     */
    public static long getDevicesGuidePassTime() {
        return SharedPrefsHelper.getSharedPrefs(AppUtil.getAppContext()).getLong(KEY_DEVICES_GUIDE_PASS_TIME, 0);
    }
}
