/*
 * Lazily builds one process-wide IDevicesStateProvider that reports the network as available, the
 * app as in the foreground and the version code as 0. ConnectionManager hands it to ClientFactory
 * and checks it before each heartbeat.
 */
package com.nearme.play.battle.sdk.utils;

import com.nearme.play.net.websocket.core.IDevicesStateProvider;

public class DeviceStateProviderHelper {

    private static IDevicesStateProvider mDevicesStateProvider;

    public static IDevicesStateProvider getDevicesStateProvider() {
        if (mDevicesStateProvider == null) {
            mDevicesStateProvider = new IDevicesStateProvider() {

                @Override
                public boolean isNetworkAvailable() {
                    return true;
                }

                @Override
                public boolean isInBackground() {
                    return false;
                }

                @Override
                public int getVersionCode() {
                    return 0;
                }
            };
        }
        return mDevicesStateProvider;
    }

}
