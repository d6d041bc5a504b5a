/*
 * Resolves area-specific hosts for config queries that yield AreaHostEntity values. When a matched
 * entity has an area but no host, or nothing matched at all, it builds a regional subdomain from
 * the asset-configured host and keeps it only if a DNS lookup resolves it. wrap marks matched
 * entities, fills in these spliced hosts, then passes the list to the superclass wrap. The
 * companion factory chooses this adapter for AreaHostEntity, List of AreaHostEntity, or an
 * Observable of either, and sets the async flag only in the Observable case.
 */
package com.heytap.nearx.tangramconfig.impl

import android.net.Uri
import app.core.TrackLogger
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
import kotlin.text.Regex

internal class AreaHostAdapter<T : Any, R>(
    val cloudConfig: TangramConfigCtrl,
    returnType: Type,
    entityType: Type,
    isAsync: Boolean
) : EntitiesAdapterImpl<T, R>(cloudConfig, returnType, entityType, isAsync) {

    private val logger: TrackLogger = cloudConfig.logger
    private fun debug(msg: String, config: String = "") {
        logger.d("DynamicAreaHost[$config]", msg)
    }

    private fun info(msg: String, config: String = "") {
        logger.i("DynamicAreaHost[$config]", msg)
    }

    private val URL_REGEX =
        Regex("((http|ftp|https):\\/\\/)?[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&:/~\\+#]*[\\w\\-\\@?^=%&/~\\+#])?")
    private val HOST_REGEX = Regex("[0-9a-zA-Z]([-.\\\\w]*[0-9a-zA-Z])*(:(0-9)*)*")

    /**
     * Returns an empty list when there is no network, when srcHost is empty or fails URL_REGEX, or
     * when the spliced name does not resolve; it returns null only if no host can be extracted.
     * For example, host "api.example.com" with area "EU" gives "api-eu.example.com".
     */
    private fun spliceAreaHost(
        config: String,
        area: String,
        srcHost: String?,
        tag: String = ""
    ): List<T>? {
        if (!cloudConfig.isNetworkAvailable()) {
            debug("②>> 降级拼接域名失败，无可用网络", config)
            return emptyList()
        }
        if (srcHost.isNullOrEmpty() || !URL_REGEX.matches(srcHost)) {
            debug("②>> 降级拼接域名失败，未知的域名: $srcHost", config)
            return emptyList()
        }
        // The host is the first HOST_REGEX match after the scheme separator. If nothing matches,
        // the Android Uri parser's host is used instead, and that host may be null.
        val host = HOST_REGEX.find(srcHost.substringAfter("://"))?.groupValues?.get(0) ?: Uri.parse(srcHost).host
        return host?.let {
            // The first dot-separated label gets the lowercased area appended after a hyphen.
            val temp = host.split('.')[0]
            val newHost = host.replace(temp, "$temp-${area.lowercase()}")

            val addresses: Array<InetAddress> =
                try {
                    // This is a synchronous DNS lookup. Any exception counts as an unresolvable
                    // name, which leads to the empty-list branch.
                    InetAddress.getAllByName(newHost)
                } catch (e: Exception) {
                    emptyArray<InetAddress>()
                }
            var list: List<AreaHostEntity>? = null
            if (addresses.isNotEmpty()) {
                // 2.尝试域名降级为子域名
                debug("②>> 使用域名降级策略, 尝试拼接域名: $newHost", config)
                // Only the host in the full source string is swapped for the spliced one, so any
                // scheme, port or path is kept in the returned domain.
                val domain = srcHost.replaceFirst(host, newHost)
                list = listOf(AreaHostEntity(area, domain, area, tag, 2))
            } else {
                debug("②>> 降级拼接域名失败，未知的域名: $newHost", config)
                list = emptyList()
            }
            // The cast is unchecked, so the list holds AreaHostEntity values whatever T is. The
            // factory below only builds this adapter for AreaHostEntity entity types.
            list as List<T>
        }
    }

    /**
     * The result list is built before delegating: matched entries are kept or completed by
     * splicing, and an empty query falls back to splicing from the asset or default area.
     */
    override fun <ResultT, ReturnT> wrap(
        queryParams: EntityQueryParams,
        queryList: List<ResultT>?
    ): ReturnT? {
        val defaultEntity = queryParams.defaultValue
        val extInfo = queryParams.extInfo
        // The config code is used only as the tag in log messages.
        val config = extInfo["config_code"]?.toString() ?: ""
        // 对应asset默认配置的国家或地区码和域名
        val (assetArea, assetHost) =
            Pair(extInfo["countryCode"]?.toString(), extInfo["areaHost"]?.toString())

        // 默认配置的国家或地区码和域名
        val (defArea, defHost) = defaultEntity?.let {
            // A default value that is not an AreaHostEntity contributes empty strings.
            if (it is AreaHostEntity) {
                Pair(it.countryCode ?: "", it.host)
            } else {
                null
            }
        } ?: Pair("", "")

        // 查询到的匹配的国家或地区码
        val resultList: List<Any?>? =
            if (!queryList.isNullOrEmpty()) {
                // An entity with an empty host and a non-empty area is replaced by the first
                // spliced entity. If splicing yields nothing, that slot becomes null, so the list
                // passed on may contain nulls.
                val r = queryList.map { entity ->
                    val result: ResultT? = entity
                    when (entity) {
                        is AreaHostEntity -> {
                            // The state is set on the query's own entity object, so the change is
                            // visible to anyone else holding that object.
                            entity.state = 1 // 本地匹配到了策略
                            // 拼接域名
                            if (entity.host.isNullOrEmpty() && entity.area.isNotEmpty()) {
                                val entities = spliceAreaHost(
                                    config,
                                    entity.area,
                                    assetHost,
                                    entity.tag
                                )
                                entities?.firstOrNull()
                            } else result
                        }
                        else -> result
                    }
                }
                debug("①>> 查询匹配的国家或地区码和对应域名为： ${queryList}", config)
                r
            } else {
                debug("①>> 未查询到匹配的国家或地区码和对应域名", config)
                // The area comes from the asset countryCode, or from the default entity's code
                // when that is absent. The host always comes from the asset areaHost.
                spliceAreaHost(config, assetArea ?: defArea, assetHost)
            }

        return super.wrap(
            queryParams,
            resultList
        )
    }

    companion object {
        val FACTORY: EntityAdapter.Factory = object : EntityAdapter.Factory() {
            // Unwraps a List return type to its element's raw type, so a List of AreaHostEntity is
            // treated like a single AreaHostEntity.
            fun entityType(returnType: Type, entityType: Type): Type {
                return if (entityType == List::class.java) {
                    val upperBound = getParameterUpperBound(0, returnType as ParameterizedType)
                    upperBound.getRawType()
                } else {
                    entityType
                }
            }

            override fun get(
                returnType: Type,
                annotations: Array<out Annotation>,
                cloudConfig: TangramConfigCtrl
            ): EntityAdapter<*, *>? {
                val rawType = returnType.getRawType()
                val entityType = entityType(returnType, rawType)
                // A plain or List-wrapped AreaHostEntity gets a synchronous adapter.
                if (entityType == AreaHostEntity::class.java) {
                    return AreaHostAdapter<Any, Any>(cloudConfig, returnType, rawType, false)
                }
                // Any other non-parameterized type cannot be an Observable of entities, so no
                // adapter is offered.
                if (returnType !is ParameterizedType) {
                    return null
                }
                val parameterUpperBound = getParameterUpperBound(0, returnType)
                val rawParameterType = parameterUpperBound.getRawType()
                // An Observable whose first type argument unwraps to AreaHostEntity gets an async
                // adapter, with that argument's raw type as its entity type.
                return if (rawType == Observable::class.java &&
                    entityType(parameterUpperBound, rawParameterType) == AreaHostEntity::class.java
                ) {
                    AreaHostAdapter<Any, Any>(
                        cloudConfig,
                        returnType,
                        rawParameterType,
                        true
                    )
                } else null
            }
        }
    }

}
