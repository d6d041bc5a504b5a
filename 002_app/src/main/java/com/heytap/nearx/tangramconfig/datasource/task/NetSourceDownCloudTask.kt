/*
 * Downloads one config item's file over HTTP, parses its binary header, checks the signature over
 * the payload with the given public key, and writes the payload to a temp config path. process
 * runs downloadFile and then checkAndCopyFile. It wraps the outcome with the item's metadata in a
 * SourceDownRet, and a failure yields isDataValid false and a null path instead of throwing. stat,
 * when present, receives step numbers and exceptions along the way. enqueue and execute hand the
 * work to a NetSourceDownLogic built around this instance.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import app.core.base.v100800.SignatureVerifier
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
import java.io.File
import java.io.IOException

internal class NetSourceDownCloudTask constructor(
        private val dirConfig: DirConfig,
        private val client: ICloudHttpClient,
        private val stat: TaskStat? = null,
        private val configItem: UpdateConfigItem,
        private val publicKey: String = "",
        private val retryTimeOut: Int = 30000
) : ICloudStepTask<UpdateConfigItem, SourceDownRet> {

    companion object {
        /**
         * These header field widths are subtracted from signatureLen to get the signature length;
         * this one is the 2-byte code length field.
         */
        const val CONFIG_CODE_LEN_BYTES = 2
        // 用来存放配置码的版本号，占4个byte
        const val CONFIG_CODE_VERSION_BYTES = 4
        // 用来存放配置项类型，占1个byte
        const val CONFIG_TYPE_BYTES = 1
    }

    /**
     * Lazy, so the logic object is created on the first enqueue or execute and then shared by
     * both.
     */
    private val logic by lazy { NetSourceDownLogic(this) }

    override fun configId() = configItem.config_code.toString()

    fun enqueue(callback: Callback<SourceDownRet>) {
        logic.enqueue(callback)
    }

    @Throws(IOException::class)
    fun execute(): SourceDownRet {
        return logic.execute()
    }

    override fun process(): SourceDownRet {

        val tempFile = checkAndCopyFile(downloadFile())

        // The !! calls require config_code, type, version and config_version to be set, otherwise
        // a NullPointerException escapes process; a null content becomes an empty string.
        return SourceDownRet(
                isDataValid = tempFile.first,
                tempConfigFile = tempFile.second,
                updateConfig =
                ConfigData(configItem.config_code!!,
                        configItem.type!!,
                        configItem.version!!,
                        configItem.config_version!!,
                        configItem.content?.toString() ?: "")
        )
    }

    private fun checkAndCopyFile(downloadFilePath: String?): Pair<Boolean, String?> {
        // Holds a closer only while the read buffer is open, so the catch block closes it after a
        // parse error but does not close it a second time after the normal close.
        var closeDownload: (() -> Unit)? = null

        try {
            if (downloadFilePath == null) return false to null

            stat?.setStep(1)

            val downloadFile = File(downloadFilePath).toSource().toBuffer()
            closeDownload = { downloadFile.close() }

            //skip plugin code length
            downloadFile.readShort()
            //skip plugin code version
            downloadFile.readShort()

            // Header order read here: a short, a short, an int signatureLen, a short
            // pluginCodeLen, pluginCodeLen bytes, an int version, one type byte, then the
            // signature, then the payload to the end.
            val signatureLen = downloadFile.readInt()

            val pluginCodeLen = downloadFile.readShort()

            //skip plugin code
            downloadFile.readBytes(pluginCodeLen.toLong())

            //read plugin version
            val pluginVersion = downloadFile.readInt()

            //skip plugin type
            downloadFile.readByte()

            // The signature length is signatureLen minus the other counted header fields; for
            // example, signatureLen 300 and pluginCodeLen 10 give 300 - 2 - 10 - 4 - 1 = 283
            // bytes.
            val signCode = downloadFile.readBytes(
                    (signatureLen - CONFIG_CODE_LEN_BYTES - pluginCodeLen - CONFIG_CODE_VERSION_BYTES - CONFIG_TYPE_BYTES).toLong())

            val pluginContent = downloadFile.readAllBytes()
            closeDownload = null
            downloadFile.close()

            //verify file signCode and sourcePublicKey start
            if (!SignatureVerifier.verify(pluginContent, signCode, publicKey)) {
                // A failed check reports step -101 and returns false without writing the temp
                // config file.
                stat?.setStep(-101)
                stat?.onException(IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"))
                return false to null
            }

            //write pluginContent to temp config file
            val filePath =
                    dirConfig.filePath(configId(), pluginVersion, step = "temp_config")

            // The temp file path is keyed by configId() and the version read from the header, not
            // by the item's version field.
            val tmpContentFile = File(filePath).toSink().toBuffer()
            try {
                tmpContentFile.write(pluginContent)
                tmpContentFile.flush()
            } finally {
                tmpContentFile.close()
            }

            /**
             * 文件拷贝成功，删除下载文件
             */
            File(downloadFilePath).delete()

            // 校验成功
            return true to filePath
        } catch (e: Exception) {
            // An exception from reading, checking or writing is reported and turned into a false
            // result.
            closeDownload?.invoke()
            stat?.onException(e)
            return false to null
        }
    }

    private fun downloadFile(): String? {
        try {
            // Without a URL nothing is downloaded, and the null result makes checkAndCopyFile
            // return false.
            val url = configItem.url ?: return null
            stat?.setStep(0)
            // The first timeout is fixed at 10000; the second is retryTimeOut capped at 30000, so
            // 45000 becomes 30000 and 20000 stays 20000.
            val request = IRequest.Builder()
                    .url(url)
                    .setTimeOut(10000, if (retryTimeOut > 30000) 30000 else retryTimeOut, -1)
                    .build()
            client.sendRequest(request).let {
                if (it.isSuccess()) {
                    // Only a successful response writes a file, at the item's temp_file path; a
                    // null body still leaves an empty file, and its path is returned.
                    val downFile = dirConfig.filePath(configItem.config_code!!, configItem.version!!, step = "temp_file")
                    File(downFile).toSink().toBuffer().let { sink ->
                        try {
                            it.body()?.let { bytes ->
                                sink.write(bytes)
                            }
                            sink.flush()
                        } finally {
                            sink.close()
                        }
                    }
                    return downFile
                }
                // An unsuccessful response and an exception both yield null; an exception is also
                // reported to stat.
                return null
            }
        } catch (e: Exception) {
            stat?.onException(e)
        }
        return null
    }

}
