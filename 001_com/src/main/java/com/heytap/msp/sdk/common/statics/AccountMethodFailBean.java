package com.heytap.msp.sdk.common.statics;

/**
 * How often one account method failed; ver is the MSP app's version when it failed there.
 */
public class AccountMethodFailBean {
  public int cnt;
  public String ver;
}
