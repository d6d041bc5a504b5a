/*
 * Process-wide manager whose operations are all forwarded to gdtadv with a numeric selector and
 * this instance. RefreshTask reaches requestUpdate through refresh, and VresultListener hands a
 * checked version string and a non-empty list to applyUpdate through onUpdateReceived.
 */
package com.qq.ads.comm.plugin;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

public class GdtAdvManager {
  private static final GdtAdvManager INSTANCE = new GdtAdvManager();

  private final AtomicInteger lastVersion = new AtomicInteger(-1);
  private final GdtAdvStore store = new GdtAdvStore();

  /**
   * config is volatile, so a value written on one thread is seen by getConfig on another.
   */
  private volatile JSONObject config;

  private void requestUpdate() {
    gdtadv.getVresult(126, 0, this);
  }

  public static void refresh(GdtAdvManager manager) {
    manager.requestUpdate();
  }

  public static void onUpdateReceived(GdtAdvManager manager, String version, JSONArray list) {
    manager.applyUpdate(version, list);
  }

  private void applyUpdate(String version, JSONArray list) {
    gdtadv.getVresult(127, 0, this, version, list);
  }

  private GdtAdvManager() {
  }

  public static GdtAdvManager getInstance() {
    return INSTANCE;
  }

  private boolean isEnabled() {
    return gdtadv.getZresult(128, 0, this);
  }

  public void requestConfig() {
    gdtadv.getVresult(129, 0, this);
  }

  public JSONObject getConfig() { return config; }

  public void requestSync() {
    gdtadv.getVresult(130, 0, this);
  }
}
