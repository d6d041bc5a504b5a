/*
 * Answers pending geolocation requests by scanning the Geolocation's shared request list under
 * that list's lock. Every callback whose JS callback id parses to the response's request id
 * receives the response and is removed.
 */
package app.core.v100800;

import android.location.Location;
import android.util.Log;

import java.util.Iterator;

import org.brivirel.bridge.Callback;
import org.brivirel.bridge.Response;
import org.brivirel.features.location.Geolocation;

public final class GeolocationListener implements LocationResultListener {
    public final Geolocation geolocation;

    public GeolocationListener(Geolocation geolocation) {
        this.geolocation = geolocation;
    }

    /**
     * Location updates are ignored here, and only onResponse delivers results.
     */
    @Override
    public void onGetLocation(Location location) {

    }

    @Override
    public final void onResponse(int requestId, Response response) {
        // Holding the list's lock keeps the scan and iterator.remove atomic for any code locking
        // the same list.
        synchronized (this.geolocation.requestList) {
            Iterator iterator = this.geolocation.requestList.iterator();
            while (iterator.hasNext()) {
                Callback callback = (Callback) iterator.next();
                if (callback != null) {
                    // Throws NumberFormatException if an id is not a decimal int, ending the scan
                    // with later entries unanswered.
                    int jsCallback = Integer.parseInt(callback.getJsCallback());
                    if (jsCallback == requestId) {
                        callback.callback(response);
                        iterator.remove();
                        Log.d(
                                "Geolocation",
                                "remove JsCallback: " + jsCallback + ", remove requestList: " + this.geolocation.requestList.size());
                    }
                }
            }
        }
    }
}
