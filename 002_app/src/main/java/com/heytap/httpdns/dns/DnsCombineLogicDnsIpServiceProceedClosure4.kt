/*
 * Persists the captured address info through the outer logic's ipStore, which is looked up again
 * each time it is invoked.
 */
package com.heytap.httpdns.dns

import com.heytap.httpdns.dnsList.AddressInfo

/**
 * 作用：持久化地址信息写库。
 */
internal class DnsCombineLogicDnsIpServiceProceedClosure4(
    private val outer: DnsCombineLogic2,
    private val addressInfo: AddressInfo
) : () -> Unit {
    override operator fun invoke() {
        outer.ipStore.updateAddressInfos(addressInfo)
    }
}
