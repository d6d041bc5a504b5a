@file:JvmName("TimeUtil")

package com.heytap.common.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Wall-clock time in epoch milliseconds; the http-dns code names it several ways. */
fun currentTimeMillis(): Long = System.currentTimeMillis()

fun timeMillis(): Long = System.currentTimeMillis()

fun nowMillis(): Long = System.currentTimeMillis()

fun currentTime(): Long = System.currentTimeMillis()

/** The current time as "yyyy-MM-dd HH:mm:ss", for log lines. */
fun formattedTime(): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(System.currentTimeMillis()))
