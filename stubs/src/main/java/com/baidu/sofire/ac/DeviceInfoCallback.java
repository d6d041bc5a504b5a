// Stand-in for com.baidu.sofire.ac.DeviceInfoCallback of Baidu's sofire security SDK (no registry
// serves it): called members only; where the SDK would read the device's ids from.
package com.baidu.sofire.ac;

public interface DeviceInfoCallback {
    String getImei();

    String getImsi();

    String getIccid();

    String geBssid();

    String getAndroidId();

    String getMeid();
}
