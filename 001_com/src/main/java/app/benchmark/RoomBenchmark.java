/*
 * Records wall-clock times for entering a room and setting up video consumers, and logs the
 * milliseconds between stages. onEvent handles the room-level events. onConsumerEvent handles
 * per-consumer events and keeps one ConsumerTiming per consumer id in a concurrent map. The
 * expected order is START_ENTER_ROOM, then ROOM_CONNECTED, then REQUEST, CREATED and FIRST_FRAME
 * for each consumer. A difference taken against a stage that has not run yet is computed from that
 * field's -1 default.
 */
package app.benchmark;

import androidx.annotation.NonNull;

import com.oplus.ortc.Logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoomBenchmark {
    public enum Event2 {
        START_ENTER_ROOM,
        ROOM_CONNECTED,
        NEW_VIDEO_CONSUMER_REQUEST,
        NEW_VIDEO_CONSUMER_CREATED,
        FIRST_VIDEO_CONSUMER_FRAME,
    }

    /**
     * metrics for consumers.
     */
    public final Map<String, ConsumerTiming> consumerTimings = new ConcurrentHashMap<>();
    public long enterRoomStartTime = -1;
    public long roomConnectedTime = -1L;
    public long firstFrameTime = -1L;

    /**
     * Only the per-consumer map is emptied. enterRoomStartTime, roomConnectedTime and
     * firstFrameTime keep their values, so after a clear the room-level first-frame log does not
     * fire again.
     */
    public void clear() {
        consumerTimings.clear();
    }

    public void onEvent(@NonNull Event2 event) {
        switch (event) {
            case START_ENTER_ROOM:
                enterRoomStartTime = System.currentTimeMillis();
                break;
            case ROOM_CONNECTED:
                roomConnectedTime = System.currentTimeMillis();
                Logging.i("BenchMark",
                    "Enter room cost " + (roomConnectedTime - enterRoomStartTime) + "ms");
                break;
            // Consumer events passed to onEvent land here and only produce a warning.
            default:
                Logging.w("BenchMark", "unsupported events for onEvents: " + event);
                break;
        }
    }

    public void onConsumerEvent(@NonNull Event2 event, @NonNull String consumerId) {
        long currentTimeMillis;
        ConsumerTiming consumerTiming;
        switch (event) {
            case NEW_VIDEO_CONSUMER_REQUEST:
                consumerTiming = new ConsumerTiming();
                currentTimeMillis = System.currentTimeMillis();
                consumerTiming.requestTime = currentTimeMillis;
                // put replaces any earlier timing for the same id, so a repeated request restarts
                // that consumer's measurement.
                consumerTimings.put(consumerId, consumerTiming);
                Logging.i("BenchMark",
                    "Receive NewConsumer request happened at " + (currentTimeMillis
                        - roomConnectedTime) + "ms after entered the room. consumerId:"
                        + consumerId);
                break;
            case NEW_VIDEO_CONSUMER_CREATED:
                currentTimeMillis = System.currentTimeMillis();
                consumerTiming = consumerTimings.get(consumerId);
                // Without an earlier REQUEST for this id there is no baseline, so the event is
                // dropped without a log.
                if (consumerTiming == null) {
                    break;
                }
                consumerTiming.consumerCreatedTime = currentTimeMillis;
                Logging.i("BenchMark",
                    "Create video consumer cost " + (currentTimeMillis - consumerTiming.requestTime )
                        + "ms. consumerId:" + consumerId);
                break;
            case FIRST_VIDEO_CONSUMER_FRAME:
                currentTimeMillis = System.currentTimeMillis();

                consumerTiming = consumerTimings.get(consumerId);
                if (consumerTiming == null) {
                    break;
                }
                consumerTiming.firstFrameTime = currentTimeMillis;
                Logging.i("BenchMark",
                    "First Frame cost " + (currentTimeMillis - consumerTiming.requestTime )
                        + "ms from request consumer. consumerId:" + consumerId);
                // The -1 sentinel lets only the first frame seen for any consumer be measured
                // against room entry. For example, entering at 1000 with a first frame at 3500
                // logs 2500ms, and later frames skip this block.
                if (-1L == firstFrameTime) {
                    firstFrameTime = currentTimeMillis;
                    Logging.i("BenchMark",
                        "First Frame cost " + (firstFrameTime - enterRoomStartTime)
                            + "ms from start enter room. consumerId:" + consumerId );
                }
                break;
            // Room-level events passed to onConsumerEvent only produce a warning here.
            default:
                Logging.w("BenchMark", "unsupported events for onVideoConsumerEvents: " + event);
                break;
        }
    }

}
