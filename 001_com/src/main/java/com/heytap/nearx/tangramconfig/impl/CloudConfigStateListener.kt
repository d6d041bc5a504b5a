/*
 * Keeps one ConfigTrace per config id that records how far that config has got through caching,
 * version checks, downloads and updates, and relays every lifecycle callback to the registered
 * listeners. Each callback first creates the trace if it is missing, using putIfAbsent so that
 * concurrent callers end up sharing one instance. It then updates the trace's fields and state,
 * and after that notifies stateListeners through a snapshot copy. The new-version, update and
 * failure callbacks then also report to the DataSourceManager. Ids from onConfigBuild are kept in
 * buildConfigList, and every trace consults that list to set its preload flag.
 */
package com.heytap.nearx.tangramconfig.impl

import app.core.TrackLogger
import com.heytap.nearx.tangramconfig.api.IConfigStateListener
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.datasource.DataSourceManager
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class CloudConfigStateListener constructor(
    private val callback: DataSourceManager,
    private val dirConfig: DirConfig,
    private val logger: TrackLogger
) : IConfigStateListener {

    /**
     * Ids received through onConfigBuild, in arrival order and without repeats; any trace whose id
     * appears here gets preload = true.
     */
    private val buildConfigList = CopyOnWriteArrayList<String>()
    /**
     * Trace per config id; entries are added by trace() or by any callback and are never removed
     * in this class.
     */
    private val configMap = ConcurrentHashMap<String, ConfigTrace>()
    /**
     * Downstream listeners; each callback reaches them only after the local trace has been
     * updated.
     */
    private val stateListeners = CopyOnWriteArrayList<IConfigStateListener>()

    private fun out(message: String) {
        logger.debug("ConfigState", message)
    }

    private fun warn(message: String) {
        logger.warn("ConfigState", message)
    }

    /**
     * Returns the stored trace or creates one; if another thread stored a trace first, putIfAbsent
     * hands that one back and it is returned instead of the new one, so all callers see the same
     * instance.
     */
    fun trace(configId: String): ConfigTrace {
        val trace = configMap[configId]
        return trace ?: ConfigTrace(dirConfig, configId).also { traceNew ->
            out("new Trace[$configId] is created.")
            configMap.putIfAbsent(configId, traceNew)?.also {
                return it
            }
        }
    }

    override fun addConfigStateListener(stateListener: IConfigStateListener) {
        // The contains check keeps a listener from being registered twice, which would make it
        // receive every event twice.
        if (!stateListeners.contains(stateListener)) {
            stateListeners.add(stateListener)
        }
    }

    /**
     * Puts build ids first, then ids that only have traces; for example, build [a, b] with traces
     * {b, c} gives [a, b, c]. With no traces, the live build list itself is returned rather than a
     * copy.
     */
    fun checkingList(): List<String> {
        return if (configMap.isNullOrEmpty()) {
            buildConfigList
        } else {
            buildConfigList + (configMap.keys.filter { !buildConfigList.contains(it) })
        }
    }

    override fun onCacheConfigLoaded(configList: List<ConfigData>) {
        out("onConfig cached .. $configList")
        configList.forEach {
            // The directory config records the cached version before the trace is built, so the
            // path computed below uses the same version.
            dirConfig.updateConfigVersion(it.configId, it.configVersion)
            // putIfAbsent keeps the first stored trace, so a trace stored by another callback for
            // the same id is updated instead of replaced.
            val traceNew = ConfigTrace(
                dirConfig, it.configId,
                configType = it.configType, configVersion = it.configVersion,
                preload = buildConfigList.contains(it.configId)
            )
            if (configMap.putIfAbsent(it.configId, traceNew) == null) {
                out("new Trace[${it.configId}] is create when onCacheConfigLoaded....")
            } else {
                configMap[it.configId]!!.apply {
                    this.configType = it.configType
                    this.configVersion = it.configVersion
                    this.preload = buildConfigList.contains(it.configId)
                }
            }
            // The path is derived from this cached entry's id, version and type, whichever branch
            // above produced the trace.
            configMap[it.configId]?.apply {
                this.configPath = this.dirConfig.filePath(it.configId, it.configVersion, it.configType)
                changeState(1)
            }
        }
        // Iterating over a toList snapshot fixes the set of listeners notified for this event.
        stateListeners.toList().forEach {
            it.onCacheConfigLoaded(configList)
        }
    }

    override fun onConfigBuild(configIdList: List<String>) {
        out("onConfigBuild and preload.. $configIdList")
        if (configIdList.isNotEmpty()) {
            // Locking makes the filter and the addAll one step with respect to other onConfigBuild
            // calls, so two concurrent calls cannot both append the same id.
            synchronized(buildConfigList) {
                val newConfigIds = configIdList.filter { !buildConfigList.contains(it) }
                newConfigIds.forEach {
                    // Only traces that already exist are flagged here; traces created later read
                    // buildConfigList when they are constructed.
                    configMap[it]?.apply {
                        preload = true
                    }
                }
                buildConfigList.addAll(newConfigIds)
            }
            stateListeners.toList().forEach {
                // Listeners get the full incoming list, including ids that were already in
                // buildConfigList.
                it.onConfigBuild(configIdList)
            }

        }
    }

    override fun onConfigLoadFailed(configType: Int, configId: String, step: Int, e: Throwable?) {
        warn("onConfig loading failed.. [$configId, $configType] -> $step(message:$e)")
        configMap[configId]?.apply {
            this.currStep = step
            this.changeState(200)
        }
        stateListeners.toList().forEach {
            it.onConfigLoadFailed(configType, configId, step, e)
        }
        // The DataSourceManager always receives a Throwable; when e is null, an
        // IllegalStateException naming the step is passed in its place.
        callback.onFailure(e ?: IllegalStateException("download failed, current step is $step"))
    }

    override fun onConfigLoading(configType: Int, configId: String, step: Int) {
        // Lazily creates the trace; if a concurrent insert won, the lookup below updates that
        // winner.
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig,configId))
            out("new Trace[$configId] is create when onConfigLoading....")
        }
        configMap[configId]?.apply {
            this.currStep = step
            this.changeState(40)
        }
        stateListeners.toList().forEach {
            it.onConfigLoading(configType, configId, step)
        }
    }

    override fun onConfigNewVersion(configType: Int, configId: String, configVersion: Int) {
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig,configId))
            out("new Trace[$configId] is create when onConfigNewVersion....")
        }
        configMap[configId]?.apply {
            this.configType = configType
            this.changeState(20)
        }
        stateListeners.toList().forEach {
            it.onConfigNewVersion(configType, configId, configVersion)
        }
        // The manager is told about the new version only after every listener has been notified.
        callback.callOnConfigChecked(configId, configType, configVersion)
    }

    override fun onConfigUpdated(
        configType: Int,
        configId: String,
        configVersion: Int,
        path: String
    ) {
        out("onConfigUpdated .. [$configId, $configType, $configVersion] -> $path")
        // An empty path skips the version write to dirConfig, but the trace is still updated and
        // onResult is still called.
        if (path.isNotEmpty()) {
            dirConfig.updateConfigVersion(configId, configVersion)
        }
        if (configMap[configId] == null) {
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig,configId))
            out("new Trace[$configId] is create when onConfigUpdated....")
        }
        configMap[configId]?.apply {
            this.configType = configType
            this.configPath = path
            this.configVersion = configVersion
            // A positive version selects state 101; zero or a negative version selects -8.
            this.changeState(if (configVersion > 0) {
                101
            } else {
                -8
            })
        }
        stateListeners.toList().forEach {
            it.onConfigUpdated(configType, configId, configVersion, path)
        }
        // The result carries the id, type and version, with 0 and null for the remaining
        // ConfigData arguments.
        callback.onResult(ConfigData(configId, configType, configVersion, 0, null))
    }

    override fun onConfigUpdated(configData: ConfigData, path: String) {
        onConfigUpdated(configData.configType, configData.configId, configData.configVersion, path)
    }

    override fun onConfigVersionChecking(configId: String) {
        if (configMap[configId] == null) {
            // A trace created here takes its preload flag from the current build list.
            configMap.putIfAbsent(configId, ConfigTrace(dirConfig,configId, preload = buildConfigList.contains(configId)))
            out("new Trace[$configId] is create when onConfigVersionChecking....")
        }
        configMap[configId]?.apply {
            this.changeState(10)
        }
        stateListeners.toList().forEach {
            it.onConfigVersionChecking(configId)
        }
    }

    override fun onHardCodeLoaded(configList: List<ConfigData>) {
        out("on hardcoded Configs copied and preload.. $configList")
        configList.forEach {
            if (configMap[it.configId] == null) {
                // A missing trace is stored with a plain put; an existing one has its fields
                // overwritten. Both branches leave hardcode = true.
                configMap[it.configId] = ConfigTrace(
                    dirConfig, it.configId, configType = it.configType,
                    configVersion = it.configVersion, hardcode = true,
                    preload = buildConfigList.contains(it.configId)
                )
                out("new Trace[${it.configId}] is create when onHardCodeLoaded....")
            } else {
                configMap[it.configId]!!.apply {
                    this.hardcode = true
                    this.configType = it.configType
                    this.configVersion = it.configVersion
                    this.preload = buildConfigList.contains(it.configId)
                }
            }
        }
        stateListeners.toList().forEach {
            it.onHardCodeLoaded(configList)
        }
    }

    /**
     * Network changes touch no trace and are only forwarded.
     */
    override fun onNetStateChanged(networkType: String) {
        stateListeners.toList().forEach {
            it.onNetStateChanged(networkType)
        }
    }
}
