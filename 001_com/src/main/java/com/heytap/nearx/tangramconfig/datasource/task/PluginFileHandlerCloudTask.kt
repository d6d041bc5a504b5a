/*
 * Turns a downloaded, verified config file into a checked plugin manifest. decompress gunzips the
 * temp file into an intermediate file, and unzip extracts that file into an extraction directory,
 * which convertTapManifest then reads. The TapManifest file there is decoded, and every other file
 * in the directory must have an MD5 listed in the manifest; otherwise an empty TapManifest is
 * returned. The isInitializing flag links decompress and onConfigure: the first decompress sets
 * it, and only onConfigure, reached when the manifest lists plugins, clears it. enqueue and
 * execute delegate to PluginFileHandlerCloudTaskLogic.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.api.IFilePath
import com.heytap.nearx.tangramconfig.bean.TapManifest
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toGzip
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.nearx.tangramconfig.util.md5
import com.heytap.nearx.tangramconfig.util.unzip
import java.io.File
import java.io.IOException
import java.sql.SQLException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import okio.GzipSource

internal class PluginFileHandlerCloudTask(
    private val dirConfig: IFilePath,
    private val data: SourceDownRet,
    private val stat: TaskStat? = null
) :
    ICloudStepTask<SourceDownRet, TapManifest> {

    /**
     * Resolved on first use; a SourceDownRet without updateConfig throws here, including from
     * configId.
     */
    private val configItem by lazy { data.updateConfig!! }

    private var isInitializing = AtomicBoolean(false)

    private val logic by lazy { PluginFileHandlerCloudTaskLogic(this) }

    override fun configId(): String = configItem.configId

    @Throws(IOException::class)
    override fun process(): TapManifest {
        val unzipDir = decompress(data)
        val tapManifest = convertTapManifest(unzipDir)
        if (tapManifest.pluginList.isNotEmpty()) {
            onConfigure(unzipDir)
        }
        return tapManifest
    }

    /**
     * Path of the intermediate gunzip output, kept apart from the extraction directory by its
     * suffix and the third argument.
     */
    private fun configName(): String {
        return dirConfig.filePath(
            configItem.configId + "_plugin_temp",
            configItem.configVersion,
            2,
        )
    }

    /**
     * Returns zipDir, the directory the plugin zip is extracted into, on every path.
     */
    private fun decompress(inData: SourceDownRet): File {
        val unzipDir = File(configName())
        val zipDir =
            File(zipFileName()).also {
                // The extraction directory is created up front, so it exists on every return, even
                // when nothing was written into it.
                if (!it.exists()) it.mkdirs()
            }
        // Invalid input skips all work and just returns the extraction directory.
        if (inData.isDataValid) {
            // The call that flips the flag from false to true always decompresses; while the flag
            // stays true, a later call whose intermediate file still exists takes the early return
            // below.
            stat?.setStep(2)
            // Another run already produced the unpacked file: drop the downloaded temp file and reuse
            // its extraction directory
            if (!isInitializing.compareAndSet(false, true) && unzipDir.exists()) {
                (File(inData.tempConfigFile).apply {
                    if (exists()) delete()
                })
                return zipDir
            }
            try {
                // The nested finally blocks close the gzip source before the sink, even when
                // writeAll fails; any exception is reported to stat, and the directory is still
                // returned.
                val bufferedSink = unzipDir.toSink().toBuffer()
                try {
                    val gzipSource: GzipSource = File(inData.tempConfigFile!!).toSource().toGzip()
                    try {
                        bufferedSink.writeAll(gzipSource)
                        bufferedSink.flush()
                    } finally {
                        gzipSource.close()
                    }
                } finally {
                    bufferedSink.close()
                }

                //删除文件
                (File(inData.tempConfigFile).apply {
                    delete()
                })

                // The intermediate file is deleted only when extraction succeeds.
                if (unzip(unzipDir, zipDir, stat)) unzipDir.delete()
            } catch (e: Exception) {
                stat?.onException(e)
            }
        }
        return zipDir
    }

    @Throws(IOException::class)
    private fun convertTapManifest(unzipDir: File): TapManifest {
        val pluginTempMd5List = CopyOnWriteArrayList<String>()

        var tapManifest = TapManifest()

        // Gives an empty manifest when there is no file named exactly TapManifest, when there is
        // more than one, when it cannot be read or when it is empty; a decode error propagates out
        // of process.
        fun getTapManifest(destinationDir: File): TapManifest {
            val tapManifestFileName = "TapManifest"
            return destinationDir.listFiles { _, name ->
                name == tapManifestFileName
            }?.singleOrNull()?.takeIf { it.canRead() }?.run {
                val byteArray = readBytes()
                return@run if (byteArray.isNotEmpty()) {
                    TapManifest.ADAPTER.decode(byteArray)
                } else null
            } ?: TapManifest()
        }

        // Returns false at the first file whose MD5 is not listed; a listed MD5 with no matching
        // file does not fail the check.
        fun findMd5Match(pluginMd5List: MutableList<String>, pluginDir: File): Boolean {
            pluginDir.listFiles()?.filter {
                it.name != "TapManifest"
            }?.forEachIndexed { _, file ->
                md5(file).apply {
                    if (!pluginMd5List.contains(this)) {
                        stat?.setStep(-6)
                        stat?.onException(
                            RuntimeException(
                                "${file.name}" +
                                        "文件MD5值校验失败，${file.name} MD5：$this PluginInfo MD5：$pluginMd5List ...请检查插件文件！"
                            )
                        )
                        return false
                    }
                }
            }
            return true
        }

        if (!unzipDir.exists() || !unzipDir.isDirectory) {
            return tapManifest
        }

        // Stores the decoded manifest for the later steps and stops early when it lists no
        // plugins.
        if (getTapManifest(unzipDir).also { tapManifest = it }.pluginList.isNullOrEmpty()) {
            return TapManifest()
        }

        tapManifest.pluginList.forEach {
            // A single entry without an MD5 rejects the whole manifest.
            if (it.md5.isNullOrEmpty()) {
                stat?.onException(
                    RuntimeException(
                        "TapManifest中${it.pluginName}插件文件MD5值为空...请检查TapManifest文件!"
                    )
                )
                return TapManifest()
            }
            pluginTempMd5List.add(it.md5!!)
        }

        val pluginDir: File = unzipDir

        val isMd5Match = findMd5Match(pluginTempMd5List, pluginDir)
        return if (isMd5Match) {
            tapManifest
        } else {
            TapManifest()
        }
    }

    private fun onConfigure(dir: File) {
        if (!dir.exists()) {
            return
        }
        stat?.setStep(3)
        try {
            dir.setWritable(true)
            // Clearing the flag lets the next decompress call on this task unpack the file again.
            isInitializing.set(false)
            if (dir.canRead()) {
                stat?.setStep(4, dir.absolutePath)
            }
        } catch (e: SQLException) {
            stat?.onException(e)
        }
    }

    /**
     * Uses the same id and version as configName but a different third argument, which gives the
     * extraction directory.
     */
    private fun zipFileName(): String =
        this.dirConfig.filePath(configItem.configId, configItem.configVersion, 3)

    fun enqueue(callback: Callback<TapManifest>) {
        logic.enqueue(callback)
    }

    @Throws(IOException::class)
    fun execute(): TapManifest {
        return logic.execute()
    }
}
