package app.core;

import android.content.Context;

import com.syvonix.lib.applet.api.BaseApi;

import org.brivirel.bridge.IRequest;
import org.brivirel.bridge.InstanceManager;
import org.brivirel.bridge.Response;
import org.json.JSONObject;

/**
 * An applet API module served by the quick-app side: it answers the applet with the JSON of the
 * quick-app bridge's Response, and the objects it makes live in the bridge's InstanceManager.
 */
public abstract class BaseApi2 extends BaseApi {

    public BaseApi2(Context context) {
        super(context);
    }

    public JSONObject toJson(Response response) {
        return response.toJSON();
    }

    /** Releases the object the request names and forgets it. */
    public void destroyInstance(IRequest request) {
        InstanceManager.getInstance().removeInstance(request.getInstanceId());
    }
}
