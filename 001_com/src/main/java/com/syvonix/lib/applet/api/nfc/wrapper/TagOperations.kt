/*
 * Defines the callback-based operations that each tag technology wrapper exposes, with shared
 * default logic for naming, connecting and closing. Results never come back as return values: each
 * method reports through a ResultCallback, calling onSuccess or onFail with an NfcErrorCode.
 * Methods a technology lacks fall back to defaults that fail with FUNCTION_NOT_SUPPORT, so
 * implementers override only what their tech provides. The tech must be connected before
 * exchanges, and close releases it.
 */
package com.syvonix.lib.applet.api.nfc.wrapper

import android.nfc.NdefRecord
import android.nfc.tech.IsoDep
import android.nfc.tech.MifareClassic
import android.nfc.tech.MifareUltralight
import android.nfc.tech.Ndef
import android.nfc.tech.NfcA
import android.nfc.tech.NfcB
import android.nfc.tech.NfcF
import android.nfc.tech.NfcV
import android.nfc.tech.TagTechnology
import com.syvonix.lib.applet.api.nfc.NfcErrorCode
import com.syvonix.lib.applet.modules.log.FLog

/**
 * NFC Tech Wrapper
 */
interface TagOperations<T : TagTechnology> {

    companion object {
        /**
         * Keyed by fully qualified class name so that getTechName can look up the runtime class of
         * tech. For an NfcA instance it finds "NFC-A", and a class missing from the map makes
         * getTechName throw.
         */
        val techLabels: Map<String, String> = mapOf(
            IsoDep::class.java.name to "ISO-DEP",
            MifareClassic::class.java.name to "MIFARE Classic",
            MifareUltralight::class.java.name to "MIFARE Ultralight",
            Ndef::class.java.name to "NDEF",
            NfcA::class.java.name to "NFC-A",
            NfcB::class.java.name to "NFC-B",
            NfcF::class.java.name to "NFC-F",
            NfcV::class.java.name to "NFC-V"
        )
    }

    val tech: T

    /**
     * 是否已经连接
     */
    val isConnected: Boolean

    /**
     * 获取 NFC 技术名称
     */
    fun getTechName(): String = techLabels[tech::class.java.name]
        ?: throw IllegalArgumentException("Unknown NFC tech(${tech::class.java.name})")

    /**
     * 设置超时时间
     * @param timeout 超时时间
     */
    fun setTimeout(timeout: Int, callback: ResultCallback<Unit>)

    /**
     * 关闭连接
     */
    fun close(callback: ResultCallback<Unit>) {
        // Close exceptions are logged by message only and reported as SYSTEM_INTERNAL_ERROR.
        try {
            tech.close()
            callback.onSuccess(Unit)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w("NfcTechWrapper", t.message)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, t.message)
        }
    }

    /**
     * 建立连接
     */
    fun connect(callback: ResultCallback<Unit>) {
        try {
            // An already connected tech fails with TECH_ALREADY_CONNECTED instead of calling
            // connect again. Any other exception, including one from tech.connect, is reported as
            // SYSTEM_INTERNAL_ERROR.
            if (isConnected) {
                callback.onFail(NfcErrorCode.TECH_ALREADY_CONNECTED)
                return
            }
            tech.connect()
            callback.onSuccess(Unit)
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w("NfcTechWrapper", t.message)
            callback.onFail(NfcErrorCode.SYSTEM_INTERNAL_ERROR, t.message)
        }
    }

    /**
     * 读写
     * @param bytes 待写的数据
     */
    fun transceive(bytes: ByteArray, callback: ResultCallback<ByteArray>)

    /**
     * 写入 NDEF 消息
     * @param records Records to write into a NDEF message
     */
    fun writeNdef(records: Array<NdefRecord>, callback: ResultCallback<Unit>) {
        // This is the default for techs that cannot write NDEF: the records are ignored and the
        // call always fails.
        callback.onFail(NfcErrorCode.FUNCTION_NOT_SUPPORT)
    }

    fun getMaxTransceiveLength(callback: ResultCallback<Int>)

    fun getSak(callback: ResultCallback<Short>) {
        callback.onFail(NfcErrorCode.FUNCTION_NOT_SUPPORT)
    }

    fun getAtqa(callback: ResultCallback<ByteArray>) {
        callback.onFail(NfcErrorCode.FUNCTION_NOT_SUPPORT)
    }

    fun getUid(callback: ResultCallback<ByteArray>) {
        callback.onFail(NfcErrorCode.FUNCTION_NOT_SUPPORT)
    }

    fun getHistoricalBytes(callback: ResultCallback<ByteArray>) {
        callback.onFail(NfcErrorCode.FUNCTION_NOT_SUPPORT)
    }

    interface ResultCallback<T> {

        fun onSuccess(result: T)

        /**
         * Callers may omit msg, as connect does for TECH_ALREADY_CONNECTED and as the unsupported
         * defaults do.
         */
        fun onFail(code: NfcErrorCode, msg: String? = "")

    }
}
