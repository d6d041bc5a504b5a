/*
 * On first access, sets up the coroutine debug probe state, marks the current stack, and keeps the
 * ByteBuddy attach hook only when that class can be loaded.
 */
package app.core.v100800

import java.text.SimpleDateFormat
import kotlinx.coroutines.debug.internal.a_2

object CoroutineDebugSetup {
    val dynamicAttach: Function1<Boolean, Unit>?
    val debugRegistry: a_2

    init {
        DebugProbeState()
        // The exception is created only to capture the current stack, which is then marked under
        // the StackFrameMarker class name.
        val marker = Exception()
        BundleUtils.markStackTrace(StackFrameMarker::class.java.simpleName, marker)
        SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
        a_2(false)
        // Null when the ByteBuddy attach class is not on the classpath
        dynamicAttach = runCatching {
            Class.forName("kotlinx.coroutines.debug.internal.ByteBuddyDynamicAttach").constructors.first().newInstance() as Function1<Boolean, Unit>
        }.getOrNull()
        debugRegistry = a_2(true)
        DebugProbeTask(0)
        DebugProbeCallback(0)
    }
}
