/*
 * Chooses the host used for config update requests from the region code, and registers a built-in
 * hardcode resource with the controller. onAttach must run first: it stores the controller, and
 * until then getConfigUpdateUrl only returns the cached host. getConfigUpdateUrl resolves a
 * country code and recomputes the host through getCDNHost when the network is usable. It writes a
 * fetched code back to the controller and, when debuggable, replaces the result with the test URL.
 * getCDNHost adds a region suffix to the host and checks that it resolves through DNS, falling
 * back to a CN or SEA default when it does not.
 */
package com.heytap.nearx.tangramconfig

import android.net.Uri
import app.core.v100800.LoggerHelper
import com.heytap.env.TestEnv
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
    companion object {
        private val DEFAULT_ENTITY_CN = AreaHostEntity("CN", AreaCode.CN.host())
        private val DEFAULT_ENTITY_SEA = AreaHostEntity("SEA", AreaCode.SEA.host())
        /**
         * Empty when the config URL has no host; configId copies it, so getCDNHost then returns an
         * empty string for non-CN codes.
         */
        private val CONFIG_HOST = Uri.parse(AreaEnv.configUrl("")).host ?: ""
        private val CONFIG_GN_HOST = Uri.parse(AreaEnv.cnUrl()).host ?: DEFAULT_ENTITY_CN.host
        private const val HARDCODE_ = "hardcode_"
    }

    private var cloudConfigCtrl: TangramConfigCtrl? = null


    /**
     * Cached country code; getConfigUpdateUrl compares it with the current code to decide whether
     * to recompute the host.
     */
    @Volatile
    private var currentCountryCode: String = ""

    @Volatile
    private var currentHost: String = ""

    @JvmField
    internal val configId: String = CONFIG_HOST

    /**
     * True when the last DNS check failed and a default host was chosen, which forces a recheck on
     * the next update request.
     */
    @Volatile
    private var isHostAvailableFlag = false


    override fun onAttach(cloudConfig: TangramConfigCtrl) {
        val logger = cloudConfig.logger
        cloudConfigCtrl = cloudConfig

        val defaultCountryCode = cloudConfig.regionCode()
        // A null stream means no hardcode source is registered.
        val hardcode = getHardcodeResource(cloudConfig.debuggable(), logger)
        if (hardcode != null) {
            // The bytes are read once, so the stream can be closed right away while the source
            // keeps returning the same array.
            val hardCodeContent = hardcode.readBytes()

            cloudConfig.appendHardcodeSource(object :
                IHardcodeSources {
                override fun sourceBytes(): ByteArray? {
                    logger.debug("DynamicAreaHost", ">>>>> 复制内置域名服务[$configId] <<<<<<")
                    return hardCodeContent
                }
            })
            hardcode.close()
        }
        logger.debug("DynamicAreaHost", ">>>>> 初始化域名服务，默认国家或地区码为： $defaultCountryCode<")

    }

    /**
     * 根据国家码 或者地区码  获取 CDN 域名
     */
    private fun getCDNHost(countryCode: String, cloudConfig: TangramConfigCtrl): String {
        val logger = cloudConfig.logger
        // CN and OC both map to the CN host; every other code uses configId.
        var host = when {
            countryCode == DEFAULT_ENTITY_CN.countryCode -> CONFIG_GN_HOST
            countryCode.uppercase(Locale.getDefault()) == "OC" -> CONFIG_GN_HOST
            else -> configId
        }
        // Returns early without a DNS check, leaving isHostAvailableFlag unchanged.
        if (host.isEmpty() || countryCode.isEmpty()) {
            return ""
        }
        var result = ""
        try {
            host.split('.')[0].let {
                host = when {
                    cloudConfig.debuggable() -> TestEnv.cloudConfigUrl()
                    // Matches a first label containing "cn", which keeps the host unchanged.
                    it.contains("CN".lowercase(Locale.getDefault())) -> host
                    else -> {
                        val region = countryCode.lowercase(Locale.ROOT).let { code ->
                            if (code.isNotEmpty() && code.contains("euex")) "eu" else code
                        }
                        // For example, host conf.x.com with code IN becomes conf-in.x.com, and
                        // code EUEX becomes conf-eu.x.com; replace rewrites every occurrence of
                        // the label text.
                        host.replace(it, "$it-$region")
                    }
                }
            }

            // 连通性判断出错时沿用上面得到的域名
            result = host
            logger.debug("DynamicAreaHost", "根据国家或地区，当前使用的域名是  ${host.printHostDesensitize()}   ")
            // Stores true when the host did not resolve.
            isHostAvailableFlag = !isHostAvailable(host)
            result = if (isHostAvailableFlag) {
                // 国家码为中国或 OC 时使用中国域名，否则使用 SEA 域名
                if (countryCode == DEFAULT_ENTITY_CN.countryCode ||
                    countryCode.uppercase(Locale.getDefault()) == "OC"
                ) {
                    // Default hosts are returned without the https prefix that httpsUri adds.
                    if (cloudConfig.debuggable()) TestEnv.cloudConfigUrl() else DEFAULT_ENTITY_CN.host
                } else {
                    DEFAULT_ENTITY_SEA.host
                }
            } else httpsUri(host)
        } catch (e: Exception) {
            // The result keeps the derived host if the failure came after it was set, and stays
            // empty otherwise.
            logger.error("DynamicAreaHost", "获取CDN域名出现错误  ${e.message}")
        }

        logger.debug("DynamicAreaHost", "域名连通性判断完成，最终使用域名为  ${result.printHostDesensitize()}")
        return result
    }

    private fun getHardcodeResource(isDebuggable: Boolean, logger: LoggerHelper): InputStream? {
        val resourceName = "$HARDCODE_$configId"
        var stream: InputStream? = null
        if (!isDebuggable) {
            // In release builds, a missing classpath resource gives null; only the debug branch
            // catches exceptions.
            stream = DynamicAreaHost::class.java.classLoader?.getResourceAsStream(resourceName)
        } else
            try {
                stream = TestEnv.cloudConfigResource(resourceName)
            } catch (e: Exception) {
                logger.warn("DynamicAreaHost", "无可用hardcode 配置:$resourceName, $e")
            }
        return stream
    }

    /**
     * 获取https域名
     */
    private fun httpsUri(host: String): String {
        // Any string starting with "http" is returned unchanged; a bare host gets the https
        // scheme.
        if (!host.startsWith("http")) {
            return "https://$host"
        }
        return host
    }

    /**
     * 是否可用 检查地区或者国家域名是否连通
     */
    private fun isHostAvailable(host: String): Boolean {
        var address: String = host.printHostDesensitize()
        LogUtils.i("DynamicAreaHost", " 当前正在检查的host is  $address ")
        var res: Array<InetAddress>
        address = host

        try {
            // Performs a blocking DNS lookup; an unknown host throws, which is mapped to an empty
            // array and so counts as unavailable.
            res = InetAddress.getAllByName(address)
        } catch (e: Exception) {
            res = arrayOf()
        }

        return res.isNotEmpty()
    }


    override fun getConfigUpdateUrl(): String {
        val config = cloudConfigCtrl ?: return currentHost
        var defaultCountryCode = config.regionCode()
        // A null or empty controller code falls back to CountryCodeHandler.
        val countryCode = defaultCountryCode.let {
            if (it == null || it.isEmpty()) {
                CountryCodeHandler.getCountryCode(config.context, config.logger)
            } else {
                it
            }
        }
        val isNetCheck = isConnectNet(config.context)
        // Without the network switch and a live connection, the cached host is kept.
        if (config.isNetworkAvailable() && isNetCheck) {
            // Recomputes when the code changed, the cached host does not match Const.URL_REGEX, or
            // the last DNS check failed.
            if (countryCode != currentCountryCode || !currentHost.matches(Const.URL_REGEX) || isHostAvailableFlag) {
                currentCountryCode = countryCode
                currentHost = getCDNHost(countryCode, config)
            }
        }

        // Only a fetched code is written back to the controller; regionCode is re-read only for
        // the log.
        if (defaultCountryCode.isNullOrEmpty()) {
            config.updateRegionCode(countryCode)
            defaultCountryCode = config.regionCode()
            cloudConfigCtrl?.logger?.debug("DynamicAreaHost", "获取当前CDN域名为${currentHost.printHostDesensitize()}  " +
            "更新请求配置地区参数$defaultCountryCode ")
        }
        cloudConfigCtrl?.logger?.debug("DynamicAreaHost", " 获取当前CDN域名为${currentHost.printHostDesensitize()}  " +
        "当前国家或地区为$countryCode    " +
                "联网开关为${config.isNetworkAvailable()}  网络状况为 $isNetCheck")

        // Debug mode overrides the computed host and also stores the override in currentHost.
        if (config.debuggable()) {
            currentHost = TestEnv.cloudConfigUrl()
            cloudConfigCtrl?.logger?.info("DynamicAreaHost", "由于是测试环境最终还是使用host :  ${currentHost.printHostDesensitize()}   ")
        }
        return currentHost
    }


}
