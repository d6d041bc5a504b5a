/*
 * Creates IClient instances and caches one per ClientType for the whole process, so later calls
 * return the first instance whatever context or TLS flag they pass. Only WEBSOCKET produces a
 * client: a WSClient that is given the current device state provider. When TLS is requested, an
 * SSL socket factory is built from the context; if that throws, the platform default
 * SSLSocketFactory is used instead.
 */
package com.nearme.play.net.websocket.core;

import android.content.Context;
import android.util.Log;

import com.nearme.play.log.QGLog;
import com.nearme.play.net.websocket.core.impl.WSClient;
import com.nearme.play.net.websocket.safe.ClientSslContextFactory;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * client
 */

public class ClientFactory {
    /**
     * Cache keyed by client type; once an entry is stored, no code here removes it.
     */
    private static final Map<ClientType, IClient> mSharedClients = new HashMap<>();
    private static IDevicesStateProvider mDevicesStateProvider;
    private static String LOG_TAG = "ClientFactory";

    public enum ClientType {
        WEBSOCKET, //websocket
        NETTY,
        TCP,
        UDP
    }

    private static IClient createClient(ClientType clientType) {
        IClient client = null;

        if (clientType == ClientType.WEBSOCKET) {
            client = new WSClient();
            client.setDeviceStateProvider(getDevicesStateProvider());
        }

        return client;
    }

    private static IDevicesStateProvider getDevicesStateProvider() {
        // Lazy fallback used when setDevicesStateProvider was not called first: version 0, never
        // in the background, network always available, so WSClient never skips a reconnect
        // attempt.
        if (mDevicesStateProvider == null) {
            mDevicesStateProvider = new IDevicesStateProvider() {
                @Override
                public int getVersionCode() {
                    return 0;
                }

                @Override
                public boolean isInBackground() {
                    return false;
                }

                @Override
                public boolean isNetworkAvailable() {
                    return true;
                }
            };
        }

        return mDevicesStateProvider;
    }

    public static IClient getSharedClient(Context context, ClientType clientType, boolean useTSL) {
        // A cached client is returned as it is; context and useTSL are ignored on later calls for
        // the same type.
        if (mSharedClients.containsKey(clientType)) {
            return mSharedClients.get(clientType);
        }

        IClient client = createClient(clientType);

        if (useTSL) {
            try {
                ClientSslContextFactory sslContextFactory = new ClientSslContextFactory();
                sslContextFactory.init(context);
                client.setSSLSocketFactory(sslContextFactory.getClientSSLContext().getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
                QGLog.e(LOG_TAG, Log.getStackTraceString(e));
                if (client != null) {
                    client.setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
                }
            }
        }

        mSharedClients.put(clientType, client);

        return client;
    }

    /**
     * Only clients created after this call receive the new provider; existing clients keep the one
     * they were given at creation.
     */
    public static void setDevicesStateProvider(IDevicesStateProvider deviceStateProvider) {
        ClientFactory.mDevicesStateProvider = deviceStateProvider;
    }
}
