package com.oplus.deepthinker.sdk.common.util

/**
 * Text of a task's status code for its error info; 1 is success, and the tree names no other
 * code, so the text carries the number.
 */
fun statusCodeToString(statusCode: Int): String =
    if (statusCode == 1) "success" else "status code $statusCode"
