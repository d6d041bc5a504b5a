package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;

/**
 * Glide's DefaultConnectivityMonitor, which glide keeps package-private: the monitor glide's own factory builds, which
 * tells the listener of connectivity changes while started.
 */
public final class ConnectivityMonitorImpl implements ConnectivityMonitor {
    private final ConnectivityMonitor monitor;

    public ConnectivityMonitorImpl(@NonNull Context context, @NonNull ConnectivityListener listener) {
        monitor = new DefaultConnectivityMonitorFactory().build(context, listener);
    }

    @Override
    public void onStart() {
        monitor.onStart();
    }

    @Override
    public void onStop() {
        monitor.onStop();
    }

    @Override
    public void onDestroy() {
        monitor.onDestroy();
    }
}
