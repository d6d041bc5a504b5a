/*
 * Supplies per-host IP strategy names and per-IP scores to IpSwitcher. Strategies are filled once
 * by loadFromDb, which subscribes to the cloud host service on the io scheduler. Until that data
 * arrives, getStrategy answers "default" and syncHosts only records that a sync is wanted, which
 * the load callback then performs. Scores start at 0, drop by 0.3 per penalize call, and are
 * stored per IP and current product version.
 */
package com.heytap.ipswitcher.config

import app.core.common.Ipv6ConfigService as HostService
import app.core.IpSwitcher
import app.core.ProductComponent
import app.core.UrlEncoder
import com.heytap.nearx.tangramconfig.TangramConfigCtrl as CloudConfigCtrl
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.taphttp.core.HeyCenter
import java.util.concurrent.ConcurrentHashMap

class HostConfigManager(val heyCenter: HeyCenter, val cloudConfigCtrl: CloudConfigCtrl) : IpSwitcher.ConfigManager {

    private val logger by lazy { heyCenter.getLogger() }

    private val tag = "HostConfigManager"

    private val hostService: HostService by lazy {
        cloudConfigCtrl.create(HostService::class.java)
    }

    private var hostStrategies = ConcurrentHashMap<String, String>()

    // scores keyed by ip and product version
    private val ipScores: MutableMap<Pair<String, String>, Float> = mutableMapOf()

    @Volatile private var loaded: Boolean = false

    private var needSync = false

    /**
     * Truncates toward zero: after three penalties the stored value near -0.9 returns 0, while
     * after four, -1.2 returns -1.
     */
    override fun getScore(ip: String): Int {
        val key = toKey(ip)
        return synchronized(ipScores) {
            (if (ipScores.containsKey(key)) ipScores.get(key) ?: 0f else 0f).toInt()
        }
    }

    override fun penalize(ip: String) {
        val key = toKey(ip)
        synchronized(ipScores) {
            val value = (if (ipScores.containsKey(key)) { ipScores[key] ?: 0f } else 0f) - 0.3f
            ipScores[key] = value
        }
    }

    /**
     * Blank hosts and hosts without a loaded strategy both get "default"; forceRefresh only
     * requests an update, and the lookup below reads the current map.
     */
    override fun getStrategy(host: String, forceRefresh: Boolean): String {
        if (host.isBlank()) {
            return "default"
        }

        if (forceRefresh) {
            syncHosts()
        }

        return hostStrategies[host] ?: "default"
    }

    /**
     * Returns true after requesting a cloud update only when strategies are already loaded;
     * otherwise it sets needSync so the callback in loadFromDb retries once data exists.
     */
    override fun syncHosts() : Boolean {
        if (!hostStrategies.isEmpty()) {
            logger.d(tag, "sync local hosts ip strategy..")
            needSync = false

            cloudConfigCtrl.checkUpdate()
            return true
        }

        needSync = true
        return false
    }

    private fun toKey(ip: String) : Pair<String, String> {
        // A missing ProductComponent gives a null version, which is passed to UrlEncoder.encode as
        // it is.
        val productId = heyCenter.getComponent(ProductComponent::class.java)?.version()
        return ip to UrlEncoder.encode(productId)
    }

    internal fun notifyProduct(productId: Int) {
        cloudConfigCtrl.notifyProductUpdated(productId)
    }

    internal fun getProductVersion() : Pair<String, Int> = cloudConfigCtrl.productVersion()

    /**
     * The loaded flag is set under the lock before subscribing, so only the first caller
     * subscribes, even if the load later yields nothing.
     */
    internal fun loadFromDb() {
        if (!loaded) {
            synchronized(this) {
                if (loaded) {
                    return
                }

                loaded = true
            }
            logger.d(tag, "load ip strategy configs from db..")


            hostService.hosts().observeOn(Scheduler.io()).subscribe {
                if (!it.isNullOrEmpty()) {
                    it.forEach {
                        // A later entry for the same host overwrites an earlier one.
                        hostStrategies[it.host] = it.strategy
                    }
                    logger.i(tag, "list of strategy is $hostStrategies")

                    // a sync requested before the hosts were loaded runs now
                    if (needSync) {
                        syncHosts()
                    }
                }
            }
        }

    }

    private fun placeholder() {}
}
