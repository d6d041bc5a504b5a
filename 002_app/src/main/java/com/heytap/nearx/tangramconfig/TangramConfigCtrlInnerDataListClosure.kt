/*
 * Handles a downloaded config file by reading its text, passing it to the callback raw, and
 * parsing it with Gson into a list of the given element class. When isZip is set, the file is
 * unzipped first, and a failed unzip clears the shared needDelete flag. An empty file ends in
 * onError, empty text yields only onOriginData, and any thrown error is logged and sent to
 * onError. The finally block deletes the chosen file only when needDelete holds true.
 */
package com.heytap.nearx.tangramconfig

import app.core.v100800.GsonParser
import app.core.v100800.LoggerHelper
import com.google.gson.internal.a_2
import com.heytap.nearx.tangramconfig.bean.ConfigVersionInfo
import com.heytap.nearx.tangramconfig.business.AbsJSonCallBack
import com.heytap.nearx.tangramconfig.util.UnzipUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.concurrent.atomic.AtomicReference

class TangramConfigCtrlInnerDataListClosure<T>(
    private val callback: AbsJSonCallBack<T>?,
    private val isZip: Boolean,
    private val ctrl: TangramConfigCtrl,
    private val needDelete: AtomicReference<Boolean?>,
    private val configCodes: String,
    private val clazz: Class<*>
) : (File) -> Unit {

  override operator fun invoke(tmpFile: File) {
    // file removed in finally; stays null until the length check has passed
    var deleteFile: File? = null
    var theFile = tmpFile
    var stringBuffer = ""
    try {
      if (theFile.length() == 0L) {
        callback?.onError(-1, null)
        return
      }
      deleteFile = theFile
      if (isZip) {
        val unZipFile = UnzipUtils.unAFileZip(theFile)
        // This points at the unzip result, which may be null, and in that case the finally block
        // deletes nothing.
        deleteFile = unZipFile
        if (unZipFile == null || !unZipFile.exists()) {
          //解压失败,不删除
          needDelete.set(false)
        } else {
          LoggerHelper.d(ctrl.logger, "Create", "解压后的文件:$unZipFile", null, 12)
          theFile = unZipFile
        }
      }
      val vr = ConfigVersionInfo(
          configCodes, 2,
          ctrl.dirConfig.configVersion(configCodes), ctrl.dirConfig.configMaxVersion(configCodes),
          ctrl.dirConfig.productVersion())
      BufferedReader(FileReader(theFile)).use {
        var line: String? = it.readLine()
        while (line != null) {
          // Lines are joined with no separator, so line breaks are dropped from both the raw text
          // and the parsed input.
          stringBuffer += line
          line = it.readLine()
        }
        if (stringBuffer.isEmpty()) {
          LoggerHelper.b(ctrl.logger, "CloudConfig",
              "getJSonConfig方法中未获取有效数据，请检查设置...", null, 12)
          callback?.onOriginData(stringBuffer, vr)
        } else {
          callback?.onOriginData(stringBuffer, vr)
          val type = a_2.a(a_2.f(clazz))
          a_2.e(type)
          type.hashCode()
          LoggerHelper.b(ctrl.logger, "CloudConfig", "getJSonConfig E : $type", null, 12)
          val parse = GsonParser().fromJson<T>(stringBuffer, type)
          // The fromJson result is cast to List<T> without a check, so a mismatch shows up only
          // when the caller reads the elements.
          callback?.onConfigDataList(parse as List<T>, vr)
        }
      }
    } catch (e: Throwable) {
      LoggerHelper.d(ctrl.logger, "CloudConfig",
          "CloudConfig 解析数据 " + e.localizedMessage + " " + e.message + e.stackTrace, null, 12)
      callback?.onError(-1, e)
    } finally {
      deleteFile?.run { if (exists() && (needDelete.get() == true)) delete() }
    }
  }
}
