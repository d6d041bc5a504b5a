/*
 * Exposes a config's directory as a list of TapManifest entries and tells one registered listener
 * when the config file changes. queryEntities first turns certain steps in ConfigTrace into a
 * single placeholder manifest; otherwise it decodes the TapManifest file in the directory and
 * fills each plugin of the first manifest with the path of a matching sibling file. The directory
 * comes from the trace's path and is replaced in onConfigChanged.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.api.EntityProvider
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.EntityQueryParams
import com.oplus.nearx.cloudconfig.bean.PluginInfo
import com.oplus.nearx.cloudconfig.bean.TapManifest
import com.oplus.nearx.cloudconfig.bean.isExist
import com.oplus.nearx.cloudconfig.bean.isFailed
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

internal class EntityPluginFileProvider(private val configTrace: ConfigTrace) : EntityProvider<TapManifest> {
    private val configId = configTrace.configId
    private var configFile = File(configTrace.configPath)
    private var fileListener: ((String, File) -> Unit)? = null
    override fun hasInit(): Boolean {
        return configFile.exists()
    }

    fun observeFileChanged(fileListener: (String, File) -> Unit) {
        // A different listener replaces the old one and is told at once if the trace state already
        // counts as existing or failed; the same reference again does nothing.
        if (this.fileListener != fileListener) {
            this.fileListener = fileListener
            if (configTrace.state.isExist() || configTrace.state.isFailed()) {
                notifyFileChanged()
            }
        }
    }

    private fun notifyFileChanged() {
        //有监听时才分发
        fileListener?.invoke(configId, configFile)
    }

    override fun onConfigChanged(configId: String, version: Int, moduleName: String) {
        // The moduleName argument is unused; the location is read from configTrace.configPath, and
        // the file is swapped and the listener notified only when the id matches and the file
        // exists.
        val confFile = File(configTrace.configPath)
        if (configTrace.configId == configId && confFile.exists()) {
            this.configFile = confFile
            notifyFileChanged()
        }
    }

    private fun downloadExceptionHandle(list: MutableList<TapManifest>) {
        // Steps -1 and -8 use the trace's own version, -2 uses version -3 and -3 uses version -2;
        // any other step adds nothing.
        when (configTrace.currStep) {
            -1, -8 -> list.add(TapManifest(configId, configTrace.configVersion, emptyList(), null, false, 1))
            -2 -> list.add(TapManifest(configId, -3, emptyList(), null, false, 2))
            -3 -> list.add(TapManifest(configId, -2, emptyList(), null, false, 1))
        }
    }

    override fun queryEntities(queryParams: EntityQueryParams): List<TapManifest> {
        val manifestList = CopyOnWriteArrayList<TapManifest>()
        val pluginFiles = ConcurrentHashMap<String, String>()
        //插件信息，需要动态获取
        val pluginList = CopyOnWriteArrayList<PluginInfo>()
        downloadExceptionHandle(manifestList)
        // A placeholder from one of those steps skips the directory scan.
        if (manifestList.isNotEmpty()) {
            return manifestList
        }
        if (configFile.exists() && configFile.isDirectory) {
            //收集
            val listFiles = configFile.listFiles()
            listFiles?.forEach {
                // Only a non-empty readable manifest file is decoded; every other entry is indexed
                // by name to its absolute path.
                if (it.name == "TapManifest") {
                    val bytes = it.readBytes()
                    if (it.canRead() && bytes.isNotEmpty()) {
                        val tapManifest = TapManifest.ADAPTER.decode(bytes)
                        manifestList.add(tapManifest)
                    }
                } else {
                    pluginFiles[it.name] = it.absolutePath
                }
            }
            // Without a decoded manifest a default TapManifest is returned, as it is when the path
            // is missing or not a directory.
            if (manifestList.isEmpty()) {
                return listOf(TapManifest())
            }
            //补充插件信息,根据插件名在pluginFiles中寻找对应插件
            manifestList[0].pluginList.forEach { pluginInfo ->
                val values = pluginFiles.filterKeys {
                    // Matching is by name prefix; a null pluginName is treated as "" and matches
                    // every file, and the path is left null when nothing matches.
                    it.startsWith(pluginInfo.pluginName ?: "")
                }
                // The path kept is the last matching value in the map's iteration order.
                pluginList.add(
                        pluginInfo.copy(pluginInfo.pluginName, pluginInfo.md5, pluginInfo.size, values.values.lastOrNull()))
            }
            //替换原有manifestList数据
            manifestList[0] = manifestList[0].copy(
                    manifestList[0].artifactId,
                    manifestList[0].artifactVersion,
                    pluginList,
                    manifestList[0].extInfo, true, 0)
            return manifestList
        } else
            return listOf(TapManifest())
    }
}
