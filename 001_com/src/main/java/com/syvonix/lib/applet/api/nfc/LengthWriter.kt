/*
 * Records an integer length in the JSON object under the length key.
 */
package com.syvonix.lib.applet.api.nfc

import org.json.JSONObject

internal object LengthWriter : (JSONObject, Int) -> Unit {
    override fun invoke(json: JSONObject, len: Int) {
        json.put("length", len)
    }
}
