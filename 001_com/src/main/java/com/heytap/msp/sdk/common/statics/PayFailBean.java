package com.heytap.msp.sdk.common.statics;

/**
 * One payment failure: whether it ran in the MSP app (and its version), the code, method and
 * parameters.
 */
public class PayFailBean {
  public boolean useMsp;
  public String code;
  public String meth;
  public String parm;
  public String ver;
}
