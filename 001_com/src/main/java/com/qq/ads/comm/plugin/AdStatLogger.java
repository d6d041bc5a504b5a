/*
 * Sends statistics for six stages of an ad flow, each tied to a fixed action id from 2300001 to
 * 2300006. Every method fills a StatRecord with the ad info and hands it to StatReporter; stage1
 * and stage5 also set a result, and stage5 may attach a click-count parameter.
 */
package com.qq.ads.comm.plugin;

public class AdStatLogger {

    private static void send(int actionType,
                             AdUtils hostConfig,
                             long duration,
                             boolean success,
                             int rewardTimes) {
        StatRecord record = new StatRecord(actionType);
        record.setAdInfo(hostConfig);
        record.setDuration(duration);
        // The result is the reward count times ten plus one for success: 3 rewards with success
        // gives 31, with failure 30.
        record.setResult((rewardTimes * 10) + (success ? 1 : 0));
        StatReporter.reportRecord(record);
    }

    private static void send(int actionType,
                             AdUtils hostConfig,
                             long duration) {
        StatRecord record = new StatRecord(actionType);
        record.setAdInfo(hostConfig);
        record.setDuration(duration);
        StatReporter.reportRecord(record);
    }

    public static void stage4(AdUtils hostConfig, long duration) {
        send(2300004, hostConfig, duration);
    }

    public static void stage5(AdUtils hostConfig, long duration, long totalClicks) {
        StatRecord record = new StatRecord(2300005);
        if (null != hostConfig) {
            // The click count is attached only when both the ad info and its memory cache exist;
            // otherwise the record goes out without parameters.
            HostConfigMemoryCache memoryCache = hostConfig.getMemoryCache();
            if (null != memoryCache) {
                ReportParams params = new ReportParams();
                params.put("adClickNumber", memoryCache.getClickCount());
                record.setParams(params);
            }
        }
        record.setAdInfo(hostConfig);
        record.setResult((int) duration);
        record.setDuration(totalClicks);
        StatReporter.reportRecord(record);
    }

    public static void stage1(AdUtils hostConfig,
                              long duration,
                              boolean success,
                              int status) {
        // The status argument fills the reward-count slot of the packed result.
        send(2300001, hostConfig, duration, success, status);
    }

    public static void stage2(AdUtils hostConfig, long duration) {
        send(2300002, hostConfig, duration);
    }

    public static void stage3(AdUtils hostConfig, long duration) {
        send(2300003, hostConfig, duration);
    }

    public static void stage6(AdUtils hostConfig, long duration) {
        send(2300006, hostConfig, duration);
    }

}
