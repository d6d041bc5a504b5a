package app.core

import org.json.JSONException
import org.json.JSONObject

/**
 * One announce popup's stored show record (JSON in the announce preferences): what it was counted
 * under, how many times it showed on its day, that day, and whether the player subscribed.
 */
class AnnounceRecord(val info: String, val showTimes: Int, val gameHasShowDate: String, val hasSubscribed: Boolean) {
    companion object {
        /** Null when the stored text is not a record. */
        fun parse(value: String?): AnnounceRecord? = try {
            val json = JSONObject(value ?: "")
            AnnounceRecord(json.optString("info"), json.optInt("showTimes"), json.optString("gameHasShowDate"),
                json.optBoolean("hasSubscribed"))
        } catch (e: JSONException) {
            null
        }

        fun createJsonString(info: String, showTimes: Int, date: String, hasSubscribed: Boolean): String =
            JSONObject().put("info", info).put("showTimes", showTimes).put("gameHasShowDate", date)
                .put("hasSubscribed", hasSubscribed).toString()
    }
}
