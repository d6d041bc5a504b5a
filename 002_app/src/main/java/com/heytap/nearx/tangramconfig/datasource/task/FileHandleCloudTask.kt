/*
 * Produces the final on-disk file for a config in file mode. decompress copies the SourceDownRet's
 * temp file to a path keyed by config id, version and the fixed type 2. It copies the bytes
 * straight when the config has non-empty content and gunzips them otherwise. onConfigure marks the
 * file writable, clears the isInitializing flag that decompress set, and reports success to
 * TaskStat when the file is readable. process runs both steps and returns the output path even if
 * nothing was written.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toGzip
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.stat.TaskStat
import java.io.File
import java.io.IOException
import java.sql.SQLException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @Description File 模式下处理解压的类
 *
 */
internal class FileHandleCloudTask(
    private val dirConfig: DirConfig,
    private val data: SourceDownRet,
    private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, String> {

    private var isInitializing = AtomicBoolean(false)
    private val configItem: ConfigData by lazy { data.updateConfig!! }
    private fun configName() = dirConfig.filePath(
        configItem.configId, configItem.configVersion,
        2
    )

    private fun decompress(ret: SourceDownRet): File {
        val outFile = File(configName())
        if (ret.isDataValid()) {
            // 解压步骤
            stat?.setStep(2)
            // This uses the same per-instance guard as the database task: a repeat run while the
            // flag is still set keeps an existing output file.
            val innerFlag = isInitializing.compareAndSet(false, true)
            if (!innerFlag && outFile.exists()) {
                File(ret.tempConfigFile).takeIf { it.exists() }?.delete()
                return outFile
            }

            try {
                // Non-empty content selects a plain copy; null or empty content reads the temp
                // file as gzip data.
                if (configItem.content?.isNotEmpty() == true) {
                    outFile.toSink().toBuffer().use { sink ->
                        File(ret.tempConfigFile!!).toSource().use { source ->
                            sink.writeAll(source)
                            sink.flush()
                        }
                    }
                } else {
                    outFile.toSink().toBuffer().use { sink ->
                        File(ret.tempConfigFile!!).toSource().toGzip().use { source ->
                            sink.writeAll(source)
                            sink.flush()
                        }
                    }
                }
                // The temp file is removed only after a successful copy. On failure it stays, and
                // the partial output is deleted.
                File(ret.tempConfigFile).delete()
            } catch (ex: Exception) {
                stat?.onException(ex)
                outFile.delete()
            }
        }
        // The file is returned even when it is missing; onConfigure then skips it.
        return outFile
    }

    private fun onConfigure(file: File) {
        if (file.exists()) {
            stat?.setStep(3)
            try {
                file.setWritable(true)
                // The flag is cleared only when the file exists, so a failed copy leaves it set.
                isInitializing.set(false)
                if (file.canRead()) {
                    // 成功步骤
                    stat?.setStep(4, configName())
                }
            } catch (e: SQLException) {
                stat?.onException(e)
            }
        }
    }

    private val logic by lazy { FileHandleLogic(this) }

    override fun configId() = configItem.configId

    fun enqueue(callback: Callback<String>) = logic.enqueue(callback)

    @Throws(IOException::class)
    fun execute() = logic.execute()

    /**
     * 解压文件并修改文件的读写权限，
     * 最后返回这个文件的完整路径
     */
    override fun process(): String {
        val dbFile = decompress(data)
        onConfigure(dbFile)
        // The path carries no success flag; whether the file exists is the only sign of the
        // outcome.
        return dbFile.absolutePath
    }
}
