package com.heytap.nearx.tangramconfig.impl

import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.bean.isExist
import com.heytap.nearx.tangramconfig.bean.isFailed
import com.heytap.nearx.tangramconfig.statistic.Statistics
import java.io.File

/**
 * Serves the file of a file-type config and tells one observer when it changes.
 */
class EntityFileProvider(private val configTrace: ConfigTrace) : EntityProvider<File> {

    private val configId: String = configTrace.configId
    private var configFile: File = File(configTrace.configPath)
    private var fileListener: ((String, File) -> Unit)? = null

    private fun notifyFileChanged() {
        fileListener?.invoke(configId, configFile)
    }

    override fun hasInit(): Boolean = configFile.exists()

    override fun queryEntities(queryParams: EntityQueryParams): List<File> {
        val result = if (configFile.exists()) listOf(configFile) else emptyList()
        Statistics.recordQueryStatistic(configTrace, result.isNotEmpty().toString())
        return result
    }

    fun observeFileChanged(observer: (String, File) -> Unit) {
        if (fileListener != observer) {
            fileListener = observer
            if (configTrace.state.isExist() || configTrace.state.isFailed()) {
                notifyFileChanged()
            }
        }
    }

    override fun onConfigChanged(configId: String, version: Int, path: String) {
        val file = File(path)
        if (this.configId == configId && file.exists()) {
            configFile = file
            notifyFileChanged()
        }
    }
}
