/*
 * Converts NFC tags and NDEF messages into org.json structures. Every byte field is Base64-encoded
 * with NO_WRAP, so each value is a single-line string. toJSONObject builds its tech list from
 * techNames, which maps the raw technology class names through TagOperations.techLabels.
 */
package com.syvonix.lib.applet.api.nfc.tag

import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.util.Base64
import com.syvonix.lib.applet.api.nfc.wrapper.TagOperations
import org.json.JSONArray
import org.json.JSONObject

fun NdefMessage.toJSONArray(): JSONArray {
    val arr = JSONArray()
    for (rec in records) {
        val obj = JSONObject()
        obj.put("id", Base64.encodeToString(rec.id, Base64.NO_WRAP))
        obj.put("type", Base64.encodeToString(rec.type, Base64.NO_WRAP))
        obj.put("payload", Base64.encodeToString(rec.payload, Base64.NO_WRAP))
        obj.put("tnf", rec.tnf)
        arr.put(obj)
    }
    return arr
}

/**
 * Technologies missing from techLabels are dropped by mapNotNull, and those mapped to an empty
 * label are dropped by filter. The result can therefore be shorter than techList, or empty.
 */
fun Tag.techNames(): Array<String> {
    return techList
        .mapNotNull {
            TagOperations.techLabels[it]
        }
        .filter {
            it.isNotEmpty()
        }
        .toTypedArray()
}

fun Tag.toJSONObject(): JSONObject {
    val techArr = JSONArray()
    for (tech in techNames()) {
        techArr.put(tech)
    }
    return JSONObject().apply {
        put("id", Base64.encodeToString(id, Base64.NO_WRAP))
        put("techs", techArr)
    }
}

fun Tag.hasNdefTech(): Boolean {
    return this.techList.contains(Ndef::class.java.name)
}
