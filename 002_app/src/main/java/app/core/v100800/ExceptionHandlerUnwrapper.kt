/*
 * Follows a chain of wrapping uncaught-exception handlers. When a handler's class is one of the
 * known wrappers, its delegate is read by reflection and unwrapped again, and the walk stops at
 * the first handler whose class is not in the map.
 */
package app.core.v100800

abstract class ExceptionHandlerUnwrapper {
    companion object {
        // Wrapper handler classes and the field holding the handler they delegate to
        val KNOWN_HANDLER_FIELDS = mapOf(
            "com.nearme.instant.platform.util.crash.RemoteCrashHandler" to "mPreviousHandler",
            "com.heytap.nearx.track.internal.ExceptionHandler" to "mDefaultHandler",
            "com.oplus.nearx.track.internal.ExceptionHandler" to "mDefaultHandler",
            "com.oplus.nearx.track.internal.utils.ExceptionHandler" to "mDefaultExceptionHandler"
        )
        fun unwrapHandler(handler: Thread.UncaughtExceptionHandler?): Thread.UncaughtExceptionHandler? {
            if (handler == null) return null
            var unwrappedHandler: Thread.UncaughtExceptionHandler? = handler
            // A handler whose class is not a known wrapper is returned as it is.
            if (KNOWN_HANDLER_FIELDS.keys.contains(handler.javaClass.name)) {
                val previousHandler = runCatching {
                    // getDeclaredField looks only at the handler's own class, not its
                    // superclasses.
                    handler.javaClass.getDeclaredField(KNOWN_HANDLER_FIELDS.getValue(handler.javaClass.name))?.let {
                        it.isAccessible = true
                        it.get(handler) as Thread.UncaughtExceptionHandler
                    }
                }.getOrNull()
                // A known wrapper whose delegate field is missing, unreadable, null or not a
                // handler yields null, not the wrapper itself; for example, a RemoteCrashHandler
                // with a null mPreviousHandler gives null.
                unwrappedHandler = if (previousHandler != null) unwrapHandler(previousHandler) else null
            }
            return unwrappedHandler
        }
    }
}
