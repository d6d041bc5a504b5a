package com.heytap.tbl.webkit;

/**
 * The engine-neutral form of a service worker client.
 */
public class ServiceWorkerClient extends android.webkit.ServiceWorkerClient {
    public ServiceWorkerClient() {
    }
}
