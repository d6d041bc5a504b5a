/*
 * Formats epoch milliseconds as a day-month-year timestamp with milliseconds.
 */
package com.platform.usercenter.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AcDateUtils {

    private const val PATTERN_DATE = "dd-MMM-yyyy HH:mm:ss:SSS"

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter is shared between threads. Month
     * names follow Locale.CHINA.
     */
    fun Long.toDateString(): String {
        val format = SimpleDateFormat(PATTERN_DATE, Locale.CHINA)
        return format.format(Date(this))
    }
}
