/*
 * Adapts an Android IsoDep tag technology to the callback style of TagOperations and reports every
 * thrown error as SYSTEM_INTERNAL_ERROR with the exception's message. The timeout, maximum
 * transceive length and historical bytes are set or read directly on the calling thread.
 * transceive hands the exchange to an AsyncChain instead. The constructor is private, so instances
 * come only from fromTag.
 */
package com.syvonix.lib.applet.api.nfc.wrapper

import android.nfc.Tag
import android.nfc.tech.IsoDep
import com.syvonix.lib.applet.api.nfc.NfcErrorCode
import com.syvonix.lib.applet.api.nfc.wrapper.TagOperations.ResultCallback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncChain

class IsoDepWrapper private constructor(override val tech: IsoDep) : BaseTechWrapper<IsoDep>() {

    override fun setTimeout(timeout: Int, callback: ResultCallback<Unit>) {
        // A failure is printed as a stack trace and logged through FLog before the callback is
        // told.
        try {
            tech.timeout = timeout
            callback.onSuccess(Unit)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, t.message)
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


    override fun getHistoricalBytes(callback: ResultCallback<ByteArray>) {
        try {
            callback.onSuccess(tech.historicalBytes)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, t.message)
        }
    }

    override fun transceive(bytes: ByteArray, callback: ResultCallback<ByteArray>) {
        // The chain is assembled and then started. The task's result reaches callback through the
        // onSuccess handler, and a thrown error through onError.
        AsyncChain.create {
            tech.transceive(bytes)
        }.onSuccess {
            callback.onSuccess(it)
        }.onError {
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, it.message)
        }.start()
    }

    companion object {

        private const val TAG = "IsoDepWrapper"

        /**
         * Returns null when the tag does not offer IsoDep, so callers must check before use.
         */
        fun fromTag(tag: Tag): IsoDepWrapper? {
            return IsoDep.get(tag)?.let { IsoDepWrapper(it) }
        }
    }
}
