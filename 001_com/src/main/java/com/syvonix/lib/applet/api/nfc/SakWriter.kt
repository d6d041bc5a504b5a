/*
 * Records the SAK value as a number under the sak key of the JSON object.
 */
package com.syvonix.lib.applet.api.nfc

import org.json.JSONObject

internal object SakWriter : (JSONObject, Short) -> Unit {
    override fun invoke(json: JSONObject, sak: Short) {
        json.put("sak", sak)
    }
}
