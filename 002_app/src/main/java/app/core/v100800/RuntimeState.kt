package app.core.v100800

import org.brivirel.runtime.HapEngine

/** The runtime's engine mode, as the last card view set up told it. */
class RuntimeState {
    @Volatile
    var engineMode: HapEngine.Mode? = null

    companion object {
        private val state = RuntimeState()

        @JvmStatic
        fun getInstance(): RuntimeState = state
    }
}
