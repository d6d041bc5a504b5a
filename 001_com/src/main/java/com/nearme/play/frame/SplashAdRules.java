/*
 * Keeps splash-ad bookkeeping in shared preferences: engine launch timestamps, per-origin ad
 * filter rules, per-game and total display limits, and a per-package log of when splash ads were
 * shown. addShowRecord appends timestamps to a JSON object keyed by package. getShowRecord later
 * prunes that object to the AD_TIME_UNIT window, writes it back, and returns the total and
 * per-package counts. When stored values are missing or unreadable, getters fall back to false, 0,
 * the limit constants or the current time.
 */
package com.nearme.play.frame;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.nearme.play.utils.SLogger;
import com.nearme.play.utils.SPUtils;

import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashAdRules {
    private static final String TAG = "SplashAdRules";

    private static final String SP_KEY_SHOW_TOTAL = "show_total";

    private static final String SP_KEY_GAME_LIMIT = "game_limit";

    private static final String SP_KEY_TOTAL_LIMIT = "total_limit";


    /**
     * Used when no limit is stored or reading one throws; setGameLimit and setTotalLimit store
     * values that replace them.
     */
    public static final int GAME_LIMIT_DEFAULT = 3;
    public static final int TOTAL_LIMIT_DEFAULT = 7;


    /**
     * 游戏引擎最初冷启动时间
     */
    private static final String KEY_LAUNCH_TIME = "launch_time";
    /**
     * 游戏引擎每日最先启动时间
     */
    private static final String KEY_DAILY_LAUNCH_TIME = "daily_launch_time";
    /**
     * 广告过滤开关
     */
    private static final String KEY_ORIGIN_AD_FILTER_SPLASH = "filter_splash";
    /**
     * 广告code 过滤规则
     */
    private static final String KEY_ORIGIN_AD_FILDER_CODE = "filter_code";
    /**
     * 1天的时间
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * 统计展示记录的时间窗口
     */
    public static long AD_TIME_UNIT = ONE_DAY;

    /**
     * 获取游戏最初启动时间
     */
    public static long getFirstLaunchTime() {
        // Records the first-ever launch on first use: a stored value that is missing or not
        // positive is replaced by now and saved, so later calls return that same timestamp.
        long launchTime = SPUtils.getLong(KEY_LAUNCH_TIME, -1L);//默认启动时间
        if (launchTime <= 0) {  //小于等于0 的情况下设置启动时间
            launchTime = System.currentTimeMillis();
            SPUtils.edit().putLong(KEY_LAUNCH_TIME, launchTime).apply();
        }
        SLogger.d(TAG, "get engine first launch time " + " " + ":" + launchTime);
        return launchTime;
    }

    /**
     * 获取游戏每天最初启动时间
     */
    public static long getFirstDailyLaunchTime() {
        // Returns the first launch of the current calendar day. The stored value is reset to now
        // when it is missing, not positive, or falls on any other day.
        long launchTime = SPUtils.getLong(KEY_DAILY_LAUNCH_TIME, -1L);//默认启动时间
        long now = System.currentTimeMillis();
        if (launchTime <= 0 || !isSameDay(launchTime, now)) {  //小于等于0 或非当天的情况下设置启动时间
            launchTime = now;
            SPUtils.edit().putLong(KEY_DAILY_LAUNCH_TIME, launchTime).apply();
        }
        SLogger.d(TAG, "get engine daily first launch time " + " " + ":" + launchTime);
        return launchTime;
    }

    /**
     * Compares year and day-of-year in the default Calendar, which uses the device's time zone, so
     * two instants one minute apart across local midnight count as different days.
     */
    private static boolean isSameDay(long a, long b) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(a);
        Calendar cb = Calendar.getInstance();
        cb.setTimeInMillis(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }


    /**
     * 设置游戏引擎最初启动时间
     */
    public static void setFirstLaunchTime() {
        // Unlike getFirstLaunchTime, this only writes and returns nothing; an existing positive
        // value is left untouched.
        long launchTime = SPUtils.getLong(KEY_LAUNCH_TIME, -1L);//默认启动时间
        if (launchTime <= 0) {  //小于等于0 的情况下设置启动时间
            SPUtils.edit().putLong(KEY_LAUNCH_TIME, System.currentTimeMillis()).apply();
        }
    }

    /**
     * 设置游戏引擎每日最初启动时间
     */
    public static void setFirstDailyLaunchTime(Context context) {
        // Only fills in a missing value; unlike getFirstDailyLaunchTime, it does not reset a value
        // from a previous day.
        long launchTime = SPUtils.getLong(KEY_DAILY_LAUNCH_TIME, -1L);//默认启动时间
        if (launchTime <= 0) {  //小于等于0 的情况下设置启动时间
            SPUtils.edit().putLong(KEY_DAILY_LAUNCH_TIME, System.currentTimeMillis()).apply();
        }
    }

    /**
     * 按来源保存广告过滤规则
     */
    public static void saveAdFilterRules(String originlicense, String filterCode, boolean isHasSplash) {
        // Stores both rules under keys prefixed with the origin, so origin abc gives
        // abc_filter_code and abc_filter_splash, with the splash switch stored as "1" or "0".
        SPUtils.edit().putString(originlicense + "_" + KEY_ORIGIN_AD_FILDER_CODE
                , filterCode)
                .putString(originlicense + "_" + KEY_ORIGIN_AD_FILTER_SPLASH
                        , isHasSplash ? "1" : "0").apply();
        SLogger.d(TAG, "saveAdFilterRules; "
                + " origin = " + originlicense + " filterCode = " + filterCode);

    }

    /**
     * 按来源获取是否过滤开屏广告
     */
    public static boolean getIsFilterSplashByOrigin(String originlicense) {
        // Only a stored "1" returns true; a missing key, "0" or any other text returns false.
        String filterSplash = SPUtils.getString(originlicense + "_" + KEY_ORIGIN_AD_FILTER_SPLASH, "");
        SLogger.d(TAG, "getIsFilterSplashByOrigin; "
                + " origin = " + originlicense + " filterSplash = " + filterSplash);

        if (TextUtils.isEmpty(filterSplash)) {
            return false;
        }
        boolean isFilter = false;
        try {
            isFilter = "1".equals(filterSplash);
        } catch (Exception e) {
            SLogger.e(TAG, "getIsFilterSplashByOrigin; "
                    + " exception = " + e.toString());
        }

        return isFilter;
    }

    /**
     * 按来源获取广告过滤 code
     */
    public static int getFilterCodeByOrigin(String originlicense) {
        // A missing key, or text that is not a decimal int such as "12a", gives 0.
        String filterCode = SPUtils.getString(originlicense + "_" + KEY_ORIGIN_AD_FILDER_CODE, "");
        SLogger.d(TAG, "getFilterCodeByOrigin ; "
                + " origin = " + originlicense + " filterCode = " + filterCode);

        if (TextUtils.isEmpty(filterCode)) {
            return 0;
        }
        int code = 0;
        try {
            code = Integer.parseInt(filterCode);
        } catch (Exception e) {
            SLogger.e(TAG, "getFilterCodeByOrigin;"
                    + " Exception = " + e.toString());
        }

        return code;
    }


    /**
     * 单游戏限制
     */
    public static int getGameLimit() {
        // Any exception from the read falls back to GAME_LIMIT_DEFAULT.
        int allow;
        try {
            allow = SPUtils.getInt(SP_KEY_GAME_LIMIT, GAME_LIMIT_DEFAULT);
        } catch (Exception e) {
            allow = GAME_LIMIT_DEFAULT;
        }
        return allow;
    }

    public static void setGameLimit(int time) {
        // Negative values are clamped to 0, so -2 is stored as 0.
        time = Math.max(0, time);
        SLogger.d(TAG, "配置更新:单游戏限制=" + time);
        SPUtils.edit().putInt(SP_KEY_GAME_LIMIT, time).apply();
    }

    /**
     * 总限制
     */
    public static int getTotalLimit() {
        // Same fallback as getGameLimit, using TOTAL_LIMIT_DEFAULT.
        int allow;
        try {
            allow = SPUtils.getInt(SP_KEY_TOTAL_LIMIT, TOTAL_LIMIT_DEFAULT);
        } catch (Exception e) {
            allow = TOTAL_LIMIT_DEFAULT;
        }
        return allow;
    }

    public static void setTotalLimit(Context context, int time) {
        // Clamps negative values to 0, as setGameLimit does.
        time = Math.max(0, time);
        SLogger.d(TAG, "配置更新:总限制=" + time);
        SPUtils.edit().putInt(SP_KEY_TOTAL_LIMIT, time).apply();
    }

    /**
     * 添加记录
     *
     * @param pkg
     */

    public static void addShowRecord(String pkg, long showTime) {
        // Stored format is a JSON object mapping each package to an array of millisecond
        // timestamps, for example {"com.a":[t1,t2]}. Entries are only appended here; expired ones
        // are removed in getShowRecord.
        SLogger.d(TAG, "添加开屏记录:" + "pkg=" + pkg + ", ts=" + showTime);
        String show = SPUtils.getString(SP_KEY_SHOW_TOTAL, "");
        JSONObject root;
        try {
            // An empty or malformed stored string makes the parse throw, so the log starts over as
            // an empty object.
            root = new JSONObject(show);
        } catch (Exception e) {
            root = new JSONObject();
        }
        JSONArray itemArray = root.optJSONArray(pkg);
        if (itemArray == null) {
            itemArray = new JSONArray();
        }
        itemArray.put(showTime);
        try {
            root.put(pkg, itemArray);
        } catch (JSONException e) {
            // ignore
        }
        SPUtils.edit().putString(SP_KEY_SHOW_TOTAL, root.toString()).apply();
    }

    /**
     * 获取记录
     *
     * @param pkg
     * @return first:总量; second:pkg量
     */
    public static Pair<Integer, Integer> getShowRecord(String pkg) {
        // Prunes and rewrites the whole log on every call, so reading also changes storage. For
        // each package it keeps timestamps within AD_TIME_UNIT of now in either direction, and it
        // drops non-positive or unparsable entries, empty keys, non-array values, and packages
        // left with nothing.
        int total = 0, totalPkg = 0;
        String currentInfoStr = SPUtils.getString(SP_KEY_SHOW_TOTAL, "");
        SLogger.d(TAG, "本地记录:整理前=" + currentInfoStr);
        JSONObject infoObj;
        try {
            infoObj = new JSONObject(currentInfoStr);
        } catch (Exception e) {
            infoObj = new JSONObject();
        }
        long now = System.currentTimeMillis();
        JSONObject reformatObj = new JSONObject();
        Iterator<String> keys = infoObj.keys();
        String key;
        while (keys.hasNext()) {
            key = keys.next();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            JSONArray itemArray = infoObj.optJSONArray(key);
            if (itemArray == null) {
                continue;
            }
            JSONArray filterArray = new JSONArray();
            boolean foundItem = false;
            for (int i = 0; i < itemArray.length(); i++) {
                long item = itemArray.optLong(i, -1);
                if (item <= 0) {
                    continue;
                }
                // Example with the one-day window of 86,400,000 ms: at now = 100,000,000, an entry
                // at 10,000,000 is 90,000,000 old and is dropped, while one at 95,000,000 is kept.
                // The absolute difference also keeps timestamps up to a day in the future.
                if (Math.abs(now - item) < AD_TIME_UNIT) {
                    foundItem = true;
                    filterArray.put(item);
                }
            }
            if (!foundItem) {
                continue;
            }
            // total sums the surviving entries of every package, pkg included.
            total += filterArray.length();
            try {
                reformatObj.put(key, filterArray);
            } catch (JSONException e) {
                // ignore
            }
        }
        // Read from the pruned object, so a pkg with no recent shows counts 0.
        JSONArray itemArray = reformatObj.optJSONArray(pkg);
        if (itemArray != null) {
            totalPkg = itemArray.length();
        }
        String reformatInfoStr = reformatObj.toString();
        SLogger.d(TAG, "本地记录:整理后=" + reformatInfoStr);
        // Writing back the pruned object removes expired entries from storage.
        SPUtils.edit().putString(SP_KEY_SHOW_TOTAL, reformatInfoStr).apply();
        return new Pair<>(total, totalPkg);
    }
}
