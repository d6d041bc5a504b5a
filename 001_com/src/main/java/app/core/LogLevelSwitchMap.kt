@file:JvmName("LogLevelSwitchMap")

package app.core

import com.heytap.common.LogLevel

// Maps each LogLevel ordinal to its branch index in a switch over LogLevel
@JvmField
val logLevelSwitchMap: IntArray = IntArray(LogLevel.values().size).also {
    it[LogLevel.LEVEL_VERBOSE.ordinal] = 1
    it[LogLevel.LEVEL_DEBUG.ordinal] = 2
    it[LogLevel.LEVEL_INFO.ordinal] = 3
    it[LogLevel.LEVEL_WARNING.ordinal] = 4
    it[LogLevel.LEVEL_ERROR.ordinal] = 5
}
