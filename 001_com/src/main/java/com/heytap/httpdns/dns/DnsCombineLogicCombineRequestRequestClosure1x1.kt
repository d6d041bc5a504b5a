/*
 * Predicate that is true only when the pair, its entity and its IpInfo list are all non-null and
 * the list is non-empty.
 */
package com.heytap.httpdns.dns

import com.heytap.httpdns.domainUnit.DomainUnitEntity
import okhttp3.httpdns.IpInfo

internal object DnsCombineLogicCombineRequestRequestClosure1x1 :
    Function1<Pair<DomainUnitEntity?, List<IpInfo>?>?, Boolean> {
    override fun invoke(pair: Pair<DomainUnitEntity?, List<IpInfo>?>?): Boolean {
        return pair != null && pair.first != null && pair.second != null && pair.second!!.isNotEmpty()
    }

}
