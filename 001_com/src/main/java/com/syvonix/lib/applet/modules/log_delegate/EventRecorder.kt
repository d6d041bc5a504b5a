package com.syvonix.lib.applet.modules.log_delegate

/**
 * Lets a log consumer (e.g. a debugging console) take SDK log lines before they are written.
 */
object EventRecorder {

    fun interface RecordResultHandler {
        /**
         * @param level "V", "D", "I", "W" or "E"
         * @return true when the line was consumed and must not be written to the log
         */
        fun intercept(level: String, tag: String, msg: String): Boolean
    }

    @JvmStatic
    @Volatile
    var recordResultHandler: RecordResultHandler = RecordResultHandler { _, _, _ -> false }
}
