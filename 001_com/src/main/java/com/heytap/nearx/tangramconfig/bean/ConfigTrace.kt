package com.heytap.nearx.tangramconfig.bean

import com.heytap.nearx.tangramconfig.datasource.DirConfig
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live state of one config: where its local copy is, which version, and what step the last
 * update reached. Observers hear every state change.
 */
class ConfigTrace(
    val dirConfig: DirConfig,
    val configId: String,
    var configType: Int = 0,
    var configVersion: Int = -1,
    var configPath: String = "",
    var hardcode: Boolean = false,
    var preload: Boolean = false
) {
    @Volatile
    var state: Int = 0
        private set

    @Volatile
    var currStep: Int = 0

    private val observers = CopyOnWriteArrayList<(Int) -> Unit>()

    fun changeState(state: Int) {
        this.state = state
        observers.forEach { it(state) }
    }

    fun registerObserver(observer: (Int) -> Unit) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun unregisterObserver(observer: (Int) -> Unit) {
        observers.remove(observer)
    }

    /**
     * A default config that has no local copy yet should be fetched when first used.
     */
    fun needPreload(): Boolean = preload && !state.isExist()

    /**
     * A failure with a recorded step, as opposed to a removal by the server.
     */
    fun isException(state: Int): Boolean = state == 200

    fun errorInfo(showUrl: Boolean = false): String {
        val path = if (showUrl) ", path=$configPath" else ""
        return "Trace[$configId](state=$state, step=$currStep, type=$configType, version=$configVersion$path)"
    }

    override fun toString(): String = errorInfo(true)
}
