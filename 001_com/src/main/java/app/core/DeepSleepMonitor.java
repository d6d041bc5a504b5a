/*
 * Detects deep sleep by timing a repeated five-second thread sleep against elapsedRealtime, which
 * keeps counting while the device sleeps. Each overshoot is stored as an interval, and
 * isInDeepSleep checks a time against those intervals. getInstance returns the singleton created
 * lazily by INSTANCE_HOLDER. startMonitoring starts one background thread that loops for the life
 * of the process and appends intervals, while queries can come from any caller.
 */
package app.core;

import android.os.SystemClock;

import com.nearme.common.util.Singleton;
import com.nearme.network.util.LogUtility;

import java.util.ArrayList;

public class DeepSleepMonitor {

    public class DeepSleepInterval {

        public long startMillis;
        public long endMillis;

        public DeepSleepInterval(long startMillis, long endMillis) {
            this.startMillis = startMillis;
            this.endMillis = endMillis;
        }
    }

    public static final String LOG_TAG = "DeepsleepMonitor";
    /**
     * Tolerance added to the sleep length before a gap counts as deep sleep.
     */
    public static final long CHECK_INTERVAL_MS = 1000;
    public static final long SLEEP_INTERVAL_MS = 5000;
    public Thread monitorThread;
    public ArrayList<DeepSleepInterval> deepSleepIntervals;

    private DeepSleepMonitor() {
        deepSleepIntervals = new ArrayList<>();
    }

    public static DeepSleepMonitor getInstance() {
        return INSTANCE_HOLDER.getInstance(null);
    }

    public boolean isInDeepSleep(long timeMillis) {
        try {
            if (deepSleepIntervals != null) {
                for (int i = 0; i < deepSleepIntervals.size(); i++) {
                    DeepSleepInterval interval = deepSleepIntervals.get(i);
                    // Intervals hold elapsedRealtime values, so timeMillis must come from that
                    // clock and not from wall-clock time. Both ends of an interval are inclusive.
                    if (timeMillis >= interval.startMillis && timeMillis <= interval.endMillis) {
                        return true;
                    }
                }
            }
        } catch (Throwable u) {
            u.printStackTrace();
        }
        return false;
    }

    public synchronized void startMonitoring() {
        // The synchronized method and this null check make repeated calls start only one thread.
        if (monitorThread == null) {
            monitorThread = new Thread() {
                public void run() {
                    while (true) {
                        long startElapsedRealtime = SystemClock.elapsedRealtime();
                        long startMillis = System.currentTimeMillis();
                        try {
                            // An interrupted sleep just ends early, so its measured gap falls
                            // below the threshold and nothing is recorded.
                            Thread.sleep(SLEEP_INTERVAL_MS);
                        } catch (Throwable u) {

                        }
                        long endElapsedRealtime = SystemClock.elapsedRealtime();
                        long endMillis = System.currentTimeMillis();
                        // Example: the sleep asks for 5000 ms. A gap of 5800 ms is ignored, but a
                        // gap of 9000 ms exceeds 6000 ms, so the whole 9000 ms window is stored.
                        if (endElapsedRealtime - startElapsedRealtime > SLEEP_INTERVAL_MS + CHECK_INTERVAL_MS) {
                            deepSleepIntervals.add(new DeepSleepInterval(startElapsedRealtime, endElapsedRealtime));
                            // The log shows wall-clock times, while the stored interval uses
                            // elapsedRealtime.
                            LogUtility.debug(LOG_TAG, "found deepsleep [" + startMillis + "," + endMillis + "], " +
                                    "interval: " + (endMillis - startMillis));
                        }
                    }
                }
            };
            monitorThread.start();
        }
    }

    /**
     * Creates the instance on first access; the Void argument is passed as null and ignored.
     */
    public static Singleton<DeepSleepMonitor, Void> INSTANCE_HOLDER = new Singleton<DeepSleepMonitor, Void>() {

        @Override
        public DeepSleepMonitor create(Void arg) {
            return new DeepSleepMonitor();
        }
    };
}
