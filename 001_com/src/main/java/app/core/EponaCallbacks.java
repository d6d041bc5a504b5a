/*
 * Declares an Epona call that exposes its Request, returns a Response from execute, and accepts a
 * listener for Response delivery.
 */
package app.core;

import com.heytap.epona.Request;
import com.heytap.epona.Response;

public interface EponaCallbacks {
    void setResponseListener(ResponseCallback2 responseCallback2);

    Response execute();

    Request request();

    interface ResponseCallback2 {
        void onReceive(Response response);
    }
}
