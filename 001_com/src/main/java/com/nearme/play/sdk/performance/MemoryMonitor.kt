/*
 * Reports the process's proportional set size in megabytes as a memory sample. getMonitorData
 * first reads the rolled-up Pss total from /proc/self/smaps_rollup and, only when that gives no
 * positive value, sums every Pss line of /proc/self/smaps. Both readers reject files over 5 KB and
 * turn any exception into -1, which isDataValid then rejects.
 */
package com.nearme.play.sdk.performance

import android.content.Context
import com.nearme.play.log.QGLog
import java.io.File

/**
 * 内存监控器
 * 监控应用PSS内存
 */
class MemoryMonitor(context: Context, gamePkg: String) :
    PerformanceMonitor(context, gamePkg) {

    override val monitorType: String = TYPE
    override val boundaries: FourBoundaries = FourBoundaries(350, 650, 950, 1450)

    companion object {
        const val TYPE = "Memory"
    }

    override fun getMonitorData(): Float {
        // 优先从smaps_rollup文件读取
        var pssFromSmapsRollup = readPssFromSmapsRollup()
        // Both readers return -1 on failure, so a zero or negative result falls through to the
        // next source; values are in kB, e.g. 409600 kB / 1024 gives 400 MB.
        if (pssFromSmapsRollup > 0) {
            QGLog.i(logTag, "pssInKb:${pssFromSmapsRollup}kb")
            return pssFromSmapsRollup.div(1024)
        }

        // 如果smaps_rollup文件读取失败，尝试从smaps文件读取
        val pssFromSmaps = readPssFromSmaps()
        if (pssFromSmaps > 0) {
            QGLog.i(logTag, "pssFromSmaps:${pssFromSmaps}kb")
            return pssFromSmaps.div(1024)
        }

        // Neither source gave a positive kB figure, and -1 lies outside the range isDataValid
        // accepts.
        return -1f
    }

    /**
     * 从 smaps 中直接取 Pss，注意可能是个巨大文件
     */
    private fun readPssFromSmaps(): Float {
        try {
            val smapsFile = java.io.File("/proc/self/smaps")

            // 检查文件大小，避免读取过大文件
            if (smapsFile.length() > 5 * 1024) { // 5KB 限制
                QGLog.w(logTag, "smaps file is too large: ${smapsFile.length()} bytes")
                return -1f
            }
            // Each line is split on whitespace, e.g. "Pss: 120 kB" gives 120; a token that is not
            // a number throws, and the catch returns -1.
            val sum = smapsFile.useLines { lines ->
                lines.filter { it.startsWith("Pss:") }
                    .map { line ->
                        val parts = line.split("\\s+".toRegex())
                        if (parts.size < 2) null else parts[1].toFloat()
                    }
                    .filterNotNull()   // 去掉 null
                    .sum()             // 标准求和
            }
            return sum
        } catch (e: Exception) {
            return -1f   // 出错返回 -1
        }
    }

    /**
     * 从smaps_rollup文件读取内存值
     */
    private fun readPssFromSmapsRollup(): Float {
        try {
            val smapsRollupFile = java.io.File("/proc/self/smaps_rollup")

            // 检查文件大小，避免读取过大文件
            if (smapsRollupFile.length() > 5 * 1024) { // 5KB 限制
                QGLog.w(logTag, "smaps_rollup file is too large: ${smapsRollupFile.length()} bytes")
                return -1f
            }

            smapsRollupFile.readLines().forEach { line ->
                if (line.startsWith("Pss:")) {
                    val parts = line.split("\\s+".toRegex())
                    if (parts.size >= 2) {
                        // Returning from inside forEach is a non-local return that ends the
                        // read at the first Pss line, which is the rolled-up total.
                        return parts[1].toFloat()
                    }
                }
            }
            return -1f
        } catch (e: Exception) {
            return -1f
        }
    }

    /**
     * Accepts only megabyte values strictly between 0 and 30000, so the -1 sentinel never counts
     * as a sample.
     */
    override fun isDataValid(data: Float): Boolean = data > 0 && data < 30000
}
