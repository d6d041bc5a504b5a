/*
 * Stores each RequestCache as its own encoded file under "/requestcache/<directory>", named by
 * RequestCache.createId of its cacheId, with CachedStore's optional map in front.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.db.entity.RequestCache

/**
 * 请求缓存文件存储
 *
 */
internal class RequestCacheStore(private val directory: String, context: Context, useCache: Boolean) : CachedStore<RequestCache>(context, useCache) {

    /**
     * Callers pass the raw cacheId; get and remove both wrap it with createId so they reach the
     * name save used.
     */
    override fun remove(id: String) {
        super.remove(RequestCache.createId(id))
    }

    override fun getId(entity: RequestCache): String {
        return RequestCache.createId(entity.cacheId)
    }

    override fun getPathPrefix(): String {
        return "/requestcache/$directory"
    }

    override fun get(id: String): RequestCache? {
        return super.get(RequestCache.createId(id))
    }

    override fun deserialize(content: String): RequestCache? {
        return gson.fromJson(content, RequestCache::class.java)
    }

}
