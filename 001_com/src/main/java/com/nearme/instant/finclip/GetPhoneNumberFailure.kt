/*
 * Adapts the pending callback to a no-argument lambda that calls onFailure; a null callback is
 * ignored.
 */
package com.nearme.instant.finclip

import com.syvonix.lib.applet.sdk.api.IAppletHandler

class GetPhoneNumberFailure(private val getPhoneNumberCallback: IAppletHandler.IAppletCallback?) : () -> Unit {
    override fun invoke() {
        getPhoneNumberCallback?.onFailure()
    }
}
