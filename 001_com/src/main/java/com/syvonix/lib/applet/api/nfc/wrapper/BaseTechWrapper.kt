/*
 * Shared base for the tech wrappers that tracks connection state around the connect logic
 * inherited from TagOperations. Subclasses supply the tag technology and its operations.
 * isConnected reflects only what the connect callback last reported.
 */
package com.syvonix.lib.applet.api.nfc.wrapper

import android.nfc.tech.TagTechnology
import com.syvonix.lib.applet.api.nfc.NfcErrorCode
import com.syvonix.lib.applet.api.nfc.wrapper.TagOperations.ResultCallback

abstract class BaseTechWrapper<T : TagTechnology> : TagOperations<T> {

    private var connected = false

    final override val isConnected: Boolean
        get() = connected

    // Remembers whether the last connection attempt succeeded.
    override fun connect(callback: ResultCallback<Unit>) {
        // The caller's callback is wrapped so that the flag is updated before the caller hears the
        // result.
        super.connect(object : ResultCallback<Unit> {
            override fun onSuccess(t: Unit) {
                connected = true
                callback.onSuccess(t)
            }

            override fun onFail(code: NfcErrorCode, msg: String?) {
                connected = false
                callback.onFail(code, msg)
            }
        })

    }
}
