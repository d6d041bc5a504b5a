/*
 * Holds the last list saved or loaded through ListStore in memory, so repeated loadAll calls skip
 * the file while useCache is true.
 */
package com.syvonix.lib.applet.cache

import android.content.Context

/**
 * 文件缓存(List文件存，内存缓存)
 */
abstract class ListCachedStore<T>(context: Context, private val useCache: Boolean = true): ListStore<T>(context) {

    private var cachedList: List<T>? = null

    @Synchronized
    override fun remove(id: String) {
        // Dropping the held list makes the next loadAll read disk again.
        cachedList = null
        super.remove(id)
    }

    @Synchronized
    override fun saveAll(entity: List<T>) {
        if (useCache) {
            cachedList = entity
        }
        super.saveAll(entity)
    }

    @Synchronized
    override fun loadAll(id: String): List<T>? {
        return if (useCache) {
            cachedList ?: super.loadAll(id).also { cachedList = it }
        } else {
            super.loadAll(id)
        }
    }

}
