/*
 * Measures disk space and the app's storage use, then reports the figures as a tagged Issue
 * through the plugin base class. init stores the application as the context, and it must run
 * before onDetectIssue, because without a context only the whole-disk figures and zero totals are
 * produced. onDetectIssue fills one JSONObject through collectAllStorageUsage, where each
 * collector adds its own keys and collectUsage adds up file lengths recursively. If any step
 * throws, an error object holding the message and stack traces is reported instead of the partial
 * result.
 */
package com.nearme.skyeye.storage

import android.app.Application
import android.content.Context
import android.os.Environment
import android.util.Log
import com.nearme.skyeye.plugin.Plugin
import com.nearme.skyeye.plugin.PluginListener
import com.nearme.skyeye.report.Issue
import com.nearme.skyeye.storage.config.SharePluginInfo
import org.json.JSONObject
import java.io.File

class StorageWatcher : Plugin() {
    companion object {
        const val TAG = "StorageWatcher"

        const val FULL_DISK_TOTAL_SPACE = "full_disk_total"
        const val FULL_DISK_FREE_SPACE = "full_disk_free"

        const val EXTERNAL_DISK_USAGE = "ExternalTotalUsage"
        const val INNER_DISK_USAGE = "InnerTotalUsage"

        const val RESULT_INTERNAL_PREFIX = "inter_"
        const val RESULT_EXTERNAL_PREFIX = "exter_"

        const val COLLECT_MSG_TYPE = "mType"
        const val COLLECT_ERROR_MSG = "errorMsg"
        const val COLLECT_ERROR_CAUSE = "errorCause"
        const val COLLECT_ERROR_TRACE = "errorTrace"
        const val COLLECT_CAUSE_TRACE = "causeTrace"
    }

    /**
     * Set only by init; while it is null, the app-specific collectors add no per-directory keys.
     */
    var mContext: Context? = null

    private fun collectAllStorageUsage(result: JSONObject) {
        collectFullDiskUsage(result)
        collectAppExternalUsage(result)
        collectAppInnerUsage(result)
        collectInnerCacheGameUsage(result)
    }

    /**
     * Each top-level subdirectory of the app's external files directory is stored under "exter_"
     * plus its name with its recursive size, while top-level plain files only add to the total.
     * For example, directories a (100 bytes) and b (50) plus a file x (10) give exter_a=100,
     * exter_b=50 and ExternalTotalUsage=160.
     */
    private fun collectAppExternalUsage(result: JSONObject) {
        var totalLenght: Long = 0
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() && mContext != null) {
            val externalFile = mContext!!.getExternalFilesDir(null)
            externalFile?.let {
                val fileList = it.listFiles()
                fileList?.forEach { file ->
                    if (file.exists() && file.isDirectory) {
                        val size = collectUsage(file)
                        totalLenght += size
                        result.put(RESULT_EXTERNAL_PREFIX + file.name, size)
                    } else if (file.exists() && file.isFile) {
                        totalLenght += file.length()
                    }
                }
            }
        }
        // The total is written even when storage is not mounted or there is no context, in which
        // case it is 0.
        result.put(EXTERNAL_DISK_USAGE, totalLenght)
    }

    /**
     * Uses the parent of filesDir, the app's data directory, and applies the same per-directory
     * and total scheme as the external collector with the "inter_" prefix.
     */
    private fun collectAppInnerUsage(result: JSONObject) {
        var totalLenght: Long = 0
        mContext?.filesDir?.parentFile?.let { path ->
            val fileList = path.listFiles()
            fileList?.forEach {
                if (it.exists() && it.isDirectory) {
                    val size = collectUsage(it)
                    totalLenght += size
                    result.put(RESULT_INTERNAL_PREFIX + it.name, size)
                } else if (it.exists() && it.isFile) {
                    totalLenght += it.length()
                }
            }
        }
        result.put(INNER_DISK_USAGE, totalLenght)
    }

    /**
     * Both values are in bytes and describe the whole partition that holds the data directory, not
     * only this app.
     */
    private fun collectFullDiskUsage(result: JSONObject) {
        val dataDir = Environment.getDataDirectory()
        dataDir?.let {
            result.put(FULL_DISK_TOTAL_SPACE, it.totalSpace)
            result.put(FULL_DISK_FREE_SPACE, it.freeSpace)
        }
    }

    /**
     * Measures cache/game under the app's data directory again on its own and stores it under
     * inter_game; when the directory is missing, no key is written.
     */
    private fun collectInnerCacheGameUsage(result: JSONObject) {
        mContext?.filesDir?.parentFile?.let {
            var dirFile = File(it, "cache/game")
            if (dirFile.exists() && dirFile.isDirectory) {

                val size = collectUsage(dirFile)
                result.put(RESULT_INTERNAL_PREFIX + dirFile.name, size)
            }
        }
    }

    /**
     * Walks the tree depth first. A missing target, an entry that is neither a file nor a
     * directory, or a directory whose listFiles returns null adds 0.
     */
    private fun collectUsage(target: File): Long {
        var result: Long = 0
        if (target.exists() && target.isDirectory) {
            val fileList = target.listFiles()
            fileList?.forEach {
                result += if (it.exists() && it.isDirectory) {
                    collectUsage(it)
                } else if (it.exists() && it.isFile) {
                    it.length()
                } else {
                    0L
                }
            }
        } else if (target.exists() && target.isFile) {
            result = target.length()
        }
        return result
    }

    /**
     * Each element is followed by ";", so the string ends with a separator, and an empty array
     * gives an empty string.
     */
    private fun fillStackTrace(cause: Array<StackTraceElement?>): String {
        val builder = StringBuilder()
        cause.forEach {
            builder.append(it.toString())
            builder.append(";")
        }
        return builder.toString()
    }

    override fun init(application: Application?, listener: PluginListener?) {
        super.init(application, listener)
        mContext = application
    }

    /**
     * The incoming issue is ignored; a new Issue is always built from the collected data or from
     * the error.
     */
    override fun onDetectIssue(issue: Issue?) {
        val result = JSONObject()
        var issueRet: Issue
        val error = JSONObject()
        // Catches any Throwable; keys that were already put into result before the failure are
        // only logged, not reported.
        try {
            collectAllStorageUsage(result)
            // mType 0 marks a successful measurement, and 1 below marks an error report.
            result.put(COLLECT_MSG_TYPE, 0)
            issueRet = Issue(result)
        } catch (tr: Throwable) {
            error.put(COLLECT_MSG_TYPE, 1)
            error.put(COLLECT_ERROR_MSG, tr.toString())
            // JSONObject.put with a null value removes the key, so errorCause is absent when the
            // throwable has no cause.
            error.put(COLLECT_ERROR_CAUSE, tr.cause)
            tr.stackTrace?.let {
                error.put(COLLECT_ERROR_TRACE, fillStackTrace(it))
            }
            tr.cause?.stackTrace?.let {
                error.put(COLLECT_CAUSE_TRACE, fillStackTrace(it))
            }
            issueRet = Issue(error)
        }
        issueRet.tag = SharePluginInfo.TAG_PLUGIN
        Log.d(TAG, "report result: ${result}, error: $error")
        super.onDetectIssue(issueRet)
    }
}
