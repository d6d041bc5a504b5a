package com.heytap.tbl.webkit;

/**
 * Controls the service workers of the web engine in use.
 */
public abstract class ServiceWorkerController {

    public abstract ServiceWorkerWebSettings getServiceWorkerWebSettings();

    public abstract void setServiceWorkerClient(ServiceWorkerClient client);
}
