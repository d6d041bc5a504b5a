package com.heytap.msp.sdk.common.statics;

import java.util.HashMap;

/**
 * Stored account failures by "msp"/"local", key and method.
 */
public class AccountFailBean {
  public HashMap<String, HashMap<String, HashMap<String, AccountMethodFailBean>>> acctMap =
      new HashMap<>();
}
