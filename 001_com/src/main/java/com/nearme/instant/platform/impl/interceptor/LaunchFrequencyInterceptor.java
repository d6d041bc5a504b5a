/*
 * Counts how often quick apps are launched within configured time windows, and blocks a launch by
 * opening AlertActivity and returning 2 once a window's limit is exceeded or while an alert period
 * is still running. onInterceptor first skips on-stack and card launches, whitelisted callers and
 * whitelisted apps, then walks each rule in frequent_control. Each rule keeps one persisted MMKV
 * record, keyed by getKey from its statUnit and statValue. The record is stored as
 * score_scoreEndTime_alertEndTime_scoreStartTime, with every time in SystemClock.elapsedRealtime
 * milliseconds. resetAsInit starts a fresh window, and the loop moves each record between the
 * counting, alert and reset states.
 */
package com.nearme.instant.platform.impl.interceptor;

import app.core.LaunchPermissionChecker;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;

import java.text.SimpleDateFormat;

import org.brivirel.bridge.storage.MMKVUtil;
import org.brivirel.dispatch.activity.AlertActivity;
import org.brivirel.launch.ClientInterceptorManager;
import org.brivirel.launch.LaunchUtils;
import org.brivirel.render.jsruntime.OnBackPressUtils;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;
import org.json.JSONArray;
import org.json.JSONObject;

public class LaunchFrequencyInterceptor implements ClientInterceptorManager.Interceptor2 {
    private static String TAG = "LaunchFrequencyInterceptor";
    private static String SPLIT = "_";

    /**
     * Millisecond multipliers; DAY is 86,400,000, which still fits in an int.
     */
    public static final int SECOND = 1000;
    public static final int MINUTE = SECOND * 60;
    public static final int HOUR = MINUTE * 60;
    public static final int DAY = HOUR * 24;

    /**
     * Converts a count in a named unit to milliseconds, for example "hour" and 2 give 7,200,000.
     * Casting to long before multiplying keeps 30 days (2,592,000,000 ms) from overflowing int. An
     * unrecognized or empty unit returns value unchanged, so it is read as milliseconds.
     */
    private long computeMills(String unit, int value) {
        if (TextUtils.equals("day", unit)) {
            return ((long) value * DAY);
        } else if (TextUtils.equals("hour", unit)) {
            return ((long) value * HOUR);
        } else if (TextUtils.equals("minute", unit)) {
            return ((long) value * MINUTE);
        } else if (TextUtils.equals("second", unit)) {
            return ((long) value * SECOND);
        }
        return value;
    }

    private String format(long offsetTime) {
        // Maps an elapsedRealtime timestamp to wall-clock time by adding its distance from now to
        // currentTimeMillis. The result is used for log output only and keeps the raw value before
        // the arrow.
        long t = System.currentTimeMillis() + (offsetTime - SystemClock.elapsedRealtime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return offsetTime + "-->" + sdf.format(t);
    }

    /**
     * key:前缀_配置统计单位_配置数值   若有xx个统计维度,则加上xx个维度变量
     */
    private String getKey(String statUnit, String... tags) {
        // Example: getKey("minute", "10") gives "LaunchFrequency_minute_10", so rules with the
        // same unit and value share one record.
        StringBuilder key = new StringBuilder("LaunchFrequency_" + statUnit);
        if (tags == null || tags.length == 0) {
            return key.toString();
        }
        return key.append(SPLIT).append(String.join(SPLIT, tags)).toString();
    }

    /**
     * 重置为初始计分状态
     */
    private void resetAsInit(String statUnit, int statValue) {
        LogUtility.w(TAG, "reset statUnit=" + statUnit + ",statValue=" + statValue);
        long currentElapsed = SystemClock.elapsedRealtime();
        // Stores score 1, a window ending statValue units from now, no alert (0) and the start
        // time, so the launch that creates the record already counts as the first.
        long scoreEndTime = SystemClock.elapsedRealtime() + computeMills(statUnit, statValue);
        MMKVUtil.getInstance().setLaunchFrequencyScore(getKey(statUnit, statValue + ""),
                String.join(SPLIT, 1 + "", scoreEndTime + "", 0 + "", currentElapsed + ""));
    }

    /**
     * 频次记分
     *
     * @return 0 表示不拦截
     */
    @Override
    public int onInterceptor(Context context, Intent intent, LaunchUtils.LaunchCallback callback,
            String pkg) {
        String launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
        String launchTypeSecond = intent.getStringExtra("EXTRA_LAUNCH_TYPE_SECOND");

        // Launches marked onstack in either launch-type extra are never counted.
        if (TextUtils.equals(launchType, "onstack") || TextUtils.equals(launchTypeSecond,
                "onstack")) {
            return 0;
        }

        // 通过卡片打开，则不进行拦截
        if (TextUtils.equals(
                intent.getStringExtra("E_launch_info"),
                "card")) {
            return 0;
        }

        String callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
        // jp_type defaults to "1" when absent and is only forwarded to AlertActivity.
        String jpType = intent.getExtras()
                .getString("jp_type", "1");
        LaunchFromProvider provider = (LaunchFromProvider) ProviderManager.getDefault().getProvider(
                "LaunchFromProvider");
        String globalId = intent.getStringExtra(
                "EXTRA_LAUNCH_GLOBAL_SESSION_ID");

        //频次控制配置
        JSONObject frequencyConfigAll = LaunchPermissionChecker.getJumpControlConfig();

        //全局（调用方）陪跑白名单
        String callerWhiteList = frequencyConfigAll.optString("frequent_callerWhiteList",
                "");
        // Every whitelist check runs before any record is touched, so whitelisted launches leave
        // all counters unchanged.
        if (OnBackPressUtils.contains(callerWhiteList, callingPkg)) {
            return 0;
        }

        //全局（应用）陪跑白名单
        String instantWhiteList = frequencyConfigAll.optString(
                "frequent_instantWhiteList", "");
        if (OnBackPressUtils.contains(instantWhiteList, pkg)) {
            return 0;
        }

        //陪跑控制列表
        JSONArray frequencyConfig = frequencyConfigAll.optJSONArray(
                "frequent_control");
        // Without a frequent_control array nothing is counted.
        if (frequencyConfig == null) {
            return 0;
        }


        boolean needInterceptor = false;
        String ruleIds = "";
        // All rules are processed even after one triggers, so every record is updated and every
        // triggering rule id is collected.
        for (int i = 0; i < frequencyConfig.length(); i++) {
            JSONObject dimension = frequencyConfig.optJSONObject(i);
            if (dimension == null) {
                continue;
            }

            String statUnit = dimension.optString("statUnit");
            int statValue = dimension.optInt("statValue");
            // optInt yields 0 for a missing field, so a limitCount of 0 makes the first launch
            // counted in an existing window exceed the limit.
            int limitCount = dimension.optInt("limitCount");
            int popupDuration = dimension.optInt("popupDuration");
            int rule = dimension.optInt("id");
            String popupUnit = dimension.optString("popupUnit");

            //获取打分信息
            String scoreStr = MMKVUtil.getInstance().getLaunchFrequencyScore(
                    getKey(statUnit, statValue + ""));
            // A missing or short record is replaced by a fresh one, and this launch does not
            // trigger this rule.
            if (TextUtils.isEmpty(scoreStr)) {
                resetAsInit(statUnit, statValue);
                continue;
            }

            //score_scoreEndTime_alertEndTime_scoreStartTime
            String[] strings = scoreStr.split(SPLIT);
            if (strings.length < 4) {
                resetAsInit(statUnit, statValue);
                continue;
            }
            // Long.parseLong throws NumberFormatException for a non-numeric part, and that
            // exception propagates out of onInterceptor.
            long score = Long.parseLong(strings[0]);
            long scoreEndTime = Long.parseLong(strings[1]);
            long alertEndTime = Long.parseLong(strings[2]);
            long lastScoreStartTime = Long.parseLong(strings[3]);

            //设备重启后开机时间从零计，记录已失效
            if (SystemClock.elapsedRealtime() <= lastScoreStartTime) {
                resetAsInit(statUnit, statValue);
                continue;
            }

            //未处于弹窗期
            if (alertEndTime == 0) {
                // Counting state: inside the window the stored score is incremented. With
                // limitCount 3 and a stored score of 3, the new score is 4, which exceeds the
                // limit and starts an alert period.
                if (SystemClock.elapsedRealtime() < scoreEndTime) {
                    score++;
                    if (score <= limitCount) {
                        //任然没有超过限定阈值，更新计数
                        MMKVUtil.getInstance().setLaunchFrequencyScore(
                                getKey(statUnit, statValue + ""),
                                String.join(SPLIT, score + "", scoreEndTime + "", 0 + "", lastScoreStartTime + ""));

                        continue;
                    }
                    //次数计满
                    LogUtility.w(TAG,
                            "warming,pkg= " + pkg + " reach score limit:score=" + score
                                    + ",limitCount="
                                    + limitCount);
                    //更新当前统计数和弹窗期结束时间
                    needInterceptor = true;
                    // The first id is added without a leading comma, as in the branch below.
                    ruleIds = TextUtils.isEmpty(ruleIds) ? rule + "" : (ruleIds + "," + rule);

                    // The alert ends popupDuration popupUnit from now on the same elapsedRealtime
                    // clock. scoreEndTime and the start time are kept, so the window is not
                    // restarted.
                    long alertEndTimeTmp = SystemClock.elapsedRealtime() + computeMills(
                            popupUnit, popupDuration);
                    MMKVUtil.getInstance().setLaunchFrequencyScore(
                            getKey(statUnit, statValue + ""),
                            String.join(SPLIT, score + "", scoreEndTime + "", alertEndTimeTmp + "", lastScoreStartTime + ""));

                } else {
                    // The window has expired, so counting restarts at 1 with a new window.
                    resetAsInit(statUnit, statValue);
                }
                continue;
            }

            long currentElapsed = SystemClock.elapsedRealtime();
            // Alert state: every launch up to and including alertEndTime is blocked and still
            // counted. Once that time passes, the record is reset rather than returned to
            // counting.
            if (currentElapsed <= alertEndTime) {
                LogUtility.w(TAG,
                        "pkg= " + pkg + " is in alertEndTime=" + format(alertEndTime));
                needInterceptor = true;
                ruleIds = TextUtils.isEmpty(ruleIds) ? rule + "" : (ruleIds + "," + rule);

                score++;
                //弹窗期内仍累加计数
                MMKVUtil.getInstance().setLaunchFrequencyScore(getKey(statUnit, statValue + ""),
                        String.join(SPLIT, score + "", scoreEndTime + "", alertEndTime + "", lastScoreStartTime + ""));

            } else {
                //弹窗期已过
                resetAsInit(statUnit, statValue);
            }
        }
        // The extras are added before AlertActivity is launched, so it receives trigger scene 112
        // and the comma-separated rule ids, such as "2,5". Returning 2 is the only non-zero result
        // here.
        if (needInterceptor) {
            String desc = "user check of Frequency launch: " + pkg;
            LogUtility.w(TAG, desc);
            provider.putValue(globalId,
                    "type_calculate_launchQuickAppJumpInfo", desc);
            intent.putExtra("EXTRA_TRIGGER_SCENE",
                    112);
            intent.putExtra("EXTRA_RULE_ID", ruleIds);
            AlertActivity.launchWithListener(context, pkg, callingPkg, intent, jpType, null);
            return 2;
        }
        return 0;
    }

}
