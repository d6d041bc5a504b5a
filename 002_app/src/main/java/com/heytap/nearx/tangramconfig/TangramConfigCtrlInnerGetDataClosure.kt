/*
 * Handles a downloaded config file by reading its text, passing it to the callback raw, and
 * parsing it with Gson into a single object of the class clsName. When isZip is set, the file is
 * unzipped first. If that fails, the original file stays the deletion target and the shared
 * needDelete flag is cleared. An empty file ends in onError, empty text yields only onOriginData,
 * and any thrown error is logged and sent to onError. The finally block deletes the chosen file
 * only when needDelete holds true.
 */
package com.heytap.nearx.tangramconfig

import app.core.v100800.GsonParser
import app.core.v100800.LoggerHelper
import app.core.v100800.PrimitiveTypeMap
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
import com.heytap.nearx.tangramconfig.business.AbsJSonCallBack
import com.heytap.nearx.tangramconfig.util.UnzipUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicReference

class TangramConfigCtrlInnerGetDataClosure<T>(
    private val callback: AbsJSonCallBack<T>?,
    private val isZip: Boolean,
    private val ctrl: TangramConfigCtrl,
    private val needDelete: AtomicReference<Boolean?>, private val configCodes: String,
    private val clsName: Class<*>
) : (File) -> Unit {


  override operator fun invoke(tmpFile: File) {
    var file = tmpFile
    // file removed in finally; stays null until the length check has passed
    var _file: File? = null
    var stringBuffer = ""
    try {
      if (file.length() == 0L) {
        callback?.onError(-1, null)
        return
      }
      _file = file
      if (isZip) {
        val unZipFile = UnzipUtils.unAFileZip(tmpFile)
        _file = unZipFile
        if (unZipFile != null && unZipFile.exists()) {
          LoggerHelper.b(ctrl.logger, "Create",
              "解压后的文件:$unZipFile", null, 12)
          file = unZipFile
        } else {
          //解压失败,不删除
          LoggerHelper.b(ctrl.logger, "Create",
              "文件名:" + unZipFile?.name + " 文件大小:" + unZipFile?.length(), null, 12)
          // Falls back to the downloaded file as the deletion target, but with needDelete now
          // false, the finally block keeps it on disk.
          _file = file
          needDelete.set(false)
        }
      }

      val vr = ConfigVersionInfo(
          configCodes, 2,
          ctrl.dirConfig.configVersion(configCodes),
          ctrl.dirConfig.configMaxVersion(configCodes),
          ctrl.dirConfig.productVersion())

      BufferedReader(FileReader(file)).use {
        var line: String? = it.readLine()
        while (line != null) {
          // Lines are joined without separators, so line breaks are lost before parsing.
          stringBuffer += line
          line = it.readLine()
        }

        if (stringBuffer.isEmpty()) {
          LoggerHelper.d(ctrl.logger, "Create",
              "getJSonConfig方法中未获取有效数据，请检查设置...", null, 12)
          callback?.onOriginData(stringBuffer, vr)
        } else {
          callback?.onOriginData(stringBuffer, vr)
          val type: Type = clsName
          // Gson parses straight into clsName. For a primitive class such as int, the value comes
          // back boxed, which is why the next cast goes through the wrapper class.
          val any = GsonParser().fromJson<Any>(stringBuffer, type)
          // primitive classes are cast through their boxed class
          val data = ((PrimitiveTypeMap.wrapperTypes[clsName] as Class<*>?) ?: clsName).cast(any)
          callback?.onConfigData(data as T, vr)
        }
      }
    } catch (e: Throwable) {
      LoggerHelper.d(ctrl.logger, "CloudConfig", "CloudConfig 解析数据 " + e.localizedMessage + " " + e.message + e.stackTrace, null, 12)
      callback?.onError(-1, e)
    } finally {
      _file?.run { if (exists() && (needDelete.get() == true)) delete() }
    }
  }
}
