package app.core.v100800

/** The debugger set-up last handed to the inspector in this process. */
object DebuggerState {
    @JvmField
    var current: DebuggerConfig? = null
}
