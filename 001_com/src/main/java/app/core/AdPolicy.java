/*
 * Decides whether a quick app may show a splash ad by checking per-day counters against limits
 * from a cloud config object, and stores those counters. Each getter reads an MMKV store picked by
 * package name. When the value is missing, shown by -1 or an empty string, the getter falls back
 * to the older SharedPreferences of that package's HapEngine and copies the result into MMKV, so
 * later reads skip the fallback. shouldShowSplash is the main entry: it loads the counters, zeroes
 * them when the last splash was not today, resolves limits and checks them in a fixed order. On
 * success it records the time and raises the request count.
 */
package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.runtime.HapEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPolicy {
    public static final String TAG = "AdPreferenceUtil";
    //展示开屏的状态,0代表展示；-1代表请求限制；-2 代表展示限制
    public static final int RESULT_ALLOWED = 0;
    /**
     * The two negative codes let callers tell a request-count cap (-1) apart from any show cap
     * (-2).
     */
    public static final int RESULT_REQUEST_LIMITED = -1;
    public static final int RESULT_LIMITED = -2;
    //上一次展示开屏日期
    public static final String SPLASH_TIME_KEY = "splash_time";
    //开屏是否有效
    public static final String IS_SPLASH_VALID_KEY = "is_splash_valid";
    //拉起方计数的键前缀
    public static final String CALLING_PKG_PREFIX = "callingPkg_";
    //单个来源的广告总数
    public static final String TOTAL_REQUEST_AD_COUNT_KEY = "TotalRequestAdCount";
    //单个来源的请求总数
    public static final String TOTAL_REQUEST_AD_COUNT2_KEY = "TotalRequestAdCount2";
    /**
     * 默认的当日展示次数上限
     */
    public static int DEFAULT_COUNT_LIMIT = 3;
    /**
     * 默认的当日请求次数上限
     */
    public static int COUNT_REQUEST_LIMIT = 20;

    /**
     * 根据包名获取开屏是否有效
     *
     * @param pkg 快应用包名
     * @return true : 开屏有效; false : 开屏无效
     */
    public static boolean isSplashValid(String pkg) {
        String isValidSplashStr = MMKVUtil.getInstance().getPlatformMMKV(pkg).decodeString(IS_SPLASH_VALID_KEY, "");
        // An empty string means the entry was never copied over. The older flag defaults to true,
        // so a package with no record at all counts as valid and gets "1" written.
        if (TextUtils.isEmpty(isValidSplashStr)) {
            boolean isValidSplash = getPreferences(pkg).getBoolean(IS_SPLASH_VALID_KEY, true);
            isValidSplashStr = isValidSplash ? "1" : "0";
            setSplashValid(pkg, isValidSplash);//同步配置映射
        }
        return TextUtils.equals(isValidSplashStr, "1");
    }


    /**
     * 获取包名对应的的sharedPreference
     *
     * @param pkg 快应用包名
     * @return 对应的sharedPreference
     */
    public static SharedPreferences getPreferences(String pkg) {
        return HapEngine.getInstance(pkg).getApplicationContext().getSharedPreference();
    }

    /**
     * 获取上一次开屏时间
     *
     * @param pkg 快应用包名
     * @return 上次开屏时间戳
     */
    public static long getSplashTime(String pkg) {
        long splashTime = MMKVUtil.getInstance().getPlatformMMKV(pkg).decodeLong(SPLASH_TIME_KEY, -1);
        // -1 marks a missing MMKV entry. The older default of 0 is then copied in, so the next
        // call reads 0 straight from MMKV.
        if (splashTime == -1) {
            splashTime = getPreferences(pkg).getLong(SPLASH_TIME_KEY, 0);
            setSplashTime(pkg, splashTime);//同步配置映射
        }
        return splashTime;
    }

    /**
     * 根据具体快应用和具体Calling，获取来源的次数
     *
     * @param pkg  拉起方包名
     * @param sign 快应用包名
     * @return 来源的次数
     */
    public static int getCallingAndApkCount(String pkg, String sign) {
        // pkg is the calling package and sign is the quick app. For caller com.b and app com.a,
        // the count is read from the com.a store under key callingPkg_com.b.
        int callingAndApkCount = MMKVUtil.getInstance().getPlatformMMKV(sign).decodeInt(CALLING_PKG_PREFIX + pkg, -1);
        if (callingAndApkCount == -1) {
            // The older value sits in a separate preferences store named caller_app, under a key
            // carrying both names, e.g. callingPkg_com.b_com.a.
            SharedPreferences pref = getPreferences(pkg + "_" + sign);
            callingAndApkCount = pref.getInt(CALLING_PKG_PREFIX + pkg + "_" + sign, 0);
            setCallingAndApkCount(pkg, sign, callingAndApkCount);//同步配置映射
        }
        return callingAndApkCount;
    }

    /**
     * 根据具体Calling获取来源的次数
     *
     * @param pkg Calling包名
     * @return 来源的次数
     */
    public static int getCallingPkgCount(String pkg) {
        // The per-caller count lives in the caller's own MMKV store under the bare prefix, while
        // the older key appends the caller name.
        int callingPkgCount = MMKVUtil.getInstance().getPlatformMMKV(pkg).decodeInt(CALLING_PKG_PREFIX, -1);
        if (callingPkgCount == -1) {
            SharedPreferences pref = getPreferences(pkg);
            callingPkgCount = pref.getInt(CALLING_PKG_PREFIX + pkg, 0);
            setCallingPkgCount(pkg, callingPkgCount);//同步配置映射
        }
        return callingPkgCount;
    }

    /**
     * 获取当日广告请求次数
     *
     * @param pkg 快应用包名
     * @return 请求次数
     */
    public static int getRequestCount(String pkg) {
        // The request count has no older fallback, so a missing entry reads as 0.
        return MMKVUtil.getInstance().getPlatformMMKV(pkg).decodeInt(TOTAL_REQUEST_AD_COUNT2_KEY, 0);
    }

    /**
     * 获取当日广告展示次数
     *
     * @param pkg 快应用包名
     * @return 展示次数
     */
    public static int getTotalRequestAdCount(String pkg) {
        int count = MMKVUtil.getInstance().getPlatformMMKV(pkg).decodeInt(TOTAL_REQUEST_AD_COUNT_KEY, -1);
        if (count == -1) {
            SharedPreferences pref = getPreferences(pkg);
            // The older show count used the package name itself as the key.
            count = pref.getInt(pkg, 0);
            setTotalRequestAdCount(pkg, count);//同步配置映射
        }
        return count;
    }

    /**
     * 判断是否应该显示开屏页
     *
     * @param pkg         包名
     * @param adsSetting  云控配置参数
     * @param callingPkg  拉起的来源包名
     * @return RESULT_ALLOWED 展示开屏; RESULT_REQUEST_LIMITED 请求受限; RESULT_LIMITED 展示受限
     */
    public static int shouldShowSplash(String pkg, JSONObject adsSetting, String callingPkg) {
        StringBuilder sb = new StringBuilder();
        sb.append(" adsSetting: ").append(adsSetting);
        // Caller limits start at Integer.MAX_VALUE, so those two checks cannot block unless the
        // config supplies a value for that caller.
        int countCallingAndApkLimit = Integer.MAX_VALUE;
        String instantCountLimits = null;
        String apkCountLimits = null;
        String callingAndApkCountLimits = null;
        int countLimitDefault = DEFAULT_COUNT_LIMIT;
        int countRequestLimit = COUNT_REQUEST_LIMIT;
        int countCallingPkgLimit = Integer.MAX_VALUE;
        // Each of these four reads may write a copied-over value into MMKV as a side effect of its
        // fallback.
        int count = getTotalRequestAdCount(pkg);
        int countRequest = getRequestCount(pkg);
        int callingPkgCount = getCallingPkgCount(callingPkg);
        int callingAndApkCount = getCallingAndApkCount(callingPkg, pkg);
        sb.append(" count=").append(count);
        sb.append(" countRequest=").append(countRequest);
        sb.append(" callingPkgCount=").append(callingPkgCount);
        sb.append(" callingAndApkCount=").append(callingAndApkCount);
        //计数策略；
        long lastSplashDate = getSplashTime(pkg);
        // This resets the local copies and stores zero for the show and caller counts. The stored
        // request count stays until setRequestCount overwrites it below.
        if (!DateUtils.isToday(lastSplashDate)) {
            //非一天还原计数
            count = 0;
            countRequest = 0;
            callingPkgCount = 0;
            callingAndApkCount = 0;
            setTotalRequestAdCount(pkg, 0);
            setCallingPkgCount(callingPkg, 0);
            setCallingAndApkCount(callingPkg, pkg, 0);
            LogUtility.w(TAG, " 上次展示开屏和本次为非一天，计数清零");
        }
        // With a null config every limit keeps its default: 3 shows and 20 requests a day, with
        // callers unlimited.
        if (adsSetting != null) {
            // These three settings are JSON text mapping a package key to a limit. optString gives
            // an empty string for a missing key, which getJsonInt treats as no override.
            instantCountLimits = adsSetting.optString("ads.box.count.limit.instant");
            sb.append(" adsSetting: ads.box.count.limit.instant=").append(instantCountLimits);
            apkCountLimits = adsSetting.optString("ads.box.count.limit.apk");
            sb.append(" adsSetting: ads.box.count.limit.apk=").append(apkCountLimits);
            callingAndApkCountLimits = adsSetting.optString("ads.box.count.limit.apk.instant");
            sb.append(" adsSetting: ads.box.count.limit.apk.instant=").append(callingAndApkCountLimits);
            // These flat limits apply to any package without its own entry in the per-package map.
            countLimitDefault = adsSetting.optInt("ads.box.count.limit", DEFAULT_COUNT_LIMIT);
            sb.append(" adsSetting: countLimitDefault=").append(countLimitDefault);
            countRequestLimit = adsSetting.optInt("ads.box.count.limit.request", COUNT_REQUEST_LIMIT);
            sb.append(" adsSetting: countRequestLimit=").append(countRequestLimit);

        }
        countCallingPkgLimit = getJsonInt(apkCountLimits, callingPkg, countCallingPkgLimit); //根据拉起的来源拿到次数限制
        // With ads.box.count.limit.instant set to {"com.a":5}, pkg com.a gets a limit of 5, while
        // com.c falls back to countLimitDefault.
        int countLimit = getJsonInt(instantCountLimits, pkg, countLimitDefault);
        // The combined limit is looked up by caller and app joined with an underscore, e.g.
        // com.b_com.a.
        countCallingAndApkLimit = getJsonInt(callingAndApkCountLimits, callingPkg + "_" + pkg, countCallingAndApkLimit);

        StringBuilder sBuild = new StringBuilder();
        sBuild.append(" 云控配置次数，countCallingPkgLimit=").append(countCallingPkgLimit);
        sBuild.append(",countLimit=").append(countLimit);
        sBuild.append(",countCallingAndApkLimit=").append(countCallingAndApkLimit);
        //达到展示限制；
        if (callingAndApkCount >= countCallingAndApkLimit) { //特定场景下特定资源的次数限制
            LogUtility.w(TAG, " 超过特定场景下特定资源的次数限制: 不显示开屏 callingAndApkCount=" + callingAndApkCount + ",countCallingAndApkLimit=" + countCallingAndApkLimit);
            return RESULT_LIMITED;
        }

        if (callingPkgCount >= countCallingPkgLimit) {
            LogUtility.w(TAG, " 超过拉起方次数限制: 不显示开屏 callingPkgCount=" + callingPkgCount + ",callingPkgCountLimit=" + countCallingPkgLimit);
            return RESULT_LIMITED;
        }

        if (count >= countLimit) {
            LogUtility.w(TAG, " 超过开屏当日曝光限制最大开屏数目: 不显示开屏 count=" + count + ",countLimit=" + countLimit);
            return RESULT_LIMITED;
        }
        if (countRequest >= countRequestLimit) {
            LogUtility.w(TAG, " 超过开屏当日请求限制最大开屏数目: 不显示开屏 countRequest=" + countRequest + ",countRequestLimit=" + countRequestLimit);
            return RESULT_REQUEST_LIMITED;
        }
        //增加计数
        countRequest = countRequest + 1;
        LogUtility.w(TAG, " 通过开屏次数控制，count=" + count + ",countRequest=" + countRequest + ",callingPkgCount=" + callingPkgCount + ",callingAndInstantCount=" + callingAndApkCount);
        // On success only the splash time and request count are written; the show and caller
        // counters are read but not raised in this method. Saving the time keeps later calls on
        // the same day from taking the reset branch.
        setSplashTime(pkg, System.currentTimeMillis());
        setRequestCount(pkg, countRequest);
        return RESULT_ALLOWED;
    }

    public static void setSplashValid(String pkg, boolean isSplashValid) {
        MMKVUtil.getInstance().getPlatformMMKV(pkg).encode(IS_SPLASH_VALID_KEY, isSplashValid ? "1" : "0");
    }

    public static void setSplashTime(String pkg, long splashTime) {
        MMKVUtil.getInstance().getPlatformMMKV(pkg).encode(SPLASH_TIME_KEY, splashTime);
    }

    /**
     * Matches getCallingAndApkCount's key layout: pkg is the caller and sign picks the quick app's
     * store.
     */
    public static void setCallingAndApkCount(String pkg, String sign, int callingAndApkCount) {
        String key = CALLING_PKG_PREFIX + pkg;
        MMKVUtil.getInstance().getPlatformMMKV(sign).encode(key, callingAndApkCount);
    }

    /**
     * Writes under the bare prefix inside the caller's store, matching getCallingPkgCount.
     */
    public static void setCallingPkgCount(String callingPkg, int callingPkgCount) {
        MMKVUtil.getInstance().getPlatformMMKV(callingPkg).encode(CALLING_PKG_PREFIX, callingPkgCount);
    }

    public static void setRequestCount(String pkg, int count) {
        MMKVUtil.getInstance().getPlatformMMKV(pkg).encode(TOTAL_REQUEST_AD_COUNT2_KEY, count);
    }

    public static void setTotalRequestAdCount(String pkg, int count) {
        MMKVUtil.getInstance().getPlatformMMKV(pkg).encode(TOTAL_REQUEST_AD_COUNT_KEY, count);
    }

    /**
     * 从JSON字符串中读取key对应的整数，字符串为空或无法解析时返回默认值
     */
    public static int getJsonInt(String jsonStrs, String key, int countCallingPkgLimit) {
        // Null or empty text returns the default as is. A parse failure or a missing key also
        // keeps the default, and optInt accepts a numeric string such as "4".
        if (TextUtils.isEmpty(jsonStrs)) {
            return countCallingPkgLimit;
        }
        try {
            JSONObject json = new JSONObject(jsonStrs);
            countCallingPkgLimit = json.optInt(key, countCallingPkgLimit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countCallingPkgLimit;
    }
}
