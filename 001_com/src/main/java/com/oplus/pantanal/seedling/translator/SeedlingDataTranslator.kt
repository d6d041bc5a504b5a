package com.oplus.pantanal.seedling.translator

import com.oplus.pantanal.seedling.bean.SeedlingCardEvent
import org.json.JSONObject

/**
 * Turns the bytes the card host sends into a [SeedlingCardEvent]. The host's byte format is not in
 * the tree; chosen here: the bytes are the event's JSON text in UTF-8.
 */
object SeedlingDataTranslator {
    fun decode(data: ByteArray): SeedlingCardEvent = SeedlingCardEvent(JSONObject(String(data, Charsets.UTF_8)))
}
