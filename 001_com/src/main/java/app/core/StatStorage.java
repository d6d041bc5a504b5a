/*
 * Buffers stat entries by key in memory and hands them to a subclass in batches for storage. The
 * first addEntry with a non-empty key starts a Timer that runs FlushTask after delay milliseconds
 * and then every period milliseconds. Each run passes a snapshot of the map to saveAll and then
 * removes only the entries that were not replaced in the meantime. Subclasses define loadAll,
 * saveAll and keyOf.
 */
package app.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class StatStorage<T> {


    public final ConcurrentHashMap<String, T> entries = new ConcurrentHashMap();
    /**
     * Static, so it is shared by every StatStorage instance; a flush that writes entries resets it
     * to zero.
     */
    public static AtomicInteger pendingCount = new AtomicInteger(0);
    public final AtomicBoolean scheduleReady = new AtomicBoolean(true);
    public Timer timer = new Timer();
    public FlushTask flushTask;
    /**
     * Timer.schedule reads these as milliseconds: the first flush comes 2000 ms after scheduling,
     * then one every 1500 ms.
     */
    public int period = 1500;
    public int delay = 2000;

    public abstract List<T> loadAll();

    public abstract void saveAll(Map<String, T> entries);

    public abstract String keyOf(T statInfo);

    public void delete(String statInfoSign) {
        removeIfPresent(statInfoSign);
    }

    public boolean removeIfPresent(String key) {
        // Returns false for a null or empty key, and for a key that is not stored.
        if (!TextUtils.isEmpty(key) && entries.containsKey(key)) {
            entries.remove(key);
            return true;
        }
        return false;
    }

    public String addEntry(T statInfo) {
        String key = "";
        // A null entry or an empty key returns "" and neither stores anything nor schedules a
        // flush.
        if (statInfo != null) {
            key = keyOf(statInfo);

            if (!TextUtils.isEmpty(key)) {
                entries.put(key, statInfo);

                scheduleFlush();
            }
        }
        return key;
    }


    public void setDelay(int seconds) {
        delay = seconds;
    }

    public void setPeriod(int seconds) {
        period = seconds;
    }


    // Starts the periodic flush timer only once.
    public final void scheduleFlush() {
        if (scheduleReady.get()) {
            // The Timer created with the instance is cancelled and replaced, because a scheduled
            // Timer here gets a fresh FlushTask.
            timer.cancel();
            this.timer = new Timer();
            this.flushTask = new FlushTask();
            this.timer.schedule(this.flushTask, delay, period);
            // Once false, later addEntry calls skip scheduling and rely on the running timer.
            scheduleReady.set(false);
        }
    }


    public final class FlushTask extends TimerTask {

        @Override
        public void run() {
            if (!entries.isEmpty()) {
                // The copy gives saveAll a stable map while other threads keep adding.
                Map<String, T> snapshot = new HashMap<>(entries);
                saveAll(snapshot);
                for (Map.Entry<String, T> e : snapshot.entrySet()) {
                    // The two-argument remove deletes only if the key still maps to the same
                    // object, so an entry replaced during saveAll stays for the next run.
                    entries.remove(e.getKey(), e.getValue());
                }
                pendingCount.set(0);
            }
        }
    }
}
