/*
 * Does nothing when invoked; it serves where a no-op callback is expected.
 */
package com.heytap.httpdns.dns

/**
 * 作用：clearExpireIp 的空操作。
 */
internal object DnsCombineLogicDnsIpServiceProceedClearExpireIpClosure : () -> Unit {
    override operator fun invoke() {
    }
}
