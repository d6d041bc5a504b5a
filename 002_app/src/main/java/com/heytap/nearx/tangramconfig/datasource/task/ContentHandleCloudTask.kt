/*
 * Turns an UpdateConfigItem whose payload arrives inline into a file on disk, and wraps the result
 * with the item's metadata in a SourceDownRet. process writes the content bytes to a scratch file,
 * compresses that into a second file through ZipUtility, and returns the second file's path.
 * execute hands control to a ContentHandleLogic that is built lazily around this task.
 * checkAndCopyFile handles a signed downloaded file on its own path: it verifies the signature
 * with publicKey, stores the remaining content under a temp_config path, and reports progress and
 * failures through the optional TaskStat.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import android.util.Log
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.nearx.tangramconfig.util.ZipUtility
import app.core.util.v100800.SignVerifier
import java.io.File
import java.io.IOException
import okio.Buffer
import okio.ByteString

/**
 * @Description  Content 模式下的任务类
 *
 */
internal class ContentHandleCloudTask(
    private val dirConfig: DirConfig,
    private val stat: TaskStat? = null,
    private val configItem: UpdateConfigItem,
    private val publicKey: String = ""
) : ICloudStepTask<UpdateConfigItem, SourceDownRet> {


    /**
     * 下载未压缩模式下
     * 首先对文件头部校验
     * 然后以指定路径建立缓存文件
     */
    private fun checkAndCopyFile(filePath: String?): Pair<Boolean, String?> {
        // A null path fails at once, without touching stat.
        if (null == filePath) return Pair(false, null)

        try {
            Log.e("CloudConfig", "checkAndCopyFile Const.STEP_VERIFY : 1")
            // 校验步骤
            stat?.setStep(1)
            // Reads the whole file into memory. The reads below consume it in order: two shorts
            // are skipped, then come the total size, the signature start offset, that many skipped
            // bytes, the config length and one more byte, then the signature, and everything left
            // over is the content.
            val src = Buffer().apply { File(filePath).toSource().use { writeAll(it) } }
            Log.e("CloudConfig", "checkAndCopyFile Const.STEP_VERIFY : 000")
            src.readShort()
            src.readShort()
            val allSize = src.readInt()
            val sigStart = src.readShort()
            src.readByteArray(sigStart.toLong())
            val configLength = src.readInt()
            src.readByte()
            // 签名长度 = 总长度 - 魔数长度(2) - 签名起始 - 内容头长度(5)
            val sigLength = allSize - 2 - sigStart - 5
            // For example, allSize 300 with sigStart 10 gives 300 - 2 - 10 - 5 = 283 signature
            // bytes. A negative or oversized length makes this read throw, and the catch below
            // turns that into a failed result.
            val sign = src.readByteArray(sigLength.toLong())
            val content = src.readByteArray()
            src.close()

            Log.e("CloudConfig", "checkAndCopyFile Const.STEP_VERIFY : 111")
            //验签失败
            if (!SignVerifier.verify(content, sign, publicKey)) {
                stat?.setStep(-101)
                stat?.onException(
                    IllegalArgumentException(
                        "配置项文件头部签名校验失败....请检查下载配置项文件是否正常"
                    )
                )
                return Pair(false, null)
            }

            Log.e("CloudConfig", "checkAndCopyFile Const.STEP_VERIFY : 222")
            // The target name is built from configId, the config length read from the header, 0
            // and the temp_config suffix.
            val configFileName = dirConfig.filePath(
                configId(),
                configLength, 0, "temp_config"
            )
            Log.e("CloudConfig", "checkAndCopyFile configFileName : $configFileName")
            File(configFileName).toSink().toBuffer().use { sink ->
                sink.write(content)
                sink.flush()
            }
            // The downloaded source is deleted only after the verified content has been written.
            File(filePath).delete()
            Log.e("CloudConfig", "checkAndCopyFile 111 configFileName : $configFileName")
            return Pair(true, configFileName)
        } catch (e: Exception) {
            Log.e("CloudConfig", "checkAndCopyFile Exception : ${e.message}")
            // Any parse or I/O error is reported to stat, and the method then falls through to
            // (false, null).
            stat?.onException(e)
        }
        return Pair(false, null)
    }

    /**
     * Created on the first execute call and bound to this task.
     */
    private val logic by lazy { ContentHandleLogic(this) }

    /**
     * config_code is converted with toString, so a null code becomes the text "null" instead of
     * throwing.
     */
    override fun configId() = configItem.config_code.toString()

    @Throws(IOException::class)
    fun execute() = logic.execute()

    fun writeByteStringToFile(byteString: ByteString, filePath: String) {
        File(filePath).toSink().toBuffer().use {
            it.write(byteString)
        }
    }

    /**
     * 下载未压缩后的文件临时写入
     */
    internal fun writeToFile(content: ByteString): Pair<Boolean, String> {
        val configFileName = "temp_un_file"
        val configTempFileName = "temp_file"
        // Both paths share config_code and version, so either being null throws here. Only the
        // last argument tells the raw file apart from the compressed one.
        val compressedFileName = dirConfig.filePath(
            configItem.config_code!!,
            configItem.version!!, 0, configFileName
        )
        val configFileName1 = dirConfig.filePath(
            configItem.config_code!!,
            configItem.version!!, 0, configTempFileName
        )
        Log.e("CloudConfig", "writeToFile configFileName : $configFileName1")
        Log.e("CloudConfig", "writeToFile content : $content")
        Log.e("CloudConfig", "writeToFile content.toByteArray() : ${content.toByteArray()}")

        val compressedFile = File(compressedFileName)

        /**
         * 文档原文写入compressedFile文件中
         */
        compressedFile.toSink()
            .toBuffer().use {
                it.write(content)
            }

        /**
         * compressedFile压缩后写入temp_file缓存文件
         */
        ZipUtility.zipFile(compressedFile, configFileName1)

        if (compressedFile.exists()) {
            compressedFile.delete()
        }
        /**
         * 压缩后的缓存文件查询一下是否存在
         */
        val configFileTemp = File(configFileName1)
        if (configFileTemp.exists()) {
            Log.e("CloudConfig", "checkAndCopyFile ${configFileTemp.exists()}")
        }

        // The flag is true whenever this method returns; any failure above propagates as an
        // exception instead.
        return Pair(true, configFileName1)
    }

    /**
     * 处理Content模式下的数据,
     * 写文件过程
     */
    override fun process(): SourceDownRet {
        // All four fields read with !! must be set, or a NullPointerException escapes before any
        // result is built. The stored content string falls back to empty when content is null.
        val content = configItem.content
        val (isSuccess, tempFile) = writeToFile(content)
        return SourceDownRet(
            isSuccess, tempFile, ConfigData(
                configItem.config_code!!,
                configItem.type!!,
                configItem.version!!,
                configItem.config_version!!,
                configItem.content?.toString() ?: ""
            )
        )
    }
}
