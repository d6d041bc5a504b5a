/*
 * Wraps an Android NfcF tag technology so that its timeout, length limit and raw exchange report
 * through TagOperations callbacks. The private constructor forces creation through fromTag.
 * setTimeout and getMaxTransceiveLength answer on the calling thread, whereas transceive reports
 * from AsyncChain handlers once start is called.
 */
package com.syvonix.lib.applet.api.nfc.wrapper

import android.nfc.Tag
import android.nfc.tech.NfcF
import com.syvonix.lib.applet.api.nfc.NfcErrorCode
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncChain

internal class NfcFWrapper private constructor(override val tech: NfcF) : BaseTechWrapper<NfcF>() {

    override fun setTimeout(timeout: Int, callback: TagOperations.ResultCallback<Unit>) {
        try {
            // Any exception here, including one thrown from onSuccess itself, is reported as
            // SYSTEM_INTERNAL_ERROR.
            tech.timeout = timeout
            callback.onSuccess(Unit)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, t.message)
        }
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
            // Exchange errors pass only the exception message to the callback, and nothing is
            // logged.
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, it.message)
        }.start()
    }

    companion object NfcFWrapperFactory {
        private const val TAG = "NfcFWrapper"

        /**
         * NfcF.get yields null for tags without NFC-F support, so no wrapper is built.
         */
        fun fromTag(tag: Tag): NfcFWrapper? {
            return NfcF.get(tag)?.let {
                NfcFWrapper(it)
            }
        }
    }
}
