/*
 * Wraps a platform MediaBrowser. The constructor copies the caller's extras and adds a client
 * version, links the given callbacks back to this object, and builds the browser with those extras
 * and the callbacks' connection object. messenger, controller and sessionToken start null, and
 * subscriptions starts empty.
 */
package app.core.v100800;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.media.session.MediaSessionCompat$Token;

import androidx.collection.ArrayMap;

public class MediaBrowserConnection implements BrowserImpl, Hook {
    public final MediaBrowser browser;
    public final Context context;
    public final CallbackHandler connectionHelper = new CallbackHandler(this);
    public final Bundle extras;
    public Messenger messenger;
    public BrowserServiceBinder controller;
    public MediaSessionCompat$Token sessionToken;
    public final ArrayMap subscriptions = new ArrayMap();

    public MediaBrowserConnection(Context context, ComponentName componentName, ConnectionCallback connectionCallbacks, Bundle bundle) {
        this.context = context;
        // Copying means the version key is never added to the caller's bundle; a null bundle gives
        // a fresh empty one.
        this.extras = bundle != null ? new Bundle(bundle) : new Bundle();
        this.extras.putInt("extra_client_version", 1);
        connectionCallbacks.setInternalConnectionCallback(this);
        // mConnectionCallbackObj must be a MediaBrowser.ConnectionCallback, or this cast throws.
        this.browser = new MediaBrowser(context, componentName, (MediaBrowser.ConnectionCallback) connectionCallbacks.mConnectionCallbackObj, this.extras);
    }
}
