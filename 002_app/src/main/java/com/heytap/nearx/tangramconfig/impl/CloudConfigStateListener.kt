/*
 * Records each config's lifecycle in a per-id ConfigTrace held in configMap. It then forwards the
 * same event to every registered listener, and reports updates, new versions and failures to the
 * DataSourceManager. Traces are created lazily, and a trace that already exists is never replaced.
 * buildConfigList holds the ids announced through onConfigBuild and supplies the preload flag to
 * traces created or refreshed later.
 */
package com.heytap.nearx.tangramconfig.impl

import app.core.v100800.LoggerHelper
import com.heytap.nearx.tangramconfig.api.IConfigStateListener
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.datasource.DataSourceManager
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

internal class CloudConfigStateListener(
    private val callback: DataSourceManager,
    private val dirConfig: DirConfig,
    private val logger: LoggerHelper,
) : IConfigStateListener {

    private val stateListeners: CopyOnWriteArrayList<IConfigStateListener> =
        CopyOnWriteArrayList<IConfigStateListener>()

    /**
     * Keyed by config id; each trace holds that config's latest type, version, path, step and
     * state.
     */
    private val configMap: ConcurrentHashMap<String, ConfigTrace> =
        ConcurrentHashMap<String, ConfigTrace>()

    private val buildConfigList: CopyOnWriteArrayList<String> = CopyOnWriteArrayList<String>()

    private fun out(msg: String) {
        logger.debug("ConfigState", msg)
    }

    private fun warn(msg: String) {
        logger.warn("ConfigState", msg, null)
    }

    override fun addConfigStateListener(stateListener: IConfigStateListener) {
        // A listener already in the list is not added again.
        if (!stateListeners.contains(stateListener)) stateListeners.add(stateListener)
    }

    fun checkingList(): List<String> {
        // Trace ids not in the build list come first, then the build list in its own order, so no
        // id repeats; traces {a, b} with build list [b, c] give a, b, c.
        val runtimeConfigs =
            if (!configMap.isEmpty())
                (configMap.keys.filter { !buildConfigList.contains(it) } + buildConfigList)
            else
                buildConfigList
        return runtimeConfigs
    }

    override fun onCacheConfigLoaded(configList: List<ConfigData>) {
        out("onConfig cached .. $configList")
        // Each cached entry updates the stored version, then gets a trace with type, version and
        // preload refreshed, its cache file path, and state 1.
        configList.forEach {
            dirConfig.updateConfigVersion(it.configId, it.configVersion)
            if (configMap.putIfAbsent(it.configId, ConfigTrace(
                    dirConfig,
                    it.configId,
                    it.configType,
                    it.configVersion,
                    preload = buildConfigList.contains(it.configId)
                )) == null) {
                out("new Trace[${it.configId}] is create when onCacheConfigLoaded....")
            } else {
                configMap[it.configId]!!.run {
                    configType = it.configType
                    configVersion = it.configVersion
                    preload = buildConfigList.contains(it.configId)
                }
            }
            configMap[it.configId]?.apply {
                configPath = dirConfig.filePath(it.configId, it.configVersion, it.configType)
                changeState(1)
            }
        }
        stateListeners.toList().forEach { it.onCacheConfigLoaded(configList) }
    }

    override fun onConfigBuild(configIdList: List<String>) {
        out("onConfigBuild and preload.. $configIdList")
        if (configIdList.isEmpty()) return
        // Locking the list makes the filter and addAll one step, so two concurrent build calls
        // cannot both add the same id.
        synchronized(buildConfigList) {
            val newConfigIds = configIdList.filter { !buildConfigList.contains(it) }
            // Traces that already exist get preload set here; traces created later read it from
            // buildConfigList.
            newConfigIds.forEach { configMap[it]?.preload = true }
            buildConfigList.addAll(newConfigIds)
        }
        // Listeners receive the full incoming list, including ids already in the build list; an
        // empty list returns earlier without notifying them.
        stateListeners.toList().forEach { it.onConfigBuild(configIdList) }
    }

    override fun onConfigLoadFailed(configType: Int, configId: String, step: Int, message: Throwable?) {
        warn("onConfig loading failed.. [$configId, $configType] -> $step(message:$message)")
        // Only an existing trace records the failing step and state 200; no trace is created for
        // an unknown id.
        configMap[configId]?.run {
            currStep = step
            changeState(200)
        }
        stateListeners.toList().forEach {
            it.onConfigLoadFailed(configType, configId, step, message)
        }
        // A null cause is replaced by an IllegalStateException naming the step, so the data source
        // always receives a Throwable.
        callback.onFailure(message ?: IllegalStateException("download failed, current step is $step"))
    }

    override fun onConfigLoading(configType: Int, configId: String, step: Int) {
        // putIfAbsent keeps the first trace, so concurrent events for the same new id share one
        // trace.
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId))
            out("new Trace[$configId] is create when onConfigLoading....")
        }
        configMap[configId]?.run {
            currStep = step
            changeState(40)
        }
        stateListeners.toList().forEach { it.onConfigLoading(configType, configId, step) }
    }

    override fun onConfigNewVersion(configType: Int, configId: String, version: Int) {
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId))
            out("new Trace[$configId] is create when onConfigNewVersion....")
        }
        // The type is stored and the state set to 20, but the new version goes only to listeners
        // and callOnConfigChecked, not to the trace.
        configMap[configId]?.run {
            this.configType = configType
            changeState(20)
        }
        stateListeners.toList().forEach { it.onConfigNewVersion(configType, configId, version) }
        callback.callOnConfigChecked(configId, configType, version)
    }

    override fun onConfigUpdated(configData: ConfigData, path: String) {
        onConfigUpdated(configData.configType, configData.configId, configData.configVersion, path)
    }

    override fun onConfigVersionChecking(configId: String) {
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(
                dirConfig, configId,
                preload = buildConfigList.contains(configId)
            ))
            out("new Trace[$configId] is create when onConfigVersionChecking....")
        }
        // Version checking only sets state 10; a trace created here takes its preload flag from
        // buildConfigList.
        configMap[configId]?.changeState(10)
        stateListeners.toList().forEach { it.onConfigVersionChecking(configId) }
    }

    override fun onHardCodeLoaded(configList: List<ConfigData>) {
        out("on hardcoded Configs copied and preload.. $configList")
        configList.forEach {
            // Hard-coded configs change only type, version and the hard-code and preload flags,
            // not the path or state.
            if (configMap[it.configId] == null) {
                configMap[it.configId] = ConfigTrace(
                    dirConfig, it.configId, it.configType, it.configVersion, true,
                    buildConfigList.contains(it.configId)
                )
                out("new Trace[${it.configId}] is create when onHardCodeLoaded....")
            } else {
                configMap[it.configId]!!.run {
                    configType = it.configType
                    configVersion = it.configVersion
                    isHardcode = true
                    preload = buildConfigList.contains(it.configId)
                }
            }
        }
        stateListeners.toList().forEach { it.onHardCodeLoaded(configList) }
    }

    override fun onNetStateChanged(networkType: String) {
        stateListeners.toList().forEach { it.onNetStateChanged(networkType) }
    }

    /**
     * Returns the existing trace or inserts a new one; if another thread inserts first,
     * putIfAbsent returns that trace, so every caller gets the stored instance.
     */
    fun trace(configId: String) = configMap[configId] ?: ConfigTrace(
        dirConfig, configId
    ).let {
        out("new Trace[$configId] is created.")
        configMap.putIfAbsent(configId, it) ?: it
    }

    override fun onConfigUpdated(configType: Int, configId: String, version: Int, path: String) {
        out("onConfigUpdated .. [$configId, $configType, $version] -> $path")
        // Only a non-empty path advances the version stored in dirConfig.
        if (path.isNotEmpty()) {// 云控更新
            dirConfig.updateConfigVersion(configId, version)
        }
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId))
            out("new Trace[$configId] is create when onConfigUpdated....")
        }
        configMap[configId]?.let {
            it.configType = configType
            it.configPath = path
            it.configVersion = version
            // Version 3 sets state 101, while a version of 0 or below sets -8.
            it.changeState(if (version > 0) 101 else -8)
        }
        stateListeners.toList().forEach {
            it.onConfigUpdated(configType, configId, version, path)
        }
        // The data source gets a fresh ConfigData built from the event values, not from the trace.
        callback.onResult(ConfigData(configId, configType, version, 0, null))
    }
}
