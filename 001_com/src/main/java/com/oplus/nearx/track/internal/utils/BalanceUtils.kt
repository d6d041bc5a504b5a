package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.IBalanceCompleteness
import org.json.JSONObject

/**
 * JSON form of the completeness records as they cross the provider; text that does not parse
 * gives null.
 */
object BalanceUtils {

    fun toJson(balance: IBalanceCompleteness): JSONObject = JSONObject().apply {
        put("_id", balance._id)
        put("createNum", balance.createNum)
        put("uploadNum", balance.uploadNum)
        put("sequenceId", balance.sequenceId)
        put("eventTime", balance.eventTime)
    }

    fun fromJson(json: String): BalanceCompleteness? = parse(json) { BalanceCompleteness(it.getLong("_id"),
        it.getLong("createNum"), it.getLong("uploadNum"), it.getString("sequenceId"), it.getLong("eventTime")) }

    fun fromHashJson(json: String): BalanceHashCompleteness? = parse(json) { BalanceHashCompleteness(it.getLong("_id"),
        it.getLong("createNum"), it.getLong("uploadNum"), it.getString("sequenceId"), it.getLong("eventTime")) }

    fun fromRealTimeJson(json: String): BalanceRealtimeCompleteness? = parse(json) { BalanceRealtimeCompleteness(it.getLong("_id"),
        it.getLong("createNum"), it.getLong("uploadNum"), it.getString("sequenceId"), it.getLong("eventTime")) }

    private fun <T> parse(json: String, make: (JSONObject) -> T): T? =
        try { make(JSONObject(json)) } catch (e: Exception) { null }
}
