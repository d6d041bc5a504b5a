/*
 * Keeps a concurrent registry of consumer entries and pauses, resumes and closes the consumers
 * behind them. addConsumer stores an entry under the consumer's own getId(). addSinkConsumer
 * stores a sink-only entry, with a null consumer, under the id it is given. removeConsumer and
 * closeAll first detach the entry's sink from a video track, then close the consumer.
 */
package app.consumer;

import android.text.TextUtils;

import com.oplus.ortc.Logging;
import com.oplus.ortc.VideoSink;
import com.oplus.ortc.VideoTrack;
import com.oplus.ortc.mediasoup.Consumer;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConsumerManager {
    /**
     * Values are either consumer entries or sink-only entries whose consumer is null, so every
     * consumer access here checks for null first.
     */
    public final Map<String, ConsumerEntry> consumers = new ConcurrentHashMap<>();

    public void addConsumer(String consumerId, String peerId, Consumer newConsumer,
        String kind) {
        ConsumerEntry entry = new ConsumerEntry(consumerId, peerId, newConsumer, kind);
        // The key comes from newConsumer.getId(), not from the consumerId argument, which is only
        // stored inside the entry.
        consumers.put(newConsumer.getId(), entry);
    }

    public Collection<ConsumerEntry> getConsumers() {
        // Returns the map's live values view, so later additions and removals show through it.
        return consumers.values();
    }

    public ConsumerEntry removeConsumer(String id) {
        ConsumerEntry remove = consumers.remove(id);
        // An entry whose consumer is null or already closed is still removed from the map, but
        // nothing is detached or closed. The method returns the removed entry, or null for an
        // unknown id.
        if (remove != null && remove.consumer != null && !remove.consumer.isClosed()) {
            detachSink(remove);
            remove.consumer.close();
        }
        return remove;
    }

    public boolean resumeConsumer(String consumerId) {
        // TextUtils.isEmpty is true for both null and "". That rejects a null id before
        // ConcurrentHashMap.get, which would throw on a null key.
        if (TextUtils.isEmpty(consumerId)) {
            Logging.w("PeerConnectionClient-Consumers", "resumeConsumer failed, consumerId is empty");
            return false;
        }

        ConsumerEntry consumerEntry = consumers.get(consumerId);
        // A sink-only entry has a null consumer, so it fails here and the method returns false.
        if (consumerEntry != null && consumerEntry.consumer != null) {
            Logging.i("PeerConnectionClient-Consumers", "resumeConsumer, consumerId: " + consumerId);
            consumerEntry.consumer.resume();
            return true;
        }

        Logging.w("PeerConnectionClient-Consumers", "resumeConsumer failed, cannot get consumer");
        return false;
    }

    public boolean pauseConsumer(String consumerId) {
        if (TextUtils.isEmpty(consumerId)) {
            Logging.w("PeerConnectionClient-Consumers", "pauseConsumer failed, consumerId is empty");
            return false;
        }
        ConsumerEntry consumerEntry = consumers.get(consumerId);
        if (consumerEntry != null && consumerEntry.consumer != null) {
            Logging.i("PeerConnectionClient-Consumers", "pauseConsumer, consumerId: " + consumerId);
            consumerEntry.consumer.pause();
            return true;
        }

        Logging.w("PeerConnectionClient-Consumers", "pauseConsumer failed, cannot get consumer");
        return false;
    }

    /**
     * Overwrites any existing entry under the same id without closing its consumer. The new entry
     * carries only the sink.
     */
    public ConsumerEntry addSinkConsumer(String consumerId, VideoSink newSink) {
        ConsumerEntry entry = new ConsumerEntry(consumerId, newSink);
        consumers.put(consumerId, entry);
        return entry;
    }

    public ConsumerEntry getConsumer(String consumerId) {
        if (TextUtils.isEmpty(consumerId)) {
            Logging.w("PeerConnectionClient-Consumers", "getConsumer failed, consumerId is empty");
            return null;
        }
        return consumers.get(consumerId);
    }

    public void closeAll() {
        // Each open consumer is detached and closed, then the map is cleared. The clear also drops
        // entries that were skipped because their consumer was null or already closed.
        Collection<ConsumerEntry> allConsumer = consumers.values();
        for (ConsumerEntry entry : allConsumer) {
            if (entry != null && entry.consumer != null && !entry.consumer.isClosed()) {
                detachSink(entry);
                entry.consumer.close();
            }
        }
        consumers.clear();
    }

    /**
     * The caller must pass an entry with a non-null consumer. Only kind "video" has its track cast
     * to VideoTrack and its sink removed; other kinds are left untouched.
     */
    public final void detachSink(ConsumerEntry consumer) {
        if ("video".equals(consumer.consumer.getKind())) {
            VideoTrack videoTrack = (VideoTrack)consumer.consumer.getTrack();
            videoTrack.removeSink(consumer.sink);
        }
    }

    /**
     * The first constructor fills the id, consumer and kind and leaves sink null. The second
     * constructor sets only sink.
     */
    public static class ConsumerEntry {
        public VideoSink sink;
        public String consumerId;
        public Consumer consumer;
        public String kind;

        public ConsumerEntry(String id, String peerId, Consumer newConsumer, String kind) {
            consumerId = id;
            consumer = newConsumer;
            this.kind = kind;
        }

        public ConsumerEntry(String consumerId, VideoSink newSink) {
            sink = newSink;
        }
    }
}
