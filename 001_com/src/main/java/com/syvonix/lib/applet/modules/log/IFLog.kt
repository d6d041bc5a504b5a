/*
 * Backend contract FLog delegates to: five level writers, an init whose false result makes FLog
 * fall back, and config updates.
 */
package com.syvonix.lib.applet.modules.log

import android.content.Context

internal interface IFLog {
    fun d(tag: String, msg: String?)
    fun i(tag: String, msg: String?)
    fun w(tag: String, msg: String?)
    fun e(tag: String, msg: String?)
    fun v(tag: String, msg: String?)
    fun init(context: Context, fLogConfig: FLogConfig): Boolean
    fun updateConfig(context: Context, fLogConfig: FLogConfig)
}
