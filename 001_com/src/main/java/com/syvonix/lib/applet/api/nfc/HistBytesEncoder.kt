/*
 * Puts the historical bytes into the JSON object under histBytes as single-line Base64, replacing
 * any earlier value.
 */
package com.syvonix.lib.applet.api.nfc

import android.util.Base64
import org.json.JSONObject

internal object HistBytesEncoder : (JSONObject, ByteArray) -> Unit {
    override fun invoke(json: JSONObject, histBytes: ByteArray) {
        json.put("histBytes", Base64.encodeToString(histBytes, Base64.NO_WRAP))
    }
}
