/*
 * Adapts the platform service-worker controller. The client setter forwards directly, while the
 * settings getter wraps the platform settings so that callers receive this library's settings
 * type.
 */
package com.heytap.tbl.wrapper;

import com.heytap.tbl.webkit.ServiceWorkerClient;
import com.heytap.tbl.webkit.ServiceWorkerController;
import com.heytap.tbl.webkit.ServiceWorkerWebSettings;

public class ServiceWorkerControllerWrapper extends ServiceWorkerController {
  private android.webkit.ServiceWorkerController serviceWorkerController;

  public ServiceWorkerControllerWrapper(
      android.webkit.ServiceWorkerController serviceWorkerController) {
    this.serviceWorkerController = serviceWorkerController;
  }

  /**
   * The library client goes directly to the platform setter, which compiles only because it is
   * assignable to the platform client type.
   */
  @Override public void setServiceWorkerClient(ServiceWorkerClient client) {
    serviceWorkerController.setServiceWorkerClient(client);
  }

  /**
   * A new wrapper is made on every call, so two calls give distinct objects that act on the same
   * platform settings.
   */
  @Override public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
    return new ServiceWorkerWebSettingsWrapper(
        serviceWorkerController.getServiceWorkerWebSettings());
  }
}
