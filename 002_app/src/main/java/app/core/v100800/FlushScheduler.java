/*
 * Schedules a delayed upload flush after the network reconnects. If the SDK has not been
 * initialized it logs a warning and stops, and if flag j is false it stops silently. Otherwise it
 * posts a what=1 message carrying a new task to the lazily created handler, unless such a message
 * is already queued. Repeated calls within the delay therefore lead to a single pending flush.
 */
package app.core.v100800;

import android.os.Handler;
import android.os.Message;

public final class FlushScheduler {
    public static void scheduleFlush() {
        com.oplus.nearx.track.internal.common.content.b.a_3.getClass();
        if (!com.oplus.nearx.track.internal.common.content.b.b) {
            com.oplus.nearx.track.internal.utils.d.b(LogTags.LOGGER, com.oplus.nearx.track.e.r, "SDK has not init, Make sure you have called the TrackApi.staticInit method!", null, 12);
            return;
        }
        if (!com.oplus.nearx.track.internal.common.content.b.j) {
            return;
        }
        com.oplus.nearx.track.internal.utils.d.b(LogTags.LOGGER, com.oplus.nearx.track.e.r, "onNetConnectSuccess, delay 60000ms to flush upload.", null, 12);

        com.oplus.nearx.track.b task = new com.oplus.nearx.track.b();

        ip1 lazy = com.oplus.nearx.track.internal.common.content.b.n;
        // Holding the handler's lock makes the hasMessages check and the send one step for every
        // caller of this method, so two threads cannot both post.
        synchronized (((Handler) lazy.getValue())) {
            if (!((Handler) lazy.getValue()).hasMessages(1)) {
                Message message = (((Handler) lazy.getValue())).obtainMessage(1, task);
                ((Handler) lazy.getValue()).sendMessageDelayed(message, DelayPolicy.computeDelay(60000L, 0L));
                com.oplus.nearx.track.internal.utils.d.b(
                        LogTags.LOGGER,
                        "TrackExt",
                        "executeOnceIO, post what=1 delay=" + DelayPolicy.computeDelay(60000L, 0L),
                        null,
                        12
                );
            } else {
                // A what=1 message is already queued, so the new task is dropped and the earlier
                // one still runs.
                com.oplus.nearx.track.internal.utils.d.b(LogTags.LOGGER, "TrackExt", "executeOnceIO, already has Messages what=1", null, 12);
            }
            lq3 placeholder = lq3.a;
        }
    }
}
