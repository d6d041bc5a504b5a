/*
 * Exposes an Android Ndef technology through TagOperations, where only writeNdef does real work.
 * The raw operations setTimeout, getMaxTransceiveLength, getHistoricalBytes and transceive all
 * fail at once with FUNCTION_NOT_SUPPORT. Callers that need them must use another wrapper for the
 * same tag.
 */
package com.syvonix.lib.applet.api.nfc.wrapper

import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.Tag
import android.nfc.tech.Ndef
import com.syvonix.lib.applet.api.nfc.NfcErrorCode
import com.syvonix.lib.applet.api.nfc.wrapper.TagOperations.ResultCallback
import com.syvonix.lib.applet.modules.log.FLog

class NdefWrapper private constructor(override val tech: Ndef) : BaseTechWrapper<Ndef>() {

    override fun setTimeout(timeout: Int, callback: ResultCallback<Unit>) {
        callback.onFail(NfcErrorCode.FUNCTION_NOT_SUPPORT)
    }

    override fun getMaxTransceiveLength(callback: ResultCallback<Int>) {
        callback.onFail(NfcErrorCode.FUNCTION_NOT_SUPPORT)
    }


    override fun getHistoricalBytes(callback: ResultCallback<ByteArray>) {
        callback.onFail(NfcErrorCode.FUNCTION_NOT_SUPPORT)
    }

    override fun transceive(bytes: ByteArray, callback: ResultCallback<ByteArray>) {
        callback.onFail(NfcErrorCode.FUNCTION_NOT_SUPPORT)
    }

    override fun writeNdef(records: Array<NdefRecord>, callback: ResultCallback<Unit>) {
        // The records are packed into one NdefMessage and written synchronously on the calling
        // thread. An invalid message or a write error is caught and reported as
        // SYSTEM_INTERNAL_ERROR.
        try {
            val ndefMessage = NdefMessage(records)
            tech.writeNdefMessage(ndefMessage)
            callback.onSuccess(Unit)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, msg = t.message ?: "")
        }
    }

    companion object {

        private const val TAG = "NdefWrapper"

        /**
         * Returns null when the tag carries no Ndef technology.
         */
        fun fromTag(tag: Tag): NdefWrapper? {
            return Ndef.get(tag)?.let { NdefWrapper(it) }
        }
    }
}
