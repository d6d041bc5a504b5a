package app.core.common

import com.heytap.ipswitcher.config.HostEntity
import com.heytap.nearx.tangramconfig.observable.Observable

/** Cloud config of the IPv6 switcher: the ip strategy of each host. */
interface Ipv6ConfigService {
    fun hosts(): Observable<List<HostEntity>>
}
