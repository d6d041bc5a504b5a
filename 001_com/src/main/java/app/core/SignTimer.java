/*
 * Counts ten-second ticks on the main looper while running, then on stop checks that count against
 * elapsed real time. start resets the count, records the start time and posts the first tick. Each
 * tick increments the count and re-posts itself under the shared lock. stop clears the running
 * flag, removes pending ticks and returns both counts in a SignSnapshot. It logs a warning if the
 * two counts differ by more than one, and an error if the time-based count exceeds MAX_TIME_COUNT.
 * A stop before any start reports a time count of zero because startTime is still 0.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.nearme.play.log.QGLog;

public class SignTimer {
    public static final String TAG = "SignHelper";
    
    public static final long INTERVAL_MS = 10000L;
    
    /**
     * At 10,000 ms per tick, 720 ticks equal 7,200,000 ms, which is two hours.
     */
    public static final int MAX_TIME_COUNT = 720;
    
    public int count = 0;
    public long startTime = 0;
    /**
     * Guards count, running and startTime, which are shared between the main-thread tick and start
     * or stop on any calling thread.
     */
    public final Object lock = new Object();
    public Handler handler;
    public Runnable tickRunnable;
    private boolean running = false;
    
    public SignTimer() {
        // Ticks always run on the main thread, whichever thread builds the timer.
        this.handler = new Handler(Looper.getMainLooper());
        this.tickRunnable = new Runnable() {
            @Override
            public void run() {
                // The count update and rescheduling both happen under the lock and only while
                // running, so a tick cannot re-post itself after stop().
                synchronized (lock) {
                    if (!running) {
                        return;
                    }
                    count++;
                    QGLog.d(TAG, "定时器计数更新: timer_count=" + count);
                    if (handler != null) {
                        handler.postDelayed(this, INTERVAL_MS);
                    }
                }
            }
        };
    }
    
    public void start() {
        synchronized (lock) {
            count = 0;
            running = true;
            startTime = SystemClock.elapsedRealtime();
            if (handler != null && tickRunnable != null) {
                // Removing a pending tick first keeps a restart from leaving two self-reposting
                // runnables, which would double the counting rate.
                handler.removeCallbacks(tickRunnable);
            }
            if (handler != null && tickRunnable != null) {
                handler.postDelayed(tickRunnable, INTERVAL_MS);
                QGLog.d(TAG, "启动定时器，每10秒计数+1，开始时间戳=" + startTime);
            }
        }
    }
    
    
    /**
     * Stops ticking and compares the handler tick count with the count derived
     * from elapsed real time, logging when they disagree or look implausible.
     */
    public SignSnapshot stop() {
        synchronized (lock) {
            running = false;
            if (handler != null && tickRunnable != null) {
                handler.removeCallbacks(tickRunnable);
            }
            
            int handlerCount = count;
            int timeBasedCount = 0;
            if (startTime > 0) {
                long currentTime = SystemClock.elapsedRealtime();
                long elapsedMs = currentTime - startTime;
                // Integer division floors the result. For example, 25,000 ms elapsed gives 2,
                // matching a handler that fired at 10 s and 20 s.
                timeBasedCount = (int) (elapsedMs / INTERVAL_MS);
            }
            
            QGLog.d(TAG, String.format("停止定时器 - Handler计数=%d, 时间戳计数=%d, 差异=%d",
                    handlerCount, timeBasedCount, Math.abs(handlerCount - timeBasedCount)));
            
            // A gap of one is allowed because a slightly late handler tick can trail the
            // time-based count near an interval boundary, for example 2 against 3 at 30,050 ms.
            if (Math.abs(handlerCount - timeBasedCount) > 1) {
                QGLog.w(TAG, "定时器计数差异较大！Handler计数=" + handlerCount 
                        + ", 时间戳计数=" + timeBasedCount + ", 可能原因：Handler延迟或时间戳被Hook");
            }
            if (timeBasedCount > MAX_TIME_COUNT) {
                QGLog.e(TAG, "时间戳计数异常大！timeBasedCount=" + timeBasedCount + ", 可能时间戳被恶意篡改！");
            }
            
            return new SignSnapshot(handlerCount, timeBasedCount);
        }
    }
    
    public static long getIntervalMs() {
        return INTERVAL_MS;
    }
    
    /**
     * Holds the two counts captured at stop, as final fields.
     */
    public static class SignSnapshot {
        public final int handlerCount;
        public final int timeCount;
        
        public SignSnapshot(int handlerCount, int timeCount) {
            this.handlerCount = handlerCount;
            this.timeCount = timeCount;
        }
    }
}
