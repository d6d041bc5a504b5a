package com.heytap.nearx.taphttp.statitics

import android.content.SharedPreferences
import java.util.Calendar
import java.util.Random

/**
 * Keeps stat uploads in bounds: a call reports with probability sampleRatio/100, and at most
 * [dailyLimit] reports a day (counted in the SDK's preferences).
 */
class StatRateHelper @JvmOverloads constructor(
    private val preferences: SharedPreferences,
    private val sampleRatio: Int,
    private val dailyLimit: Int = 200
) {
    private val random = Random()

    fun canUpload(): Boolean {
        if (sampleRatio <= 0 || random.nextInt(100) >= sampleRatio) return false
        return countToday() < dailyLimit
    }

    /** Counts one report made today. */
    fun save() {
        val today = today()
        val count = if (preferences.getInt(KEY_DAY, -1) == today) preferences.getInt(KEY_COUNT, 0) else 0
        preferences.edit().putInt(KEY_DAY, today).putInt(KEY_COUNT, count + 1).apply()
    }

    fun countToday(): Int =
        if (preferences.getInt(KEY_DAY, -1) == today()) preferences.getInt(KEY_COUNT, 0) else 0

    private fun today(): Int {
        val c = Calendar.getInstance()
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR)
    }

    companion object {
        const val KEY_DAY = "stat_upload_day"
        const val KEY_COUNT = "stat_upload_count"
    }
}
