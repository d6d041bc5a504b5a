/*
 * No-op callback: invoking it does nothing and returns Unit.
 */
package com.heytap.httpdns.dns

// 空回调
internal object DnsCombineLogicRefreshDnUnitAndDnsListClosure2: () -> Unit {
    override fun invoke() {
    }
}
