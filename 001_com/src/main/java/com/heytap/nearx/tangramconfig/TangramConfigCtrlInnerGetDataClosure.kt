/*
 * Handles a downloaded config file whose JSON is a single object. When isZip is set, the file is
 * unzipped first. All lines are joined into one string, the raw text goes to onOriginData, and the
 * result of parsing it into clazz goes to onConfigData. Any throwable is reported as onError(-1,
 * e). The finally block deletes outputFlie, and only while the shared needDelete flag is still
 * true.
 */
package com.heytap.nearx.tangramconfig

import app.core.TrackLogger
import com.google.gson.Gson
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
import com.heytap.nearx.tangramconfig.business.AbsJSonCallBack
import com.heytap.nearx.tangramconfig.util.UnzipUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.jvm.internal.Ref

class TangramConfigCtrlInnerGetDataClosure<T>(
    private val callback: AbsJSonCallBack<T>?,
    private val isZip: Boolean,
    private val ctrl: TangramConfigCtrl,
    private val needDelete: Ref.BooleanRef,
    private val configCodes: String,
    private val clazz: Class<*>
) : (File) -> Unit
{
    override fun invoke(getfile: File) {
        var path: String = ""
        var input: File = getfile
        // stays null for an empty file, so nothing is deleted in that case
        var outputFlie: File? = null
        try {
            // A zero-length file triggers error -1 with no throwable and leaves outputFlie null,
            // so nothing is deleted.
            if (getfile.length() == 0L) callback?.onError(-1, null)
            else {
                outputFlie = getfile
                when {
                    !isZip -> {
                        input = getfile
                        outputFlie = getfile
                    }
                    isZip -> {
                        // outputFlie now holds the unzip result, which may be null; when it is
                        // null, the finally block deletes nothing.
                        outputFlie = UnzipUtils.unAFileZip(getfile)
                        when {
                            outputFlie != null && outputFlie.exists() -> {
                                ctrl.logger.debug("Create", "解压后的文件:" + outputFlie)
                                input = outputFlie
                            }
                            else -> {
                                // unzip failed: read the original file and keep it
                                ctrl.logger.debug("Create", "文件名:" + outputFlie?.name + " 文件大小:" + outputFlie?.length())
                                needDelete.element = false
                                input = getfile
                            }
                        }
                    }
                }
                val info: ConfigVersionInfo = ConfigVersionInfo(configCodes, 2, ctrl.dirConfig.configVersion(configCodes), ctrl.dirConfig.configMaxVersion(configCodes), ctrl.dirConfig.productVersion())
                var line: String? = null
                val bfr: BufferedReader = BufferedReader(FileReader(input))
                bfr.use { bfr ->
                    do {
                        line = bfr.readLine()
                        // Lines are concatenated without separators, so line breaks do not reach
                        // the parser.
                        if (line !== null) path += line
                    } while(line !== null)
                    when {
                        path.isEmpty() -> {
                            ctrl.logger.info("Create", "getJSonConfig方法中未获取有效数据，请检查设置...")
                            // Empty content reaches onOriginData only, and onConfigData is
                            // skipped.
                            callback?.onOriginData(path, info)
                        }
                        else -> {
                            callback?.onOriginData(path, info)
                            // Gson maps the JSON straight onto clazz, and the cast to T is
                            // unchecked.
                            val data: T = Gson().fromJson<Any>(path, clazz) as T
                            callback?.onConfigData(data, info)
                        }
                    }
                }

            }
        }
        catch (e: Throwable){
            // Read, parse and callback exceptions all arrive here and are reported as code -1.
            ctrl.logger.info("CloudConfig", "CloudConfig 解析数据 " + e.getLocalizedMessage() + " " + e.message + e.stackTrace)
            callback?.onError(-1, e)
        }
        finally {
            // Removes the unzipped copy in the zip case, or the original file otherwise, unless
            // needDelete was cleared.
            if (outputFlie != null && outputFlie.exists() && needDelete.element) {
                outputFlie.delete()
            }
        }

    }
}
