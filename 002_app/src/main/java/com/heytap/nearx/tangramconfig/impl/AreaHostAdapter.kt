/*
 * Resolves area-specific hosts for config queries whose result type is built on AreaHostEntity.
 * When no usable host is found, it falls back to deriving a regional hostname. FACTORY inspects
 * the declared return type to decide whether this adapter applies and whether results go through
 * Observable. wrap takes the matched entities and the query's extInfo map, fills in missing hosts
 * through spliceAreaHost, and passes the list to the parent wrap.
 */
package com.heytap.nearx.tangramconfig.impl

import android.net.Uri
import com.heytap.nearx.tangramconfig.AreaHostEntity
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.EntityAdapter
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.observable.Observable
import com.heytap.nearx.tangramconfig.util.getParameterUpperBound
import com.heytap.nearx.tangramconfig.util.getRawType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.InetAddress

internal class AreaHostAdapter<T, R>(
    val cloudConfig: TangramConfigCtrl,
    returnType: Type,
    entityType: Type,
    isObservable: Boolean,
) : EntitiesAdapterImpl<T, R>(cloudConfig, returnType, entityType, isObservable) {

    companion object {
        val FACTORY: EntityAdapter.Factory = object : EntityAdapter.Factory {
            // When the raw type is List, the element type is the raw type of the first type
            // argument, so List<AreaHostEntity> and AreaHostEntity both resolve to AreaHostEntity.
            fun entityType(returnType: Type, entityType: Type): Type {
                return if (entityType == List::class.java) {
                    // parameterized type, get the first param type.
                    getRawType(getParameterUpperBound(0, returnType as ParameterizedType))
                } else entityType
            }

            override fun get(
                returnType: Type,
                annotations: Array<out Annotation>,
                cloudConfig: TangramConfigCtrl
            ): EntityAdapter<*, *>? {
                val rawType = getRawType(returnType)

                if (entityType(
                        returnType,
                        rawType
                    ) == AreaHostEntity::class.java
                ) {
                    // AreaHostEntity or List<AreaHostEntity> return types get a non-observable
                    // adapter.
                    return AreaHostAdapter<Any, Any>(cloudConfig, returnType, rawType, false)
                }

                if (returnType !is ParameterizedType) return null

                val observableType =
                    getParameterUpperBound(
                        0,
                        returnType
                    )
                val rawObservableType = getRawType(observableType)

                // Only Observable<AreaHostEntity> or Observable<List<AreaHostEntity>> get an
                // observable adapter here; any other parameterized return type yields null.
                return if (rawType == Observable::class.java &&
                    entityType(observableType, rawObservableType) == AreaHostEntity::class.java
                ) {
                    AreaHostAdapter<Any, Any>(cloudConfig, returnType, rawObservableType, true)
                } else null
            }
        }
    }

    private val logger = cloudConfig.logger

    /**
     * Used with matches, so the whole host string must fit this pattern before any splicing is
     * tried.
     */
    private val URL_REGEX =
        "((http|ftp|https):\\/\\/)?[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:/~\\+#]*[\\w\\-\\@?^=%&/~\\+#])?".toRegex()

    /**
     * The first match in the text after "://" is taken as the host; when nothing matches,
     * Uri.parse supplies the host instead.
     */
    private val HOST_REGEX = "[0-9a-zA-Z]([-.\\\\w]*[0-9a-zA-Z])*(:(0-9)*)*".toRegex()

    private fun debug(message: String, configId: String = "") {
        logger.debug("DynamicAreaHost[$configId]", message)
    }

    private fun info(message: String, configId: String = "") {
        logger.info("DynamicAreaHost[$configId]", message)
    }

    /**
     * 拼接域名的降级策略
     * */
    private fun spliceAreaHost(
        configId: String,
        area: String,
        jsonHost: String?,
        hostName: String = ""
    ): List<T>? {
        // Both early exits return an empty list rather than null, so the reason shows only in the
        // log.
        if (!cloudConfig.isNetworkAvailable()) {
            debug("②>> 降级拼接域名失败，无可用网络", configId)
            return emptyList()
        }
        if (jsonHost.isNullOrEmpty() || !URL_REGEX.matches(jsonHost)) {
            debug("②>> 降级拼接域名失败，未知的域名: $jsonHost", configId)
            return emptyList()
        }

        val host = HOST_REGEX.find(jsonHost.substringAfter("://"))?.groupValues?.get(0) ?: Uri.parse(jsonHost).host
        host?.also {
            // The first dot-separated label gets a hyphen and the lowercased area appended: host
            // "api.example.com" with area "IN" gives "api-in.example.com".
            val hostPrefix = it.split('.')[0]
            val spliceHostName = it.replace(hostPrefix, hostPrefix + "-" + area.lowercase())
            try {
                // The spliced name is used only if the lookup returns at least one address; any
                // lookup exception counts as an empty result.
                InetAddress.getAllByName(spliceHostName)
            } catch (e: Exception) {
                emptyArray()
            }.run {
                if (isNotEmpty()) {
                    debug("②>> 使用域名降级策略, 尝试拼接域名: $spliceHostName", configId)
                    // Only the host in the full original string is swapped for the spliced one, so
                    // scheme, port and path are kept; state 2 marks a spliced fallback entry.
                    val replaceAreaHost = jsonHost.replaceFirst(it, spliceHostName)
                    @Suppress("UNCHECKED_CAST")
                    return listOf(AreaHostEntity(area, replaceAreaHost, area, hostName, 2)) as List<T>
                } else {
                    debug("②>> 降级拼接域名失败，未知的域名: $spliceHostName", configId)
                    return emptyList()
                }
            }
        }
        // Null is returned only when neither the regex nor Uri.parse yields a host.
        return null
    }

    override fun <ResultT, ReturnT> wrap(queryParams: EntityQueryParams, data: List<ResultT>?): ReturnT {
        var matchList = data
        val defaultValue = queryParams.defaultValue
        val host = queryParams.extInfo
        // extInfo supplies the config id for log tags, the current country code and the host
        // string used as the splicing template.
        val configId = host["config_code"]?.toString() ?: ""
        val (currentCountryCode, currentAreaHost) = Pair(
            host["countryCode"]?.toString(), host["areaHost"]?.toString()
        )

        val (defaultCountryCode, defaultAreaHost) = when (defaultValue) {
            is AreaHostEntity -> Pair(defaultValue.countryCode ?: "", defaultValue.host)
            else -> Pair("", "")
        }

        // With no matches, the current country code is preferred over the default entity's code,
        // and at most one spliced entry is wrapped.
        if (matchList.isNullOrEmpty()) {
            debug("①>> 未查询到匹配的国家或地区码和对应域名", configId)
            val finalAreaHost =
                spliceAreaHost(configId, currentCountryCode ?: defaultCountryCode, currentAreaHost)
            return super.wrap(queryParams, finalAreaHost)
        } else {
            matchList = matchList.map {
                if (it is AreaHostEntity) {
                    // Each matched entity is marked state 1. One with an empty host but a set area
                    // is replaced by the first spliced entry, or by null when splicing produced
                    // nothing.
                    it.state = 1
                    if ((it.host.isNullOrEmpty()) && it.area.isNotEmpty()) {
                        val spliceAreaHost =
                            spliceAreaHost(configId, it.area, currentAreaHost, it.tag)
                        return@map spliceAreaHost?.firstOrNull()
                    }
                }
                return@map it
            }
            debug("①>> 查询匹配的国家或地区码和对应域名为： $data", configId)
            return super.wrap(queryParams, matchList)
        }
    }
}
