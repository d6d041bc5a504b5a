/*
 * Reads a packed config from a stream, checks its header and signature, and stages its compressed
 * payload as a temp file for the next step. The parser reads the header fields in order and skips
 * the rest if the assets were already handled or a local copy of the same or newer version exists.
 * Otherwise it verifies the ECDSA signature over the payload against publicKey before writing it.
 * process wraps the outcome in a SourceDownRet, while configId keeps the parsed id for configId().
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.baselib.utils.SecurityUtils
import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import java.io.File
import java.io.IOException
import java.io.InputStream

internal class LocalSourceCloudTask(
        private val dirConfig: DirConfig,
        private val inputStream: InputStream,
        private val publicKey: String = "",
        private val newTrace: (String) -> ConfigTrace
) :
        ICloudStepTask<InputStream, SourceDownRet> {
    /**
     * Stays empty until the header is parsed; it is set before the skip checks, so configId()
     * reports it even when no file is written.
     */
    private var configId: String = ""

    private val logic by lazy { object : LocalSourceLogic(this@LocalSourceCloudTask) {} }


    @Throws(IOException::class)
    private fun checkAndCopyStream(inputStream: InputStream?): ConfigTrace? {
        inputStream?.let {
            return try {
                //头部：两个short、总长度、id长度、id、版本、类型、签名，其余为压缩数据
                val source = it.toSource().toBuffer()

                source.readShort()//2
                source.readShort()//4
                val totalLen = source.readInt()//8

                val len = source.readShort().toInt()//10
                val idArray = source.readByteArray(len.toLong())//10+len
                val version = source.readInt()//14+len
                val type = source.readByte().toInt()//15+len
                // The id length short, the version int and the type byte (2 + len + 5 bytes)
                // follow totalLen, so the signature takes the remainder; e.g. totalLen 100 and len
                // 10 give an 83-byte signature.
                val reserveLen = totalLen - 2 - len - 5
                val sign = source.readByteArray(reserveLen.toLong())

                // With no argument, this reads everything left in the buffer as the payload.
                val zipStream: ByteArray = source.readByteArray()
                source.close()

                configId = String(idArray, Charsets.UTF_8)

                if (dirConfig.isAssetsHandled(configId, version)) {
                    null
                } else {
                    val localVersion = dirConfig.configVersion(configId)
                    val localPath = dirConfig.filePath(configId, localVersion, type)
                    // A trace is recorded for the existing local file, but null is returned, so no
                    // new file is staged.
                    if (localVersion >= version && File(localPath).exists()) {
                        newTrace(configId).also {
                            it.configType = type
                            it.configVersion = localVersion
                            it.configPath = localPath
                        }
                        null
                    } else if (!SecurityUtils.ECDSA.verify(zipStream, sign, publicKey)) {
                        null
                    } else {
                        val tempPath = dirConfig.filePath(configId, version, endfix = "temp_config")
                        val dirFile = File(tempPath)

                        val dest = dirFile.toSink().toBuffer()
                        try {
                            dest.write(zipStream)
                            dest.flush()
                        } finally {
                            dest.close()
                        }
                        newTrace(configId).also {
                            it.configType = type
                            it.configVersion = version
                            it.configPath = tempPath
                            // Marking after the write makes a later call with the same id and
                            // version stop at the isAssetsHandled check.
                            it.dirConfig.markAssetsHandled(it.configId, version)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } finally {
                inputStream.close()
            }

        } ?: kotlin.run {
            inputStream?.close()
            return null
        }

    }

    fun enqueue(callback: Callback<SourceDownRet>) {
        logic.enqueue(callback)
    }

    @Throws(IOException::class)
    fun execute(): SourceDownRet {
        return logic.execute()
    }

    @Throws(IOException::class)
    override fun process(): SourceDownRet {
        // On success the task reports valid data with the temp path and the trace's id, type and
        // version; otherwise it reports invalid data with an empty path and no config.
        return checkAndCopyStream(inputStream)?.let {
            SourceDownRet(true, it.configPath, ConfigData(it.configId, it.configType, it.configVersion, 0, null))
        } ?: SourceDownRet(false, "", null)
    }

    override fun configId(): String {
        return configId
    }

}
