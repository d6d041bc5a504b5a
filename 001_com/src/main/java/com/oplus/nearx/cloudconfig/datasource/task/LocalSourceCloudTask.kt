/*
 * Reads a packed local config from the stream, skips it if it was already handled or a file of
 * equal or newer version exists, checks its ECDSA signature, and writes the content to a temp
 * file. process() runs this and turns the returned trace into a SourceDownRet; enqueue and execute
 * pass through to a lazily built RealExecutor given this task. configId is filled in during
 * parsing.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.baselib.utils.SecurityUtils
import com.oplus.nearx.cloudconfig.api.Callback
import com.oplus.nearx.cloudconfig.api.ICloudStepTask
import com.oplus.nearx.cloudconfig.bean.ConfigData
import com.oplus.nearx.cloudconfig.bean.ConfigTrace
import com.oplus.nearx.cloudconfig.bean.toBuffer
import com.oplus.nearx.cloudconfig.bean.toSink
import com.oplus.nearx.cloudconfig.bean.toSource
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import java.io.File
import java.io.InputStream

/**
 * @Description 本地资源解析任务
 *
 */
internal class LocalSourceCloudTask(
        private val dirConfig: DirConfig,
        private val inputStream: InputStream,
        private val publicKey:String="",
        private val newTrace: (String) -> ConfigTrace
) : ICloudStepTask<InputStream, SourceDownRet> {
    override fun configId(): String {
        return configId
    }

    /**
     * Stays empty if reading fails before the id bytes are decoded.
     */
    private var configId: String = ""

    private val logic by lazy { object : RealExecutor<InputStream, SourceDownRet>(this) {} }

    /**
     * Returns a trace only when a new signed file was written; every other path, including
     * exceptions, returns null.
     */
    private fun checkAndCopyStream(inputStream: InputStream): ConfigTrace? {

        try {
            // 头部：两个 short、总长度、配置ID长度及内容、版本号、类型，其后为签名和配置内容
            val source = inputStream.toSource().toBuffer()
            // The two leading shorts are read only to skip them.
            source.readShort()
            source.readShort()
            val allLength = source.readInt()
            val idLength = source.readShort()
            val configIdBytes = source.readByteArray(idLength.toLong())
            val assetsVersion = source.readInt()
            val assetsType = source.readByte()

            // allLength covers the id-length short (2), the id bytes, the version int and type
            // byte (5), and the signature; e.g. allLength 80 with idLength 9 leaves 64 signature
            // bytes.
            val signatureLength = allLength - 2 - idLength - 5
            val signatureByteArray = source.readByteArray(signatureLength.toLong())
            // The rest of the buffer is the config content that is verified and written.
            val signatureForVerify = source.readByteArray()

            source.close()
            val configId = String(configIdBytes, Charsets.UTF_8)
            this@LocalSourceCloudTask.configId = configId
            if (dirConfig.isAssetsHandled(configId, assetsVersion)) {
                return null
            }
            val nowVersion = dirConfig.configVersion(configId)
            val nowConfigPath = dirConfig.filePath(configId, nowVersion, assetsType.toInt())
            // For example, asset version 3 against current version 5 with its file present is
            // skipped; the trace is built but not returned, so process reports false.
            if (assetsVersion <= nowVersion && File(nowConfigPath).exists()) {
                // 老版本文件已存在，无需重复解析
                newTrace.invoke(configId).apply {
                    this.configType = assetsType.toInt()
                    this.configVersion = nowVersion
                    configPath = nowConfigPath
                }
                return null
            }

            // A failed check returns null before the asset is marked handled.
            if (!SecurityUtils.ECDSA.verify(signatureForVerify, signatureByteArray, publicKey)) {
                return null
            }
            val tempAssetsFile = dirConfig.filePath(configId, assetsVersion, endfix = "temp_config")

            File(tempAssetsFile).toSink().toBuffer().use { tempAssetsSink ->
                tempAssetsSink.write(signatureForVerify)
                tempAssetsSink.flush()
            }

            // 记录临时配置文件并标记该资源已处理
            return newTrace.invoke(configId).apply {
                this.configType = assetsType.toInt()
                this.configVersion = assetsVersion
                configPath = tempAssetsFile
                // Marked only after the temp file is written, so earlier failures leave the asset
                // eligible again.
                dirConfig.markAssetsHandled(this.configId, assetsVersion)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The caller's stream is closed on every path.
            inputStream.close()
        }

        return null
    }

    fun enqueue(callback: Callback<SourceDownRet>) {
        logic.enqueue(callback)
    }

    fun execute(): SourceDownRet {
        return logic.execute()
    }

    override fun process(): SourceDownRet {
        return checkAndCopyStream(inputStream)?.let {
            SourceDownRet(true, it.configPath, ConfigData(it.configId, it.configType, it.configVersion))
        } ?: SourceDownRet(false)
    }
}
