package com.oplus.pantanal.seedling.bean

import org.json.JSONObject

/**
 * An event the card host sends to a seedling card, as [com.oplus.pantanal.seedling.translator.SeedlingDataTranslator]
 * decodes it: the event's data.
 */
class SeedlingCardEvent(val data: JSONObject)
