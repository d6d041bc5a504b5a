/*
 * Tracks the lifecycle of each cloud config by keeping one ConfigTrace per config id, and records
 * which ids are marked for preload. Each IConfigStateListener event updates or creates that id's
 * trace, usually moving it to a numeric state through changeState. The event is then forwarded to
 * every registered listener. Some events also report to the DataSourceManager: failures, newly
 * found versions and finished updates. The traces and lists sit in concurrent collections, so
 * events and queries can arrive from different threads.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.api.IConfigStateListener
import com.oplus.nearx.cloudconfig.bean.ConfigData
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.datasource.DataSourceManager
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CloudConfigStateListener(private val callback: DataSourceManager, private val dirConfig: DirConfig, private val logger: Logger) : IConfigStateListener {
    /**
     * Ids passed to onConfigBuild, kept in arrival order with no duplicates; traces created later
     * read their preload flag from this list.
     */
    private val buildConfigList = CopyOnWriteArrayList<String>()
    /**
     * Copy-on-write, so the snapshots taken when forwarding events are not disturbed by listeners
     * added at the same time.
     */
    private val stateListeners = CopyOnWriteArrayList<IConfigStateListener>()
    private val configMap = ConcurrentHashMap<String, ConfigTrace>()

    /**
     * Puts build ids first, then traced ids not already listed; for example, build [a, b] with
     * traces {b, c} gives [a, b, c]. With no traces, the live build list itself is returned rather
     * than a copy.
     */
    fun checkingList(): List<String> {
        return if (configMap.isNotEmpty()) {
            buildConfigList + configMap.keys.filter { !buildConfigList.contains(it) }
        } else buildConfigList
    }

    /**
     * Returns the existing trace or creates one; putIfAbsent makes a thread that loses a race get
     * the winner's instance, so every caller shares one trace per id.
     */
    fun trace(configId: String): ConfigTrace {
        return configMap[configId] ?: ConfigTrace(dirConfig = dirConfig, configId = configId).let {
            out("new Trace[$configId] is created.")
            configMap.putIfAbsent(configId, it) ?: it
        }
    }

    override fun onCacheConfigLoaded(configList: List<ConfigData>) {
        out("onConfig cached .. $configList")
        configList.forEach {
            // The version is stored in dirConfig before the trace's file path is computed from the
            // same id, version and type.
            dirConfig.updateConfigVersion(it.configId, it.configVersion)
            if (configMap.putIfAbsent(it.configId, ConfigTrace(dirConfig, it.configId, it.configType, it.configVersion, preload = buildConfigList.contains(it.configId))) == null) {
                out("new Trace[${it.configId}] is create when onCacheConfigLoaded....")
            } else {
                configMap[it.configId]?.configType = it.configType
                configMap[it.configId]?.configVersion = it.configVersion
                configMap[it.configId]?.preload = buildConfigList.contains(it.configId)
            }

            configMap[it.configId]?.apply {
                configPath = this.dirConfig.filePath(it.configId, it.configVersion, it.configType)
                changeState(1)
            }
        }
        // Listeners are called only after every entry in the batch has been updated.
        stateListeners.toList().forEach {
            it.onCacheConfigLoaded(configList)
        }
    }

    override fun onConfigBuild(configIdList: List<String>) {
        out("onConfigBuild and preload.. $configIdList")
        if (configIdList.isNotEmpty()) {
            // Only ids not yet in the build list are added, so repeated builds do not duplicate
            // entries. Traces that already exist are flagged as preload here, because they were
            // created before the id was known.
            configIdList.filter { !buildConfigList.contains(it) }.let { added ->
                added.forEach {
                    configMap[it]?.preload = true
                }
                buildConfigList.addAll(added)
            }
        }
        // Listeners receive the full list as passed in, even when it is empty or contains ids that
        // were already known.
        stateListeners.toList().forEach {
            it.onConfigBuild(configIdList)
        }
    }

    override fun onConfigLoadFailed(configType: Int, configId: String, currStep: Int, throwable: Throwable?) {
        logWarning("onConfig loading failed.. [$configId, $configType] -> $currStep(message:$throwable)")
        // No trace is created for an unknown id on failure; only an existing trace records the
        // failing step.
        configMap[configId]?.apply {
            this.currStep = currStep
            changeState(200)
        }
        stateListeners.toList().forEach {
            it.onConfigLoadFailed(configType, configId, currStep, throwable)
        }
        // The callback always gets a Throwable; when none is given, an IllegalStateException
        // naming the step stands in.
        callback.onFailure(throwable
                ?: IllegalStateException("download failed, current step is $currStep"))
    }

    override fun onConfigLoading(configType: Int, configId: String, currStep: Int) {
        // This check-then-putIfAbsent pair can race, but putIfAbsent keeps whichever trace arrived
        // first, so the apply below always acts on the stored one.
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId = configId))
            out("new Trace[$configId] is create when onConfigLoading....")
        }
        configMap[configId]?.apply {
            this.currStep = currStep
            changeState(40)
        }
        stateListeners.toList().forEach {
            it.onConfigLoading(configType, configId, currStep)
        }
    }

    override fun onConfigNewVersion(configType: Int, configId: String, version: Int) {
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId = configId))
            out("new Trace[$configId] is create when onConfigNewVersion....")
        }
        // Only the type is recorded on the trace; the new version goes to the listeners and the
        // callback but is not stored here.
        configMap[configId]?.apply {
            this.configType = configType
            changeState(20)
        }
        stateListeners.toList().forEach {
            it.onConfigNewVersion(configType, configId, version)
        }
        callback.callOnConfigChecked(configId, configType, version)
    }

    override fun onConfigUpdated(configType: Int, configId: String, version: Int, path: String) {
        out("onConfigUpdated .. [$configId, $configType, $version] -> $path")
        // An empty path leaves the stored version in dirConfig unchanged, though the trace still
        // takes the new version.
        if (path.isNotEmpty()) {
            dirConfig.updateConfigVersion(configId, version)
        }
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId = configId))
            out("new Trace[$configId] is create when onConfigUpdated....")
        }
        configMap[configId]?.apply {
            this.configType = configType
            configPath = path
            this.configVersion = version
            // A positive version gives state 101 and zero or a negative version gives -8; for
            // example, version 0 sets -8.
            changeState(if (version > 0) 101 else -8)
        }
        stateListeners.toList().forEach {
            it.onConfigUpdated(configType, configId, version, path)
        }
        callback.onResult(ConfigData(configId, configType, version))
    }

    override fun onConfigVersionChecking(configId: String) {
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig, configId = configId, preload = buildConfigList.contains(configId)))
            out("new Trace[$configId] is create when onConfigVersionChecking....")
        }
        configMap[configId]?.changeState(10)
        stateListeners.toList().forEach {
            it.onConfigVersionChecking(configId)
        }
    }

    override fun onHardCodeLoaded(configList: List<ConfigData>) {
        out("on hardcoded Configs copied and preload.. $configList")
        configList.forEach {
            if (configMap[it.configId] == null) {
                // Plain assignment rather than putIfAbsent; the new trace is marked hardcode and
                // takes preload from the build list. Unlike the cached-load path, no state change
                // or file path is set here.
                configMap[it.configId] = ConfigTrace(dirConfig, it.configId, it.configType, it.configVersion, hardcode = true, preload = buildConfigList.contains(it.configId))
                out("new Trace[${it.configId}] is create when onHardCodeLoaded....")
            } else {
                configMap[it.configId]?.let { config ->
                    config.configType = it.configType
                    config.configVersion = it.configVersion
                    config.hardcode = true
                    config.preload = buildConfigList.contains(it.configId)
                }
            }
        }
        stateListeners.toList().forEach {
            it.onHardCodeLoaded(configList)
        }
    }

    override fun addConfigStateListener(stateListener: IConfigStateListener) {
        // A listener equal to one already registered is ignored, so it is not notified twice.
        if (!stateListeners.contains(stateListener)) {
            stateListeners.add(stateListener)
        }
    }

    private fun out(msg: String) {
        logger.d("ConfigState", msg)
    }

    private fun logWarning(msg: String) {
        logger.w("ConfigState", msg)
    }
}
