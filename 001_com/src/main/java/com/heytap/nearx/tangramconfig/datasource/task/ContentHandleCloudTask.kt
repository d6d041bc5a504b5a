/*
 * Turns the content of one UpdateConfigItem into a local file and wraps the outcome, with the
 * item's fields copied into ConfigData, as a SourceDownRet. process writes the raw ByteString to a
 * temp_un_file path, hands that file and a temp_file path to ZipUtility, deletes the raw copy and
 * reports the temp_file path. execute runs the task through a lazily built ContentHandleCloudLogic
 * that is given this task. checkAndCopyFile handles a signed file instead: it parses a header,
 * checks an ECDSA signature over the payload with publicKey and writes the verified payload to a
 * temp_config path. Progress and errors go to the optional TaskStat.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import android.util.Log
import com.heytap.baselib.utils.SecurityUtils
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.nearx.tangramconfig.util.ZipUtility
import okio.Buffer
import okio.ByteString
import java.io.File
import java.io.IOException

internal class ContentHandleCloudTask(private val dirConfig: DirConfig,
                                   private val stat: TaskStat? = null,
                                   private val configItem: UpdateConfigItem,
                                   private val publicKey: String = "")
    : ICloudStepTask<UpdateConfigItem, SourceDownRet> {

    /**
     * Built on first access from execute, around this task.
     */
    private val logic by lazy {
        ContentHandleCloudLogic(this)
    }
    /**
     * 生成目标文件
     * @param filePath String?
     * @return Pair<Boolean, String?>
     */
    private fun checkAndCopyFile(filePath: String?): Pair<Boolean, String?> {
        try {
            // A null path yields (false, null) without touching stat.
            if (filePath == null) {
                return Pair(false, null)
            }
            Log.e("CloudConfig", "checkAndCopyFile Const.STEP_VERIFY : 1")
            stat?.setStep(1)
            // The whole file is read into memory, and the header fields below are then consumed in
            // order from this buffer.
            val zipFile = Buffer().apply { File(filePath).toSource().use { writeAll(it) } }
            Log.e("CloudConfig", "checkAndCopyFile Const.STEP_VERIFY : 000")
            zipFile.readShort()
            zipFile.readShort()
            // Header layout as read here: two shorts that are skipped, an int size, a short key
            // length, that many key bytes, an int version, one byte, then the signature, and all
            // remaining bytes as content.
            val fileSize = zipFile.readInt()
            val certPublicKeyLength = zipFile.readShort()
            zipFile.readByteArray(certPublicKeyLength.toLong())
            val version = zipFile.readInt()
            zipFile.readByte()
            // The signature length is derived from the header; for example, fileSize 100 and key
            // length 20 give 100 - 2 - 20 - 5 = 73 bytes, and whatever follows is the content.
            val realSignatureKey = zipFile.readByteArray((fileSize - 2 - certPublicKeyLength - 5).toLong())
            val realContent = zipFile.readByteArray()
            zipFile.close()
            Log.e("CloudConfig", "checkAndCopyFile Const.STEP_VERIFY : 111")
            // Only the content after the signature is verified, against the key given to the
            // constructor.
            val flag = SecurityUtils.ECDSA.verify(realContent, realSignatureKey, publicKey)
            if (!flag) {
                stat?.setStep(-101)
                stat?.onException(IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"))
                return Pair(false, null)
            }
            Log.e("CloudConfig", "checkAndCopyFile Const.STEP_VERIFY : 222")
            // The verified payload, without its header, is stored under the version read from the
            // header, not the item's version.
            val configFileName = dirConfig.filePath(configId(), version, 0, "temp_config")
            Log.e("CloudConfig", "checkAndCopyFile configFileName : $configFileName")
            File(configFileName).toSink().toBuffer().use { dataFile ->
                dataFile.write(realContent)
                dataFile.flush()
            }
            val fileOr = File(filePath)
            // The downloaded source file is removed only after the payload has been written.
            fileOr.delete()
            Log.e("CloudConfig", "checkAndCopyFile 111 configFileName : $configFileName")
            return Pair(true, configFileName)
        } catch (e: Exception) {
            Log.e("CloudConfig", "checkAndCopyFile Exception : ${e.message}")
            stat?.onException(e)
        }
        return Pair(false, null)
    }

    override fun configId(): String {
        return configItem.config_code.toString()
    }

    @Throws(IOException::class)
    override fun process(): SourceDownRet {
        val content: ByteString = configItem.content
        val info = writeToFile(content)
        // The !! fields throw if the item lacks code, type, version or config version; the boolean
        // and the path come straight from writeToFile.
        return SourceDownRet(info.first, info.second, ConfigData(configItem.config_code!!,
                configItem.type!!, configItem.version!!, configItem.config_version!!, configItem.content?.toString()
                ?: ""))
    }

    /**
     * 获取配置项内容
     * @param content ByteString
     * @return Pair<Boolean, String?>
     */
    @Throws(IOException::class)
    internal fun writeToFile(content: ByteString): Pair<Boolean, String?> {
        // Both paths use the same code and version: the raw bytes go to temp_un_file and the
        // ZipUtility output goes to temp_file.
        val configFileName = dirConfig.filePath(configItem.config_code!!, configItem.version!!, 0, "temp_un_file")
        val tagFileName = dirConfig.filePath(configItem.config_code!!, configItem.version!!, 0, "temp_file")
        Log.e("CloudConfig", "writeToFile configFileName : $tagFileName")
        Log.e("CloudConfig", "writeToFile content : $content")
        Log.e("CloudConfig", "writeToFile content.toByteArray() : ${content.toByteArray()}")
        val fileCOn = File(configFileName)
        val dataFile = fileCOn.toSink().toBuffer()
        // use closes the sink, so the bytes are on disk before zipping starts.
        dataFile.use { it.write(content) }
        ZipUtility.zipFile(fileCOn, tagFileName)
        // The raw copy is deleted once zipping returns; only the temp_file path is kept.
        if (fileCOn.exists()) {
            fileCOn.delete()
        }
        val fileTag = File(tagFileName)
        if (fileTag.exists()) {
            Log.e("CloudConfig", "checkAndCopyFile ${fileTag.exists()}")
        }
        // Always reports true; IO failures surface as exceptions instead of a false flag.
        return Pair(true, tagFileName)
    }

    @Throws(IOException::class)
    fun execute(): SourceDownRet {
        return logic.execute()
    }

    @Throws(IOException::class)
    fun writeByteStringToFile(byteString: ByteString, filePath: String) {
        val file = File(filePath)
        // use closes the sink even when the write throws.
        file.toSink().toBuffer().use { it.write(byteString) }
    }
}
