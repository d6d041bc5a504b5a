/*
 * Turns a downloaded config package into an unpacked plugin directory and returns its manifest.
 * process() gunzips the temp config file and unzips the result into a versioned directory. It then
 * checks that every file there matches an MD5 listed in the directory's TapManifest, and marks the
 * directory configured only when the manifest has plugins. The isInitializing flag is set when
 * gunzipping starts and cleared only in onConfigure(), so it decides whether a later call unpacks
 * again. Failures go to stat and yield an empty TapManifest.
 */
package com.oplus.nearx.cloudconfig.datasource.task

import com.oplus.nearx.cloudconfig.api.Callback
import com.oplus.nearx.cloudconfig.api.ICloudStepTask
import com.oplus.nearx.cloudconfig.api.IFilePath
import com.oplus.nearx.cloudconfig.bean.TapManifest
import com.oplus.nearx.cloudconfig.bean.toBuffer
import com.oplus.nearx.cloudconfig.bean.toGzip
import com.oplus.nearx.cloudconfig.bean.toSink
import com.oplus.nearx.cloudconfig.bean.toSource
import com.oplus.nearx.cloudconfig.stat.TaskStat
import com.oplus.nearx.cloudconfig.util.md5
import com.oplus.nearx.cloudconfig.util.unzip
import java.io.File
import java.io.IOException
import java.sql.SQLException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * <p>
 * 1,  解压Source对象
 * 2,  插件配置完成
 *
 */

class PluginFileHandlerCloudTask(
	private val dirConfig: IFilePath,
	private val data: SourceDownRet,
	private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, TapManifest> {
	private var isInitializing: AtomicBoolean = AtomicBoolean(false)
	private val configItem by lazy { data.updateConfig }

	/**
	 * A missing, unreadable or empty manifest file becomes an empty TapManifest, which then fails
	 * the plugin-list check. Each non-manifest file's MD5 must appear in the list, but not every
	 * listed MD5 needs a file. With listed MD5s A and B, files hashing to A and C fail on C, while
	 * a single file hashing to A passes.
	 */
	private fun convertTapManifest(file: File): TapManifest {
		val md5List = CopyOnWriteArrayList<String>()
		if (file.exists() && file.isDirectory) {
			//读取TapManifest文件
			val tManifest = file.listFiles { file -> file.name == "TapManifest" }?.firstOrNull()?.let {
				var tapManifest: TapManifest? = null
				if (it.canRead()) {
					val bytes = it.readBytes()
					if (!bytes.isEmpty()) {
						tapManifest = TapManifest.ADAPTER.decode(bytes)
					}
				}
				tapManifest ?: TapManifest()
			} ?: TapManifest()
			tManifest.let {
				if (it.pluginList.isNotEmpty()) {
					it.pluginList.forEach { item ->
						if (item.md5.isNullOrEmpty()) {
							stat?.onException(RuntimeException("TapManifest中${item.pluginName}插件文件MD5值为空...请检查TapManifest文件!"))
							return TapManifest()
						} else {
							md5List.add(item.md5 ?: "")
						}
					}
					file.listFiles()?.filter { f -> f.name != "TapManifest" }?.forEachIndexed { index, ff ->
						md5(ff).let { md5Value ->
							if (!md5List.contains(md5Value)) {
								stat?.setStep(-6)
								stat?.onException(RuntimeException("${ff.name}文件MD5值校验失败，${ff.name} MD5：$md5Value PluginInfo MD5：$md5List ...请检查插件文件！"))
								return TapManifest()//清空
							}
						}
					}
				} else {
					return TapManifest()
				}
			}
			return tManifest
		} else {
			return TapManifest()
		}
	}

	/**
	 * Always returns the unzip directory, whether or not unpacking ran or succeeded.
	 */
	private fun decompress(inData: SourceDownRet): File {
		val source = File(configName())
		val zip = File(zipFileName())
		if (!zip.exists()) {
			zip.mkdirs()
		}
		if (inData.isDataValid) {
			stat?.setStep(2)
			// Gunzipping runs if this call wins the flag or if no gunzipped file exists yet.
			if (isInitializing.compareAndSet(false, true) || !source.exists()) {
				try {
					source.toSink().toBuffer().use {
						File(inData.tempConfigFile ?: "").toSource().toGzip().use { gz ->
							it.writeAll(gz)
							it.flush()
						}
					}
					File(inData.tempConfigFile ?: "").delete()
					// The gunzipped source is deleted only when unzip succeeds. Otherwise it
					// stays, and the next call takes the branch that skips gunzipping.
					if (unzip(source, zip, stat)) source.delete()
				} catch (e: Exception) {
					stat?.onException(e)
				}
			} else if (source.exists()) {
				//删除临时文件
				val file = File(inData.tempConfigFile ?: "")
				if (file.exists()) {
					file.delete()
				}
				return zip
			}
		}

		return zip
	}

	private fun onConfigure(file: File) {
		file.takeIf { it.exists() }?.let {
			stat?.setStep(3)
			try {
				it.setWritable(true)
				// Clearing the flag here lets the next decompress() gunzip again; it stays set
				// whenever the manifest came back empty.
				isInitializing.set(false)
				if (it.canRead()) {
					stat?.setStep(4, it.absolutePath)
				}
			} catch (e: SQLException) {
				stat?.onException(e)
			}
		}
	}

	override fun configId(): String {
		return configItem?.configId ?: ""
	}

	@Throws(IOException::class)
	override fun process(): TapManifest {
		val zip = decompress(data)
		val tapManifest = convertTapManifest(zip)
		// An empty manifest means validation failed or nothing was listed, so the directory is not
		// marked configured.
		if (tapManifest.pluginList.isNotEmpty()) {
			onConfigure(zip)
		}
		return tapManifest
	}

	private val logic by lazy { PluginFileHandlerLogic(this) }

	fun enqueue(callback: Callback<TapManifest>) {
		logic.enqueue(callback)
	}

	@Throws(IOException::class)
	fun execute(): TapManifest {
		return logic.execute()
	}

	private fun configName(): String {
		return dirConfig.filePath("${configItem?.configId}_plugin_temp", configItem?.configVersion
			?: -1, 2)
	}

	private fun zipFileName(): String {
		return dirConfig.filePath(configItem?.configId ?: "", configItem?.configVersion ?: -1, 3)
	}
}
