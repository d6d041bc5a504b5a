/*
 * Unpacks a downloaded gzip payload into a plain config file and returns that file's absolute
 * path. process runs decompress and then onConfigure on the same File. execute and enqueue
 * delegate to a CloudLogic that is built lazily around this task. decompress claims the
 * per-instance isInitializing flag, and onConfigure releases it when the file exists. The path is
 * always built with type 2, whatever the config's own type is.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.api.Callback
import com.oplus.nearx.cloudconfig.api.ICloudStepTask
import com.oplus.nearx.cloudconfig.bean.ConfigData
import com.oplus.nearx.cloudconfig.bean.toBuffer
import com.oplus.nearx.cloudconfig.bean.toGzip
import com.oplus.nearx.cloudconfig.bean.toSink
import com.oplus.nearx.cloudconfig.bean.toSource
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.stat.TaskStat
import java.io.File
import java.io.IOException
import java.sql.SQLException
import java.util.concurrent.atomic.AtomicBoolean

internal class FileHandleCloudTask(
        private val dirConfig: DirConfig,
        private val data: SourceDownRet,
        private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, String> {

    private val configItem: ConfigData? by lazy {
        data.updateConfig
    }

    private fun decompress(inData: SourceDownRet): File {
        val file = File(configName())
        // Invalid data still returns the target file, so process reports its path even though
        // nothing was written.
        if (!inData.run { isDataValid }) {
            return file
        }
        stat?.setStep(2)
        // Another task is already unpacking and the file exists: only drop the temp file
        if (!isInitializing.compareAndSet(false, true) && file.exists()) {
            val f = File(inData.tempConfigFile.orEmpty())
            if (f.exists()) f.delete()
            return file
        }
        try {
            // use closes the source and then the sink, even when writing throws.
            file.toSink().toBuffer().use { sink ->
                File(inData.tempConfigFile.orEmpty()).toSource().toGzip().use { source ->
                    sink.writeAll(source)
                    sink.flush()
                }
            }
            File(inData.tempConfigFile.orEmpty()).delete()
        } catch (e: Exception) {
            stat?.onException(e)
            file.delete()
        }
        return file
    }

    private fun onConfigure(configName: File) {
        if (configName.exists()) {
            stat?.setStep(3)
            try {
                configName.setWritable(true)
            } catch (e: SQLException) {
                stat?.onException(e)
            }
            isInitializing.set(false)
            // Step 4 is recorded only for a readable file; the method returns nothing either way.
            if (configName.canRead()) {
                stat?.setStep(4, this.configName())
            }
        }
    }

    override fun process(): String {
        // The path is returned whether or not unpacking and the checks succeeded.
        return decompress(data).also { onConfigure(it) }.absolutePath
    }

    private fun configName(): String {
        val configId = configItem?.configId ?: ""
        val configVersion = configItem?.configVersion ?: -1
        // Example: with no config the path is built from an empty id, version -1 and type 2.
        return dirConfig.filePath(configId, configVersion, 2)
    }

    override fun configId(): String {
        return configItem?.configId.orEmpty()
    }

    private val logic by lazy {
        CloudLogic(this)
    }

    @Throws(IOException::class)
    fun execute(): String {
        return logic.execute()
    }

    private var isInitializing: AtomicBoolean = AtomicBoolean(false)

    fun enqueue(callback: Callback<String>) {
        logic.enqueue(callback)
    }

}
