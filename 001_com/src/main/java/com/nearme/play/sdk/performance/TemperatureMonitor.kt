/*
 * Samples the device temperature in °C through UpgradeEnvUtil.thermal, gated to one in five calls
 * by the base class.
 */
package com.nearme.play.sdk.performance

import android.content.Context
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.utils.UpgradeEnvUtil

// 区间（单位℃）：[0, 36) [36, 40) [40, 44) [44, 48) [48, +∞)
class TemperatureMonitor(context: Context, gamePkg: String) : PerformanceMonitor(context, gamePkg) {
    companion object {
        const val TYPE = "Temperature"
    }

    override val boundaries = FourBoundaries(36, 40, 44, 48)

    override fun getMonitorData(): Float {
        // 获取设备温度（单位：摄氏度）
        return UpgradeEnvUtil.thermal(context).also {
            QGLog.i(logTag, "temperature:$it ")
        }
    }

    override val monitorType = TYPE

    override fun isDataValid(data: Float): Boolean {
        // Only readings strictly between 0 and 100 are accepted. Other readings count as invalid
        // and can lead to removal.
        return data > 0f && data < 100f
    }
}
