/*
 * Supplies a new US-locale formatter for day of month and 24-hour time.
 */
package com.heytap.common.util

import java.text.SimpleDateFormat
import java.util.Locale

internal object TimeUtilTimeFormatClosure2 : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("dd HH:mm:ss", Locale.US)
    }
}
