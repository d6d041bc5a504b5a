/*
 * Tracks the device's network type in two ways. getNetworkState asks ConnectivityManager once and
 * maps the active network to a label. startObserver subscribes connectionObserver to
 * NetworkMonitor, so later type changes are pushed as labels to a weakly held listener. The
 * observer also reports Wi-Fi transitions to stateSink as operation 2, using wifiConnected so that
 * false is sent only when leaving Wi-Fi. Labels are "wifi", "LAN", "2G" to "5G", or an empty
 * string when the type is unknown.
 */
package app.rtc.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.stats.StatsReporter;

import com.oplus.ortc.Logging;
import com.oplus.ortc.NetworkMonitor;
import com.oplus.ortc.NetworkMonitorAutoDetect;

import java.lang.ref.WeakReference;

public class NetworkStatCollector {
    /**
     * Seeded by startObserver and then updated by the observer; it is what suppresses repeated
     * false reports.
     */
    public boolean wifiConnected = false;
    /**
     * Keeps repeated startObserver calls from adding the observer twice; stopObserver clears it so
     * a later start registers again.
     */
    public boolean observerRegistered = false;
    public NetworkMonitor.NetworkObserver connectionObserver = new NetworkMonitor.NetworkObserver() {
        @Override
        public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType type) {
            // For example, Wi-Fi to cellular sends reportOperation(2, false) once; a following
            // cellular-to-cellular change sends nothing, while each change to Wi-Fi sends true
            // again.
            if (NetworkMonitorAutoDetect.ConnectionType.CONNECTION_WIFI == type) {
                stateSink.reportOperation(2, true);
                wifiConnected = true;
            } else if (wifiConnected) {
                stateSink.reportOperation(2, false);
                wifiConnected = false;
            }
            final String connectionTypeName = connectionTypeName(type);
            Logging.i("NetWorkStatCollector", "onConnectionTypeChanged to: " + connectionTypeName);
            // The listener is held weakly, so once it has been collected the change is logged but
            // no longer delivered.
            NetworkStateListener listener = listenerRef.get();
            if (null != listener) {
                listener.onNetworkTypeChanged(connectionTypeName);
            }
        }
    };
    public StatsReporter stateSink;
    public WeakReference<NetworkStateListener> listenerRef;

    public NetworkStatCollector(StatsReporter stateSink, NetworkStateListener listener) {
        this.stateSink = stateSink;
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Only the exact label "wifi" marks Wi-Fi as connected; any other string, including empty,
     * starts with it disconnected.
     */
    public void startObserver(String netStatus) {
        Logging.i("NetWorkStatCollector", "startObserver netType: " + netStatus);
        wifiConnected = "wifi".equals(netStatus);
        if (!observerRegistered) {
            NetworkMonitor.getInstance().addObserver(connectionObserver);
            observerRegistered = true;
        }
    }

    public void stopObserver() {
        // Removes and clears the flag unconditionally, whether or not startObserver ran first.
        NetworkMonitor.getInstance().removeObserver(connectionObserver);
        observerRegistered = false;
    }

    /**
     * Returns an empty string when the context is null, the service is missing, no network is
     * active or available, or the type is unlisted.
     */
    public String getNetworkState(Context ctx) {
        if (null == ctx) {
            Logging.w("NetWorkStatCollector", "getNetworkState failed, context is null");
            return "";
        }

        ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connMgr) {
            Logging.w("NetWorkStatCollector", "getNetworkState failed, cannot get ConnectivityManager");
            return "";
        }

        NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
        if (null == activeNetInfo || !activeNetInfo.isAvailable()) {
            Logging.w("NetWorkStatCollector", "getNetworkState failed, activeNetInfo is null or not available");
            return "";
        }

        String networkTypeDescription;
        switch (activeNetInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                networkTypeDescription = "wifi";
                break;
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile networks are graded by their subtype rather than given one fixed label.
                networkTypeDescription = networkGeneration(activeNetInfo.getSubtype());
                break;
            case ConnectivityManager.TYPE_WIMAX:
                networkTypeDescription = "4G";
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                networkTypeDescription = "LAN";
                break;
            default:
                networkTypeDescription = "";
                break;
        }
        return networkTypeDescription;
    }

    public String networkGeneration(int subType) {
        // Maps a TelephonyManager subtype to a generation label; 20 is treated as 5G, and unknown
        // or unlisted subtypes give an empty string.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case 20/*NETWORK_TYPE_5G*/:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "";
            default:
                return "";
        }
    }

    public interface NetworkStateListener {
        void onNetworkTypeChanged(final String networkType);
    }

    /**
     * Gives the observer path the same labels as getNetworkState; any other connection type,
     * including none, maps to an empty string.
     */
    public final String connectionTypeName(NetworkMonitorAutoDetect.ConnectionType type) {
        String connectionTypeDescription;
        switch (type) {
            case CONNECTION_ETHERNET:
                connectionTypeDescription = "LAN";
                break;
            case CONNECTION_WIFI:
                connectionTypeDescription = "wifi";
                break;
            case CONNECTION_5G:
                connectionTypeDescription = "5G";
                break;
            case CONNECTION_4G:
                connectionTypeDescription = "4G";
                break;
            case CONNECTION_3G:
                connectionTypeDescription = "3G";
                break;
            case CONNECTION_2G:
                connectionTypeDescription = "2G";
                break;
            default:
                return "";
        }
        return connectionTypeDescription;
    }
}
