/*
 * Keeps one StatSample per peer id, creating it on the first stats for that peer and updating it
 * afterwards, so each sample carries its latest and previous arrays.
 */
package rtc.stats;

import android.text.TextUtils;

import com.oplus.ortc.Logging;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatsStore {
    public final Map<String, StatSample> entries = new ConcurrentHashMap<>();

    public StatSample remove(String key) {
        return this.entries.remove(key);
    }

    /**
     * Live view of the map, not a copy.
     */
    public Collection<StatSample> getValues() {
        return this.entries.values();
    }

    /**
     * Rejects empty peerId, label or stats with false, while sessionId may be empty; a repeat
     * peerId keeps the sample's first consumerId and kind.
     */
    public boolean addOrUpdate(String sessionId, String peerId, String label, String stats) {
        if (TextUtils.isEmpty(peerId) || TextUtils.isEmpty(label) || TextUtils.isEmpty(stats)) {
            Logging.e("StatWrappers", "set abort, NullPointCheck is failed");
            return false;
        }
        StatSample transport = this.entries.get(peerId);
        if (transport == null) {
            StatSample added = new StatSample(sessionId, peerId, label, stats);
            this.entries.put(peerId, added);
            return true;
        }
        transport.update(stats);
        return true;
    }

    public void clear() {
        this.entries.clear();
    }
}
