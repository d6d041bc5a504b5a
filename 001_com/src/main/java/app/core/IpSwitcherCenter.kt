package app.core

import com.heytap.ipswitcher.StatHandler

/** What the ip strategy lookup step asks: a host's strategy and an address's score. */
class IpSwitcherCenter(
    @Volatile var configManager: IpSwitcher.ConfigManager? = null,
    private val statHandler: StatHandler? = null
) {
    fun strategyOf(host: String): String = configManager?.getStrategy(host, false) ?: "default"

    fun score(ip: String): Int = configManager?.getScore(ip) ?: 0

    fun penalize(ip: String) {
        configManager?.penalize(ip)
    }

    fun statHandler(): StatHandler? = statHandler
}
