package com.heytap.msp.sdk.common.statics;

/**
 * One guide to download the MSP app: the version offered, the device's OUID, where it came from and
 * when.
 */
public class DownloadBean {
  public String mspApkVer;
  public String ouid;
  public String from;
  public String time;

  public DownloadBean(String mspApkVer, String ouid, String from, String time) {
    this.mspApkVer = mspApkVer;
    this.ouid = ouid;
    this.from = from;
    this.time = time;
  }
}
