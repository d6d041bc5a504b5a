/*
 * Reads the TAP-GSLB-KEY preference and returns it as a one-item list, or an empty list when
 * unset.
 */
package com.heytap.httpdns.env

internal class DeviceResourceTapGslbKeyListClosure(private val delegate: DeviceResource) : () -> List<String> {

    override fun invoke(): List<String> {
        val tapGslbKey = delegate.prefs.getString("TAP-GSLB-KEY", null)
        return if (tapGslbKey != null) listOf(tapGslbKey) else emptyList()
    }
}
