/*
 * Reports a finished network load. It first records the received byte range for the request, then,
 * if a peer manager exists, sends a Network.loadingFinished notification timestamped in seconds.
 */
package app.core.v100800;

import android.os.SystemClock;

public final class LoadingFinishedEvent {
    public int startOffset;
    public int endOffset;
    public Object owner;
    public Object requestId;

    public final void dispatch() {
        // owner and requestId are untyped and cast here, so they must hold a
        // DefaultNetworkEventReporter and a String.
        NetworkEventReporter reporter = (NetworkEventReporter) this.owner;
        String requestId = (String) this.requestId;
        int startOffset = this.startOffset;
        int endOffset = this.endOffset;
        // A negative end offset falls back to the start offset
        int end = endOffset < 0 ? startOffset : endOffset;
        ((DefaultNetworkEventReporter) reporter).dataReceived(startOffset, end, requestId);
        String finishedRequestId = (String) this.requestId;
        PeerManager peerManager = DefaultNetworkEventReporter.getPeerManager();
        if (peerManager != null) {
            LoadingFinishedParams params = new LoadingFinishedParams();
            params.requestId = finishedRequestId;
            // elapsedRealtime is in milliseconds, so dividing by 1000.0 gives seconds with a
            // fraction. For example, 12345 ms becomes 12.345.
            params.timestamp = SystemClock.elapsedRealtime() / 1000.0;
            peerManager.sendNotification(params, "Network.loadingFinished");
        }
    }
}
