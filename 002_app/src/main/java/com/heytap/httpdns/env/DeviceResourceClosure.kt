/*
 * Yields the delegate's buildName() result each time it is invoked.
 */
package com.heytap.httpdns.env

internal class DeviceResourceClosure(private val delegate: DeviceResource) : () -> String {

    override fun invoke(): String {
        return delegate.buildName()
    }
}
