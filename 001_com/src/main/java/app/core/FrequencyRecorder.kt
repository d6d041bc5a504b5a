package app.core

/**
 * What one scene's calls have used: the calls left today and the elapsed and wall-clock time of
 * the last call (0 while there was none).
 */
data class FrequencyRecorder(
    var leftCount: Int = 0,
    var lastElapsedTimeStamp: Long = 0L,
    var lastTimeStamp: Long = 0L
)
