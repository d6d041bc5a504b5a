/*
 * Keeps the per-process rate-limit state: strategies registered by interface class and service
 * name, and for each method a list of past call times in milliseconds. checkRateLimit finds the
 * strategy and the method's config, loads that method's time list from shared preferences on first
 * use, applies the minimum-gap check, drops records outside the window, applies the count check
 * and then records the call. Any change marks the state dirty. At most once per
 * SAVE_INTERVAL_MILLIS the whole map is written back on the executor pool, which can also start a
 * two-day cleanup of stale stored lists.
 */
package com.heytap.mspsdk.ratelimit;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.mspsdk.core.SdkRunTime;
import com.heytap.mspsdk.executor.ThreadExecutor;
import com.heytap.mspsdk.log.MspLog;
import com.heytap.mspsdk.util.SharedPreferencesHelper;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RateLimitManager {

    public static final String TAG = "RateLimitManager";

    /**
     * Private so that the holder's INSTANCE is the only manager, and all callers share both maps.
     */
    private RateLimitManager() {
    }

    //map-缓存限流策略  key: remoteCls+?@?+serviceName+?@?+processName（进程名）；  valueRateLimitStrategy
    public final Map<String, RateLimitStrategy> rateLimitStrategyMap = new ConcurrentHashMap<>();

    //map-缓存限流策略中所有methodId所维护的调用时间队列  key: remoteCls+?@?+serviceName+?@?+methodId+?@?+processName（进程名）；  value 调用时间队列
    public final Map<String, LinkedList<Long>> ipcInvokeTimeQueueMap = new ConcurrentHashMap<>();

    //标脏
    public volatile boolean dirty = false;
    /**
     * Time of the last save that checkRateLimit scheduled. It starts at 0, so the first dirty
     * check always saves.
     */
    public volatile long lastSaveTime;


    /**
     * Guards only the creation of a missing time list in checkRateLimit; the lists themselves are
     * locked on their own monitors.
     */
    public static final Object LOCK = new Object();

    public static class SingletonHolder {
        public static final RateLimitManager INSTANCE = new RateLimitManager();

        private SingletonHolder() {
        }

        public static RateLimitManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * The holder class is loaded on the first call, which creates the singleton lazily without
     * extra locking.
     */
    public static RateLimitManager getInstance() {
        return SingletonHolder.getInstance();
    }


    /**
     * Silently ignores a null class or service name. A null strategy removes any existing one, so
     * the pair is no longer limited.
     */
    public void updateRateLimit(Class<?> remoteCls, String serviceName, RateLimitStrategy rateLimitStrategy) {
        if (remoteCls == null || serviceName == null) {
            return;
        }
        if (rateLimitStrategy == null) {
            //如果配置为空，则移除限流策略
            removeRateLimit(remoteCls, serviceName);
            return;
        }
        // Keys include the current process name, so a strategy registered in one process does not
        // apply to calls checked in another.
        String key = RateLimitUtil.buildStrategyKey(remoteCls, serviceName);
        rateLimitStrategyMap.put(key, rateLimitStrategy);
        MspLog.v(TAG, "update RateLimit:" + key);
    }

    public void removeRateLimit(Class<?> remoteCls, String serviceName) {
        if (remoteCls == null || serviceName == null) {
            return;
        }
        String key = RateLimitUtil.buildStrategyKey(remoteCls, serviceName);
        rateLimitStrategyMap.remove(key);
        MspLog.v(TAG, "remove RateLimit:" + key);
    }

    /**
     * 检查限流
     *
     * @param remoteCls   接口类，eg："com.heytap.mspdemo.api.IDownload"
     * @param serviceName eg："mspsdk_core"
     * @param methodId    方法id
     * @return 0:允许访问；-1:不允许访问（两次调用时间间隔太短）；-2:不允许访问（时间窗口内调用次数超过限制);-3:配置数据异常
     */
    public int checkRateLimit(Class<?> remoteCls, String serviceName, int methodId) {

        // Returns 0 (allowed) when no strategy or no config exists for this class, service and
        // method.
        String rateLimitStrategyMapKey = RateLimitUtil.buildStrategyKey(remoteCls, serviceName);

        RateLimitStrategy rateLimitStrategy = rateLimitStrategyMap.get(rateLimitStrategyMapKey);
        if (rateLimitStrategy == null) {
            return 0;
        }
        RateLimitConfig config = rateLimitStrategy.getConfig(methodId);
        if (config == null) {
            return 0;
        }
        // Example: maxCalls=0 or timeWindowSeconds=0 gives -3. callIntervalSeconds=0 is accepted
        // and only disables the gap check below.
        if (config.getMaxCalls() <= 0
                || config.getTimeWindowSeconds() <= 0
                || config.getCallIntervalSeconds() < 0) {
            MspLog.e(TAG, "not_allow_invoke because of illegal_argument, config = " + config
                    + ", rateLimitStrategyMapKey = " + rateLimitStrategyMapKey);
            return -3;
        }
        // Each method has its own time list, so limits on one method of a service do not count
        // calls to another.
        String remoteInvokeMethodKey = RateLimitUtil.buildQueueKey(remoteCls, serviceName, methodId);
        LinkedList<Long> queue = ipcInvokeTimeQueueMap.get(remoteInvokeMethodKey);
        // Double-checked creation: the second lookup under LOCK stops two threads from each
        // loading a list and one overwriting the other. A stored list is reused so that limits
        // survive a restart, and an empty list is used if nothing is stored.
        if (queue == null) {
            synchronized (LOCK) {
                queue = ipcInvokeTimeQueueMap.get(remoteInvokeMethodKey);
                if (queue == null) {
                    queue = loadIpcInvokeTimeQueue(remoteInvokeMethodKey);
                    if (queue == null) {
                        queue = new LinkedList<>();
                    }
                    ipcInvokeTimeQueueMap.put(remoteInvokeMethodKey, queue);
                }
            }
        }

        // One timestamp is used for both checks, for the recorded entry and for the save timing in
        // finally.
        long currentTime = System.currentTimeMillis();
        MspLog.d(TAG, "key:" + remoteInvokeMethodKey + " ipcInvokeTimeQueueMap size = " + ipcInvokeTimeQueueMap.size()
                + " from save sp = " + (currentTime - lastSaveTime));

        try {
            // The same monitor is taken by saveQueueMapToSp while it serialises the list, so a
            // save never sees a half-updated list.
            synchronized (queue) {
                // Looks only at the newest entry; the loop only repeats to skip null entries.
                // Example with a 2 s gap: last=9000, now=10500 gives 1500 <= 2000, so -1.
                while (!queue.isEmpty()) {
                    Long last = queue.peekLast();

                    if (last == null) {
                        queue.pollLast();
                        continue;
                    }
                    // 如果距离上次调用的时间小于指定的最小间隔时间，则不允许访问
                    if (config.getCallIntervalSeconds() > 0 && currentTime - last <= config.getCallIntervalSeconds() * 1000L) {
                        MspLog.e(TAG, "not_allow_invoke because of less_than_interval, config = " + config
                                + ", ipcInvokeTimeQueueMapKey = " + remoteInvokeMethodKey);
                        return -1;
                    }
                    break;
                }
                // 移除时间窗口之前的调用记录
                while (!queue.isEmpty()) {
                    // Removes expired entries from the oldest end and stops at the first one still
                    // inside the window, since entries are appended in time order.
                    Long first = queue.peekFirst();
                    if (first == null) {
                        queue.poll();
                        continue;
                    }
                    // 发生了时间倒退的情况，要及时清理掉（eg：如果系统时间从中国时间的晚上8点倒退到0点，会导致这一段时间的历史数据无效）
                    boolean isTimeDiffInvalid = currentTime - first >= config.getTimeWindowSeconds() * 1000L || first > currentTime;
                    if (isTimeDiffInvalid) {
                        queue.poll();
                        // Dropping entries changes what must be saved, so the list is marked dirty
                        // even when the call is later refused.
                        dirty = true;
                        MspLog.d(TAG, "poll invalid record:" + first
                                + ", diff = " + (currentTime - first) + ", currentTime = " + currentTime);
                    } else {
                        break;
                    }
                }
                // 如果队列大小仍然超过最大调用次数限制，则不允许访问
                int size = queue.size();
                // Example: maxCalls=3, window 10 s, list [1000, 5000, 9000], now=12000. The gap
                // 3000 passes a 2 s interval, 1000 is dropped as 11000 >= 10000, size 2 < 3, so
                // 12000 is appended and 0 is returned.
                if (size >= config.getMaxCalls()) {
                    MspLog.e(TAG, "not_allow_invoke because of time_window_not_allow queue = " + queue
                            + ", config = " + config
                            + ", ipcInvokeTimeQueueMapKey = " + remoteInvokeMethodKey
                            + ", has already call " + queue.size() + " times in " + config.getTimeWindowSeconds() + " seconds before");
                    return -2;
                }
                // A refused call is never recorded, so retries do not extend the window.
                queue.offer(currentTime);
                dirty = true;
                MspLog.d(TAG, "offer, queue = " + queue + ", ipcInvokeTimeQueueMap size = " + ipcInvokeTimeQueueMap.size());
                return 0;
            }
        } finally {
            // Runs after every outcome, including -1 and -2, so removals made by a refused check
            // are still saved.
            if (dirty) {
                // Throttles writes: with SAVE_INTERVAL_MILLIS of 30000, changes made within 30 s
                // of the last save stay dirty until a later call passes this test.
                if ((currentTime - lastSaveTime >= RateLimitUtil.SAVE_INTERVAL_MILLIS)) {
                    MspLog.d(TAG, "saveIpcInvokeTimeQueueMapToSp");
                    saveQueueMapAsync();
                    dirty = false;
                    lastSaveTime = currentTime;
                    // The cleanup check piggybacks on saves and so runs at most once per save
                    // interval.
                    clearExpiredIfDue();
                }
            }
        }
    }

    /**
     * 时机到了清理数据
     */
    public void clearExpiredIfDue() {
        // Runs the purge only when more than two days have passed since the stored cleanup time. A
        // missing time reads as 0 and so counts as due.
        long current = System.currentTimeMillis();
        long last = getClearUpTime();
        if (current - last <= RateLimitUtil.TWO_DAYS_MILLIS) {
            return;
        }
        // The new time is stored before the task is queued, so calls arriving meanwhile see the
        // cleanup as done and do not queue it again.
        saveClearUpTime(current);
        runClearTaskAsync();
    }

    public final void runClearTaskAsync() {
        ThreadExecutor.getInstance().pool.execute(RateLimitManager::purgeExpiredFromSp);
    }

    /**
     * Removes every stored time list whose newest entry is more than two days old. Entries that
     * are not strings, are empty or parse to nothing are skipped. Runs on the pool and logs any
     * exception instead of throwing it.
     */
    public static void purgeExpiredFromSp() {
        try {
            Context context = SdkRunTime.getInstance().getContext();

            if (context == null) {
                MspLog.e(TAG, "Context is null, cannot get clear_remote_data from sp");
                return;
            }
            SharedPreferencesHelper spUtils = new SharedPreferencesHelper(context, RateLimitUtil.buildSpName(RateLimitUtil.STRATEGY_SP_NAME), Context.MODE_PRIVATE);
            Map<String, ?> all = spUtils.getAll();
            boolean hasRemove = false;
            if (all != null && !all.isEmpty()) {
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    // Skips the entry under the preferences-name form of the cleanup key.
                    if (key.equals(RateLimitUtil.buildSpName(RateLimitUtil.CLEAR_UP_TIME_KEY))) {
                        //不删除记录时间的那条记录
                        continue;
                    }
                    if (!(value instanceof String)) {
                        continue;
                    }
                    LinkedList<Long> list = RateLimitUtil.splitToLongList((String) value, RateLimitUtil.SEPARATOR_COMMA);
                    if (RateLimitUtil.isNullOrEmpty(list)) {
                        continue;
                    }
                    // Only the newest entry is checked, because a list with any recent call is
                    // still needed.
                    Long last = list.peekLast();
                    if (last == null) {
                        continue;
                    }
                    //超过最大硬限制时间
                    long current = System.currentTimeMillis();
                    if ((current - last) > RateLimitUtil.TWO_DAYS_MILLIS) {
                        spUtils.removeValue(key);
                        hasRemove = true;
                    }
                }

                // Changes are committed only when something was removed, which avoids a needless
                // write.
                if (hasRemove) {
                    spUtils.apply();
                }
            }
        } catch (Exception e) {
            MspLog.e(TAG, e);
        }

    }

    /**
     * Returns 0 when there is no context, when reading fails or when nothing is stored, so
     * clearExpiredIfDue then treats the cleanup as due.
     */
    public final long getClearUpTime() {
        Context context = SdkRunTime.getInstance().getContext();
        if (context == null) {
            MspLog.e(TAG, "Context is null, cannot get clear_up_time from sp");
            return 0;
        }
        try {
            SharedPreferencesHelper spUtils = new SharedPreferencesHelper(context, RateLimitUtil.buildSpName(RateLimitUtil.STRATEGY_SP_NAME), Context.MODE_PRIVATE);
            return spUtils.getValue(RateLimitUtil.CLEAR_UP_TIME_KEY, 0L);
        } catch (Exception e) {
            MspLog.e(TAG, e);
        }
        return 0;
    }

    public final void saveClearUpTime(long time) {
        Context context = SdkRunTime.getInstance().getContext();
        if (context == null) {
            MspLog.e(TAG, "Context is null, cannot save clear_up_time to sp");
            return;
        }
        try {
            SharedPreferencesHelper spUtil = new SharedPreferencesHelper(context, RateLimitUtil.buildSpName(RateLimitUtil.STRATEGY_SP_NAME), Context.MODE_PRIVATE);
            spUtil.putValue(RateLimitUtil.CLEAR_UP_TIME_KEY, time);
            spUtil.apply();
        } catch (Exception e) {
            MspLog.e(TAG, e);
        }
    }

    /**
     * Returns null for an empty key, no context, a missing or empty stored string, or a read
     * error. checkRateLimit then starts with an empty list. Unparsable items come back as 0, which
     * the window check later drops as expired.
     */
    public final LinkedList<Long> loadIpcInvokeTimeQueue(String ipcInvokeTimeQueueMapKey) {
        if (TextUtils.isEmpty(ipcInvokeTimeQueueMapKey)) {
            return null;
        }
        try {
            Context context = SdkRunTime.getInstance().getContext();
            if (context == null) {
                MspLog.e(TAG, "Context is null, cannot get ipc_invoke_time_queue from sp");
                return null;
            }
            SharedPreferencesHelper spUtil = new SharedPreferencesHelper(context, RateLimitUtil.buildSpName(RateLimitUtil.STRATEGY_SP_NAME), Context.MODE_PRIVATE);
            String value = spUtil.getValue(ipcInvokeTimeQueueMapKey, "");
            return RateLimitUtil.splitToLongList(value, RateLimitUtil.SEPARATOR_COMMA);
        } catch (Exception e) {
            MspLog.e(TAG, e);
        }
        return null;

    }


    public final void saveQueueMapAsync() {
        // Runs on the shared pool so that checkRateLimit does not wait for preference writes.
        ThreadExecutor.getInstance().pool.execute(this::saveQueueMapToSp);
    }

    /**
     * Writes every method's list, changed or not, under its queue key as a comma-separated string,
     * then applies all edits at once.
     */
    public final void saveQueueMapToSp() {
        try {
            Context context = SdkRunTime.getInstance().getContext();
            if (context == null) {
                MspLog.e(TAG, "Context is null, cannot save ipc_invoke_time_queue_map to sp");
                return;
            }
            SharedPreferencesHelper spUtil = new SharedPreferencesHelper(context, RateLimitUtil.buildSpName(RateLimitUtil.STRATEGY_SP_NAME), Context.MODE_PRIVATE);
            for (Map.Entry<String, LinkedList<Long>> entry : ipcInvokeTimeQueueMap.entrySet()) {
                String key = entry.getKey();
                LinkedList<Long> queue = entry.getValue();
                String queueStr;
                // The lock is held only while the string is built; the preference write happens
                // outside it to keep checkRateLimit callers waiting as little as possible.
                synchronized (queue) {
                    queueStr = RateLimitUtil.joinQueue(queue, RateLimitUtil.SEPARATOR_COMMA);
                }
                spUtil.putValue(key, queueStr);
            }
            spUtil.apply();
        } catch (Exception e) {
            MspLog.e(TAG, e);
        }
    }


}
