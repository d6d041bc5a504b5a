/*
 * Serves the TapManifest for one plugin config tracked by a ConfigTrace. queryEntities first
 * checks the trace's current step, and a failed download step returns a single placeholder
 * manifest. Otherwise it reads the config directory, decodes the file named TapManifest, and gives
 * each listed plugin the absolute path of the sibling file with the same name. Every outcome is
 * recorded through Statistics. A file-change listener is fired when it is registered while the
 * trace is in an existing or failed state, and again when onConfigChanged sees this config's file
 * present.
 */
package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.bean.PluginInfo
import com.heytap.nearx.tangramconfig.bean.TapManifest
import com.heytap.nearx.tangramconfig.bean.isExist
import com.heytap.nearx.tangramconfig.bean.isFailed
import com.heytap.nearx.tangramconfig.statistic.Statistics

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class EntityPluginFileProvider(private val configTrace: ConfigTrace) : EntityProvider<TapManifest> {
    private val configId: String = configTrace.configId
    /**
     * Replaced by onConfigChanged with the trace's current path, so queries after a change read
     * the new location.
     */
    private var configFile: File = File(configTrace.configPath)
    private var fileListener: ((String, File) -> Unit)? = null

    // maps a failed download step to a placeholder manifest
    private fun downloadExceptionHandle(list: MutableList<TapManifest>) {
        // Steps other than the four listed add nothing, letting the file read proceed; step -3
        // gives version -2 with last field 1, step -2 gives version -3 with last field 2, and
        // steps -8 and -1 keep the traced version.
        when (configTrace.currStep) {
            -8 -> {
                list.add(TapManifest(configId, configTrace.configVersion, emptyList(), null, false, 1))
            }
            -3 -> {
                list.add(TapManifest(configId, -2, emptyList(), null, false, 1))
            }
            -2 -> {
                list.add(TapManifest(configId, -3, emptyList(), null, false, 2))
            }
            -1 -> {
                list.add(TapManifest(configId, configTrace.configVersion, emptyList(), null, false, 1))
            }
        }
    }

    private fun notifyFileChanged() {
        fileListener?.invoke(configId, configFile)
    }

    override fun hasInit(): Boolean {
        return configFile.exists()
    }

    override fun queryEntities(queryParams: EntityQueryParams): List<TapManifest> {
        val list = CopyOnWriteArrayList<TapManifest>()
        val fileMap = ConcurrentHashMap<String, String>()
        val plugins = CopyOnWriteArrayList<PluginInfo>()
        downloadExceptionHandle(list)
        // Any placeholder ends the query at once without touching the file system.
        if (list.isNotEmpty()) {
            Statistics.recordQueryStatistic(configTrace, list.isNotEmpty().toString())
            return list
        }
        if (configFile.exists() && configFile.isDirectory) {
            configFile.listFiles()?.forEach { file ->
                if (file.name == "TapManifest") {
                    val byteArray = file.readBytes()
                    // Empty or unreadable manifest files are skipped; with no manifest decoded,
                    // one default manifest is returned.
                    if (file.canRead() && byteArray.isNotEmpty()) {
                        list.add(TapManifest.ADAPTER.decode(byteArray))
                    }
                } else {
                    // Every other entry, file or directory, is indexed by name for matching
                    // against plugin names below.
                    fileMap[file.name] = file.absolutePath
                }
            }
            if (list.isEmpty()) {
                return listOf(TapManifest()).apply {
                    Statistics.recordQueryStatistic(configTrace, isNotEmpty().toString())
                }
            }
            // Only the first decoded manifest gets paths; a plugin with no matching file gets a
            // null path, and a null pluginName throws.
            list[0].pluginList.forEachIndexed { index, pluginInfo ->
                val mMap = fileMap.filterKeys {
                    it.equals(pluginInfo.pluginName!!)
                }
                val filePath = mMap.values.firstOrNull()
                plugins.add(pluginInfo.copy(pluginInfo.pluginName, pluginInfo.md5, pluginInfo.size, filePath))
            }
            // The first manifest is rebuilt with the path-filled plugin list and flags set to true
            // and 0; other manifests are returned as decoded.
            list[0] = list[0].copy(list[0].artifactId, list[0].artifactVersion, plugins, list[0].extInfo, true, 0)
            Statistics.recordQueryStatistic(configTrace, list.isNotEmpty().toString())
            return list
        }
        // A missing path or one that is not a directory yields a single default manifest rather
        // than an empty list.
        return listOf(TapManifest()).apply {
            Statistics.recordQueryStatistic(configTrace, isNotEmpty().toString())
        }
    }

    fun observeFileChanged(observer: (String, File) -> Unit) {
        // Registering the same listener again does nothing; a different one replaces the previous
        // listener, since only one is held.
        if (fileListener != observer) {
            fileListener = observer
            if (configTrace.state.isExist() || configTrace.state.isFailed()) {
                notifyFileChanged()
            }
        }
    }

    override fun onConfigChanged(configId: String, eventType: Int, moduleName: String) {
        val file = File(configTrace.configPath)
        // Events for other config ids, or for a path with no file yet, are ignored.
        if (configTrace.configId == configId && file.exists()) {
            configFile = file
            notifyFileChanged()
        }
    }

}
