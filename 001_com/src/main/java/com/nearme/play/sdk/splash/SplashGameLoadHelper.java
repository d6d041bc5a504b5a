/*
 * Keeps splash-ad bookkeeping in shared preferences through SPUtil. Show records live under one
 * key of the "loader_ad" file as a JSON object. The object maps a package name, or "buy_" plus the
 * package name for an ad-buy launch, to an array of millisecond timestamps. addShowRecord appends
 * to that array. getShowRecord drops entries outside the AD_TIME_UNIT window, writes the pruned
 * object back and returns the counts, and the three limit getters and setters keep ints in the
 * same file. Per-origin ad filter rules sit in a separate "ad_filter_sp_name" file, and the
 * first-launch and first-daily-launch times are stored in the same file as the show records.
 */
package com.nearme.play.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.nearme.common.util.TimeUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.quitguide.LaunchUtil;
import com.nearme.play.sdk.utils.SPUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashGameLoadHelper {

    /**
     * Length of the show-record window in milliseconds, one day (86,400,000) by default. It is
     * mutable and process-wide, so setSplashTestModeTimeUnit changes how every later getShowRecord
     * call prunes, and the new value is not persisted.
     */
    public static long AD_TIME_UNIT = 24 * 60 * 60 * 1000L;
    private static final String TAG = "GameLoadPageProxy.Helper";
    //SP_NAME
    private static final String SP_NAME = "loader_ad";
    //---保存广告展示总数
    private static final String SP_KEY_SHOW_TOTAL = "show_total";

    //---单游戏限制
    public static final String SP_KEY_GAME_LIMIT = "game_limit";
    /**
     * Returned by getGameLimit when nothing is stored or the read throws.
     */
    public static final int GAME_LIMIT_DEFAULT = 1;
    //---单游戏买量来源限制
    public static final String SP_KEY_GAME_BUY_LIMIT = "game_buy_limit";
    /**
     * Prefix for record keys of ad-buy launches: pkg "com.a" is then counted under "buy_com.a",
     * separately from plain "com.a".
     */
    public static final String SP_KEY_GAME_BUY_LIMIT_PRE = "buy_";
    //---展示总数限制
    public static final String SP_KEY_TOTAL_LIMIT = "total_limit";
    /**
     * Returned by getTotalLimit when nothing is stored or the read throws.
     */
    public static final int TOTAL_LIMIT_DEFAULT = 4;

    //设置档期时间单位
    public static void setSplashTestModeTimeUnit(long time) {
        AD_TIME_UNIT = time;
        // The log shows whole seconds by integer division, so 30000 logs 30 and 1500 logs 1.
        QGLog.d(TAG, "设置开屏广告时间间隔=" + (time / 1000) + "秒");
    }

    //开屏记录本地添加,包含是否来源广告买量
    public static void addShowRecord(final Context context, final String pkg, final long ts) {
        QGLog.d(TAG, "添加开屏记录:pkg=" + pkg + ", ts=" + ts);
        String recording = SPUtil.getString(context, SP_NAME, SP_KEY_SHOW_TOTAL, "");
        JSONObject jsonObject = null;
        //读取
        try {
            // A missing or unparsable record makes the constructor throw, so the method starts
            // from an empty object and the old text is overwritten when saving.
            jsonObject = new JSONObject(recording);
        } catch (Exception exception) {
            jsonObject = new JSONObject();
        }
        //计算key
        boolean isLaunchFromAdBuy = false;
        // Only an Activity exposes a launch Intent; any other Context is treated as a plain,
        // non-ad-buy launch.
        if (context instanceof Activity) {
            isLaunchFromAdBuy = LaunchUtil.isLaunchFromAdBuy(((Activity)context).getIntent());
        }
        QGLog.d(TAG, "是否来源广告买量=" + isLaunchFromAdBuy);
        String key = isLaunchFromAdBuy ? (SP_KEY_GAME_BUY_LIMIT_PRE + pkg) : pkg;
        //添加
        JSONArray jsonArray = jsonObject.optJSONArray(key);
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        // Timestamps only accumulate here; expired ones are removed only when getShowRecord
        // rewrites the record.
        jsonArray.put(ts);
        try {
            // A JSONException from put is ignored, and the object is then written back
            // asynchronously as one string, replacing the whole stored record.
            jsonObject.put(key, jsonArray);
        } catch (JSONException e) {
        }
        //保存
        SPUtil.putStringAsync(context, SP_NAME, SP_KEY_SHOW_TOTAL, jsonObject.toString());
    }

    //开屏记录获取和整理,包含是否来源广告买量
    public static Pair<Integer, Integer> getShowRecord(final Context context, final String pkg, final boolean isLaunchFromAdBuy) {
        String recording = SPUtil.getString(context, SP_NAME, SP_KEY_SHOW_TOTAL, "");
        QGLog.d(TAG, "本地记录:整理前=" + recording);
        JSONObject jsonObject = null;
        //读取
        try {
            // On a parse failure the counts come out as zero and an empty object is saved over the
            // stored text.
            jsonObject = new JSONObject(recording);
        } catch (Exception exception) {
            jsonObject = new JSONObject();
        }
        //有效期范围内筛选
        long now = System.currentTimeMillis();
        JSONObject formatted = new JSONObject();
        int totalValid = 0;
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            if (!TextUtils.isEmpty(key)) {
                //  按包名的有效时间集合处理
                JSONArray source = jsonObject.optJSONArray(key);
                if (source != null) {
                    JSONArray res = new JSONArray();
                    for (int i = 0; i < source.length(); i++) {
                        // Non-numeric entries read as -1 and, like zero, are dropped by the test
                        // below.
                        long ts = source.optLong(i, -1);
                        // Math.abs keeps timestamps up to one window ahead as well as behind: with
                        // the one-day default, entries 2 hours old or 2 hours in the future are
                        // kept and one 25 hours old is dropped.
                        if (ts > 0 && Math.abs(now - ts) < AD_TIME_UNIT) {
                            res.put(ts);
                        }
                    }
                    // Keys left with no valid timestamps are omitted, so packages with only
                    // expired shows disappear from the saved record.
                    if (res.length() != 0) {
                        // totalValid sums every key, plain and "buy_"-prefixed, across all
                        // packages.
                        totalValid += res.length();
                        try {
                            formatted.put(key, res);
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        }
        //各种计数
        int packageValid = 0, adBuyPackageValid = 0;
        // Both per-package counts are read from the pruned object, so expired shows are never
        // counted.
        JSONArray array = formatted.optJSONArray(pkg);
        if (array != null) {
            packageValid = array.length();
        }
        // Example: with all entries valid and record {"a":[t1,t2],"buy_a":[t3],"b":[t4]}, pkg "a"
        // returns (4, 1) when isLaunchFromAdBuy is true and (4, 2) when it is false.
        array = formatted.optJSONArray(SP_KEY_GAME_BUY_LIMIT_PRE + pkg);
        if (array != null) {
            adBuyPackageValid = array.length();
        }
        //保存
        recording = formatted.toString();
        QGLog.d(TAG, "本地记录:整理后=" + recording);
        // Reading has a side effect: the pruned record replaces the stored one.
        SPUtil.putStringAsync(context, SP_NAME, SP_KEY_SHOW_TOTAL, recording);
        //返回总开屏数和包名归属开屏数
        return new Pair<>(totalValid, isLaunchFromAdBuy ? adBuyPackageValid : packageValid);
    }

    //获取游戏限制
    public static int getGameLimit(Context context) {
        try {
            // If the read throws, the default is returned instead of the exception propagating.
            return SPUtil.getInt(context, SP_NAME, SP_KEY_GAME_LIMIT, GAME_LIMIT_DEFAULT);
        } catch (Exception exception) {
            return GAME_LIMIT_DEFAULT;
        }
    }

    //获取游戏来源广告买量限制
    public static int getGameBuyLimit(Context context) {
        try {
            // The default here is the literal 1, a separate value from GAME_LIMIT_DEFAULT though
            // equal to it.
            return SPUtil.getInt(context, SP_NAME, SP_KEY_GAME_BUY_LIMIT, 1);
        } catch (Exception exception) {
            return 1;
        }
    }

    //获取总限制
    public static int getTotalLimit(Context context) {
        try {
            return SPUtil.getInt(context, SP_NAME, SP_KEY_TOTAL_LIMIT, TOTAL_LIMIT_DEFAULT);
        } catch (Exception exception) {
            return TOTAL_LIMIT_DEFAULT;
        }
    }

    //设置游戏限制
    public static void setGameLimit(final Context context, final int gameLimit) {
        //游戏限制置底0
        int val = Math.max(0, gameLimit);
        QGLog.d(TAG, "配置更新:单游戏限制=" + val);
        SPUtil.putIntAsync(context, SP_NAME, SP_KEY_GAME_LIMIT, val);
    }

    //设置来源广告买量限制
    public static void setGameBuyLimit(final Context context, final int gameBuyLimit) {
        //对单游戏来源广告买量限制置底0
        int val = Math.max(0, gameBuyLimit);
        QGLog.d(TAG, "配置更新:单游戏买量来源限制=" + val);
        SPUtil.putIntAsync(context, SP_NAME, SP_KEY_GAME_BUY_LIMIT, val);
    }

    //设置总游戏限制
    public static void setTotalLimit(final Context context, int totalLimit) {
        //总限制置底0
        totalLimit = Math.max(0, totalLimit);
        QGLog.d(TAG, "配置更新:总限制=" + totalLimit);
        SPUtil.putIntAsync(context, SP_NAME, SP_KEY_TOTAL_LIMIT, totalLimit);
    }

    /**
     * Reads origin + "_key_ad_filter_splash" from the "ad_filter_sp_name" file. Only the stored
     * text "1" yields true, so a missing value, "0" or any other text yields false. A null origin
     * becomes the text "null" through string concatenation.
     */
    public static boolean getIsFilterSplashByOrigin(Context context, String origin) {
        String key = origin + "_key_ad_filter_splash";
        String isFilterSplash = SPUtil.getString(context, "ad_filter_sp_name", key, "");
        QGLog.d(TAG, "getIsFilterSplashByOrigin;  origin = " + origin + " filterSplash = " + isFilterSplash);
        if (TextUtils.isEmpty(isFilterSplash)) {
            return false;
        } else {
            try {
                return "1".equals(isFilterSplash);
            } catch (Exception e) {
                QGLog.e(TAG, "getIsFilterSplashByOrigin;  exception = " + e.toString());
                return false;
            }
        }
    }

    /**
     * Returns the stored code for the origin as an int, or 0 when it is missing or does not parse;
     * for example "12" gives 12 and "abc" gives 0.
     */
    public static int getFilterCodeByOrigin(Context context, String origin) {
        String key = origin + "_key_origin_ad_filter_code";
        String filterCode = SPUtil.getString(context, "ad_filter_sp_name", key, "");
        QGLog.d(TAG, "getFilterCodeByOrigin ;  origin = " + origin + " filterCode = " + filterCode);
        if (TextUtils.isEmpty(filterCode)) {
            return 0;
        } else {
            try {
                return Integer.parseInt(filterCode);
            } catch (Exception e) {
                QGLog.e(TAG, "getFilterCodeByOrigin; Exception = " + e.toString());
                return 0;
            }
        }
    }

    /**
     * Writes the two keys the getters above read, as two separate asynchronous writes. filterCode
     * is stored as given, so a non-numeric code later reads as 0. filterSplash is encoded as "1"
     * or "0" to match getIsFilterSplashByOrigin.
     */
    public static void saveAdFilterRules(Context context, String origin, String filterCode, boolean filterSplash) {
        SPUtil.putStringAsync(context, "ad_filter_sp_name", origin + "_key_origin_ad_filter_code", filterCode);
        SPUtil.putStringAsync(context, "ad_filter_sp_name", origin + "_key_ad_filter_splash", filterSplash ? "1" : "0");
        QGLog.d(TAG, "saveAdFilterRules;  origin = " + origin + " filterCode = " + filterCode);
    }

    /**
     * 86,400,000 ms; the product is computed in int and fits before widening to long.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;

    /**
     * Writes "daily_launch_time" only when it is unset or non-positive; unlike
     * getFirstDailyLaunchTime it does not replace a value from an earlier day.
     */
    public static void setFirstDailyLaunchTime(final Context context) {
        long launchTime =
                SPUtil.getLong(
                        context,
                        SP_NAME,
                        "daily_launch_time",
                        -1);
        if (launchTime <= 0) {
            long timeMills = System.currentTimeMillis();
            SPUtil.putLongAsync(
                    context,
                    SP_NAME,
                    "daily_launch_time",
                    timeMills);
        }
    }

    /**
     * Writes only when the stored value is missing or non-positive, so later calls keep the
     * earliest time.
     */
    public static void setFirstLaunchTime(final Context context) {
        // 记录游戏引擎首次启动的时间戳
        long launchTime = SPUtil.getLong(context, SP_NAME, "launch_time", -1);
        if (launchTime <= 0) {
            long timeMills = System.currentTimeMillis();
            SPUtil.putLongAsync(context, SP_NAME, "launch_time", timeMills);
        }
    }

    public static long getFirstDailyLaunchTime(Context context) {
        long launchTime =
                SPUtil.getLong(
                        context,
                        SP_NAME,
                        "daily_launch_time",
                        -1);
        // Reading also initializes: an unset value, or one from an earlier day, becomes now and is
        // saved, so the first read of each day fixes the time.
        long now = System.currentTimeMillis();
        if (launchTime <= 0 || !TimeUtil.isSameDayOfMillis(launchTime, now)) {
            launchTime = now;
            SPUtil.putLongAsync(
                    context,
                    SP_NAME,
                    "daily_launch_time",
                    launchTime);
        }
        QGLog.d(TAG, "get engine daily first launch time  :" + launchTime);
        return launchTime;
    }

    /**
     * Lazy counterpart of setFirstLaunchTime: when nothing is stored it saves and returns the
     * current time, so the first call of either method fixes the value.
     */
    public static long getFirstLaunchTime(Context context) {
        long launchTime = SPUtil.getLong(context, SP_NAME, "launch_time", -1);
        if (launchTime <= 0) {
            launchTime = System.currentTimeMillis();
            SPUtil.putLongAsync(context, SP_NAME, "launch_time", launchTime);
        }
        QGLog.d(TAG, "get engine first launch time  :" + launchTime);
        return launchTime;
    }
}
