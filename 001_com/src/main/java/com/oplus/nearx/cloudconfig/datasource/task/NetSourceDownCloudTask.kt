/*
 * Downloads one config item's file over HTTP, checks its ECDSA signature against publicKey and
 * keeps only the verified body as a temp config file. process() runs downloadFile() and passes its
 * path, or null, to checkAndCopyFile(). It then wraps the result with the item's code, type and
 * version in a SourceDownRet. Both steps report progress and caught exceptions to the optional
 * stat instead of throwing, so a failure shows up as a false flag with a null path.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.baselib.utils.SecurityUtils
import com.oplus.nearx.cloudconfig.api.Callback
import com.oplus.nearx.cloudconfig.api.ICloudStepTask
import com.oplus.nearx.cloudconfig.bean.ConfigData
import com.oplus.nearx.cloudconfig.bean.UpdateConfigItem
import com.oplus.nearx.cloudconfig.bean.toBuffer
import com.oplus.nearx.cloudconfig.bean.toSink
import com.oplus.nearx.cloudconfig.bean.toSource
import com.oplus.nearx.cloudconfig.datasource.DirConfig
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.cloudconfig.util.LogUtils
import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.IRequest
import java.io.File
import java.io.IOException

class NetSourceDownCloudTask(
	private val dirConfig: DirConfig,
	private val client: ICloudHttpClient,
	private val stat: TaskStat? = null,
	private val configItem: UpdateConfigItem,
	private val publicKey: String = "",
	private val retryTimeOut: Int = 30 * 1000
) : ICloudStepTask<UpdateConfigItem, SourceDownRet> {
	companion object {
		const val CONFIG_CODE_LEN_BYTES = 2
		const val CONFIG_CODE_VERSION_BYTES = 4
		const val CONFIG_TYPE_BYTES = 1
	}

	private val TAG: String = this::class.java.simpleName
	/**
	 * Reads the header in this order: two skipped shorts, an int header length, a short code
	 * length followed by that many code bytes, an int version, a type byte, then the signature.
	 * All remaining bytes are the body. Returns (true, temp path) only after the body verifies and
	 * is written; a null path or any exception gives (false, null).
	 */
	private fun checkAndCopyFile(filePath: String?): Pair<Boolean, String?> {
		try {
			filePath?.let {
				stat?.setStep(1)
				File(it).toSource().toBuffer().use { buffer ->
					//吧配置信息读出来。其实也是读取文件去掉文件头信息
					buffer.readShort()
					buffer.readShort()
					// The header length counts from the code-length short through the end of the
					// signature, so fileHead 50 and code 10 leave 50 - 2 - 10 - 4 - 1 = 33
					// signature bytes.
					val fileHead = buffer.readInt()//文件头长度
					val code = buffer.readShort()//读取配置ID再读一个取出版本 configCode
					buffer.readByteArray(code.toLong())
					val version = buffer.readInt()
					buffer.readByte()//读取文件类型
					//签名生成用此值
					val signature = buffer.readByteArray((fileHead - Short.SIZE_BYTES - code - Int.SIZE_BYTES - Byte.SIZE_BYTES).toLong())
					//剩下的全是内容体
					val content = buffer.readByteArray()
					buffer.close()
					//验签
					if (!SecurityUtils.ECDSA.verify(content, signature, publicKey)) {
						stat?.setStep(-101)
						stat?.onException(IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"))
						return Pair(false, null)
					}
					// The verified body is stored under configId() and the version read from the
					// file header, not the item's declared version.
					val tempPath = dirConfig.filePath(configId(), version, 0, "temp_config")
					File(tempPath).toSink().toBuffer().use { sink ->
						sink.write(content)
						sink.flush()
					}

					//删除临时文件
					File(filePath).delete()
					return Pair(true, tempPath)
				}
			}
		} catch (e: Exception) {
			stat?.onException(e)
		}
		return Pair(false, null)

	}

	private fun downloadFile(): String? {
		try {
			configItem.url?.let { url ->
				LogUtils.w(TAG, "开始下载 : " + configItem.url)
				stat?.setStep(0)

				// The value passed after the fixed 10000 is retryTimeOut capped at 30 seconds, so
				// 45000 becomes 30000 while 20000 passes through unchanged.
				val timeOut = if (retryTimeOut > 30 * 1000) 30 * 1000 else retryTimeOut

				val request = IRequest.Builder().url(url).setTimeOut(10 * 1000, timeOut, -1).build()
				LogUtils.w(TAG, "构建Requset 请求体: url: ${request.url} header:${request.header} configs:${request.configs}，准备发送请求 ")
				client.sendRequest(request).let {
					LogUtils.w(TAG, "请求完成，返回值 : 请求状态码 : ${it.code} 错误信息 : ${it.message} 下载数据: ${it.body()?.size ?: 0}")
					if (it.isSuccess()) {
						val filePath = dirConfig.filePath(configItem.config_code
							?: "", configItem.version ?: -1, 0, "temp_file")
						File(filePath).toSink().toBuffer().use { sink ->
							it.body()?.let { body -> sink.write(body) }
							sink.flush()
							sink.close()
						}
						LogUtils.w(TAG, "下载成功！！")
						return filePath
					}
					LogUtils.w(TAG, "下载失败！！")
				}
			}
		} catch (e: Exception) {
			stat?.onException(e)
		}
		return null
	}

	/**
	 * enqueue() and execute() hand this task to a NetSourceDownLogic that is built on first use.
	 */
	private val logic by lazy { NetSourceDownLogic(this) }

	override fun configId(): String {
		return configItem.config_code.toString()
	}

	override fun process(): SourceDownRet {
		downloadFile().let {
			return checkAndCopyFile(it).let { success ->
				SourceDownRet(success.first, success.second, ConfigData(
					configItem.config_code ?: "",
					configItem.type ?: 0,
					configItem.version ?: -1)
				)
			}
		}
	}

	fun enqueue(callback: Callback<SourceDownRet>) {
		logic.enqueue(callback)
	}

	@Throws(IOException::class)
	fun execute(): SourceDownRet {
		return logic.execute()
	}
}
