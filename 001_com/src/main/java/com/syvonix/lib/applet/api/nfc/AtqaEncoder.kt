/*
 * Writes the ATQA bytes into the JSON object under atqa as single-line Base64.
 */
package com.syvonix.lib.applet.api.nfc

import android.util.Base64
import org.json.JSONObject

internal object AtqaEncoder : (JSONObject, ByteArray) -> Unit {
    override fun invoke(json: JSONObject, atqa: ByteArray) {
        json.put("atqa", Base64.encodeToString(atqa, Base64.NO_WRAP))
    }
}
