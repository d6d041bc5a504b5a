/*
 * Process-wide singleton whose init, initialize, status, count, limit, listener, level and release
 * calls each pass a numeric selector, this instance and their arguments to gdtadv; the
 * int-returning calls return its result. The instance is built through the nested holder class,
 * and the constructor runs init before getInstance can return it. The static accessors expose the
 * private sender, tracker, stats, counter store and reportedCounts map to LoadTask and ReportTask
 * in the same package.
 */
package com.qq.ads.comm.plugin;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import yaq.gdtadv;

public class SdkCore {
    private RemoteAdInfo config;
    private Logger2 logger;
    private Tracker tracker;
    private CounterStore counters;
    private EventSender sender;
    private Stats2 stats;
    private ConcurrentHashMap<String, Boolean> switches;
    private ConcurrentHashMap<String, Integer> attempts;
    private ConcurrentHashMap<String, Integer> reportedCounts;
    private boolean debugMode;
    private boolean initialized;
    private int level;

    /**
     * The JVM initializes this holder class once, on first use, so the single instance is created
     * lazily and without extra locking.
     */
    public static class SingletonHolder {

        private static final SdkCore instance = new SdkCore();

        public static SdkCore getInstance() {
            return instance;
        }
    }

    private SdkCore() {
        init();
    }

    public static SdkCore getInstance() {
        return SingletonHolder.getInstance();
    }

    public void init() {
        gdtadv.getVresult(313, 0, this);
    }

    public int initialize(String str, Context context) {
        return gdtadv.getIresult(307, 0, this, str, context);
    }

    private int getStatus(String str) {
        return gdtadv.getIresult(305, 0, this, str);
    }

    public int getCount(String str) {
        return gdtadv.getIresult(306, 0, this, str);
    }

    public int getLimit(String str) {
        return gdtadv.getIresult(312, 0, this, str);
    }

    public void release() {
        gdtadv.getVresult(308, 0, this);
    }

    public void removeListener(String str, AdPlacement adPlacement) {
        gdtadv.getVresult(310, 0, this, str, adPlacement);
    }

    public void addListener(String str, AdPlacement adPlacement) {
        gdtadv.getVresult(311, 0, this, str, adPlacement);
    }

    public void setLevel(int i) {
        gdtadv.getVresult(309, 0, this, i);
    }

    public static Stats2 getStats(SdkCore sdkCore) {
        return sdkCore.stats;
    }

    /**
     * Returned as a raw ConcurrentHashMap, so callers put Integer values without a compile-time
     * type check.
     */
    public static ConcurrentHashMap getReportedCounts(SdkCore sdkCore) {
        return sdkCore.reportedCounts;
    }

    public static EventSender getSender(SdkCore sdkCore) {
        return sdkCore.sender;
    }

    public static Tracker getTracker(SdkCore sdkCore) {
        return sdkCore.tracker;
    }

    public static CounterStore getCounterStore(SdkCore sdkCore) {
        return sdkCore.counters;
    }
}
