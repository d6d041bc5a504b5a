/*
 * Chooses the CDN host that config updates are fetched from, based on the controller's region code
 * or a detected country code. onAttach must run first. It stores the controller, reads a bundled
 * hardcode resource into memory and registers it as a hardcode source. getConfigUpdateUrl rebuilds
 * the host through getCDNHost only when needed, and getCDNHost builds a region-specific host,
 * checks that DNS resolves it and falls back to a default host if not. The volatile fields
 * currentCountryCode, currentHost and isHostAvailableFlag carry this cached result between calls.
 */
package com.heytap.nearx.tangramconfig

import android.net.Uri
import app.core.ServerConfig
import app.core.TrackLogger
import com.heytap.nearx.tangramconfig.api.AreaCode
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import com.heytap.nearx.tangramconfig.env.AreaEnv
import com.heytap.nearx.tangramconfig.impl.CountryCodeHandler
import com.heytap.nearx.tangramconfig.stat.Const
import com.heytap.nearx.tangramconfig.util.LogUtils
import com.heytap.nearx.tangramconfig.util.isConnectNet
import com.heytap.nearx.tangramconfig.util.printHostDesensitize
import java.io.InputStream
import java.net.InetAddress
import java.util.Locale

class CloudConfigInnerHost : AreaHost {
    /**
     * Null until onAttach; while null, getConfigUpdateUrl just returns currentHost, which starts
     * empty.
     */
    private var cloudConfigCtrl: TangramConfigCtrl? = null

    /**
     * Country code that currentHost was built for; a different code forces a rebuild.
     */
    @Volatile
    private var currentCountryCode: String = ""

    // 为 true 时表示当前域名无法解析
    @Volatile
    private var isHostAvailableFlag = false

    @Volatile
    private var currentHost: String = ""


    override fun onAttach(cloudConfig: TangramConfigCtrl) {
        cloudConfigCtrl = cloudConfig
        val logger = cloudConfig.logger
        val regionCode = cloudConfig.regionCode()

        val hardcodeStream = getHardcodeResource(cloudConfig.debuggable(), logger)
        // The stream is read fully once and closed, so the registered source hands back the same
        // in-memory array on every call.
        hardcodeStream?.let { ring ->
            val bytes = ring.readBytes()
            cloudConfig.appendHardcodeSource(object : IHardcodeSources {
                override fun sourceBytes(): ByteArray {
                    logger.info(
                        DynamicAreaHost.TAG,
                        ">>>>> 复制内置域名服务[$configId] <<<<<<"
                    )
                    return bytes
                }
            })
            ring.close()
        }
        logger.info(
            DynamicAreaHost.TAG,
            ">>>>> 初始化域名服务，默认国家或地区码为： $regionCode<"
        )
    }

    override fun getConfigUpdateUrl(): String {
        cloudConfigCtrl?.let { config ->
            val regionCode = config.regionCode()
            // The detected code is used only when the controller has no region code, and it is
            // saved back below.
            val countryCode = if (regionCode.isNullOrEmpty()) {
                CountryCodeHandler.getCountryCode(config.context, config.logger)
            } else {
                regionCode
            }
            val connectNet = config.context.isConnectNet()

            // A rebuild needs the network switch on and a live connection, plus one of: a changed
            // country, a cached host not matching Const.URL_REGEX, or a last host that failed to
            // resolve.
            if (config.isNetworkAvailable() && connectNet && (countryCode != currentCountryCode || !Const.URL_REGEX.matches(
                    currentHost
                ) || isHostAvailableFlag)
            ) {
                currentCountryCode = countryCode
                currentHost = getCDNHost(countryCode, config)
            }
            // Saves the detected code so that later calls get it straight from regionCode().
            if (regionCode.isNullOrEmpty()) {
                config.updateRegionCode(countryCode)
                val code = config.regionCode()
                cloudConfigCtrl?.logger?.let {
                    it.info(
                        DynamicAreaHost.TAG,
                        "获取当前CDN域名为${currentHost.printHostDesensitize()}  更新请求配置地区参数${code} "
                    )
                }
            }

            cloudConfigCtrl?.logger?.let {
                it.info(
                    DynamicAreaHost.TAG,
                    " 获取当前CDN域名为${currentHost.printHostDesensitize()}  当前国家或地区为${countryCode}    联网开关为${config.isNetworkAvailable()}  网络状况为 ${connectNet}"
                )

            }
            // Debug builds return the test server URL in place of whatever host was computed
            // above.
            if (config.debuggable()) {
                currentHost = ServerConfig.cloudConfigUrl()
                cloudConfigCtrl?.logger?.let {
                    it.debug(
                        DynamicAreaHost.TAG,
                        "由于是测试环境最终还是使用host :  ${currentHost.printHostDesensitize()}   "
                    )
                }

            }
        }
        return currentHost
    }

    /**
     * Host part of AreaEnv's config URL; it names the hardcode resource and is the base host for
     * codes other than CN and OC.
     */
    private val configId: String = CONFIG_HOST

    /**
     * Release builds load the resource from the class loader; debug builds open it through
     * ServerConfig, where an exception is logged and gives null. A null result means no hardcode
     * source is registered.
     */
    private fun getHardcodeResource(isTest: Boolean, logger: TrackLogger): InputStream? {
        val configKey = "hardcode_$configId"
        var onRing: InputStream? = null
        if (isTest.not()) {
            val loader = DynamicAreaHost::class.java.classLoader
            if (null != loader) {
                onRing = loader.getResourceAsStream(configKey)
            }
        } else {
            try {
                onRing = ServerConfig.openTestResource(configKey)
            } catch (e: Exception) {
                logger.warn(DynamicAreaHost.TAG, "无可用hardcode 配置:$configKey, $e")
            }
        }
        return onRing
    }

    private fun getCDNHost(countryCode: String, cloudConfig: TangramConfigCtrl): String {
        // Exactly "CN", or OC in any letter case, selects the CN host; every other code uses
        // configId.
        val host = if (countryCode == DEFAULT_ENTITY_CN.countryCode || countryCode.uppercase(Locale.getDefault()) == OC) {
            CONFIG_GN_HOST
        } else {
            configId
        }
        // Empty input returns an empty host without any DNS check, leaving isHostAvailableFlag as
        // it was.
        if (host.isEmpty() || countryCode.isEmpty()) {
            return ""
        }
        var uri = ""
        var ex: Exception? = null
        try {
            // The host's first label gets a region suffix; e.g. with host conf.example.com and
            // code DE, conf becomes conf-de, giving conf-de.example.com. replace acts on every
            // occurrence of that label.
            val secondDomain = host.split('.')[0]
            val replacement = if (cloudConfig.debuggable()) {
                ServerConfig.cloudConfigUrl()
            } else if (secondDomain.contains(GN.lowercase())) {
                host
            } else {
                val lowerCode = countryCode.lowercase(Locale.ROOT)
                // Any code containing "euex" maps to the shared "eu" region.
                val region = if (lowerCode.isNotEmpty() && lowerCode.contains("euex")) {
                    "eu"
                } else {
                    lowerCode
                }
                host.replace(secondDomain, "$secondDomain-$region")
            }
            uri = replacement
        } catch (e: Exception) {
            ex = e
        }
        if (null == ex) {
            try {
                cloudConfig.logger.info(
                    DynamicAreaHost.TAG,
                    "根据国家或地区，当前使用的域名是  ${uri.printHostDesensitize()}   "
                )
                isHostAvailableFlag = !isHostAvailable(uri)
                // An unresolvable host falls back to the CN default (the test URL in debug) for CN
                // or OC, and otherwise to the SEA default. Fallback hosts skip httpsUri.
                uri = if (isHostAvailableFlag) {
                    // 域名无法解析时回退到默认域名
                    if (countryCode == DEFAULT_ENTITY_CN.countryCode || countryCode.uppercase(Locale.getDefault()) == OC) {
                        if (cloudConfig.debuggable()) {
                            ServerConfig.cloudConfigUrl()
                        } else {
                            DEFAULT_ENTITY_CN.host
                        }
                    } else {
                        DEFAULT_ENTITY_SEA.host
                    }
                } else {
                    uri.httpsUri()
                }
            } catch (e: Exception) {
                ex = e
            }
        }
        // After a failure, uri keeps its last value: empty if building threw, or the unprefixed
        // built host if the second step threw.
        ex?.let {
            cloudConfig.logger.error(
                DynamicAreaHost.TAG,
                "获取CDN域名出现错误  ${it.message}"
            )
        }
        cloudConfig.logger.info(
            DynamicAreaHost.TAG,
            "域名连通性判断完成，最终使用域名为  ${uri.printHostDesensitize()}"
        )
        return uri
    }

    private fun String.httpsUri(): String {
        return if (startsWith("http")) {
            this
        } else {
            "https://$this"
        }
    }

    /**
     * Performs a DNS lookup; any exception counts as no addresses, so the host is reported
     * unavailable.
     */
    private fun isHostAvailable(host: String): Boolean {
        LogUtils.i("DynamicAreaHost", " 当前正在检查的host is  ${host.printHostDesensitize()} ")
        val addressArray = try {
            InetAddress.getAllByName(host)
        } catch (e: Exception) {
            arrayOf<InetAddress>()
        }
        return addressArray.isNotEmpty()
    }

    companion object {
        private const val HARDCODE_ = "hardcode_"

        private val DEFAULT_ENTITY_CN =
            AreaHostEntity("CN", AreaCode.CN.host())
        private val DEFAULT_ENTITY_SEA =
            AreaHostEntity("SEA", AreaCode.SEA.host())
        /**
         * Empty when AreaEnv's config URL has no host, which makes getCDNHost return an empty host
         * for every code except CN and OC.
         */
        private val CONFIG_HOST = Uri.parse(AreaEnv.configUrl("")).host ?: ""
        private val CONFIG_GN_HOST = Uri.parse(AreaEnv.cnUrl()).host ?: DEFAULT_ENTITY_CN.host
    }
}
