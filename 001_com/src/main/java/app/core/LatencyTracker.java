/*
 * Tracks how long each active TimedRequest has stayed in the same state, keyed by a packed pair of
 * 16-bit values. Type 2 uses the alt keys, types 1, 3 and 4 use the primary keys, and all other
 * types share key 0. computeDelay handles one request and returns whole seconds since its key was
 * first seen in the current state. updateDelays rebuilds the whole map from a list, at most once
 * per 60 seconds, and carries start times over. reset clears both pieces of shared state.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;

public final class LatencyTracker {

    public HashMap<Long, TimedRequest> entries = new HashMap<>();
    public long lastRunTime = 0L;

    /**
     * Keeps only the low 16 bits of each value, with hi in bits 32 to 47 and lo in bits 0 to 15.
     * Example: packKey(0x12345, 7) gives 0x0000234500000007, so values that differ only above bit
     * 15 collide.
     */
    public static long packKey(int hi, int lo) {
        return ((long)(hi & 0xFFFF) << 32) | (lo & 0xFFFF);
    }


    /**
     * A null or inactive request returns 0 and leaves the map untouched. Example: a key first seen
     * at 10000 ms returns 0; the same key in the same state at 75500 ms inherits start 10000 and
     * returns (75500 - 10000) / 1000 = 65, truncated. A change of state restarts the clock.
     */
    public final long computeDelay(TimedRequest current) {
        if (current == null || !current.active) return 0L;
        HashMap<Long, TimedRequest> map = entries;
        long key;
        switch (current.type) {
            case 1:
                key = packKey(current.keyHigh, current.keyLow);
                break;
            case 3:
            case 4:
                key = packKey(current.keyHigh, current.keyLow);
                break;
            case 2:
                key = packKey(current.altKeyHigh, current.altKeyLow);
                break;
            default:
                key = 0L;
        }

        TimedRequest prev = map.get(key);
        if (prev == null) {
            current.startTime = Clock2.currentTimeMillis();
            map.put(key, current);
            return 0L;
        }

        if (prev.state != current.state) {
            current.startTime = Clock2.currentTimeMillis();
            map.put(key, current);
            return 0L;
        }

        current.startTime = prev.startTime;
        map.put(key, current);
        return (Clock2.currentTimeMillis() - prev.startTime) / 1000L;
    }

    public final void reset() {
        entries.clear();
        lastRunTime = 0L;
    }

    /**
     * A null list, or a call within 60 seconds of the last completed run, changes nothing. The
     * first pass reads only the old map, so list entries that share a key all inherit from the
     * same old entry. The second pass keeps the last entry per key and drops keys missing from the
     * list.
     */
    public final void updateDelays(ArrayList<? extends TimedRequest> list) {
        if (list == null) return;
        long now = Clock2.currentTimeMillis();
        // entries of any other type use key 0
        long k = 0L;
        if (lastRunTime > 0L && now - lastRunTime < 60000L) return;
        HashMap<Long, TimedRequest> map = entries;
        int n = list.size();

        int i = 0;
        while (i < n) {
            TimedRequest r = list.get(i);
            if (r.active) {
                switch (r.type) {
                    case 1:
                        k = packKey(r.keyHigh, r.keyLow);
                        break;
                    case 3:
                    case 4:
                        k = packKey(r.keyHigh, r.keyLow);
                        break;
                    case 2:
                        k = packKey(r.altKeyHigh, r.altKeyLow);
                        break;
                    default:
                        k = 0L;
                }

                TimedRequest prev = map.get(k);
                // Start times carry over only for keys that were already tracked with the same
                // state; any other request starts now.
                if (prev != null && prev.state == r.state) r.startTime = prev.startTime;
                else r.startTime = now;
            }
            i++;
        }

        map.clear();
        i = 0;
        while (i < list.size()) {
            TimedRequest r = list.get(i);
            if (r.active) {
                switch (r.type) {
                    case 1:
                        k = packKey(r.keyHigh, r.keyLow);
                        break;
                    case 3:
                    case 4:
                        k = packKey(r.keyHigh, r.keyLow);
                        break;
                    case 2:
                        k = packKey(r.altKeyHigh, r.altKeyLow);
                        break;
                    default:
                        k = 0L;
                }
                map.put(k, r);
            }
            i++;
        }

        lastRunTime = now;
    }
}
