/*
 * Adds an in-memory map in front of FileStore so repeated reads of the same id skip the disk. All
 * overrides are synchronized on the store. With useCache false, load, get and save go straight to
 * FileStore, while clear and remove still empty the map.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import java.util.Collections

/**
 * 文件缓存(内存缓存)
 *
 */
abstract class CachedStore<T>(context: Context, private val useCache: Boolean = true): FileStore<T>(context) {

    private val cache: MutableMap<String, T> = Collections.synchronizedMap(HashMap<String, T>())

    private fun buildKey(id: String, subdir: String?): String {
        return if (subdir.isNullOrBlank()) {
            id
        } else {
            "${subdir}_$id"
        }
    }

    @Synchronized
    open fun getCached(id: String, subdir: String?, selectCache: Boolean): T? {
        return if (selectCache) {
            // This always reads disk and refreshes the cache under the subdir key; with
            // selectCache false it goes through load(id, subdir) instead.
            val result = super.load(id, subdir) ?.also { cache[buildKey(id, subdir)] = it }
            result
        } else {
            load(id, subdir)
        }
    }

    @Synchronized
    override fun load(id: String, subdir: String?): T? {
        if (!useCache) {
            return super.load(id, subdir)
        }
        // The return inside the getOrPut lambda leaves load with null, so a missing file adds no
        // map entry and the next call reads disk again.
        return cache.getOrPut(buildKey(id, subdir)) {
            super.load(id, subdir) ?: return null
        }
    }

    @Synchronized
    override fun get(id: String): T? {
        if (!useCache) {
            return super.get(id)
        }
        // Keyed by the bare id, which matches the key save used only when getSubdir returned null
        // or blank.
        return cache.getOrPut(id) {
            super.get(id) ?: return null
        }
    }

    @Synchronized
    override fun getAll(): List<T>? {
        return super.getAll()
    }

    @Synchronized
    override fun save(entity: T) {
        if (useCache) {
            cache[buildKey(getId(entity), getSubdir(entity))] = entity
        }
        super.save(entity)
    }

    @Synchronized
    override fun clear() {
        cache.clear()
        super.clear()
    }

    @Synchronized
    override fun remove(id: String) {
        val iter = cache.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            // Matches by substring: id "a" drops "a" and "x_a", and also any other key containing
            // "a", such as "ab".
            if (entry.key.contains(id)) {
                iter.remove()
            }
        }
        super.remove(id)
    }

}
