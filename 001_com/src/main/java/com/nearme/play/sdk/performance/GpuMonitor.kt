/*
 * Reads the GPU busy level from fixed Adreno sysfs nodes. readGpuUsage tries the gpubusy node
 * first and then gpu_busy_percentage, and it caches the first path that yields a value. It
 * searches again once that cached path fails. readNodeValue checks that the file exists, is
 * readable and is small, then reads its first line, and parseNodeContent picks a parser by path.
 * Every failure returns -1, which isDataValid rejects. Sampling is skipped while the screen-mode
 * checker asks for it, during zoom mode, or when the base class intercepts.
 */
package com.nearme.play.sdk.performance

import android.content.Context
import app.core.ScreenModeChecker
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.game.toolbar.GameZoomManager
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

/**
 * GPU占用率监控器
 * @desc 采用优先级链读取固定节点，不做模糊匹配
 */
class GpuMonitor(context: Context, gamePkg: String) : PerformanceMonitor(context, gamePkg) {

    companion object {
        const val TYPE = "Gpu"

        // 高通Adreno GPU节点
        private const val GPU_BUSY_PATH = "/sys/class/kgsl/kgsl-3d0/gpubusy"
        private const val GPU_BUSY_PERCENTAGE_PATH = "/sys/class/kgsl/kgsl-3d0/gpu_busy_percentage"

        // 最大允许读取的文件大小
        private const val MAX_FILE_SIZE_BYTES = 5 * 1024 // 5KB
    }

    override val monitorType: String
        get() = TYPE

    override val boundaries: FourBoundaries = FourBoundaries(10, 20, 40, 60)

    /**
     * Stays null until some node yields a value, and is reset to null when that node later fails.
     */
    private var cachedAvailablePath: String? = null

    /**
     * 只读取明确的高通Adreno节点，
     * 采用优先级链：只读取第一个可用的节点
     */
    private fun readGpuUsage(): Float {
        // 如果之前找到了可用节点，优先使用
        cachedAvailablePath?.let { path ->
            val value = readNodeValue(path)
            // Every failure path returns -1, so a value of 0 or more means success; a real 0%
            // counts as success.
            if (value >= 0) return value
            // 路径失效，重新搜索
            QGLog.w(logTag, "已缓存节点失效: $path")
            cachedAvailablePath = null
        }

        // 优先级链：按顺序尝试，找到第一个可用节点即返回
        val priorityPaths = listOf(
            GPU_BUSY_PATH,
            GPU_BUSY_PERCENTAGE_PATH
        )

        // Order sets priority: the busy/total node wins whenever both nodes can be read.
        for (path in priorityPaths) {
            val value = readNodeValue(path)
            if (value >= 0) {
                cachedAvailablePath = path
                QGLog.i(logTag, "GPU节点可用: $path, 当前占用率: $value%")
                return value
            }
        }

        // 采用优先级链后未找到可用节点
        QGLog.e(logTag, "所有GPU节点均不可用，设备可能不支持GPU监控")
        return -1f
    }

    /**
     * @param path 节点路径
     * @return 占用率百分比，失败返回-1
     */
    private fun readNodeValue(path: String): Float {
        return try {
            val file = File(path)

            // 验证文件存在且可读
            if (!file.exists()) {
                QGLog.d(logTag, "节点不存在: $path")
                return -1f
            }

            if (!file.canRead()) {
                QGLog.d(logTag, "节点无读取权限: $path")
                return -1f
            }

            // 验证文件大小
            if (file.length() > MAX_FILE_SIZE_BYTES) {
                QGLog.w(logTag, "节点文件过大: ${file.length()} bytes, path: $path")
                return -1f
            }

            // 读取内容
            val content = FileInputStream(file).use { inputStream ->
                BufferedReader(InputStreamReader(inputStream)).use { reader ->
                    reader.readLine() ?: ""
                }
            }

            if (content.isBlank()) {
                QGLog.w(logTag, "节点内容为空: $path")
                return -1f
            }

            // 解析并计算占用率
            parseNodeContent(path, content.trim())
        } catch (e: SecurityException) {
            QGLog.e(logTag, "节点访问被拒绝: $path, ${e.message}", e)
            -1f
        } catch (e: Throwable) {
            QGLog.e(logTag, "读取节点失败: $path, ${e.message}", e)
            -1f
        }
    }

    /**
     * 解析节点内容并计算GPU占用率
     *
     * @param path 节点路径
     * @param content 节点内容
     * @return GPU占用率百分比，解析失败返回-1
     */
    private fun parseNodeContent(path: String, content: String): Float {
        return when (path) {
            GPU_BUSY_PATH -> parseBusyTotal(content)
            GPU_BUSY_PERCENTAGE_PATH -> parseDirectPercentage(content)
            else -> {
                QGLog.w(logTag, "未知节点路径: $path")
                -1f
            }
        }
    }

    /**
     * gpu_busy_percentage 节点直接返回百分比
     */
    private fun parseDirectPercentage(content: String): Float {
        // Takes the first whitespace-separated token; a token that is not a number gives -1.
        val parts = content.split("\\s+".toRegex())
        val percentage = parts.firstOrNull()?.toFloatOrNull()

        return if (percentage != null) {
            QGLog.d(logTag, "GPU占用率: $percentage%")
            percentage
        } else {
            QGLog.w(logTag, "无效的百分比值: $content")
            -1f
        }
    }

    /**
     * gpubusy: 第一位是busy周期，第二位是total周期，可算出占用率
     */
    private fun parseBusyTotal(content: String): Float {
        val parts = content.split("\\s+".toRegex())

        // Needs at least two tokens, busy and total, for the ratio.
        if (parts.size < 2) {
            QGLog.w(logTag, "gpubusy格式无效: $content")
            return -1f
        }

        val busy = parts[0].toFloatOrNull()
        val total = parts[1].toFloatOrNull()

        if (busy == null || total == null) {
            QGLog.w(logTag, "gpubusy解析失败: $content")
            return -1f
        }

        // A zero total is reported as 0% (idle) rather than dividing by zero.
        if (total == 0f) {
            QGLog.d(logTag, "GPU空闲: busy=$busy, total=$total")
            return 0f
        }

        // For example, "1200 4800" gives 1200/4800·100 = 25. If busy is greater than total the
        // result is over 100, and isDataValid rejects it.
        val percentage = (busy / total) * 100f
        QGLog.d(logTag, "GPU占用率: busy=$busy, total=$total, percentage=$percentage%")
        return percentage
    }

    /**
     * 检查器判定需跳过、处于缩放态，或父类拦截时，跳过本次采样
     */
    override fun onInterceptSample(): Boolean {
        // The checks short-circuit in this order, so the base class is consulted only when neither
        // screen mode nor zoom mode applies.
        return ScreenModeChecker.getInstance().shouldSkipSampling() ||
                GameZoomManager.instance.isZoomMode() ||
                super.onInterceptSample()
    }

    override fun getMonitorData(): Float {
        return readGpuUsage()
    }

    override fun isDataValid(data: Float): Boolean {
        return data in 0f..100f
    }

}
