/*
 * Mutable settings shared between FLog and its backend; the defaults keep logging off until init
 * copies values in.
 */
package com.syvonix.lib.applet.modules.log

import com.syvonix.xlog.XLogLevel

class FLogConfig {

    var appId: String? = null
    var enableLog: Boolean = false
    var enableXLogConsole: Boolean = true
    var logLevel: XLogLevel = XLogLevel.LEVEL_NONE
    var logPath: String? = null

    /**
     * 日志最大存活时间（秒）
     */
    var logMaxAliveSec: Long = 0
}
