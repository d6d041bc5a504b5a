/*
 * Declares synchronous stat report sending and a callback for incoming whiteboard JSON data.
 */
package app.live.signal;

import org.json.JSONObject;

public interface SignalClient {
    boolean sendStatReportSync(String method, JSONObject data);

    public interface WhiteBoardListener {
        void onWhiteBoardDataReceived(JSONObject data);
    }
}
