/*
 * Returns the outer environment's logger, read at each call rather than captured at construction.
 */
package com.heytap.httpdns.dns

import app.core.v100800.LoggerHelper

/**
 * 作用：惰性获取 logger。
 */
internal class DnsCombineLogicLoggerClosure2(
    private val outer: DnsCombineLogic2
) : () -> LoggerHelper {
    override operator fun invoke(): LoggerHelper {
        return outer.env.logger
    }
}
