/*
 * Glide connectivity monitor factory that checks the ACCESS_NETWORK_STATE permission when build is
 * called. With the permission it returns a ConnectivityMonitorImpl wired to the listener; without
 * it, a LifecycleAdapter that is never given the listener. When the tag is loggable at DEBUG, it
 * logs which path was taken.
 */
package app.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

public class ConnectivityMonitorProvider implements ConnectivityMonitorFactory {
    public static final String TAG = "ConnectivityMonitor";
    public static final String PERMISSION_NETWORK_STATE = Manifest.permission.ACCESS_NETWORK_STATE;

    @NonNull
    @Override
    public ConnectivityMonitor build(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        boolean hasNetworkStatePermission = ContextCompat.checkSelfPermission(context, PERMISSION_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(
                    TAG,
                    hasNetworkStatePermission
                            ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor"
                            : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor");
        }
        // The permission is checked on every build call, so granting it later affects only
        // monitors built afterwards.
        return hasNetworkStatePermission
                ? new ConnectivityMonitorImpl(context, listener)
                : new LifecycleAdapter();
    }
}
