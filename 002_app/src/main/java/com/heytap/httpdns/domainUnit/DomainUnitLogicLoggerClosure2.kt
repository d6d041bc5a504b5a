/*
 * Returns the logger held by the delegate's executor holder, read afresh on every call.
 */
package com.heytap.httpdns.domainUnit

import app.core.v100800.LoggerHelper

/**
 * <p>
 *     任务：日志帮助类
 * </p>
 */
internal class DomainUnitLogicLoggerClosure2(private val delegate: DomainUnitLogic) : () -> LoggerHelper {

    override fun invoke(): LoggerHelper {
        return delegate.executorHolder.logger
    }
}
