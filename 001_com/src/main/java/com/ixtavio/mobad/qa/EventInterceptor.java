/*
 * Counts ad requests that the shield strategy blocks, per position id and per shield type, and
 * uploads the counts through StatisticUtils. shouldInterceptSplash and shouldInterceptType ask
 * AdInterceptorManager whether an ad type is shielded, and they pass a shielded result to
 * recordEvent. recordEvent starts a repeating 90-second flush on its first call and uploads at
 * once when 15 events have built up. The counters live in an LruCache, and every access
 * synchronizes on that cache because caller threads and the "timingThread" handler thread share
 * it. init must run before the first recorded event. Otherwise timingHandler is null, the one-time
 * timer start is used up, and a later init starts no timer.
 */
package com.ixtavio.mobad.qa;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.LruCache;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.qa.service.AdType;
import com.ixtavio.mobad.qa.service.a.AdInterceptorManager;
import com.ixtavio.mobad.qa.service.b.StatisticUtils;
import com.ixtavio.mobad.qa.service.strategy.ShieldStrategyManager;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告拦截器
 */
public class EventInterceptor {

    /**
     * Holds one position's tallies for shield types 1, 2 and 3; instances are created only by
     * recordEvent.
     */
    public static class ShieldCounter {
        private String posId;
        private int firstActiveCounter;
        private int firstLoginCounter;
        private int channelShieldCounter;


        private ShieldCounter(String posId) {
            this.posId = posId;
        }

        //上报
        public void report() {
            // Sends nothing when all three counters are zero, and otherwise sends one block per
            // non-zero type. For example, counts 2, 0 and 1 give
            // {"posId":...,"data":[{"blockNum":2,"blockType":1},{"blockNum":1,"blockType":3}]}.
            // Exceptions are logged, not thrown.
            try {
                LogTool.d("EventInterceptor", "report mFirstActiveTypeCounter" + firstActiveCounter + ",mFirstLoginTypeCounter ="
                        + firstLoginCounter + ",mChannelShieldTypeCounter =" + channelShieldCounter);
                if(firstActiveCounter > 0 || firstLoginCounter > 0  || channelShieldCounter > 0) {
                    JSONArray array = new JSONArray();
                    if(firstActiveCounter > 0){
                        appendBlock(array, firstActiveCounter, 1);
                    }
                    if(firstLoginCounter > 0){
                        appendBlock(array, firstLoginCounter, 2);
                    }
                    if(channelShieldCounter > 0){
                        appendBlock(array, channelShieldCounter, 3);
                    }
                    if(array.length() > 0){
                        JSONObject object = new JSONObject();
                        object.put("posId", posId);
                        object.put("data", array);
                        StatisticUtils.report(object.toString());
                    }

                }

            } catch (Exception e) {
                LogTool.d("EventInterceptor", "", e);
            }
        }

        /**
         * A type other than 1–3 changes no counter, but recordEvent still counts that event toward
         * its 15-event threshold.
         */
        public void increment(int shieldType) {
            switch (shieldType) {
                case 1:
                    firstActiveCounter++;
                    break;
                case 2:
                    firstLoginCounter++;
                    break;
                case 3:
                    channelShieldCounter++;
                    break;
                default:
            }
        }
        /**
         * A null array or a count of zero or less adds nothing.
         */
        public void appendBlock(JSONArray array,int count,int shieldType){
            if(array == null || count <= 0){
                return ;
            }
            try {
                JSONObject block = new JSONObject();
                block.put("blockNum",count);
                block.put("blockType",shieldType);
                array.put(block);
            } catch (Exception e) {
                LogTool.d("EventInterceptor", "", e);
            }
        }
    }

    /**
     * Number of events recorded since the last upload; uploadAndReset sets it back to zero.
     */
    private int eventCount;
    private Handler timingHandler;
    /**
     * True means the flush timer has not been started yet; recordEvent clears it on the first
     * event, so startTimer is attempted only once.
     */
    private boolean timerStarted = true;
    private static volatile EventInterceptor instance;
    /**
     * Holds at most 50 position ids. When a 51st id arrives, the least recently used counter is
     * evicted and its tallies are dropped without being reported.
     */
    private final LruCache<String, ShieldCounter> counterCache;
    /**
     * Once set, this stays true within this class, so the immediate upload at 15 events happens
     * only once and later uploads come only from the timer.
     */
    private boolean uploadScheduled = false;

    private EventInterceptor() {
        counterCache = new LruCache<>(50);
    }

    /**
     * Double-checked locking on the volatile field: the lock is taken only while no instance
     * exists yet.
     */
    public static EventInterceptor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (EventInterceptor.class) {
            if (instance == null) {
                instance = new EventInterceptor();
            }
        }
        return instance;
    }

    /**
     * Passes the configuration to ShieldStrategyManager and starts the handler thread that runs
     * the periodic flush.
     */
    public void init(Context context, String appId, String channel, boolean debug, long startTime, long endTime, int count) {
        ShieldStrategyManager.getInstance().init(context, appId, channel, debug, startTime, endTime, count);
        HandlerThread thread = new HandlerThread("timingThread");
        thread.start();
        timingHandler = new Handler(thread.getLooper());
    }

    private void startTimer() {
        if (timingHandler == null) {
            return;
        }

        // Each run flushes any cached counters and then reposts itself 90 * 1000 ms (90 s) later,
        // so the cycle continues even when there is nothing to send. It holds the cache lock, so a
        // flush cannot interleave with recordEvent.
        Runnable flushRunnable = new Runnable() {
            @Override
            public void run() {
                synchronized (counterCache) {
                    if (counterCache.size() > 0) {
                        flushShields();
                    }
                    timingHandler.postDelayed(this, 90 * 1000);
                }
            }
        };

        timingHandler.postDelayed(flushRunnable, 90 * 1000);
    }

    /**
     * Reports every cached counter from a snapshot copy, then empties the cache and sets
     * eventCount to zero. Both callers already hold the counterCache lock.
     */
    private void uploadAndReset() {
        LogTool.d("EventInterceptor","upload Shield event");
        Map<String, ShieldCounter> snapshot = counterCache.snapshot();
        Iterator<Map.Entry<String, ShieldCounter>> iterator = snapshot.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, ShieldCounter> map = iterator.next();
            if(map.getValue() == null){
                continue;
            }
            map.getValue().report();
        }
        counterCache.evictAll();
        eventCount = 0;
    }

    private void recordEvent(String posId, int shieldType) {
        synchronized (counterCache) {
            if (timerStarted) {
                timerStarted = false;
                startTimer();
            }

            // Update or create counter in cache
            ShieldCounter counter = counterCache.get(posId);
            if (counter != null) {
                counter.increment(shieldType);
            } else {
                counter = new ShieldCounter(posId);
                counter.increment(shieldType);
                counterCache.put(posId, counter);
            }
            // Counting stops once uploadScheduled is set. Before that, the fifteenth event uploads
            // and resets everything, including counters from several positions.
            if (!uploadScheduled) {
                eventCount++;
                if (eventCount >= 15) {
                    uploadScheduled = true;
                    uploadAndReset();
                }
            }
        }
    }

    private void flushShields() {
        uploadAndReset();
    }

    /**
     * Removes pending flushes and quits the timer thread's looper; counts still in the cache are
     * not uploaded.
     */
    public void stopTimer() {
        if (timingHandler != null) {
            timingHandler.removeCallbacksAndMessages(null);
            timingHandler.getLooper().quit();
        }
    }

    /**
     * 开屏拦截
     *
     * @param posId
     */
    public boolean shouldInterceptSplash(String posId) {
        LogTool.d("EventInterceptor"," filter posid = "+posId );
        // Returns false without recording anything unless the splash type is shielded. A shielded
        // result is counted under its shield type and returns true.
        AdInterceptorManager.ShieldResult result = AdInterceptorManager.getInstance().checkAd(AdType.SPLASH);
        if (!result.shielded) {
            return false;
        }
        recordEvent(posId, result.shieldType);
        return true;
    }

    /**
     * 其他广告策略
     *
     * @param posId
     */
    public boolean shouldInterceptType(String posId,AdType adType, boolean isNeedReport) {
        AdInterceptorManager.ShieldResult result = AdInterceptorManager.getInstance().checkAd(adType);
        if (!result.shielded) {
            return false;
        }
        // With isNeedReport false, a shielded ad is still blocked but is not counted or uploaded.
        if (!isNeedReport) {
            return true;
        }
        recordEvent(posId, result.shieldType);
        return true;
    }


}
