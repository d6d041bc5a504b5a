package app.core.v100800

/** A debugger set-up handed to the inspector; equal set-ups are not applied twice (DebuggerState). */
data class DebuggerConfig(
    @JvmField var server: String? = null,
    @JvmField var packageName: String? = null,
    @JvmField var serialNumber: String? = null,
    @JvmField var useAdb: Boolean = false,
    @JvmField var webView: Boolean = false,
    @JvmField var target: String? = null,
    @JvmField var traceId: String? = null
)
