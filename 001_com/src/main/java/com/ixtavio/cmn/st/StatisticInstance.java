/*
 * Lazily creates and caches a single FUXIStatisticManager, which getStatistic hands out as an
 * IStatisticManager.
 */
package com.ixtavio.cmn.st;

public class StatisticInstance {
    private static IStatisticManager mInstance = null;

    public static String getCryptMac() {
        return "";
    }

    public static IStatisticManager getStatistic() {
        if (null == mInstance) {
            synchronized (StatisticInstance.class) {
                // A second check under the class lock stops a thread that waited on the lock from
                // replacing the manager another thread just created.
                if (null == mInstance) {
                    mInstance = new FUXIStatisticManager();
                    return mInstance;
                }
            }
        }
        return mInstance;
    }
}
