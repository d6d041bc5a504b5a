package com.platform.usercenter.country.net;

import com.platform.usercenter.network.NetworkModule;

/**
 * The country SDK's network entry: the user-center network set-up on the server URL it is handed.
 */
public class ScNetworkManager {

    public static NetworkModule.Builder getNetworkBuilder(String serverUrl) {
        return new NetworkModule.Builder(serverUrl);
    }
}
