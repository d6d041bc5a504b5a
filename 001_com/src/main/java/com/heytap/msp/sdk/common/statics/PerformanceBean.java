package com.heytap.msp.sdk.common.statics;

import java.util.HashMap;

/**
 * Stored performance data: key path costs by "msp"/"local", business key and path, and network
 * costs by URL path.
 */
public class PerformanceBean {
  public HashMap<String, HashMap<String, HashMap<String, MethodPerformanceBean>>> bizMap =
      new HashMap<>();
  public HashMap<String, NetstatBean> netMap = new HashMap<>();
}
