package com.heytap.common.manager

import android.content.Context
import app.core.TrackLogger

/**
 * The current process and the names derived from it, so each process of the app keeps its own SDK
 * preferences: "pref_net_okhttp_v2[_appId][_processFlag]".
 */
class ProcessProperties @JvmOverloads constructor(
    val context: Context,
    val logger: TrackLogger?,
    appId: String = ""
) {
    private val processNameLazy = lazy(ProcessPropertiesProcessNameClosure2(this))
    private val prefNameLazy = lazy(ProcessPropertiesPrefNameClosure2(this, if (appId.isNotEmpty()) "_$appId" else ""))

    fun processName(): String? = processNameLazy.value

    fun preferencesName(): String = prefNameLazy.value

    /** The part after ':' of the process name with ':' made '_', null for the main process. */
    fun buildProcessFlag(): String? {
        val name = processName() ?: return null
        val index = name.indexOf(':')
        if (index <= 0) return null
        val flag = name.substring(index + 1).replace(":", "_")
        logger?.i("properties", "buildProperties processFlag ($flag)")
        return flag
    }
}
