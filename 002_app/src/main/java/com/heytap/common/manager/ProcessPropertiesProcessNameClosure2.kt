/*
 * Finds the current process name by trying four sources in order. The first is
 * Application.getProcessName on Android P and later, then the hidden
 * ActivityThread.currentProcessName by reflection, then this pid's entry among the running app
 * processes, and last the first line of /proc/<pid>/cmdline. Each later source runs only while the
 * name is still null or empty. A failure sets the name to null so the next source is tried, and
 * the final value, possibly null, is logged before it is returned.
 */
package com.heytap.common.manager

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

//<editor-fold desc="processName">
internal class ProcessPropertiesProcessNameClosure2(private val outer: ProcessProperties) : () -> String? {
  override fun invoke(): String? {
    val c = outer.context
    var processName: String?
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      processName = Application.getProcessName()
    } else {
      processName = null
    }
    if (TextUtils.isEmpty(processName)) {
      try {
        val c = Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
        val declaredMethod = c.getDeclaredMethod("currentProcessName")
        declaredMethod.isAccessible = true
        // The method is static, so it is invoked with a null receiver; a result that is not a
        // String counts as not found.
        val processNameValue = declaredMethod.invoke(null)
        processName = if (processNameValue is String) {
          processNameValue
        } else {
          null
        }
      } catch (e: Throwable) {
        e.printStackTrace()
        processName = null
      }
    }
    if (TextUtils.isEmpty(processName)) {
      try {
        val runningAppList =
          (c.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
        // return@run leaves the block at the first process whose pid matches, which skips the
        // reset below. With no match, or a null list, the name ends up null.
        run {
          runningAppList?.forEach {
            if (it.pid == Process.myPid()) {
              processName = it.processName
              return@run
            }
          }
          processName = null
        }
      } catch (e: Throwable) {
        processName = null
      }
    }
    if (TextUtils.isEmpty(processName)) {
      val pid = Process.myPid()
      var reader: BufferedReader? = null
      try {
        reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
        processName = reader.readLine()
        if (!TextUtils.isEmpty(processName)) {
          processName = processName!!.trim { it <= ' ' }
        }
      } catch (e: Throwable) {
        e.printStackTrace()
        processName = null
      } finally {
        try {
          reader?.close()
        } catch (e: IOException) {
          e.printStackTrace()
        }
      }
    }
    outer.logger?.log("properties", "buildProperties process($processName)", null)
    return processName
  }
}
//</editor-fold>
