/*
 * Exposes Android NFC to applet scripts: invoke maps event names to tag operations and answers
 * through ICallback with results built from NfcErrorCode, apiOk or apiFail. Starting discovery
 * turns on foreground dispatch for the host activity, so each tag arrives through onNewIntent. The
 * tag is reported to the script as onNFCDiscovered, with any NDEF message read on the spot, and is
 * then kept in lastTag. Later calls wrap that tag in one TagOperations wrapper, activeTech, chosen
 * by tech name, and run through withTech, which needs both a tag and a wrapper; wrapper results
 * return through callbackFor as JSON. The expected order is startNFCDiscovery, a tag discovery,
 * NFCConnect, then read or transceive calls, and finally NFCClose.
 */
package com.syvonix.lib.applet.api.nfc

import android.app.PendingIntent
import android.content.Intent
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.util.Base64
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.nfc.tag.hasNdefTech
import com.syvonix.lib.applet.api.nfc.tag.techNames
import com.syvonix.lib.applet.api.nfc.tag.toJSONArray
import com.syvonix.lib.applet.api.nfc.tag.toJSONObject
import com.syvonix.lib.applet.api.nfc.wrapper.IsoDepWrapper
import com.syvonix.lib.applet.api.nfc.wrapper.MifareClassicWrapper
import com.syvonix.lib.applet.api.nfc.wrapper.MifareUltralightWrapper
import com.syvonix.lib.applet.api.nfc.wrapper.NdefWrapper
import com.syvonix.lib.applet.api.nfc.wrapper.NfcAWrapper
import com.syvonix.lib.applet.api.nfc.wrapper.NfcBWrapper
import com.syvonix.lib.applet.api.nfc.wrapper.NfcFWrapper
import com.syvonix.lib.applet.api.nfc.wrapper.NfcVWrapper
import com.syvonix.lib.applet.api.nfc.wrapper.TagOperations
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONArray
import org.json.JSONObject

/**
 * All state below belongs to the instance and is tied to host.activity, which receives dispatched
 * tags, while host also carries discovery events to the script bridge.
 */
class NfcApi(private val host: Host) : BaseApi(host.activity) {
    companion object {
        private const val TAG = "NfcModule"
        private const val API_IS_SUPPORT_NFC = "isSupportNFC"
        private const val API_START_NFC_DISCOVERY = "startNFCDiscovery"
        private const val API_STOP_NFC_DISCOVERY = "stopNFCDiscovery"
        /**
         * The tech-name strings also serve as values of the "tech" parameter, and createTech
         * requires them to appear exactly in tag.techNames().
         */
        private const val API_NFC_NDEF = "NDEF"
        private const val API_NFC_NFCA = "NFC-A"
        private const val API_NFC_NFCB = "NFC-B"
        private const val API_NFC_NFCF = "NFC-F"
        private const val API_NFC_NFCV = "NFC-V"
        private const val API_NFC_MIFAREULTRALIGHT = "MIFARE Ultralight"
        private const val API_NFC_MIFARECLASSIC = "MIFARE Classic"
        private const val API_NFC_ISODEP = "ISO-DEP"
        private const val API_NFC_CONNECT = "NFCConnect"
        private const val API_NFC_CLOSE = "NFCClose"
        private const val API_NFC_GET_ATQA = "NFCGetAtqa"
        private const val API_NFC_GET_HISTORICAL_BYTES = "NFCGetHistoricalBytes"
        private const val API_NFC_GET_MAX_TRANSCEIVE_LENGTH = "NFCGetMaxTransceiveLength"
        private const val API_NFC_GET_SAK = "NFCGetSak"
        private const val API_NFC_IS_CONNECTED = "isNFCTechConnected"
        private const val API_NFC_SET_TIMEOUT = "NFCSetTimeout"
        private const val API_NFC_TRANSCEIVE = "NFCTransceive"
        private const val API_NFC_WRITE_NDEF_MESSAGE = "writeNdefMessage"

        /**
         * Event pushed to the script bridge once for each handled tag intent that carries a tag.
         */
        private const val ON_NFC_DISCOVERED = "onNFCDiscovered"
    }

    /**
     * Null when the device has no NFC adapter; every use goes through a null-safe call or
     * withAdapter.
     */
    private val nfcAdapter by lazy { NfcAdapter.getDefaultAdapter(context) }
    /**
     * Tag from the latest discovery intent; cleared at the start of each tag intent and set again
     * only after the discovery event is sent.
     */
    private var lastTag: Tag? = null
    /**
     * Wrapper for the tech the script works with; replaced when a call names another tech, cleared
     * by a successful close or a new tag intent.
     */
    private var activeTech: TagOperations<*>? = null
    /**
     * Remembers that the script asked for discovery, so onPause and onResume can drop and restore
     * foreground dispatch.
     */
    private var discoveryStarted = false
    /**
     * Targets the host activity's own class with SINGLE_TOP, so a tag reaches onNewIntent of the
     * running instance when it is on top instead of starting a new one.
     */
    private val intent by lazy {
        Intent(context, host.activity.javaClass)
                .apply { addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) }
    }
    /**
     * Mutable because the system fills the tag extras into this intent at dispatch time.
     */
    private val pendingIntent by lazy { PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE) }

    override fun invoke(event: String, params: JSONObject, callback: ICallback) {
        try {
            when (event) {
                API_IS_SUPPORT_NFC -> checkNfcSupport(callback)
                API_START_NFC_DISCOVERY -> startDiscovery(callback)
                API_STOP_NFC_DISCOVERY -> stopDiscovery(callback)
                API_NFC_CONNECT -> {
                    val techName = params.optString("tech")
                    if (!techName.isNullOrEmpty()) {
                        // A new wrapper is built when the requested tech differs or the current
                        // one is not connected. Example: with NFC-A connected, NFCConnect for
                        // ISO-DEP replaces activeTech with a fresh ISO-DEP wrapper, while asking
                        // for NFC-A again fails with TECH_ALREADY_CONNECTED.
                        if (techName != activeTech?.getTechName() || activeTech?.isConnected != true) {
                            val tech = createTech(event, techName, callback)
                            if (tech != null) {
                                // activeTech is replaced before connecting, so a failed connect
                                // still leaves the new, unconnected wrapper in place.
                                activeTech = tech
                                connectTech(callback)
                            }
                        } else {
                            callback.onFail(NfcErrorCode.TECH_ALREADY_CONNECTED.buildResult(context, event))
                        }
                    } else {
                        // Unlike the other branches, a missing tech here fails without a result
                        // object.
                        callback.onFail()
                    }
                }
                // ATQA and SAK fall back to an NFC-A wrapper when none is active; historical bytes
                // have no such fallback.
                API_NFC_GET_ATQA -> getAtqa(callback)
                API_NFC_GET_SAK -> getSak(callback)
                API_NFC_GET_HISTORICAL_BYTES -> getHistoricalBytes(callback)
                API_NFC_GET_MAX_TRANSCEIVE_LENGTH -> {
                    val techName = params.optString("tech")
                    if (!techName.isNullOrEmpty()) {
                        // Reuses activeTech when it already wraps this tech; otherwise replaces it
                        // with a fresh wrapper for the last tag.
                        if (activeTech?.getTechName() != techName) activeTech = createTech(event, techName, callback) ?: return
                        getMaxTransceiveLength(callback)
                    } else {
                        callback.onFail(NfcErrorCode.INVALID_TECH.buildResult(context, event))
                    }
                }
                API_NFC_SET_TIMEOUT -> {
                    val techName = params.optString("tech")
                    if (!techName.isNullOrEmpty()) {
                        // Same reuse rule as for max transceive length; createTech has already
                        // reported its failure when it returns null.
                        if (activeTech?.getTechName() != techName) activeTech = createTech(event, techName, callback) ?: return
                        // A missing timeout becomes 0 through optInt.
                        setTimeout(params.optInt("timeout"), callback)
                    } else {
                        callback.onFail(NfcErrorCode.INVALID_TECH.buildResult(context, event))
                        return
                    }
                }
                API_NFC_CLOSE -> closeTech(callback)
                API_NFC_IS_CONNECTED -> checkTechConnected(callback)
                API_NFC_TRANSCEIVE -> {
                    val techName = params.optString("tech")
                    if (!techName.isNullOrEmpty()) {
                        if (activeTech?.getTechName() != techName) activeTech = createTech(event, techName, callback) ?: return
                        val dataBase64 = params.optString("data")
                        if (!dataBase64.isNullOrEmpty()) {
                            // The data must be Base64 without line wrapping; a malformed string
                            // makes decode throw, which ends in the UNKNOWN_ERROR report below.
                            val rawData = Base64.decode(dataBase64, Base64.NO_WRAP)
                            transceive(rawData, callback)
                        } else {
                            callback.onFail(NfcErrorCode.INVALID_PARAMETER.buildResult(context, event))
                            return
                        }
                    } else {
                        callback.onFail(NfcErrorCode.INVALID_TECH.buildResult(context, event))
                        return
                    }
                }
                API_NFC_WRITE_NDEF_MESSAGE -> {
                    val urisArr = params.optJSONArray("uris")
                    val textsArr = params.optJSONArray("texts")
                    val recordsArr = params.optJSONArray("records")
                    // At least one of the three keys must hold an array, otherwise
                    // INVALID_PARAMETER; if every array present is empty, none is picked and the
                    // call fails with PARSE_NDEF_MSG_FAILED.
                    if (urisArr != null || textsArr != null || recordsArr != null) {
                        // Only the first non-empty array among uris, texts and records is written
                        val records = listOf(urisArr, textsArr, recordsArr)
                                .firstOrNull { it != null && it.length() > 0 }
                                ?.let { arr ->
                                    when (arr) {
                                        urisArr -> Array(arr.length()) { NdefRecord.createUri(arr.optString(it)) }
                                        // A null locale makes Android use the default locale for
                                        // each text record.
                                        textsArr -> Array(arr.length()) { NdefRecord.createTextRecord(null, arr.optString(it)) }
                                        // Each element is an object with Base64 fields id, type
                                        // and payload, and every record is built as TNF_WELL_KNOWN
                                        // whatever its type bytes.
                                        recordsArr -> Array(arr.length()) { i ->
                                            arr.optJSONObject(i).let {
                                                // An element that is not an object yields null here,
                                                // and the member access throws into the catch below.
                                                val id = Base64.decode(it.optString("id"), Base64.NO_WRAP)
                                                val type = Base64.decode(it.optString("type"), Base64.NO_WRAP)
                                                val payload = Base64.decode(it.optString("payload"), Base64.NO_WRAP)
                                                NdefRecord(NdefRecord.TNF_WELL_KNOWN, type, id, payload)
                                            }
                                        }
                                        else -> null
                                    }
                                } ?: run {
                            callback.onFail(NfcErrorCode.PARSE_NDEF_MSG_FAILED.buildResult(context, event))
                            return
                        }
                        // Writes through whatever wrapper is active, because this event does not
                        // switch tech.
                        writeNdefMessage(records, callback)
                    } else {
                        callback.onFail(NfcErrorCode.INVALID_PARAMETER.buildResult(context, event))
                        return
                    }
                }
                else -> {
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            FLog.w(TAG, null, t)
            // Any exception escaping a branch is logged and reported under the event name as
            // UNKNOWN_ERROR.
            callback.onFail(NfcErrorCode.UNKNOWN_ERROR.buildResult(context, event))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only the three discovery actions are handled; tag and wrapper are cleared first, so an
        // intent without a tag extra leaves both null.
        if (intent != null &&
                intent.action in arrayOf(
                        NfcAdapter.ACTION_TAG_DISCOVERED,
                        NfcAdapter.ACTION_TECH_DISCOVERED,
                        NfcAdapter.ACTION_NDEF_DISCOVERED)) {
            lastTag = null
            activeTech = null
            handleTagIntent(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch is only valid while the activity is resumed, so it is dropped here
        // and restored in onResume when discovery is on.
        if (discoveryStarted) {
            disableDispatch()
        }
    }

    override fun onResume() {
        super.onResume()
        if (discoveryStarted) {
            enableDispatch()
        }
    }

    private fun disableDispatch() {
        nfcAdapter?.disableForegroundDispatch(host.activity)
    }

    private fun enableDispatch() {
        // Null filters and tech lists make the activity receive every tag as
        // ACTION_TAG_DISCOVERED.
        nfcAdapter?.enableForegroundDispatch(host.activity, pendingIntent, null, null)
    }

    /**
     * Checks only that an adapter exists, not that NFC is switched on, and answers with plain
     * apiOk or apiFail rather than NfcErrorCode results.
     */
    private fun checkNfcSupport(callback: ICallback?) {
        if (nfcAdapter == null) {
            callback?.onFail(apiFail(API_IS_SUPPORT_NFC))
        } else {
            callback?.onSuccess(apiOk(API_IS_SUPPORT_NFC))
        }
    }

    private fun checkTechConnected(callback: ICallback?) {
        // The result shape comes from NfcTechConnectedCallback; withTech still requires a tag and
        // a wrapper.
        withTech(API_NFC_IS_CONNECTED, callback, NfcTechConnectedCallback(callback))
    }

    private fun startDiscovery(callback: ICallback?) {
        // withAdapter reports NOT_SUPPORTED or IS_OFF first; a second start without a stop fails
        // with DISCOVERY_ALREADY_STARTED and leaves dispatch unchanged.
        withAdapter(API_START_NFC_DISCOVERY, callback) {
            if (discoveryStarted) {
                callback?.onFail(NfcErrorCode.DISCOVERY_ALREADY_STARTED.buildResult(context, API_START_NFC_DISCOVERY))
            } else {
                enableDispatch()
                discoveryStarted = true
                callback?.onSuccess(NfcErrorCode.OK.buildResult(context, API_START_NFC_DISCOVERY))
            }
        }
    }

    private fun stopDiscovery(callback: ICallback?) {
        withAdapter(API_STOP_NFC_DISCOVERY, callback) {
            if (!discoveryStarted) {
                callback?.onFail(NfcErrorCode.DISCOVERY_NOT_STARTED.buildResult(context, API_STOP_NFC_DISCOVERY))
            } else {
                disableDispatch()
                discoveryStarted = false
                callback?.onSuccess(NfcErrorCode.OK.buildResult(context, API_STOP_NFC_DISCOVERY))
            }
        }
    }

    private fun getSak(callback: ICallback?) {
        // With a tag known but no wrapper, an NFC-A wrapper is made without checking the tag's
        // tech list; if fromTag gives null, withTech reports TECH_NOT_CONNECTED.
        if (lastTag != null && activeTech == null) {
            activeTech = NfcAWrapper.fromTag(lastTag!!)
        }
        withTech(API_NFC_GET_SAK, callback) {
            // SakWriter copies the value into the apiOk result passed by callbackFor.
            it.getSak(callbackFor(API_NFC_GET_SAK, callback, SakWriter))
        }
    }

    private fun connectTech(callback: ICallback?) {
        // Reached only from NFCConnect, right after activeTech was set.
        withTech(API_NFC_CONNECT, callback) {
            it.connect(callbackFor(API_NFC_CONNECT, callback))
        }
    }

    private fun getAtqa(callback: ICallback?) {
        if (lastTag != null && activeTech == null) {
            activeTech = NfcAWrapper.fromTag(lastTag!!)
        }
        withTech(API_NFC_GET_ATQA, callback) {
            it.getAtqa(callbackFor(API_NFC_GET_ATQA, callback, AtqaEncoder))
        }
    }

    private fun getHistoricalBytes(callback: ICallback?) {
        // Without an earlier call that set activeTech, this fails with TECH_NOT_CONNECTED.
        withTech(API_NFC_GET_HISTORICAL_BYTES, callback) {
            it.getHistoricalBytes(callbackFor(API_NFC_GET_HISTORICAL_BYTES, callback, HistBytesEncoder))
        }
    }

    private fun getMaxTransceiveLength(callback: ICallback?) {
        withTech(API_NFC_GET_MAX_TRANSCEIVE_LENGTH, callback) {
            it.getMaxTransceiveLength(callbackFor(API_NFC_GET_MAX_TRANSCEIVE_LENGTH, callback, LengthWriter))
        }
    }

    private fun closeTech(callback: ICallback?) {
        withTech(API_NFC_CLOSE, callback) {
            // activeTech is cleared only when close succeeds; the lambda adds no fields to the
            // result.
            it.close(callbackFor(API_NFC_CLOSE, callback, { _, _ -> activeTech = null }))
        }
    }

    private fun setTimeout(timeout: Int, callback: ICallback?) {
        withTech(API_NFC_SET_TIMEOUT, callback) {
            it.setTimeout(timeout, callbackFor(API_NFC_SET_TIMEOUT, callback))
        }
    }

    private fun transceive(rawData: ByteArray, callback: ICallback?) {
        withTech(API_NFC_TRANSCEIVE, callback) {
            // DataEncoder puts the reply bytes into the result object.
            it.transceive(rawData, callbackFor(API_NFC_TRANSCEIVE, callback, DataEncoder))
        }
    }

    private fun writeNdefMessage(records: Array<NdefRecord>, callback: ICallback?) {
        withTech(API_NFC_WRITE_NDEF_MESSAGE, callback) {
            it.writeNdef(records, callbackFor(API_NFC_WRITE_NDEF_MESSAGE, callback))
        }
    }

    /**
     * Runs under the instance lock, so tag intents are handled one at a time.
     */
    @Synchronized
    private fun handleTagIntent(intent: Intent) {
        intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)?.let { tag ->
            val ret = tag.toJSONObject()
            if (tag.hasNdefTech()) {
                // The NDEF message is read once here so the event can carry it; a read failure is
                // logged and the event is still sent, just without messages.
                val ndef = Ndef.get(tag)
                if (ndef != null) {
                    try {
                        ndef.connect()
                        val msg = ndef.ndefMessage
                        if (msg != null) {
                            // messages holds a single entry, the converted message.
                            ret.put("messages", JSONArray().put(msg.toJSONArray()))
                        }
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        FLog.w(TAG, null, t)
                    } finally {
                        // Closing in finally releases the Ndef connection on success and on
                        // failure.
                        ndef.close()
                    }
                }
            }
            // The tag is stored only after the event has been handed to the bridge.
            host.sendToServiceJSBridge(ON_NFC_DISCOVERED, ret.toString(), 0)
            lastTag = tag
        }
    }

    /**
     * Checks run in order: no tag gives TAG_NOT_DISCOVERED, a name missing from the tag's tech
     * list gives UNAVAILABLE_TECH, and a name with no wrapper or a null wrapper gives
     * INVALID_TECH. Each failure is reported here, so callers just return on null. Example: a tag
     * listing NFC-A and ISO-DEP, asked for NDEF, fails with UNAVAILABLE_TECH before the when.
     */
    private fun createTech(event: String, techName: String, callback: ICallback?): TagOperations<*>? {
        val tag = lastTag
        if (tag == null) {
            callback?.onFail(NfcErrorCode.TAG_NOT_DISCOVERED.buildResult(context, event))
            return null
        }
        if (!tag.techNames().contains(techName)) {
            callback?.onFail(NfcErrorCode.UNAVAILABLE_TECH.buildResult(context, event))
            return null
        }
        val tech = when (techName) {
            API_NFC_MIFAREULTRALIGHT -> MifareUltralightWrapper.fromTag(tag)
            API_NFC_MIFARECLASSIC -> MifareClassicWrapper.fromTag(tag)
            API_NFC_ISODEP -> IsoDepWrapper.fromTag(tag)
            API_NFC_NDEF -> NdefWrapper.fromTag(tag)
            API_NFC_NFCA -> NfcAWrapper.fromTag(tag)
            API_NFC_NFCB -> NfcBWrapper.fromTag(tag)
            API_NFC_NFCF -> NfcFWrapper.fromTag(tag)
            API_NFC_NFCV -> NfcVWrapper.fromTag(tag)
            else -> null
        }
        if (tech == null) {
            callback?.onFail(NfcErrorCode.INVALID_TECH.buildResult(context, event))
            return null
        }
        return tech
    }

    /**
     * Tells a missing adapter (NOT_SUPPORTED) apart from one that is switched off (IS_OFF) before
     * running block.
     */
    private fun withAdapter(name: String, callback: ICallback?, block: (NfcAdapter) -> Unit) {
        if (nfcAdapter == null) {
            callback?.onFail(NfcErrorCode.NOT_SUPPORTED.buildResult(context, name))
        } else if (nfcAdapter?.isEnabled != true) {
            callback?.onFail(NfcErrorCode.IS_OFF.buildResult(context, name))
        } else {
            block.invoke(nfcAdapter!!)
        }
    }

    /**
     * Checks presence only: a wrapper that was never connected still reaches block, whose result
     * callback then reports the failure. The return skips the TECH_NOT_CONNECTED report.
     */
    private fun withTech(name: String, callback: ICallback?, block: (TagOperations<*>) -> Unit) {
        lastTag?.let {
            activeTech?.let {
                return block(it)
            }
            callback?.onFail(NfcErrorCode.TECH_NOT_CONNECTED.buildResult(context, name))
        } ?: run {
            callback?.onFail(NfcErrorCode.TAG_NOT_DISCOVERED.buildResult(context, name))
        }
    }

    /**
     * Adapts wrapper results to ICallback under the event name. Without block, success sends
     * NfcErrorCode.OK's result; with block, an apiOk result is filled from the data. Failures
     * become apiFail with errno and an errMsg of localized message, colon and detail, where a null
     * detail shows as the text null.
     */
    private fun <T> callbackFor(name: String, callback: ICallback?, block: ((JSONObject, T) -> Unit)? = null): TagOperations.ResultCallback<T> {
        return object : TagOperations.ResultCallback<T> {
            override fun onSuccess(data: T) {
                if (block == null) {
                    callback?.onSuccess(NfcErrorCode.OK.buildResult(context, name))
                } else {
                    val ret = apiOk(name)
                    block.invoke(ret, data)
                    callback?.onSuccess(ret)
                }
            }

            override fun onFail(code: NfcErrorCode, msg: String?) {
                callback?.onFail(apiFail(name)
                        .put("errno", code.code)
                        .put("errMsg", context.getString(code.msgRes) + ":" + msg))
            }
        }
    }

    /**
     * Names this module answers to; the eight tech names are listed, but invoke has no branch for
     * them, so such calls reach the empty else and no callback fires.
     */
    override fun apis(): Array<String> {
        return arrayOf(
                API_NFC_ISODEP,
                API_NFC_MIFARECLASSIC,
                API_NFC_MIFAREULTRALIGHT,
                API_NFC_NDEF,
                API_NFC_NFCA,
                API_NFC_NFCB,
                API_NFC_NFCF,
                API_NFC_NFCV,
                API_IS_SUPPORT_NFC,
                API_START_NFC_DISCOVERY,
                API_STOP_NFC_DISCOVERY,
                API_NFC_CONNECT,
                API_NFC_CLOSE,
                API_NFC_GET_HISTORICAL_BYTES,
                API_NFC_GET_ATQA,
                API_NFC_GET_MAX_TRANSCEIVE_LENGTH,
                API_NFC_GET_SAK,
                API_NFC_IS_CONNECTED,
                API_NFC_SET_TIMEOUT,
                API_NFC_TRANSCEIVE,
                API_NFC_WRITE_NDEF_MESSAGE)
    }
}
