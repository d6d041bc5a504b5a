/*
 * Adapts an Android MifareClassic tag technology to TagOperations callbacks in the same way as the
 * other raw wrappers. The timeout and maximum transceive length are handled synchronously, with
 * failures mapped to SYSTEM_INTERNAL_ERROR, and transceive goes through an AsyncChain.
 * getHistoricalBytes is not overridden, so whatever TagOperations defines for it applies.
 */
package com.syvonix.lib.applet.api.nfc.wrapper

import android.nfc.Tag
import android.nfc.tech.MifareClassic
import com.syvonix.lib.applet.api.nfc.NfcErrorCode
import com.syvonix.lib.applet.api.nfc.wrapper.TagOperations.ResultCallback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncChain

class MifareClassicWrapper private constructor(override val tech: MifareClassic) : BaseTechWrapper<MifareClassic>() {
    override fun setTimeout(timeout: Int, callback: ResultCallback<Unit>) {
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
        // Raw bytes are sent unchanged. Any exception from the exchange becomes
        // SYSTEM_INTERNAL_ERROR carrying only its message.
        AsyncChain.create {
            tech.transceive(bytes)
        }.onSuccess {
            callback.onSuccess(it)
        }.onError {
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, it.message)
        }.start()
    }

    companion object {

        private const val TAG = "MifareClassicWrapper"

        /**
         * A null result means the tag lacks MifareClassic support. Because the constructor is
         * private, this is the only way to build a wrapper.
         */
        fun fromTag(tag: Tag): MifareClassicWrapper? {
            return MifareClassic.get(tag)?.let { MifareClassicWrapper(it) }
        }
    }
}
