/*
 * Hands back the device info holder kept by the delegate's holder, reading it anew on every call.
 */
package com.heytap.httpdns.dnsList

import support.shared.core.v100800.DeviceInfoHolder

/**
 * <p>
 *     任务：device info holder
 * </p>
 */
internal class DnsIPServiceLogicDeviceInfoClosure2(private val delegate: DnsIPServiceLogic) : () -> DeviceInfoHolder {

    override fun invoke(): DeviceInfoHolder {
        return delegate.holder.deviceInfo
    }
}
