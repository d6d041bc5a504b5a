package app.core.v100800;

import android.location.Location;

import org.brivirel.bridge.Response;

/**
 * A waiter for one location request: it gets the location (null when none came), or, for a
 * request the host answers with a result (reverse geocoding), that result under its request id.
 */
public interface LocationResultListener {
    void onGetLocation(Location location);

    void onResponse(int requestId, Response response);
}
