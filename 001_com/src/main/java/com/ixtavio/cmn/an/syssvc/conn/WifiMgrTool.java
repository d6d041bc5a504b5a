/*
 * Static Wi-Fi helpers built around one cached WifiManager, which getWifiManager creates lazily
 * from the application context and getLinkSpeed reuses. The MAC helper instead reads the hardware
 * address of the wlan0 network interface. Every helper reports failure by returning 0, "" or null
 * rather than throwing.
 */
package com.ixtavio.cmn.an.syssvc.conn;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.ixtavio.cmn.an.logan.LogTool;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public final class WifiMgrTool {
    private static final String TAG = "WifiMgrTool";
    private static String sMacAddress = "";
    /**
     * Shared by all callers. It is set once, on the first getWifiManager call that has a non-null
     * context.
     */
    private static WifiManager sWifiManager;

    public WifiMgrTool() {
    }

    /**
     * Returns 0 when no manager can be obtained, when there is no connection info, or when
     * anything throws. Otherwise it returns WifiInfo.getLinkSpeed().
     */
    public static int getLinkSpeed(Context context) {
        int linkSpeed = 0;

        try {
            WifiManager wifiManager = getWifiManager(context);
            if (wifiManager != null) {
                try {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo != null) {
                        linkSpeed = connectionInfo.getLinkSpeed();
                    }
                } catch (Exception e) {
                    LogTool.w("WifiMgrTool", "getLinkSpeed", e);
                }
            }
        } catch (Exception e) {
            LogTool.w("WifiMgrTool", "", e);
        }

        return linkSpeed;
    }

    // Reads the hardware address of the wlan0 interface as colon-separated hex bytes.
    private static String getMacWithNetWorkInterface() {
        try {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces != null) {
                Iterator iterator = Collections.list(networkInterfaces).iterator();

                while (iterator.hasNext()) {
                    NetworkInterface networkInterface = (NetworkInterface) iterator.next();
                    // The match is case-insensitive. The first interface with that name decides
                    // the result.
                    if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        if (hardwareAddress == null) {
                            return "";
                        }

                        StringBuilder builder = new StringBuilder();
                        int length = hardwareAddress.length;

                        for (int i = 0; i < length; ++i) {
                            byte value = hardwareAddress[i];
                            // Each byte becomes two lowercase hex digits plus a colon, so a
                            // negative byte still prints as two digits. For example, bytes {0x0a,
                            // (byte) 0xff} build "0a:ff:", and the trailing colon is then removed
                            // to give "0a:ff".
                            builder.append(String.format("%02x:", new Object[]{Byte.valueOf(value)}));
                        }

                        // A zero-length address leaves the builder empty, so the result is "".
                        if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }

                        return builder.toString();
                    }
                }
            }
        } catch (Throwable e) {
            LogTool.i("WifiMgrTool", "getMacWithNetWorkInterface", e);
        }

        return "";
    }

    public static WifiManager getWifiManager(Context context) {
        // The application context is used so the cached service is not tied to the caller's
        // shorter-lived context. A null context with an empty cache returns null.
        if(sWifiManager == null && context != null) {
            sWifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
        }

        return sWifiManager;
    }

    @Deprecated
    public static String getMacAddress(Context context) {
        // Ignores the context and returns the static field as it stands.
        return sMacAddress;
    }
}
