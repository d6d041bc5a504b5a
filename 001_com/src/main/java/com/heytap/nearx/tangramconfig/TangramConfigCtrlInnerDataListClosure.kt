/*
 * Handles a downloaded config file whose JSON holds a list. When isZip is set, the file is
 * unzipped first. All lines are joined into one string, and the raw text and version info go to
 * the callback. The text is then parsed with Gson into a list of clazz elements. Any throwable is
 * reported as onError(-1, e). The shared needDelete flag decides whether the file that was read is
 * removed at the end, and a failed unzip clears the flag so the original is kept.
 */
package com.heytap.nearx.tangramconfig

import app.core.TrackLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
import com.heytap.nearx.tangramconfig.business.AbsJSonCallBack
import com.heytap.nearx.tangramconfig.util.UnzipUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.lang.reflect.Type
import kotlin.jvm.internal.Ref

class TangramConfigCtrlInnerDataListClosure<T>(
    private val callback: AbsJSonCallBack<T>?,
    private val isZip: Boolean,
    private val ctrl: TangramConfigCtrl,
    private val needDelete: Ref.BooleanRef,
    private val configCodes: String,
    private val clazz: Class<*>
) : (File) -> Unit
{
        override fun invoke(getFile: File) {
                var path: String = ""
                // stays null for an empty file, so nothing is deleted in that case
                var input: File? = null
                try {
                    // A zero-length file is reported as error -1 with no throwable, and input
                    // stays null so the finally block deletes nothing.
                    if (getFile.length() == 0L) callback?.onError(-1, null)
                    else {
                        input = getFile
                        when {
                            !isZip -> input = getFile
                            isZip -> {
                                // The unzipped file replaces the input only when it is non-null
                                // and exists on disk.
                                val f: File? = UnzipUtils.unAFileZip(getFile)
                                when {
                                    f !== null && f.exists() -> {
                                        input = f
                                        ctrl.logger.info("Create", "解压后的文件:" + f)
                                    }
                                    else -> {
                                        // unzip failed: read the original file and keep it
                                        needDelete.element = false
                                        input = getFile
                                    }
                                }
                            }
                        }
                        // Version fields come from the controller's dirConfig for this config code
                        // and are passed to both callbacks.
                        val info: ConfigVersionInfo = ConfigVersionInfo(configCodes, 2, ctrl.dirConfig.configVersion(configCodes), ctrl.dirConfig.configMaxVersion(configCodes), ctrl.dirConfig.productVersion())
                        var line: String? = null
                        val bfr: BufferedReader = BufferedReader(FileReader(input))
                        bfr.use { it ->
                            do {
                                // Lines are joined with no separator, so line breaks are lost:
                                // "[{" then "}]" becomes "[{}]".
                                line = bfr.readLine()
                                if (line !== null) path += line
                            } while(line !== null)

                            when {
                                // Empty content is still handed to onOriginData, but it is not
                                // parsed and onConfigDataList is not called.
                                path.isEmpty() -> {
                                    ctrl.logger.debug("CloudConfig", "getJSonConfig方法中未获取有效数据，请检查设置...")
                                    callback?.onOriginData(path, info)
                                }
                                else -> {
                                    callback?.onOriginData(path, info)
                                    val gson: Gson = Gson()
                                    // Builds a runtime List<clazz> type so Gson creates elements
                                    // of the right class; for example, clazz Foo gives List<Foo>.
                                    val type: Type = TypeToken.getParameterized(MutableList::class.java, clazz).getType()
                                    ctrl.logger.debug("CloudConfig", "getJSonConfig E : " + type)
                                    // The cast to List<T> is unchecked and relies on clazz
                                    // matching T.
                                    val data: List<T> = gson.fromJson<Any>(path, type) as List<T>
                                    callback?.onConfigDataList(data, info)
                                }
                            }
                        }
                    }
                }
                catch (e: Throwable) {
                    // Parse errors, I/O errors and exceptions thrown inside the callbacks all end
                    // up here and are reported with code -1.
                    ctrl.logger.info("CloudConfig", "CloudConfig 解析数据 " + e.getLocalizedMessage() + " " + e.message + e.stackTrace)
                    callback?.onError(-1, e)
                }
                finally {
                    // Deletes the file that was read, which is the unzipped copy or the original
                    // when not zipped. The zip itself is not removed here, and nothing is deleted
                    // once needDelete is false.
                    if (input != null && input.exists() && needDelete.element) {
                        input.delete()
                    }
                }
        }

}
