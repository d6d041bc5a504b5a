/*
 * Downloads one config item's file over HTTP, checks its signed binary header, and stores the
 * verified payload as a cache file. process runs the steps in order: downloadFile writes the
 * response body to a temp file and returns its path or null, then checkAndCopyFile parses and
 * verifies that file, and a ConfigData is built from configItem's own fields. A failure in either
 * step is reported to stat and becomes a (false, null) pair rather than an exception. The non-null
 * assertions in process are the exception to this. enqueue and execute hand the whole task to
 * NetSourceDownCloudTaskLogic.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.baselib.utils.SecurityUtils
import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.tangramconfig.stat.TaskStat
import okio.Buffer
import java.io.File
import java.io.IOException

class NetSourceDownCloudTask internal constructor(
    private val dirConfig: DirConfig,
    private val client: ICloudHttpClient,
    private val stat: TaskStat? = null,
    private val configItem: UpdateConfigItem,
    private val publicKey: String = "",
    private val retryTimeOut: Int = 30 * 1000
) : ICloudStepTask<UpdateConfigItem, SourceDownRet> {

    /**
     * Built on the first enqueue or execute call, receiving this task.
     */
    private val logic by lazy { NetSourceDownCloudTaskLogic(this) }


    override fun configId(): String = configItem.config_code.toString()
    override fun process(): SourceDownRet {
        val downloadFile = downloadFile()

        val checkAndCopyFile = checkAndCopyFile(downloadFile)

        // These four fields must be non-null or process throws NullPointerException, even when the
        // download itself failed.
        val code = configItem.config_code!!
        val type = configItem.type!!
        val version = configItem.version!!
        val config_version = configItem.config_version!!
        val content = configItem.content?.toString() ?: ""

        val configData = ConfigData(code, type, version, config_version, content)

        // The first value of the pair tells whether the step succeeded, and the second is the
        // cache file path, which is null on any failure.
        return SourceDownRet(checkAndCopyFile.first, checkAndCopyFile.second, configData)

    }

    /**下载配置文件*/
    private fun downloadFile(): String? {
        try {
            val url = configItem.url ?: return null
            stat?.setStep(0)

            // Caps the timeout at 30000 ms: a retryTimeOut of 60000 becomes 30000, while 20000
            // stays 20000.
            val maxTimeOut = if (retryTimeOut > 30 * 1000) (30 * 1000) else retryTimeOut

            val request = IRequest.Builder().url(url).setTimeOut(
                10000,
                maxTimeOut,
                -1
            ).build()

            val response = client.sendRequest(request)

            if (response.isSuccess()) {
                val tempFileName = dirConfig.filePath(
                    configItem.config_code!!,
                    configItem.version!!,
                    endfix = "temp_file"
                )
                // A null body still leaves an empty temp file and returns its path;
                // checkAndCopyFile then runs out of bytes on its first read, and the failure is
                // reported.
                File(tempFileName).toSink().toBuffer().use { sink ->
                    response.body()?.apply {
                        sink.write(this)
                    }
                    sink.flush()
                }
                return tempFileName
            } else {
                return null
            }
        } catch (e: Exception) {
            stat?.onException(e)
            return null
        }
    }

    private fun checkAndCopyFile(filePath: String?): Pair<Boolean, String?> {
        if (filePath != null) {
            try {
                stat?.setStep(1)
                // The file is read into memory and closed at once, so a short file cannot leak it.
                val tempFile = Buffer().apply { File(filePath).toSource().use { writeAll(it) } }
                tempFile.readShort()//匹配码
                tempFile.readShort()//匹配码长度
                // Counts the bytes that follow up to the end of the header: the key code length
                // field, the key code, the version, one byte and the header itself.
                val length = tempFile.readInt()
                val keyCodeLength = tempFile.readShort()
                tempFile.readByteArray(keyCodeLength.toLong())//读keyCode

                val version = tempFile.readInt()//读取版本号
                tempFile.readByte()

                // The header size is what remains of length: with length 80 and an 8-byte key
                // code, 80 - 2 - 8 - 4 - 1 = 65 bytes.
                val header = tempFile.readByteArray((length - CONFIG_CODE_LEN_BYTES - keyCodeLength - CONFIG_CODE_VERSION_BYTES - CONFIG_TYPE_BYTES).toLong())

                // Everything after the header is the payload, which is both verified and written
                // to the cache file.
                val byteArray = tempFile.readByteArray()
                tempFile.close()

                if (!SecurityUtils.ECDSA.verify(byteArray, header, publicKey)) {
                    stat?.setStep(-101)
                    stat?.onException(IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"))
                    return Pair(false, null)
                }

                // The cache file name uses the version read from the downloaded file, not
                // configItem.version.
                val cacheFilePath = dirConfig.filePath(
                    configId(),
                    version,
                    endfix = "temp_config"
                )

                File(cacheFilePath).toSink().toBuffer().use { outSink ->
                    outSink.write(byteArray)
                    outSink.flush()
                }

                // The temp file is removed only after the payload has been copied.
                File(filePath).delete()
                return Pair(true, cacheFilePath)
            } catch (e: Exception) {
                stat?.onException(e)
                return Pair(false, null)
            }
        } else {
            return Pair(false, null)
        }
    }


    fun enqueue(callback: Callback<SourceDownRet>) {
        logic.enqueue(callback)
    }

    @Throws(IOException::class)
    fun execute(): SourceDownRet {
        return logic.execute()
    }

    /**
     * Byte widths of the header fields that length includes besides the key code and the header.
     */
    companion object {
        const val CONFIG_TYPE_BYTES = 1
        const val CONFIG_CODE_LEN_BYTES = 2
        const val CONFIG_CODE_VERSION_BYTES = 4
    }
}
