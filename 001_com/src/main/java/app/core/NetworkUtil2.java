package app.core;

import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.utils.NetInfoUtil;

/**
 * Whether a game launch is online: the launcher's "network_state" when it gave one ("NO" is no
 * network, as NetworkStateApi names it), else the device's, which is kept until reset.
 */
public class NetworkUtil2 {

    private static Boolean deviceConnected;

    public static synchronized boolean isNetworkConnected(String networkState) {
        if (!TextUtils.isEmpty(networkState)) {
            return !"NO".equalsIgnoreCase(networkState);
        }
        if (deviceConnected == null) {
            deviceConnected = NetInfoUtil.isConnectNet(AppUtil.getAppContext());
        }
        return deviceConnected;
    }

    /** The next launch asks the device again. */
    public static synchronized void resetNetworkState() {
        deviceConnected = null;
    }
}
