package com.heytap.msp.sdk.common.statics;

import java.util.HashMap;

/**
 * The costs of one URL path, and how often each response code came back.
 */
public class NetstatBean extends CostBean {
  public HashMap<String, Long> code = new HashMap<>();
}
