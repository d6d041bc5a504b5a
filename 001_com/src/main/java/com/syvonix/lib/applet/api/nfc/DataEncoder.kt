/*
 * Stores tag data bytes in the JSON object under data as single-line Base64, replacing any earlier
 * value.
 */
package com.syvonix.lib.applet.api.nfc

import android.util.Base64
import org.json.JSONObject

internal object DataEncoder : (JSONObject, ByteArray) -> Unit {
    override fun invoke(json: JSONObject, data: ByteArray) {
        json.put("data", Base64.encodeToString(data, Base64.NO_WRAP))
    }
}
