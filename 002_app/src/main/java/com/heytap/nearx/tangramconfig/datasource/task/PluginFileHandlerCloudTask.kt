/*
 * Turns a checked download into a plugin directory: the temp config file is gunzipped into a zip
 * file, the zip is unzipped into the config's directory, and the TapManifest inside is decoded and
 * checked. process decompresses and then validates the manifest against hashes of the unpacked
 * files. Only when the returned manifest lists plugins does onConfigure clear the in-progress flag
 * and report the directory. isInitializing lets concurrent calls on this instance skip the copy
 * while another call has started it. Validation failures return an empty TapManifest rather than
 * throwing.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.api.IFilePath
import com.heytap.nearx.tangramconfig.bean.ConfigData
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

internal class PluginFileHandlerCloudTask constructor(private val dirConfig: IFilePath,
                                                      private val data: SourceDownRet,
                                                      private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, TapManifest> {
    /**
     * Set by the first decompress that has valid data, and cleared only in onConfigure, which runs
     * only when the manifest has plugins.
     */
    private var isInitializing = AtomicBoolean(false)

    /**
     * Requires data.updateConfig to be non-null on first use, otherwise a NullPointerException is
     * thrown.
     */
    private val configItem: ConfigData by lazy {
        data.updateConfig!!
    }
    private val logic by lazy { PluginFileHandlerLogic(this) }

    override fun process(): TapManifest {

        var unzipFile: File = decompress(data)

        val tapManifest: TapManifest = convertTapManifest(unzipFile)
        if(tapManifest.pluginList.isNotEmpty()) {
            onConfigure(unzipFile)
        }

        return tapManifest
    }

    override fun configId(): String = configItem.configId

    fun enqueue(callback: Callback<TapManifest>) {
        logic.enqueue(callback)
    }

    @Throws(IOException::class)
    fun execute(): TapManifest {
        return logic.execute()
    }

    /**
     * Path of the intermediate zip, keyed by configId with a "_plugin_temp" suffix and type 2; the
     * unzip directory uses the plain configId and type 3.
     */
    private fun configName(): String = dirConfig.filePath(configItem.configId + "_plugin_temp", configItem.configVersion, 2)

    /**
     * 解压缩file
     */
    private fun decompress(ret: SourceDownRet): File {
        // 插件配置生效文件
        val zipFile = File(configName())
        /**
         * 解压zip包
         */
        val zipFileStr = zipFileName()
        val unzipFile = File(zipFileStr)
        // The directory is created even when the data is invalid, so the manifest check then runs
        // on whatever the directory already holds.
        if (!unzipFile.exists()) {
            unzipFile.mkdirs()
        }

        if (ret.isDataValid) {
            stat?.setStep(2)
            // 并行任务多时，只需要执行一次。
            if (!isInitializing.compareAndSet(false, true)) {
                //已经开始进行下载操作了，跳过此操作
                if (zipFile.exists()) {
                    // A later caller skips the copy only while the zip still exists, and deletes
                    // its own temp file; once unzip has removed the zip, later callers copy again.
                    File(ret.tempConfigFile).let {
                        if (it.exists()) {
                            it.delete()
                        }
                    }
                    return unzipFile
                }
            }

            try {
                // 将临时文件写入正式文件区
                zipFile.toSink().toBuffer().use {
                    // The temp file is read through gzip and the decompressed bytes are written as
                    // the zip; use closes both streams, even on error.
                    File(ret.tempConfigFile!!).toSource().toGzip().use { input ->
                        it.writeAll(input) // 写入正式配置目录
                        it.flush()
                    }
                }
                File(ret.tempConfigFile).delete() // 删除临时文件
                // The zip is kept if unzip reports failure; a thrown exception is reported, and
                // the directory is still returned.
                if (unzip(zipFile, unzipFile, stat)) {
                    //解壓成功，删除掉原有的zip包
                    zipFile.delete()
                }
            } catch (e: Exception) {
                stat?.onException(e)
            }
        }

        return unzipFile
    }

    /**
     * 解压目录
     */
    private fun zipFileName(): String = dirConfig.filePath(configItem.configId, configItem.configVersion, 3)

    private fun onConfigure(unzipFile: File) {

        if (unzipFile.exists()) {
            stat?.setStep(3)
            try {
                unzipFile.setWritable(true)
                // Clearing the flag here lets a later decompress on this instance do the copy
                // again.
                isInitializing.set(false)
                // 再次确认插件目录是否已经生效
                if (unzipFile.canRead()) {
                    // Step 4 carries the directory's absolute path and is reported only when the
                    // directory is readable.
                    stat?.setStep(4, unzipFile.absolutePath)
                }
            } catch (e: SQLException) {
                stat?.onException(e)
            }
        }
    }

    /**
     * 根据TapManifest文件内容，转换成TapManifest对象
     */
    private fun convertTapManifest(unzipFile: File): TapManifest {
        if (unzipFile.exists() && unzipFile.isDirectory) {
            val md5s = CopyOnWriteArrayList<String>()
            // Only a file named exactly TapManifest is decoded; a missing, unreadable or empty one
            // falls back to an empty manifest, which the check below turns into an empty result.
            val configBin: File? = unzipFile.listFiles { file -> file.name == "TapManifest" }?.firstOrNull()

            val pluginList: TapManifest = configBin?.let {
                if (configBin.canRead()) {
                    val data = configBin.readBytes()
                    if (data.isNotEmpty()) {
                        TapManifest.ADAPTER.decode(data)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } ?: TapManifest()

            //判断版本+dex包md5合法性
            pluginList.pluginList.takeUnless { it.isNullOrEmpty() }?.forEach { pluginInfo ->
                if (pluginInfo.md5.isNullOrEmpty()) {
                    // An empty plugin list, or any entry without an md5, ends validation with an
                    // empty TapManifest.
                    stat?.onException(RuntimeException("TapManifest中${pluginInfo.pluginName}插件文件MD5值为空...请检查TapManifest文件!"))
                    return TapManifest()
                }
                md5s.add(pluginInfo.md5!!)
            } ?: return TapManifest()

            //过滤掉TapManifest文件
            unzipFile.listFiles()?.filter { it.name != "TapManifest" }?.forEachIndexed { _, pluginFile ->
                val ret = md5(pluginFile)
                // Each other file must hash to some listed md5, matched by membership rather than
                // by name; for example, the list [a, b] passes files hashing to a and b, but a
                // file hashing to c fails with step -6.
                if (!md5s.contains(ret)) {
                    stat?.setStep(-6)
                    stat?.onException(RuntimeException("${pluginFile.name}文件MD5值校验失败，${pluginFile.name} MD5：$ret PluginInfo MD5：$md5s ...请检查插件文件！"))
                    return TapManifest()
                }
            }
            return pluginList
        }
        // A missing path or a path that is not a directory also yields an empty manifest.
        return TapManifest()
    }

}
