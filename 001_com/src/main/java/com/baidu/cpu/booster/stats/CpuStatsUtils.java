/*
 * Static entry points that fetch the stats or exception API anew on each call and forward to it,
 * skipping the call when the API is null.
 */
package com.baidu.cpu.booster.stats;

public class CpuStatsUtils {

    public static void afterStartBooster() {
        ICpuStatsApi statsApi = CpuStatsManager.getApi();
        if (statsApi != null) {
            statsApi.afterStartBooster();
        }
    }

    public static void beforeStartBooster() {
        ICpuStatsApi statsApi = CpuStatsManager.getApi();
        if (statsApi != null) {
            statsApi.beforeStartBooster();
        }
    }


    /**
     * CpuBoosterManager uses this to report caught booster failures; the message names the
     * operation and the business key.
     */
    public static void exceptionHandler(String msg, Throwable e) {
        IExceptionApi exceptionApi = ExceptionManager.getApi();
        if (exceptionApi != null) {
            exceptionApi.doExceptionHandler(msg, e);
        }
    }

    public static void init(String businessId, int timeOut) {
        ICpuStatsApi statsApi = CpuStatsManager.getApi();
        if (statsApi != null) {
            statsApi.init(businessId, timeOut);
        }
    }

    /**
     * Per ICpuStatsApi, a result of 1 means success and 0 means failure.
     */
    public static void notify(int result) {
        ICpuStatsApi statsApi = CpuStatsManager.getApi();
        if (statsApi != null) {
            statsApi.notify(result);
        }
    }
}
