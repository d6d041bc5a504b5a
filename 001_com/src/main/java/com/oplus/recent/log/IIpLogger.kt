/*
 * Five-level logging contract taking a tag and a message; only w and e also accept an optional
 * throwable.
 */
package com.oplus.recent.log

interface IIpLogger {
    fun v(tag: String, message: String)
    fun d(tag: String, message: String)
    fun i(tag: String, message: String)
    fun w(tag: String, message: String, throwable: Throwable? = null)
    fun e(tag: String, message: String, throwable: Throwable? = null)
}
