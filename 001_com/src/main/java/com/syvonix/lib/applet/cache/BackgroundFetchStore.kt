/*
 * Stores each BackgroundFetchData as its own encoded file under "/backgroundfetch/<directory>",
 * named by BackgroundFetchData.createId of its fetchType, with CachedStore's optional in-memory
 * map in front.
 */
package com.syvonix.lib.applet.cache

import android.content.Context
import com.syvonix.lib.applet.db.entity.BackgroundFetchData

/**
 * Background Data Fetch 缓存文件存储
 *
 */
internal class BackgroundFetchStore(private val directory: String, context: Context, useCache: Boolean) : CachedStore<BackgroundFetchData>(context, useCache) {

    override fun getId(entity: BackgroundFetchData): String {
        return BackgroundFetchData.createId(entity.fetchType)
    }

    override fun getPathPrefix(): String {
        return "/backgroundfetch/$directory"
    }

    /**
     * Callers pass the fetch type; wrapping it with createId makes the file name and map key match
     * the ones save used.
     */
    override fun get(id: String): BackgroundFetchData? {
        return super.get(BackgroundFetchData.createId(id))
    }

    override fun deserialize(content: String): BackgroundFetchData? {
        return gson.fromJson(content, BackgroundFetchData::class.java)
    }

}
