package app.core.common

import app.core.IpSwitcherCenter
import com.heytap.ipswitcher.StatHandler
import com.heytap.ipswitcher.StrategyInterceptor
import com.heytap.ipswitcher.config.HostConfigCache
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.taphttp.statitics.HttpStatHelper

/**
 * The IPv6 switcher of the process: [init] adds the ip strategy step to a center's lookups,
 * [bindCloudConfig] gives it the product's host strategies from the cloud config.
 */
class Ipv6Manager private constructor() {
    @Volatile
    var switcherCenter: IpSwitcherCenter? = null
        private set

    @Synchronized
    fun init(center: HeyCenter) {
        val switcher = switcherCenter ?: IpSwitcherCenter(
            null,
            StatHandler(center.context, HttpStatHelper.APP_CODE, center.getComponent(HttpStatHelper::class.java)?.statisticSdkCaller, center.logger)
        ).also { switcherCenter = it }
        center.addLookupInterceptors(StrategyInterceptor(switcher, center.logger))
    }

    fun bindCloudConfig(ctrl: TangramConfigCtrl, center: HeyCenter, productId: String) {
        val manager = HostConfigCache.getManager(productId, center, ctrl)
        switcherCenter?.configManager = manager
        manager.loadFromDb()
    }

    companion object {
        private val shared by lazy { Ipv6Manager() }

        @JvmStatic
        fun getInstance(): Ipv6Manager = shared
    }
}
