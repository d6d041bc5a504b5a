/*
 * Presents the platform service-worker settings through this library's type. Each getter reads the
 * wrapped platform object and each setter writes to it, so a change takes effect there at once.
 * Several wrappers around the same platform object therefore see the same values, because none of
 * them keeps a copy.
 */
package com.heytap.tbl.wrapper;

import com.heytap.tbl.webkit.ServiceWorkerWebSettings;

public class ServiceWorkerWebSettingsWrapper extends ServiceWorkerWebSettings {
  private android.webkit.ServiceWorkerWebSettings serviceWorkerWebSettings;

  public ServiceWorkerWebSettingsWrapper(
      android.webkit.ServiceWorkerWebSettings serviceWorkerWebSettings) {
    this.serviceWorkerWebSettings = serviceWorkerWebSettings;
  }

  @Override public boolean getAllowContentAccess() {
    return serviceWorkerWebSettings.getAllowContentAccess();
  }

  @Override public boolean getAllowFileAccess() {
    return serviceWorkerWebSettings.getAllowFileAccess();
  }

  @Override public boolean getBlockNetworkLoads() {
    return serviceWorkerWebSettings.getBlockNetworkLoads();
  }

  @Override public int getCacheMode() {
    return serviceWorkerWebSettings.getCacheMode();
  }

  @Override public void setAllowContentAccess(boolean allow) {
    serviceWorkerWebSettings.setAllowContentAccess(allow);
  }

  @Override public void setAllowFileAccess(boolean allow) {
    serviceWorkerWebSettings.setAllowFileAccess(allow);
  }

  @Override public void setBlockNetworkLoads(boolean flag) {
    serviceWorkerWebSettings.setBlockNetworkLoads(flag);
  }

  /**
   * The mode is passed through without translation, so it is interpreted as a platform cache-mode
   * value.
   */
  @Override public void setCacheMode(int mode) {
    serviceWorkerWebSettings.setCacheMode(mode);
  }
}
