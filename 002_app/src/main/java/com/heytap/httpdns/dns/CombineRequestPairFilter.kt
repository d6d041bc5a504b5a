/*
 * Accepts a fetch result only when the entity is present and the IP list is non-empty; a null pair
 * is rejected.
 */
package com.heytap.httpdns.dns

import com.heytap.httpdns.domainUnit.DomainUnitEntity
import okhttp3.httpdns.IpInfo

/**
 * 作用：校验 fetch 结果是否非空。
 */
internal object CombineRequestPairFilter : (Pair<DomainUnitEntity?, List<IpInfo>?>?) -> Boolean {
    override operator fun invoke(pair: Pair<DomainUnitEntity?, List<IpInfo>?>?): Boolean {
        if (pair?.first == null || pair.second.isNullOrEmpty()) {
            return false
        }
        return true
    }
}
