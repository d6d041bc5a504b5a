/*
 * Holds the second-phase anti-addiction rule set for a game. It covers the real-name requirements
 * for launching and paying, guest trial limits, forbidden clock windows per age band, daily
 * allowances and dialog tip texts. parseFrom builds an instance from the server response,
 * converting minutes and days to milliseconds and pairing the server time with the device's
 * elapsed-realtime clock so getServerDate can extrapolate server time. saveConfigToFile stores the
 * instance as JSON in the "anti_addi_II" preferences under a config-id key, points a per-package
 * record and the offline fallback key at it, and caches the tips in "anti_tips_II".
 * readFromCacheOrMakeDefault follows that same chain back, and the tip lookups prefer the live tip
 * list over the cached copy.
 */
package com.nearme.play.sdk.addiction;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.heytap.game.instant.platform.proto.response.HolidayInfoRsp;
import com.heytap.game.instant.platform.proto.response.PreventAddictionRsp;
import com.heytap.game.instant.platform.proto.response.PreventAddictionTipsRsp;
import com.heytap.game.instant.platform.proto.response.RealnameRuleRsp;
import com.heytap.game.instant.platform.proto.response.TimeRuleRsp;
import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.utils.NetInfoUtil;
import com.nearme.play.sdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 二期防沉迷 配置规则 bean 对象
 */
public class AntiAddictionConfigII {

    /**
     * 实名认证状态 未实名
     */
    public static final int REAL_NAME_STATUS_NO = 0;

    /**
     * 实名认证状态 已实名
     */
    public static final int REAL_NAME_STATUS_YES = 1;

    /**
     * 实名认证状态 跳过实名认证
     */
    public static final int REAL_NAME_STATUS_SKIP = 2;

    /**
     * 实名认证状态 强制跳过实名认证(SKANT)
     */
    public static String SKIP_ANTIADDICTION = "SKANT";

    /**
     * Tip subtype codes: getDialogTips and getDialogTipsTitle compare them with each tip's second
     * type, and the same number forms the cached keys "tips_<n>" and "tips_title_<n>".
     */
    public static final int TYPE_TIPS_GOV_REAL_NAME_NOTICE = 1;
    public static final int TYPE_TIPS_FIXED_TIME_LEFT_MINUTES = 2;
    public static final int TYPE_TIPS_FIXED_TIME_LEFT_SECONDS = 3;
    public static final int TYPE_TIPS_OUTSIDE_FIXED_TIME_OPEN = 4;
    public static final int TYPE_TIPS_TOTAL_TIME_LEFT_MINUTES = 5;
    public static final int TYPE_TIPS_TOTAL_TIME_LEFT_SECONDS = 6;
    public static final int TYPE_TIPS_OUTSIDE_TOTAL_TIME_OPEN = 7;
    public static final int TYPE_TIPS_PLAT_FORCE_REAL_NAME = 8;
    public static final int TYPE_TIPS_ANTI_CHECK_NAME_FAIL = 9;
    public static final int TYPE_TIPS_ANTI_REAL_NAME_SECOND_CONFIRM = 11;
    public static final int TYPE_TIPS_APK_FORCE_REAL_NAME = 12;
    public static final int TYPE_TIPS_RPK_FORCE_REAL_NAME = 13;
    public static final int TYPE_TIPS_ANTI_REAL_NAME_APK_SECOND_CONFIRM = 14;
    public static final int TYPE_TIPS_ANTI_REAL_NAME_RPK_SECOND_CONFIRM = 15;


    /**
     * Preferences key whose value is the config-id key of the last saved config;
     * readFromCacheOrMakeDefault falls back to it only when the package record names no key and
     * the network is unavailable.
     */
    private static final String OFFLINE_CONFIG_KEY = "offline_config_key";

    /**
     * Suffix appended to the config id to form the key that holds the config JSON, e.g. id 7 gives
     * "7.id.config.anti".
     */
    private static final String NEW_CONFIG_ID_PRE = ".id.config.anti";
    private static final int NEW_CONFIG_ID_RECORD_MAX = 10;

    /**
     * Suffix appended to a package name to form the key of that package's AntiAddictionRecordII
     * JSON, which names the config-id key last saved for the package.
     */
    private static final String NEW_CONFIG_PKG_PRE = ".pkg.config.anti";
    private static final int NEW_CONFIG_PKG_RECORD_MAX = 100;

    private static final String TAG = "AntiAddictionConfigII";

    /**
     * 未成年游客时候可以连续游戏的最大时间 ,单位为 ms
     */
    private long guestTimeLimit = 0;

    /**
     * 未成年游客时候控制时间段限制(以日为单位换算的ms), 默认24小时
     */
    private long guestCycleLimit = 24 * 3600 * 1000;

    /**
     * 儿童隐私声明地址
     */
    private String mChildrenStatementUrl;

    /**
     * 实名认证充值限制
     */
    private int realNameStatusOnPay = REAL_NAME_STATUS_NO;

    /**
     * 实名认证启动游戏限制
     */
    private int realNameStatusOnGameRun = REAL_NAME_STATUS_YES;

    /**
     * 时间段设置:0-不控制，1-控制
     */
    private boolean timeRuleStatus = false;

    /**
     * 总时长控制方式:1-控制
     */
    private boolean totalTimeControlStatus = false;

    /**
     * 时间统计清零时间（每日的00:00:00到23:59:59之间）
     */
    private String mTotalTimeClearTime = "00:00:00";

    /**
     * 防沉迷 时间段设置
     */
    private List<TimeDuration> mTimeRules;

    /**
     * 代表今日是否是节假日
     */
    private boolean mIsHolidayToday = false;

    /**
     * 剩余时间提醒阈值，毫秒为单位
     */
    private int mRemindTime = 600000;

    /**
     * 防沉迷 整体时间段限时
     */
    private boolean mSingleGameLimit = true;

    /**
     * 获取配置时的开机时长(elapsedRealtime) 单位为 ms
     */
    private long mBootElapsedTime;

    /**
     * 服务器时间， 单位 ms
     */
    private long mServerTime;

    /**
     * 防沉迷提示文案
     */
    private List<PreventAddictionTipsRsp> mPreventAddictionTips;

    /**
     * 配置 id，与返回结构中的id一致
     */
    private int configId = 0;

    private List<String> turnOffConfigIds = null;

    /**
     * Returns the content of the first tip whose type is 1, whose second type equals tipsType and
     * whose content is non-empty. With a null config, no tip list or no match, it reads the copy
     * stored by saveDialogTips, and returns def when none was stored.
     * Integer.valueOf(tipsType).equals compares by value and is false when a tip's second type is
     * null.
     */
    public static String getDialogTips(AntiAddictionConfigII config, Context context, int tipsType, String def) {
        if (config != null && config.mPreventAddictionTips != null) {
            for (int i = 0; i < config.mPreventAddictionTips.size(); i++) {
                PreventAddictionTipsRsp preventAddictionTipsRsp = config.mPreventAddictionTips.get(i);
                if (preventAddictionTipsRsp != null
                        && preventAddictionTipsRsp.getTipsType() == 1
                        && Integer.valueOf(tipsType).equals(preventAddictionTipsRsp.getTipsSecondType())
                        && !TextUtils.isEmpty(preventAddictionTipsRsp.getTipsContent())) {
                    return preventAddictionTipsRsp.getTipsContent();
                }
            }
        }
        return SPUtil.getString(context, "anti_tips_II", "tips_" + tipsType, def);
    }


    /**
     * Uses the same match as getDialogTips, so a tip with non-empty content is chosen even when
     * its title is empty or null, and that title is returned as it is. The fallback reads the
     * title cached under "tips_title_<n>".
     */
    public static String getDialogTipsTitle(AntiAddictionConfigII config, Context context, int tipsType, String def) {
        if (config != null && config.mPreventAddictionTips != null) {
            for (int i = 0; i < config.mPreventAddictionTips.size(); i++) {
                PreventAddictionTipsRsp preventAddictionTipsRsp = config.mPreventAddictionTips.get(i);
                if (preventAddictionTipsRsp != null
                        && preventAddictionTipsRsp.getTipsType() == 1
                        && Integer.valueOf(tipsType).equals(preventAddictionTipsRsp.getTipsSecondType())
                        && !TextUtils.isEmpty(preventAddictionTipsRsp.getTipsContent())) {
                    return preventAddictionTipsRsp.getTitle();
                }
            }
        }
        return SPUtil.getString(context, "anti_tips_II", "tips_title_" + tipsType, def);
    }

    /**
     * Returns null when the response is null or its config status is not 4; the log reports any
     * other status as not online. Values the response lacks keep the field defaults; for example,
     * without a real-name rule the guest limit stays 0 and the guest strategy is off.
     */
    public static AntiAddictionConfigII parseFrom(PreventAddictionRsp prevent) {
        if (prevent == null) {
            QGLog.d(TAG, "服务端返回接口为null");
            return null;
        }

        QGLog.d(TAG, "服务端返回rsp= " + prevent.toString());

        if (4 != prevent.getConfigStatus()) {
            QGLog.d(TAG, "服务端下发配置为未上线");
            return null;
        }

        AntiAddictionConfigII config = new AntiAddictionConfigII();

        Integer id = prevent.getId();
        if (id != null) {
            config.configId = id;
        }

        RealnameRuleRsp realnameRuleRsp = prevent.getRealnameRuleRsp();

        if (realnameRuleRsp != null) {
            config.realNameStatusOnPay = realnameRuleRsp.getPayType();
            config.realNameStatusOnGameRun = realnameRuleRsp.getGameType();
            // Experience time arrives in minutes and the period in days: 30 minutes gives
            // 1,800,000 ms and 1 day gives 86,400,000 ms. The 1000L literal makes the last
            // multiplication long.
            config.guestTimeLimit = realnameRuleRsp.getExperienceTime() * 60 * 1000L;
            config.guestCycleLimit = realnameRuleRsp.getExperiencePeriod() * 86400 * 1000L;
        }

        // Only the value 1 switches each control on; 0 or any other value leaves it off.
        config.timeRuleStatus = 1 == prevent.getTimeRuleStatus();
        config.totalTimeControlStatus = 1 == prevent.getTimeControlType();

        // A null rule list leaves mTimeRules null, and getTimeRules passes that on. A non-null
        // list, even an empty one, yields a new list with one TimeDuration per rule, in server
        // order.
        List<TimeRuleRsp> rules = prevent.getTimeRuleRsps();
        if (rules != null) {
            if (config.mTimeRules == null) {
                config.mTimeRules = new ArrayList<>();
            }
            config.mTimeRules.clear();
            for (TimeRuleRsp rule : rules) {
                TimeDuration duration = new TimeDuration(rule.getStartAge(),
                        rule.getEndAge(),
                        rule.getForbidStartTime(),
                        rule.getForbidEndTime(),
                        rule.getWorkdayTime(),
                        rule.getHolidayTime());

                config.mTimeRules.add(duration);
            }
        }


        config.mTotalTimeClearTime = prevent.getCleanTime();
        HolidayInfoRsp vo = prevent.getHolidayInfoRsp();
        if (vo != null) {
            config.mIsHolidayToday = vo.getHoliday();
        }
        // Remind time arrives in minutes and is computed in int milliseconds: 10 gives 600,000,
        // which equals the field's default.
        config.mRemindTime = prevent.getRemindTime() * 60 * 1000;
        config.mChildrenStatementUrl = prevent.getPrivacyStatementAddr();
        config.mPreventAddictionTips = prevent.getPreventAddictionTipsRsps();
        // This elapsed-realtime snapshot pairs with mServerTime. getServerDate adds the time
        // elapsed since this moment, so changes to the device's wall clock do not shift the
        // result.
        config.mBootElapsedTime = SystemClock.elapsedRealtime();
        // A missing server time becomes 0, which sends getServerDate to the device clock.
        config.mServerTime = prevent.getServerTime() != null ? prevent.getServerTime() : 0;
        QGLog.d(TAG, "create config from http result ; config= " + config.toString());
        return config;
    }


    /**
     * Follows the chain written by saveConfigToFile: the package record gives the config-id key,
     * and that key gives the config JSON. Any failure, such as no key, an empty value or
     * unparsable JSON, ends in the outer catch and returns null; the log reports that as using the
     * local default config.
     */
    public static AntiAddictionConfigII readFromCacheOrMakeDefault(Context context, String defaultPackageName) {
        String stringConfig = null;
        try {
            // 首先读取历史记录 key
            String oldKey = SPUtil.getString(context, "anti_addi_II", defaultPackageName + NEW_CONFIG_PKG_PRE, "");

            AntiAddictionRecordII recordII = new AntiAddictionRecordII();
            recordII.parseFromJsonString(oldKey);

            //key如果为空, 且没有网络
            String newRealKey = recordII.record;
            // The offline fallback key is consulted only when the record names no key and there is
            // no network.
            if (null == newRealKey && !NetworkUtil.isNetworkAvailable(context)) {
                newRealKey = SPUtil.getString(context, "anti_addi_II", OFFLINE_CONFIG_KEY, null);
                QGLog.d(TAG, "readFromCache no network case: newRealKey " + newRealKey);
            }

            stringConfig = SPUtil.getString(context, "anti_addi_II", newRealKey, "");
            QGLog.d(TAG, "readFromCache: key =" + newRealKey + " ,value = " + stringConfig);

            // An empty value throws so the outer catch returns null.
            if (TextUtils.isEmpty(stringConfig)) {
                throw new IllegalStateException("no config cache");
            }

            AntiAddictionConfigII result = null;


            try {
                Gson gson = new Gson();
                result = gson.fromJson(stringConfig, AntiAddictionConfigII.class);
            } catch (Exception e) {
                e.printStackTrace();
                // A value that fails to parse is removed asynchronously so later reads do not meet
                // it again; the null result then throws below.
                SPUtil.removeKeyAsync(context, "anti_addi_II", newRealKey);
            }

            if (result == null) {
                throw new IllegalStateException("gson deserialize failed");
            }
            //缓存读取的配置不使用服务器时间，将服务器时间、开机时间置为0
            result.mServerTime = 0;
            // With both values zeroed, getServerDate takes its device-clock branch.
            result.mBootElapsedTime = 0;
            QGLog.d(TAG, "readFromCache:  read ok ");
            return result;
        } catch (Exception e) {
            QGLog.e(TAG, "use local default config,because of " + e.getMessage());
            return null;
        }
    }

    /**
     * Extrapolates server time. For example, a server time of 1,000,000 ms captured at elapsed
     * 5,000 ms and read at elapsed 65,000 ms gives 1,060,000 ms. When mServerTime is 0 or less, as
     * after a cache read or a response without server time, it returns the device time and logs
     * the network type.
     */
    public Date getServerDate() {
        if (mServerTime > 0) {
            long currentTime = mServerTime + (SystemClock.elapsedRealtime() - mBootElapsedTime);
            QGLog.e(TAG, "getCurrentTime-server:" + AntiAddictionUtilII.formatDate(currentTime) + " VS getCurrentTime-local:" + AntiAddictionUtilII.formatDate(new Date()));
            return new Date(currentTime);
        } else {
            QGLog.e(TAG, "serverTime=0，network=" + NetInfoUtil.getNetworkType(AppUtil.getAppContext()));
            return new Date();
        }
    }

    /**
     * Reads the value written by saveClearTimeToFile from the same "anti_addi_II" file that holds
     * the config and record keys; returns an empty string when the key is absent.
     */
    public String getClearTimeFromFile(Context context, String configTag) {
        return SPUtil.getString(context, "anti_addi_II", configTag, "");
    }

    public void saveClearTimeToFile(Context context, String configTag, String clearTime) {
        SPUtil.putString(context, "anti_addi_II", configTag, clearTime);
    }

    /**
     * Order: store the JSON under the config-id key, update the package record, mark that key as
     * the offline fallback, then cache the tips. An exception in the first steps is only printed,
     * and saveDialogTips still runs afterwards.
     */
    public void saveConfigToFile(Context context, String packageName) {
        try {
            String prefKey = this.configId + NEW_CONFIG_ID_PRE;
            String pkgInfoKey = packageName + NEW_CONFIG_PKG_PRE;
            Gson gson = new Gson();
            String result = gson.toJson(this);
            SPUtil.putString(context, "anti_addi_II", prefKey, result);

            // 首先读取 key
            String oldKey = SPUtil.getString(context, "anti_addi_II", pkgInfoKey, "");
            AntiAddictionRecordII recordII = new AntiAddictionRecordII();
            recordII.parseFromJsonString(oldKey);

            //如果不相同
            if (!prefKey.equals(recordII.record)) {
                // Saving a different config id from last time restarts the record's count at 0.
                // Saving the same id again increments it, so the third save in a row gives 2.
                recordII.setRecordParams(prefKey, this.mServerTime, 0);
            } else {
                int newCount = ++recordII.count;
                recordII.setRecordParams(prefKey, this.mServerTime, newCount);
            }
            String newValue = recordII.toJsonString();
            SPUtil.putString(context, "anti_addi_II", pkgInfoKey, newValue);

            //将本次配置设为离线时的兜底配置
            SPUtil.putString(context, "anti_addi_II", OFFLINE_CONFIG_KEY, prefKey);

            QGLog.d(TAG, "saveConfigToFile: key = " + prefKey + " ,value = " + result);

        } catch (Exception e) {
            e.printStackTrace();
        }

        saveDialogTips(context);
    }

    /**
     * 保存 成功的tips
     */
    public void saveDialogTips(Context context) {
        // With no tip list nothing is written, so tips cached earlier stay.
        if (mPreventAddictionTips == null) {
            return;
        }

        // The editor first clears all cached tips and then writes each qualifying tip's content
        // and title under keys built from its second type. For example, second type 2 gives
        // "tips_2" and "tips_title_2".
        SharedPreferences.Editor editor = SPUtil.putCustomer(context, "anti_tips_II");
        editor.clear();
        boolean hasTips = false;

        for (int i = 0; i < mPreventAddictionTips.size(); i++) {
            PreventAddictionTipsRsp preventAddictionTipsRsp = mPreventAddictionTips.get(i);
            if (preventAddictionTipsRsp != null
                    && preventAddictionTipsRsp.getTipsType() == 1
                    && preventAddictionTipsRsp.getTipsSecondType() != null
                    && !TextUtils.isEmpty(preventAddictionTipsRsp.getTipsContent())) {
                String key = "tips_" + preventAddictionTipsRsp.getTipsSecondType();
                String key2 = "tips_title_" + preventAddictionTipsRsp.getTipsSecondType();
                editor.putString(key, preventAddictionTipsRsp.getTipsContent());
                editor.putString(key2, preventAddictionTipsRsp.getTitle());
                hasTips = true;
                QGLog.d(TAG, "cache " + key + " = [" + preventAddictionTipsRsp.getTipsContent() + "]");
            }
        }

        // Edits are applied only when at least one tip qualified. Otherwise the pending clear is
        // never applied and the previous cache remains.
        if (hasTips) {
            editor.apply();
        }
    }

    @Override
    public String toString() {
        return "AntiAddictionConfigII{" +
                "guestTimeLimit=" + guestTimeLimit +
                ", guestCycleLimit=" + guestCycleLimit +
                ", mSingleGameLimit=" + mSingleGameLimit +
                ", mChildrenStatementUrl='" + mChildrenStatementUrl + '\'' +
                ", realNameStatusOnPay=" + realNameStatusOnPay +
                ", realNameStatusOnGameRun=" + realNameStatusOnGameRun +
                ", timeRuleStatus=" + timeRuleStatus +
                ", totalTimeControlStatus=" + totalTimeControlStatus +
                ", mTotalTimeClearTime='" + mTotalTimeClearTime + '\'' +
                ", mTimeRules=" + mTimeRules +
                ", mIsHolidayToday=" + mIsHolidayToday +
                ", mRemindTime=" + mRemindTime +
                ", mBootEasedTime=" + mBootElapsedTime +
                ", mServerTime=" + mServerTime +
                '}';
    }

    @Nullable
    public String getChildrenStatementUrl() {
        return mChildrenStatementUrl;
    }

    public long getGuestCycleLimit() {
        return guestCycleLimit;
    }

    public long getGuestTimeLimit() {
        return guestTimeLimit;
    }

    /**
     * 游客模式是否激活
     *
     * @return
     */
    public boolean isGuestStrategyEnable() {
        // Guest limits count as active only when the time limit is non-zero; the default 0 leaves
        // them off.
        return guestTimeLimit != 0;
    }

    /**
     * Returns a REAL_NAME_STATUS_* value for game start rather than a boolean; it defaults to
     * REAL_NAME_STATUS_YES until parseFrom sets it.
     */
    public int isControlledOnGameStart() {
        return realNameStatusOnGameRun;
    }

    /**
     * Returns a REAL_NAME_STATUS_* value for payment; it defaults to REAL_NAME_STATUS_NO until
     * parseFrom sets it.
     */
    public int isControlledOnPay() {
        return realNameStatusOnPay;
    }

    public boolean isControlledOnTime() {
        return timeRuleStatus;
    }

    public boolean isControlledOnTimeInTotalTime() {
        return totalTimeControlStatus;
    }

    /**
     * 获取时间统计清零时间（每日的00:00:00到23:59:59之间）
     *
     * @return
     */
    public String getTotalTimeClearTime() {
        return mTotalTimeClearTime;
    }

    /**
     * 防沉迷 时间段设置
     *
     * @return
     */
    @Nullable
    public List<TimeDuration> getTimeRules() {
        return mTimeRules;
    }

    /**
     * 代表今日是否是节假日
     *
     * @return
     */
    public boolean isHolidayToday() {
        return mIsHolidayToday;
    }

    /**
     * 剩余时间提醒阈值，毫秒为单位
     *
     * @return
     */
    public int getTimeArrivedRemindTime() {
        return mRemindTime;
    }

    /**
     * 防沉迷 整体时间段限时，默认 true
     *
     * @return
     */
    public boolean isSingleGameLimit() {
        return mSingleGameLimit;
    }

    /**
     * 设置此变量的含义请参考 isSingleGameLimit 的方法说明
     *
     * @param singleGameLimit
     */
    public void setSingleGameLimit(boolean singleGameLimit) {
        this.mSingleGameLimit = singleGameLimit;
    }

    /**
     * One age band's rule: a forbidden clock window given as strings, plus daily allowances for
     * workdays and holidays stored in milliseconds.
     */
    public static class TimeDuration {

        /**
         * 不允许进入的开始时间段
         */
        public String forbidStartTime;

        /**
         * 不允许进入的结束时间段
         */
        public String forbidEndTime;

        /**
         * 开始年龄
         */
        public int ageStart;

        /**
         * 结束年龄
         */
        public int ageEnd;

        /**
         * 工作日可玩时间长
         */
        public long workdayTime;

        /**
         * 节假日可玩时间长
         */
        public long holidayTime;


        /**
         * Allowances arrive in minutes, so a workday value of 90 becomes 5,400,000 ms. The time
         * strings are kept unparsed and resolved in matchTime.
         */
        public TimeDuration(int ageStart, int ageEnd, String forbidStartTime, String forbidEndTime, long workdayTime, long holidayTime) {
            this.ageStart = ageStart;
            this.ageEnd = ageEnd;
            this.forbidStartTime = forbidStartTime;
            this.forbidEndTime = forbidEndTime;
            this.workdayTime = workdayTime * 60 * 1000;
            this.holidayTime = holidayTime * 60 * 1000;
        }

        /**
         * Parses both window strings with AntiAddictionUtilII.parseDate using the given date. It
         * returns true when the time is at or after forbidEndTime and before forbidStartTime. If
         * both resolve to clock times on that day, an end of 08:00 and a start of 22:00 match
         * 12:00 but not 23:00. Any parse exception yields false.
         */
        public boolean matchTime(Date currentDate) {
            boolean result = false;
            try {
                long date1 = AntiAddictionUtilII.parseDate(currentDate, forbidEndTime);
                long date2 = AntiAddictionUtilII.parseDate(currentDate, forbidStartTime);
                long currentDate1 = currentDate.getTime();
                if (currentDate1 >= date1 && currentDate1 < date2) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public String toString() {
            return "TimeDuration{" +
                    "forbidStartTime='" + forbidStartTime + '\'' +
                    ", forbidEndTime='" + forbidEndTime + '\'' +
                    ", ageStart=" + ageStart +
                    ", ageEnd=" + ageEnd +
                    ", workdayTime=" + workdayTime +
                    ", holidayTime=" + holidayTime +
                    '}';
        }

        /**
         * Equal bounds match exactly that age. Otherwise the range includes the start and excludes
         * the end, so 8 to 16 matches 8 through 15. Age 0 matches only a band with ageStart below
         * 0 and ageEnd above 0, so a band starting at 0 does not take it.
         */
        public boolean matchAge(int age) {
            if (ageStart == ageEnd) {
                return age == ageStart;
            }

            //age = 0 只匹配ageStart <0 ageEnd >0
            if (age == 0) {
                return age > ageStart && age < ageEnd;
            }
            return age >= ageStart && age < ageEnd;
        }
    }

}
