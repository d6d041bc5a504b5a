/*
 * Logging contract with debug, error, warning and info methods, each taking a tag and message.
 */
package com.platform.usercenter.common.util

import androidx.annotation.Keep

@Keep
interface IAcLogImpl {
    fun d(tag: String, msg: String)
    fun e(tag: String, msg: String)
    fun w(tag: String, msg: String)
    fun i(tag: String, msg: String)
}
