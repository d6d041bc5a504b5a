package com.heytap.nearx.tangramconfig.api

import android.content.Context
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.impl.EntityDBProvider
import com.heytap.nearx.tangramconfig.impl.EntityFileProvider
import com.heytap.nearx.tangramconfig.impl.EntityPluginFileProvider

/**
 * Reads the entities of one config from its local copy.
 */
interface EntityProvider<T> {

    fun hasInit(): Boolean

    fun queryEntities(queryParams: EntityQueryParams): List<T>

    fun onConfigChanged(configId: String, version: Int, path: String)

    interface Factory<T> {
        fun newEntityProvider(context: Context, configTrace: ConfigTrace): EntityProvider<T>
    }

    companion object {
        /**
         * Picks the provider by config type: 1 database, 3 plugin file, anything else a file.
         */
        @JvmField
        val DEFALUT: Factory<Any> = object : Factory<Any> {
            @Suppress("UNCHECKED_CAST")
            override fun newEntityProvider(context: Context, configTrace: ConfigTrace): EntityProvider<Any> {
                return when (configTrace.configType) {
                    1 -> EntityDBProvider(context, configTrace)
                    3 -> EntityPluginFileProvider(configTrace)
                    else -> EntityFileProvider(configTrace)
                } as EntityProvider<Any>
            }
        }
    }
}
