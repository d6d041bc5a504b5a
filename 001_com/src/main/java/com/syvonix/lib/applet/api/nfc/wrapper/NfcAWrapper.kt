/*
 * Adapts an Android NfcA tag technology to the callback-style TagOperations contract, turning each
 * result or thrown exception into an onSuccess or onFail call. Instances come only from fromTag,
 * so every wrapper holds a tech that the tag reports supporting. The getters and setTimeout answer
 * on the calling thread. transceive hands the tag exchange to AsyncChain and reports from its
 * success or error handler after start.
 */
package com.syvonix.lib.applet.api.nfc.wrapper

import android.nfc.Tag
import android.nfc.tech.NfcA
import com.syvonix.lib.applet.api.nfc.NfcErrorCode
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AsyncChain

internal class NfcAWrapper private constructor(override val tech: NfcA) : BaseTechWrapper<NfcA>() {

    /**
     * Any exception here, including one thrown by the callback's own onSuccess, is reported as
     * SYSTEM_INTERNAL_ERROR through onFail.
     */
    override fun setTimeout(timeout: Int, callback: TagOperations.ResultCallback<Unit>) {
        try {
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

    override fun getSak(callback: TagOperations.ResultCallback<Short>) {
        try {
            callback.onSuccess(tech.sak)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, t.message)
        }
    }

    override fun getAtqa(callback: TagOperations.ResultCallback<ByteArray>) {
        try {
            val atqa = tech.atqa
            callback.onSuccess(atqa)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, t.message)
        }
    }

    /**
     * The bytes are sent unchanged. Any exception from the exchange reaches onError, where it is
     * logged and then passed on as SYSTEM_INTERNAL_ERROR with its message.
     */
    override fun transceive(bytes: ByteArray, callback: TagOperations.ResultCallback<ByteArray>) {
        AsyncChain.create {
            tech.transceive(bytes)
        }.onSuccess {
            callback.onSuccess(it)
        }.onError {
            FLog.w(TAG, null, it)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, it.message)
        }.start()

    }

    companion object NfcAWrapperFactory {
        private const val TAG = "NfcAWrapper"

        /**
         * NfcA.get returns null when the tag does not support NFC-A, so callers receive null
         * instead of a wrapper.
         */
        fun fromTag(tag: Tag): NfcAWrapper? {
            return NfcA.get(tag)?.let {
                NfcAWrapper(it)
            }
        }
    }
}
