/*
 * Reports a scene status back through a bridge request. notifySceneStatus wraps the status as a
 * sceneStatus JSON field and passes it to the request's callback.
 */
package app.core.v100800;

import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.json.JSONObject;

public final class Config {
    public final Request request;

    public Config(Request request) {
        this.request = request;
    }

    public final void notifySceneStatus(int status) {
        Request request = this.request;
        // Without an activity nothing is sent, only an error is logged; JSON or callback failures
        // below are only printed.
        if (request.getView().getActivity() == null) {
            Logger2.e("NearmeSceneService", "Fail to listenSceneStatus, activity is null.");
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("sceneStatus", status);
            Logger2.d("NearmeSceneService", "listenSceneStatus status=" + status);
            request.getCallback().callback(new Response(jSONObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
