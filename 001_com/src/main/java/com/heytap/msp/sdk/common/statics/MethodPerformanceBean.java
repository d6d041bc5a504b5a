package com.heytap.msp.sdk.common.statics;

/**
 * The costs of one key path of a business; ver is the MSP app's version when the path ran there.
 */
public class MethodPerformanceBean extends CostBean {
  public String ver;
}
