package com.heytap.tbl.webkit;

/**
 * The engine-neutral form of service worker settings.
 */
public abstract class ServiceWorkerWebSettings extends android.webkit.ServiceWorkerWebSettings {
    public ServiceWorkerWebSettings() {
    }
}
