/*
 * Reads a config package from a stream and parses its binary header. If the package is newer than
 * the stored version and its ECDSA signature checks against the given public key, the payload is
 * written to a temp file and described by a ConfigTrace. process() turns that trace into a
 * SourceDownRet, and a null trace becomes a failed result. enqueue and execute hand the work to a
 * lazily built LocalSourceCloudTaskLogic bound to this task. configId is set as a side effect of
 * parsing, so it stays empty until a header has been read.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import app.core.v100800.EcdsaVerifier
import app.core.v100800.TextCharsets
import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import java.io.File
import java.io.InputStream

class LocalSourceCloudTask(
    private val dirConfig: DirConfig,
    private val inputStream: InputStream,
    private val publicKey: String = "",
    private val newTrace: (String) -> ConfigTrace,
) : ICloudStepTask<InputStream, SourceDownRet> {

    // 当前配置id
    private var configId: String = ""

    private val logic by lazy {
        LocalSourceCloudTaskLogic(this)
    }

    /**
     * 检查传入文件的有效性
     * 1. 检查文件头 (configVersion)版本是否比当前的version大
     * 2. 检查文件签名是否合法
     * 3. 按文件头的configId进行拷贝覆盖
     */
    private fun checkAndCopyStream(stream: InputStream?): ConfigTrace? {
        if (stream == null) {
            return null
        }
        try {
            // The whole stream is buffered, then the fields are read in order. The signature
            // length comes from the total size: with fileTotalSize 100 and configIdSize 10, the
            // signature is 100-2-10-5 = 83 bytes. The payload is whatever bytes remain.
            val buffer = stream.toSource().toBuffer()

            // 读取并跳过 2 常量
            buffer.readShort()
            // 读取并跳过 2 常量
            buffer.readShort()
            // 读取 4 文件大小
            val fileTotalSize = buffer.readInt()
            // 读取 2 配置id大小
            val configIdSize = buffer.readShort()
            // 读取 配置id大小 配置id
            val configIdBytes = buffer.readByteArray(configIdSize.toLong())
            // 读取 4 版本号
            val assetsVersion = buffer.readInt()
            // 读取 1 类型
            val configType = buffer.readByte().toInt()
            // 读取 签名
            val signature =
                buffer.readByteArray((fileTotalSize - 2 - configIdSize - 5).toLong())
            // 读取 剩余大小 文件
            val dataByte = buffer.readByteArray()

            buffer.close()

            // 配置id转换
            configId = String(configIdBytes, TextCharsets.charset)

            // 是否已处理
            if (dirConfig.isAssetsHandled(configId, assetsVersion)) {
                // An already handled id and version ends here, so process reports failure and
                // nothing is written.
                return null
            }

            // 当前文件的版本号
            val configVersion = dirConfig.configVersion(configId)
            // 当前版本号的文件路径
            val targetFilePath = dirConfig.filePath(configId, configVersion, configType)
            // 当前已是最新文件
            if(configVersion >= assetsVersion && File(targetFilePath).exists()){
                // When the stored version is equal or higher (for example stored 5, package 3) and
                // its file exists, nothing is copied and null is returned.
                val trace = newTrace.invoke(configId)
                trace.configType = configType
                trace.configVersion = configVersion
                trace.configPath = targetFilePath
                return null
            }

            // 验证数据
            if (!EcdsaVerifier.verifySignature(dataByte, signature, publicKey)) {
                // Returning before the write means only payloads that pass the check reach disk.
                return null
            }

            // The path uses the package version and the temp_config suffix; use closes the sink
            // even if writing throws.
            val outFile = dirConfig.filePath(configId, assetsVersion, suffix = "temp_config")
            File(outFile).toSink().toBuffer().use { sink ->
                sink.write(dataByte)
                sink.flush()
            }

            val trace = newTrace.invoke(configId)
            trace.configType = configType
            trace.configVersion = assetsVersion
            trace.configPath = outFile

            // This runs only after the write finished, so a failed write leaves this id and
            // version unmarked.
            trace.dirConfig.markAssetsHandled(trace.configId, assetsVersion)

            return trace
        } catch (e: Exception) {
            // Any parse, verify or I/O exception becomes null, which is a failed result.
            return null
        } finally {
            // The caller's stream is closed on every path once it is non-null.
            stream.close()
        }
    }

    fun enqueue(callback: Callback<SourceDownRet>) = logic.enqueue(callback)

    fun execute(): SourceDownRet = logic.execute()

    override fun process(): SourceDownRet {
        val trace = checkAndCopyStream(inputStream)
        trace ?: return SourceDownRet(
            isSuccess = false,
            msg = "",
            configData = null
        )
        // On success, msg carries the written file path.
        return SourceDownRet(
            isSuccess = true,
            msg = trace.configPath,
            configData = ConfigData(
                configId = trace.configId,
                configType = trace.configType,
                configVersion = trace.configVersion,
                0,
                null
            )
        )
    }

    /**
     * Returns the id from the last parsed header, or empty if none was read.
     */
    override fun configId(): String = configId
}
