/*
 * Result listener for an event-record call that answers a bridge request. On success it sends a
 * Response, and on failure it logs the code and message, then sends an error.
 */
package app.core.v100800;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;

public final class StatsRecordCallback implements TrackListener {
    public final Request request;

    public StatsRecordCallback(int eventType, String category, String eventId, Request request) {
        this.request = request;
    }

    @Override
    public final void onSuccess() {
        this.request.getCallback().callback(new Response("3.0"));
    }

    @Override
    public final void onFailure(int code, String msg) {
        Logger2.d("NearmeStats", "recordEvent fail:code=" + code + ",msg=" + msg);
        // The error goes to the same request callback that receives the success response.
        CallbackResponses.sendError(code, msg, this.request.getCallback());
    }
}
