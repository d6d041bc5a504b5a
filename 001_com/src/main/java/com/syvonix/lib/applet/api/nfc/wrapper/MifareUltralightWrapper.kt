/*
 * Wraps an Android MifareUltralight technology behind the TagOperations callback interface.
 * Setting the timeout and reading the maximum transceive length happen on the caller's thread, and
 * any throwable is reported as SYSTEM_INTERNAL_ERROR. transceive is handed to an AsyncChain, so
 * its result arrives through the callback from the chain's handlers. There is no historical-bytes
 * override here, which leaves the TagOperations behaviour in place.
 */
package com.syvonix.lib.applet.api.nfc.wrapper

import android.nfc.Tag
import android.nfc.tech.MifareUltralight
import com.syvonix.lib.applet.api.nfc.NfcErrorCode
import com.syvonix.lib.applet.api.nfc.wrapper.TagOperations.ResultCallback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncChain

class MifareUltralightWrapper private constructor(override val tech: MifareUltralight) :
        BaseTechWrapper<MifareUltralight>() {

    override fun setTimeout(timeout: Int, callback: ResultCallback<Unit>) {
        // Exceptions from the setter are caught, logged and turned into onFail instead of reaching
        // the caller.
        try {
            tech.timeout = timeout
            callback.onSuccess(Unit)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, msg = t.message)
        }
    }

    override fun getMaxTransceiveLength(callback: ResultCallback<Int>) {
        try {
            val length = tech.maxTransceiveLength
            callback.onSuccess(length)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, t.message)
        }
    }


    override fun transceive(bytes: ByteArray, callback: ResultCallback<ByteArray>) {
        AsyncChain.create {
            tech.transceive(bytes)
        }.onSuccess {
            callback.onSuccess(it)
        }.onError {
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, it.message)
        }.start()
    }

    companion object {

        private const val TAG = "MifareUltralightWrapper"

        /**
         * Yields null for tags without MifareUltralight support.
         */
        fun fromTag(tag: Tag): MifareUltralightWrapper? {
            return MifareUltralight.get(tag)?.let { MifareUltralightWrapper(it) }
        }
    }
}
