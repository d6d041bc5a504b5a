package app.core

/** A scene's limits and what its calls have used of them (IPCFrequencyController). */
data class FrequencyBean(val config: FrequencyConfig, val recorder: FrequencyRecorder)
