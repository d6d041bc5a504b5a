/*
 * Callback pair for content-provider work. handleProvider runs with a client and a URI, and
 * handleResponse receives a bridge Response.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.net.Uri;
import android.os.RemoteException;

import org.brivirel.bridge.Response;
import org.json.JSONException;

public interface ProviderTask {
    void handleProvider(ContentProviderClient contentProviderClient, Uri uri) throws RemoteException, JSONException;

    void handleResponse(Response response2);
}
