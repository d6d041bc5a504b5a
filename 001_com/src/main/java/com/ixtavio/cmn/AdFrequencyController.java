/*
 * Counts ad requests and exposures, and decides whether an ad type may be shown again within a
 * time window. Time is measured from init() on the elapsed-realtime clock and split into numbered
 * cycles. checkFrequency resets a type's count when its cycle number changes and allows exposure
 * while the count is below the limit; incrementExpose adds to that count. recordExpose and
 * recordRequest keep global totals and a per-minute exposure count, and notify one listener on an
 * I/O thread.
 */
package com.ixtavio.cmn;

import android.os.SystemClock;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.tp.ThreadPoolTool;
import com.ixtavio.mobad.utils.MobadTypeUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdFrequencyController {

    private static final String TAG = "AdFrequencyController";

    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see the
     * fully built instance.
     */
    private static volatile AdFrequencyController sInstance;

    /**
     * 当前分钟周期内的曝光次数，用于控制出现的频率
     */
    private volatile int mExposeMinuteCount;
    /**
     * 上次分钟周期的值，用于检测是否进入新的周期
     */
    private volatile int mLastMinuteCycle = INVALID_CYCLE;
    /**
     * 请求计数器（使用AtomicInteger保证原子性）
     */
    private final AtomicInteger mRequestCount = new AtomicInteger(0);

    /**
     * 初始化时间戳（使用SystemClock.elapsedRealtime(), 从开机到现在的时间,包括休眠）
     */
    private long mInitTime = INIT_TIME_NOT_SET;

    /**
     * 默认曝光频次控制
     */
    private volatile int mExposeFreqInterval = DEFAULT_EXPOSE_INTERVAL;
    /**
     * Window length in seconds and exposures allowed per window for each ad type. A value of 0 or
     * below in either field turns the check off.
     */
    private volatile int mExposeFreqCount = DEFAULT_EXPOSE_COUNT;

    public interface AdFrequencyListener {
        void onRequestCountChanged();
        void onExposeCountChanged();
    }

    /**
     * Single listener slot: setting a new listener replaces the old one, and null stops
     * notifications.
     */
    private volatile AdFrequencyListener mMenuBarFrequencyListener;

    // 缺省的曝光控制次数（无限制）
    private static final int DEFAULT_EXPOSE_COUNT = 0;

    // 缺省的曝光频次控制时间间隔（无控制）
    private static final int DEFAULT_EXPOSE_INTERVAL = 0;

    /**
     * 缺省的频次控制次数（无限制）
     */
    private static final int DEFAULT_FREQUENCY_COUNT = 0;

    /**
     * Real cycles are 0 or more, so this value always reads as a new cycle on the first
     * comparison.
     */
    private static final int INVALID_CYCLE = -1;

    private static final long INIT_TIME_NOT_SET = -1;

    private static final int MILLISECONDS_PER_SECOND = 1000;

    /**
     * 曝光计数器（调用方负责线程安全,通常通过synchronized(this)保护）
     */
    private volatile int mExposeCount;

    /**
     * 每个广告类型独立的曝光计数和周期
     * KEY：adType
     */
    private final Map<Integer, Integer> mExposeCountMap = new ConcurrentHashMap<>();
    /**
     * Cycle number last seen by checkFrequency for each ad type. When the cycle changes, that
     * type's count in mExposeCountMap is reset.
     */
    private final Map<Integer, Integer> mLastCycleMap = new ConcurrentHashMap<>();

    private AdFrequencyController() {
    }

    /**
     * Converts time since init into whole windows. With a 30-second interval and 95,000 ms
     * elapsed: 95000/1000 = 95, and 95/30 = 3. Returns 0 when the interval is disabled or init has
     * not run.
     */
    private int calculateCurrentCycle(int intervalSeconds) {
        if (intervalSeconds <= 0) {
            return 0;
        }
        if (mInitTime == INIT_TIME_NOT_SET) {
            return 0;
        }
        long elapsedMs = SystemClock.elapsedRealtime() - mInitTime;
        return (int)(elapsedMs / MILLISECONDS_PER_SECOND / intervalSeconds);
    }

    public static AdFrequencyController getInstance() {
        if (sInstance == null) {
            synchronized (AdFrequencyController.class) {
                if (sInstance == null) {
                    sInstance = new AdFrequencyController();
                }
            }
        }
        return sInstance;
    }

    /**
     * The caller holds the lock on this. Before init the cycle is always 0, so after the first
     * reset the minute count keeps growing.
     */
    private void updateMinuteExposeCount() {
        int currentMinuteCycle = calculateCurrentCycle(60);
        if (currentMinuteCycle != mLastMinuteCycle) {
            mExposeMinuteCount = 0;
            mLastMinuteCycle = currentMinuteCycle;
            LogTool.dArray(TAG, "new minute cycle, reset minute count", currentMinuteCycle);
        }
        mExposeMinuteCount++;
    }

    /**
     * 检查指定广告类型的曝光频率是否超过限制
     * @param adType 需要检查的广告类型
     * @return true 表示允许曝光，false 表示超过限制
     */
    public boolean checkFrequency(int adType) {
        // Outside the quick engine every request is allowed and no per-type state is touched.
        if (!MobadTypeUtils.isQuickEngine()) {
            return true;
        }
        int interval = mExposeFreqInterval;
        int count = mExposeFreqCount;
        // 如果没有配置频次限制，直接允许
        if (interval <= DEFAULT_EXPOSE_INTERVAL || count <= DEFAULT_EXPOSE_COUNT) {
            return true;
        }
        // 计算当前周期
        int currentCycle = calculateCurrentCycle(interval);
        // 检查是否进入新周期，如果是则重置该广告类型的计数
        Integer lastCycleValue = mLastCycleMap.get(adType);
        int lastCycle = lastCycleValue != null ? lastCycleValue : INVALID_CYCLE;
        // A type checked for the first time has no stored cycle and starts at 0. Increments made
        // in a new cycle before its first check are wiped by this reset.
        if (currentCycle != lastCycle) {
            mExposeCountMap.put(adType, 0);
            mLastCycleMap.put(adType, currentCycle);
            LogTool.dArray(TAG, "new cycle, reset count for adType", adType, "cycle", currentCycle);
        }
        // 获取当前计数
        Integer currentCountValue = mExposeCountMap.get(adType);
        int currentCount = currentCountValue != null ? currentCountValue : 0;
        // 判断是否超过限制
        boolean allowed = currentCount < count;
        // Exposure is allowed while the count is below the limit. With a limit of 3, counts 0 to 2
        // allow and 3 blocks. Checking does not increment the count.
        LogTool.dArray(TAG, "checkFrequency adType", adType, "currentCount", currentCount,
                "exposeCount", count, "allow", allowed);
        return allowed;
    }

    public int getRequestCount() {
        return mRequestCount.get();
    }

    /**
     * 增加指定广告类型的曝光计数
     * @param adType 需要增加曝光计数的广告类型
     */
    public void incrementExpose(int adType) {
        int newCount;
        // Locking the map makes read, add and put one step, so concurrent increments of one type
        // are all counted. The cycle is not checked here.
        synchronized (mExposeCountMap) {
            Integer currentCountValue = mExposeCountMap.get(adType);
            int currentCount = currentCountValue != null ? currentCountValue : 0;
            newCount = currentCount + 1;
            mExposeCountMap.put(adType, newCount);
        }
        LogTool.dArray(TAG, "incrementExpose adType", adType, "newCount", newCount);
    }

    /**
     * Only the first call sets the start time, so cycles stay anchored to it.
     */
    public void init() {
        if (mInitTime == INIT_TIME_NOT_SET) {
            mInitTime = SystemClock.elapsedRealtime();
            LogTool.dArray(TAG, "init time set", mInitTime);
        }
    }

    /**
     * Updates the total and the minute count together under the lock. The listener is copied to a
     * local so the callback runs outside the lock.
     */
    public void recordExpose() {
        AdFrequencyListener listener;
        int count, minuteCount;
        synchronized (this) {
            mExposeCount++;
            updateMinuteExposeCount();
            count = mExposeCount;
            minuteCount = mExposeMinuteCount;
            listener = mMenuBarFrequencyListener;
            LogTool.dArray(TAG, "recordExpose exposeCount", count, "minuteExposeCount", minuteCount);
        }
        if (listener != null) {
            // Runs on an I/O pool thread; the listener's exceptions are logged and never reach the
            // caller.
            ThreadPoolTool.executeIOTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onExposeCountChanged();
                    } catch (Exception e) {
                        LogTool.e(TAG, "onExposeCountChanged error", e);
                    }
                }
            });
        }
    }

    public void recordRequest() {
        int count = mRequestCount.incrementAndGet();
        AdFrequencyListener listener = mMenuBarFrequencyListener;
        LogTool.dArray(TAG, "recordRequest count", count);
        if (listener != null) {
            ThreadPoolTool.executeIOTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onRequestCountChanged();
                    } catch (Exception e) {
                        LogTool.e(TAG, "onRequestCountChanged error", e);
                    }
                }
            });
        }
    }

    /**
     * Calling with unchanged values keeps the per-type counts. Any change clears them, so each
     * type starts a fresh window at its next check. Global totals are left as they are.
     */
    public synchronized void updateConfig(int exposeFreqInterval, int exposeFreqCount) {
        int currentFreqInterval = mExposeFreqInterval;
        int currentFreqCount = mExposeFreqCount;
        // 只有配置变化时才重置计数器
        if (currentFreqInterval != exposeFreqInterval || currentFreqCount != exposeFreqCount) {
            mExposeFreqInterval = exposeFreqInterval;
            mExposeFreqCount = exposeFreqCount;
            // 配置变化时需要重置相关计数器
            mExposeCountMap.clear();
            mLastCycleMap.clear();
            LogTool.dArray(TAG, "updateConfig interval", exposeFreqInterval, "count", exposeFreqCount, "reset all counts");
        }
    }

    /**
     * Only recordExpose changes this total, and only upward.
     */
    public int getExposeCount() {
        return mExposeCount;
    }

    public int getExposeMinuteCount() {
        return mExposeMinuteCount;
    }

    public void setAdFrequencyListener(AdFrequencyListener listener) {
        mMenuBarFrequencyListener = listener;
    }
}
