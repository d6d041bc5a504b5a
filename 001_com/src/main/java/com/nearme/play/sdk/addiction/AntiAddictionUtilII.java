/*
 * Static helpers for the anti-addiction feature: SharedPreferences flags kept per user, per day or
 * per tip type in the "anti_addi_II" file, plus date arithmetic built on two shared
 * SimpleDateFormat instances. Day boundaries come from formatting a Date to "yyyy-MM-dd" and,
 * where needed, parsing it back. They therefore follow the formatters' default time zone.
 */
package com.nearme.play.sdk.addiction;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.account.QuickLoginManager;
import com.nearme.play.sdk.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Description: 防沉迷相关的工具类，如数据存取、时间的格式化和转换等。
 */
public class AntiAddictionUtilII {
    public static final String SP_NAME_II = "anti_addi_II";
    public static final String SP_TIPS_II = "anti_tips_II";
    public static final long LONG_ONE_DAY = 1000 * 60 * 60 * 24L;
    public static final long LONG_ONE_HOUR = 1000 * 60 * 60L;
    public static final long LONG_ONE_MINUTE = 1000 * 60L;
    public static final long LONG_TEN_MINUTE = 1000 * 60 * 10L;
    public static final float FLOAT_ONE_MINUTE = 1000 * 60F;
    public static final String KEY_TIPS_PRE = "tips_";
    public static final String KEY_TIPS_TITLE_PRE = "tips_title_";
    public static final int TIPS_CHILD_STOP_AFTER_10S = 3;
    public static final int TIPS_FIX_TIME_STOP_AFTER_10S = 4;
    public static final int TIPS_GUEST_REMIND = 5;
    public static final int TIPS_USER_FIX_TIME_REMIND = 6;
    public static final int TIPS_USER_ALL_TIME_REMIND = 7;
    /**
     * 含时分秒格式
     */
    private static final SimpleDateFormat mFullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * 纯年月日格式
     */
    private static final SimpleDateFormat mYmdDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /**
     * 格式化时间为“yyyy-MM-dd HH:mm:ss“
     *
     * @param time 时间戳,
     * @return
     */
    public static String formatDate(long time) {
        return formatDate(new Date(time));
    }

    /**
     * 格式化时间为“yyyy-MM-dd HH:mm:ss“
     *
     * @param date
     * @return
     */
    public static String formatDate(Date date) {
        return mFullDateFormat.format(date);
    }

    /**
     * 转换毫秒到合适的时间单位字符串
     *
     * @param time
     * @return
     */
    public static String formatTimeUnit(long time) {
        // Picks the largest unit that fits. Days and minutes are truncated, e.g. 90000 ms gives 1
        // minute.
        if (time >= LONG_ONE_DAY) {//天单位
            return (time / LONG_ONE_DAY) + "天";
        } else if (time >= LONG_ONE_HOUR) {//小时单位
            // Hours keep one decimal, truncated rather than rounded. For 5400000 ms, ans is 1.5
            // and tmp is 15, so the result is 1.5 hours. For 3660000 ms, tmp is 10, so a whole 1
            // hour is printed.
            float ans = time * 1f / LONG_ONE_HOUR;
            int tmp = (int) (ans * 10);
            boolean intPart = tmp % 10 == 0;
            if (intPart) {
                return ((int) ans) + "小时";
            } else {
                return String.format(Locale.getDefault(), "%.1f小时", tmp / 10f);
            }
        } else if (time >= LONG_ONE_MINUTE) {//分钟单位
            return (time / LONG_ONE_MINUTE) + "分钟";
        } else {//秒单位
            return (time / 1000) + "秒";
        }
    }

    /**
     * 格式化getTipsContent接口返回的tips串
     *
     * @param content 原串
     * @param option  可选字符串数组
     * @return
     */
    public static String formatTipsContent(String content, String... option) {
        // Only the first three options are used, replacing {$s1}, {$s2} and {$s3}. Extra options
        // are ignored, and unmatched placeholders remain in the text.
        if (option == null) {
            return content;
        }
        if (option.length > 0) {
            content = content.replace("{$s1}", option[0]);
        }
        if (option.length > 1) {
            content = content.replace("{$s2}", option[1]);
        }
        if (option.length > 2) {
            content = content.replace("{$s3}", option[2]);
        }
        QGLog.d("Anti", "formatTipsContent=" + content);
        return content;
    }

    /**
     * Builds "year#month#day#uid#type" from local time and the logged-in uid; Calendar.MONTH is
     * zero-based, so January is 0. Because the date is part of the key, a flag set today is not
     * found tomorrow, which gives one flag per user, tip type and day.
     */
    private static String getTipsKey(int type) {
        Calendar calendar = Calendar.getInstance();
        return String.format(Locale.CHINA, "%d#%d#%d#%s#%d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                QuickLoginManager.getInstance().getUid(),
                type);
    }

    public static boolean hasTipsShowToday(Context context, int type) {
        String key = getTipsKey(type);
        // An absent key reads as false, meaning not shown yet today.
        boolean res = SPUtil.getBoolean(context, SP_NAME_II, key, false);
        QGLog.d("EngineAntiII", "hasTipsShowToday key=" + key + ", res=" + res);
        return res;
    }

    public static void setTipsShowToday(Context context, int type) {
        String key = getTipsKey(type);
        SPUtil.putBoolean(context, SP_NAME_II, key, true);
        QGLog.d("EngineAntiII", "setTipsShowToday key=" + key);
    }

    public static void setHasShownRealNameNotifyForCountry(Context context, String uid, boolean hasShown) {
        // An empty uid or a null context makes this a no-op, and the query below returns false for
        // the same input.
        if (TextUtils.isEmpty(uid) || context == null)
            return;
        String key = "srnfc_" + uid;
        SPUtil.putInt(context, SP_NAME_II, key + " _hs", hasShown ? 1 : 0);
    }

    public static boolean queryNeedShowRealNameNotifyForCountry(Context context, String uid) {
        if (TextUtils.isEmpty(uid) || context == null)
            return false;
        String key = "srnfc_" + uid;
        // A missing entry defaults to 0, so the notice counts as needed until it is stored as
        // shown (1).
        return SPUtil.getInt(context, SP_NAME_II, key + " _hs", 0) == 0;
    }

    /**
     * 记录用户已经看过声明对话框
     *
     * @param context
     * @param uid
     */
    public static void setHasShowStatement(Context context, String uid) {
        if (TextUtils.isEmpty(uid))
            return;
        String key = "statement_" + uid;
        // The current time is stored as the marker, and hasShowStatement treats any positive value
        // as seen.
        SPUtil.putLong(context, SP_NAME_II, key, System.currentTimeMillis());
    }

    /**
     * 查询用户是否已经看过声明对话框
     *
     * @param context
     * @param uid
     */
    public static boolean hasShowStatement(Context context, String uid) {
        if (TextUtils.isEmpty(uid))
            return false;
        String key = "statement_" + uid;
        // -1 is the default for an absent key, so a user with no record reads as not seen.
        long time = SPUtil.getLong(context, SP_NAME_II, key, -1);
        return time > 0;
    }

    /**
     * 返回当天已过去的时间(毫秒)，即服务器时间减去当天0点时间戳
     *
     * @param now 服务器时间
     * @return
     */
    public static long getDayPass(Date now) {
        try {
            // Formatting to a date string and parsing it back yields that day's midnight; for
            // example, at 14:30:00 the result is 52200000 ms. On a parse error the method returns
            // a full day.
            String ymd = mYmdDateFormat.format(now);
            Date start = mYmdDateFormat.parse(ymd);
            return (now.getTime() - start.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return LONG_ONE_DAY;
        }
    }

    /**
     * @param now                服务器时间
     * @param timeSpanOnlyHHmmss 格式为HH:mm:ss的时间
     * @return 当天该时刻的时间戳
     */
    public static long parseDate(Date now, String timeSpanOnlyHHmmss) throws Exception {
        //yyyy-MM-dd
        String mYMD = mYmdDateFormat.format(now);
        // For example, "21:00:00" becomes that day's 21:00 timestamp. A string not in HH:mm:ss
        // form makes parse throw to the caller.
        String realTime = mYMD + " " + timeSpanOnlyHHmmss;
        QGLog.d("Anti", "parseDate, result=" + realTime);
        return mFullDateFormat.parse(realTime).getTime();
    }

    /**
     * 判断当前时间与记录时间是否是同一天
     *
     * @param now 服务器当前时间
     * @param ts  以毫秒为单位的时间戳数据(本地记录的时间)
     * @return
     */
    public static boolean isSameDay(Date now, long ts) {
        // Calendar dates are compared as formatted strings, so 23:59 and 00:01 of the next day
        // differ even though they are two minutes apart.
        String mYMD = mYmdDateFormat.format(now);
        String tsYMD = mYmdDateFormat.format(new Date(ts));
        QGLog.d("Anti", "is same Day=" + mYMD.equals(tsYMD));
        return mYMD.equals(tsYMD);
    }
}
