/*
 * Adapts an Android NfcV tag to the shared tag-operation interface, reporting every outcome
 * through a ResultCallback instead of throwing.
 */
package com.syvonix.lib.applet.api.nfc.wrapper

import android.nfc.Tag
import android.nfc.tech.NfcV
import com.syvonix.lib.applet.api.nfc.NfcErrorCode
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncChain

internal class NfcVWrapper private constructor(
    override val tech: NfcV
) : BaseTechWrapper<NfcV>() {

    /**
     * Timeout is ignored for this technology, and the call always succeeds.
     */
    override fun setTimeout(timeout: Int, callback: TagOperations.ResultCallback<Unit>) {
        callback.onSuccess(Unit)
    }

    override fun getMaxTransceiveLength(callback: TagOperations.ResultCallback<Int>) {
        // Any throwable is logged and mapped to SYSTEM_INTERNAL_ERROR.
        try {
            callback.onSuccess(tech.maxTransceiveLength)
        } catch (e: Throwable) {
            e.printStackTrace()
            FLog.w("NfcVWrapper", null, e)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, e.message)
        }
    }

    override fun transceive(
        bytes: ByteArray,
        callback: TagOperations.ResultCallback<ByteArray>
    ) {
        // The blocking transceive runs inside AsyncChain; a failure reaches the caller as
        // SYSTEM_INTERNAL_ERROR with the throwable's message.
        AsyncChain.create {
            tech.transceive(bytes)
        }.onSuccess {
            callback.onSuccess(it)
        }.onError {
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, it.message)
        }.start()
    }

    companion object {

        /**
         * 无需抛出异常，不能使用时返回 null
         */
        fun fromTag(tag: Tag): NfcVWrapper? {
            // The private constructor makes this the only way to build a wrapper.
            return NfcV.get(tag)?.let {
                NfcVWrapper(it)
            }
        }
    }
}
