/*
 * Wraps an Android NfcB tag technology for the TagOperations callback contract, and instances are
 * created only through fromTag. The length lookup reports its errors on the calling thread, while
 * transceive delivers its reply through AsyncChain handlers.
 */
package com.syvonix.lib.applet.api.nfc.wrapper

import android.nfc.Tag
import android.nfc.tech.NfcB
import com.syvonix.lib.applet.api.nfc.NfcErrorCode
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncChain

internal class NfcBWrapper private constructor(override val tech: NfcB) : BaseTechWrapper<NfcB>() {

    /**
     * The timeout value is ignored, and success is reported at once without touching the tag.
     */
    override fun setTimeout(timeout: Int, callback: TagOperations.ResultCallback<Unit>) {
        callback.onSuccess(Unit)
    }

    override fun getMaxTransceiveLength(callback: TagOperations.ResultCallback<Int>) {
        try {
            callback.onSuccess(tech.maxTransceiveLength)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, t.message)
        }
    }

    override fun transceive(bytes: ByteArray, callback: TagOperations.ResultCallback<ByteArray>) {
        AsyncChain.create {
            tech.transceive(bytes)
        }.onSuccess {
            callback.onSuccess(it)
        }.onError {
            // Exchange failures go to the callback as SYSTEM_INTERNAL_ERROR with the exception
            // message and are not logged here.
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, it.message)
        }.start()
    }

    companion object NfcBWrapperFactory {
        private const val TAG = "NfcBWrapper"

        /**
         * Returns null when NfcB.get finds no NFC-B support on the tag.
         */
        fun fromTag(tag: Tag): NfcBWrapper? {
            return NfcB.get(tag)?.let {
                NfcBWrapper(it)
            }
        }
    }
}
