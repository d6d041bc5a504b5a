/*
 * Wraps a media browser connection and picks its implementation by Android API level once, at
 * construction. Disconnecting first asks the remote service to unregister this client's messenger,
 * but only when both a sender and a messenger are set, and then disconnects the underlying
 * browser. The impl field is shared by both steps and never changes after construction.
 */
package app.core.v100800;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import app.core.v100800.i02;

public final class MediaBrowserWrapper {
    /**
     * Debug output is on only when the tag is loggable at DEBUG.
     */
    public static final boolean DEBUG = Log.isLoggable("MediaBrowserCompat", Log.DEBUG);
    public final MediaBrowserBaseImpl impl;

    public MediaBrowserWrapper(Context context, ComponentName serviceComponent, i02 callback, Bundle rootHints) {
        MediaBrowserBaseImpl impl;
        // API 26 and up use BrowserServiceConnection, API 23 to 25 use the API 23 implementation,
        // and older versions use the base one; the checks run from newest down because O also
        // satisfies the M check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            impl = new BrowserServiceConnection(context, serviceComponent, callback, rootHints);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            impl = new MediaBrowserApi23Impl(context, serviceComponent, callback, rootHints);
        } else {
            impl = new MediaBrowserBaseImpl(context, serviceComponent, callback, rootHints);
        }
        this.impl = impl;
    }

    public final void disconnect() {
        MediaBrowserBaseImpl impl = this.impl;
        ResultSender sender = impl.sender;
        // Unregistering is skipped when there is no sender or no messenger, but the browser below
        // is disconnected in every case.
        if (sender != null) {
            Messenger messenger = impl.messenger;
            if (messenger != null) {
                try {
                    // Request 7 unregisters the client messenger.
                    sender.sendRequest(7, null, messenger);
                } catch (RemoteException e) {
                    // A remote failure is only logged, so the local disconnect that follows still
                    // runs.
                    Log.i("MediaBrowserCompat", "Remote error unregistering client messenger.");
                }
            }
        }
        impl.browser.disconnect();
    }
}
