/*
 * Turns a downloaded config result into the final config file and returns that file's absolute
 * path. If the result is valid, it writes the target file from the temp file: it gunzips the temp
 * file when the config carries no inline content and copies it byte for byte otherwise. It then
 * deletes the temp file and makes the target writable, reporting each step to the optional
 * TaskStat. isInitializing is shared between decompress and onConfigure, and enqueue and execute
 * hand this task to a FileHandleLogic instance.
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

internal class FileHandleCloudTask(
        private val dirConfig: DirConfig,
        private val data: SourceDownRet,
        private val stat: TaskStat? = null
) :
        ICloudStepTask<SourceDownRet, String> {

    /**
     * Set to true by the first decompress that wins compareAndSet, and set back to false in
     * onConfigure once the target file exists; while it stays true, later calls rewrite the file
     * only if it is missing.
     */
    private var isInitializing = AtomicBoolean(false)

    /**
     * Resolved on first use by configName or configId, so data must carry a non-null updateConfig
     * or the !! throws.
     */
    private val configItem: ConfigData by lazy { data.updateConfig!! }

    private val logic by lazy { object : FileHandleLogic(this@FileHandleCloudTask) {} }


    /**
     * The same config id and version always give the same target path, so repeated runs for one
     * version write to one file.
     */
    private fun configName(): String {
        return dirConfig.filePath(
                configItem.configId, configItem.configVersion, 2
        )
    }


    private fun decompress(inData: SourceDownRet): File {
        val targetFile = File(configName())
        when {
            // For invalid data nothing is written, but targetFile is still returned, and
            // onConfigure acts only if it already exists.
            inData.isDataValid -> {
                stat?.setStep(2)

                //每去触发一次检查，首次的标志位为false
                //第二次就会变为true,依次阻断并发进来的操作
                //对 zip解压等早操作一次
                if (isInitializing.compareAndSet(false, true) || (!targetFile.exists())) {

                    try {
                        if (configItem.content.isNullOrEmpty()) {
                            //decompress
                            val dest = targetFile.toSink().toBuffer()
                            // The nested finally blocks close the source before the destination,
                            // and they close both even when writeAll throws.
                            try {
                                val source = File(inData.tempConfigFile!!).toSource().toGzip()
                                try {
                                    dest.writeAll(source)
                                    dest.flush()
                                } finally {
                                    source.close()
                                }
                            } finally {
                                dest.close()
                            }


                        } else {
                            //copy
                            val dest = targetFile.toSink().toBuffer()
                            try {
                                val source = File(inData.tempConfigFile!!).toSource()
                                try {
                                    dest.writeAll(source)
                                    dest.flush()
                                } finally {
                                    source.close()
                                }
                            } finally {
                                dest.close()
                            }
                        }

                        // The temp file is removed only after a successful write; on failure the
                        // catch below deletes the partial target and keeps the temp file.
                        File(inData.tempConfigFile).delete()
                    } catch (e: Exception) {
                        stat?.onException(e)
                        targetFile.delete()

                    }
                } else {
                    //解压后的文件存在，不需要做其他操作，确保删除新增只压缩文件
                    val temp = File(inData.tempConfigFile)
                    if (temp.exists()) {
                        temp.delete()
                    }
                }
            }
            else -> {
            }
        }
        return targetFile

    }

    private fun onConfigure(file: File) {

        file.takeIf { it.exists() }?.also {
            stat?.setStep(3)
            //不能是只读文件，必须是可读可写文件
            try {
                it.setWritable(true)
                // Resetting here lets the next run for this task rewrite the file again.
                isInitializing.set(false)
                if (it.canRead()) {
                    stat?.setStep(4, configName())
                }

            } catch (e: SQLException) {
                stat?.onException(e)
            }
        }
    }

    override fun configId(): String {
        return configItem.configId
    }

    fun enqueue(callback: Callback<String>) {
        logic.enqueue(callback)
    }

    @Throws(IOException::class)
    fun execute(): String {
        return logic.execute()
    }

    /**
     * The directory is checked before decompress so that the target path can be created, and
     * onConfigure must run after decompress because it needs the written file.
     */
    override fun process(): String {
        dirConfig.checkFileConfigDir()
        val file = decompress(data)
        onConfigure(file)
        return file.absolutePath
    }
}
