package app.core;

import com.nearme.common.util.AppUtil;
import com.nearme.common.util.NetworkUtil;

/**
 * An answer arrived: when the network state monitor still believes there is no connection, it
 * reads the current state again.
 */
public class NetworkDiagnostics {

    public static void check() {
        NetStateMonitor monitor = NetStateMonitor.getInstance();
        if (!monitor.isConnected() && AppUtil.getAppContext() != null) {
            monitor.onNetWorkStateChanged(NetworkUtil.getCurrentNetworkState(AppUtil.getAppContext()));
        }
    }
}
