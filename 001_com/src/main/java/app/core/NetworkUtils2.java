/*
 * Finds a usable network connection and classifies it by transport type. findConnectedNetwork
 * tries the active network first, then Wi-Fi, mobile, WiMAX and Ethernet in that order, and
 * returns the first one that is both available and connected. The type checks all come down to
 * isNetworkType, which treats null as no match; the emulator override in isWifi is the one
 * exception.
 */
package app.core;

import static android.content.Context.CONNECTIVITY_SERVICE;
import static android.net.ConnectivityManager.TYPE_ETHERNET;
import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.net.ConnectivityManager.TYPE_WIMAX;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.logging.Logger;

import org.fourthline.cling.model.ModelUtil;

public class NetworkUtils2 {

    public static final Logger LOG = Logger.getLogger(NetworkUtils2.class.getName());

    /**
     * Returns null, after an info-level log entry, when none of the five candidates is connected,
     * so callers must handle a null result.
     */
    public static NetworkInfo findConnectedNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network != null && network.isAvailable() && network.isConnected())
            return network;

        // The fallback order decides ties: if Wi-Fi and mobile are both connected but neither is
        // the active network, Wi-Fi is returned.
        network = connectivityManager.getNetworkInfo(TYPE_WIFI);
        if (network != null && network.isAvailable() && network.isConnected())
            return network;

        network = connectivityManager.getNetworkInfo(TYPE_MOBILE);
        if (network != null && network.isAvailable() && network.isConnected())
            return network;

        network = connectivityManager.getNetworkInfo(TYPE_WIMAX);
        if (network != null && network.isAvailable() && network.isConnected())
            return network;

        network = connectivityManager.getNetworkInfo(TYPE_ETHERNET);
        if (network != null && network.isAvailable() && network.isConnected())
            return network;

        LOG.info("Could not find any connected network...");

        return null;
    }

    /**
     * WiMAX counts as mobile here, so a WiMAX network answers true to isMobile and false to
     * isEthernet.
     */
    public static boolean isMobile(NetworkInfo network) {
        return isNetworkType(network, TYPE_MOBILE) || isNetworkType(network, TYPE_WIMAX);
    }

    public static boolean isEthernet(NetworkInfo network) {
        return isNetworkType(network, TYPE_ETHERNET);
    }

    public static boolean isWifi(NetworkInfo network) {
        // On an emulator this returns true for any network, including null.
        return isNetworkType(network, TYPE_WIFI) || ModelUtil.ANDROID_EMULATOR;
    }

    public static boolean isWifiOrEthernet(NetworkInfo network) {
        // Inherits the emulator override, so this can be true with no network at all.
        return isWifi(network) || isEthernet(network);
    }

    /**
     * Example: a Wi-Fi NetworkInfo checked against TYPE_MOBILE gives false, and a null network
     * gives false for every type.
     */
    public static boolean isNetworkType(NetworkInfo network, int networkType) {
        return network != null && network.getType() == networkType;
    }
}
