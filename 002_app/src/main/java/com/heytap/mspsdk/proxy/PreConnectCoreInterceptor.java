package com.heytap.mspsdk.proxy;

import android.content.ActivityNotFoundException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * Wakes the MSP core before a call by starting its activity; callers wait on the connection latches.
 */
public class PreConnectCoreInterceptor {
    public final ConnectState connectState = new ConnectState();

    // The MSP core's activity is in an outside app whose names the tree does not hold: the start fails, and the
    // caller releases the waiting latches on its error path.
    public void startActivity(ProxyRequest request) {
        throw new ActivityNotFoundException("MSP core activity unknown");
    }

    public static class ConnectState {
        public final Map<String, CountDownLatch> latches = new ConcurrentHashMap<>();
    }
}
