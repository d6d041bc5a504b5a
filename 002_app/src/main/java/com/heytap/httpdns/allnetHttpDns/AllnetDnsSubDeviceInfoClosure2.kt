/*
 * Returns the device info from the outer AllnetDnsSub's environment config on each call.
 */
package com.heytap.httpdns.allnetHttpDns

import app.core.v100800.DeviceInfo

internal class AllnetDnsSubDeviceInfoClosure2(private val outer: AllnetDnsSub) : Function0<DeviceInfo> {

  override fun invoke(): DeviceInfo {
    return outer.envConfig.deviceInfo
  }
}
