/*
 * Builds a stack trace element named with the coroutine suffix, a dot and the given name, with
 * method "_", and the throwable's first file and line.
 */
package app.core

fun createStackTraceElement(e: Throwable, name: String):StackTraceElement {
    return e.buildStackTraceElement(name)
}

val suffix: String get() = COROUTINE_SUFFIX

private fun Throwable.buildStackTraceElement(
        name: String
): StackTraceElement {
    // Throws if the throwable has an empty stack trace.
    val firstFrame = stackTrace[0]
    val dot = name
    return StackTraceElement(
            COROUTINE_SUFFIX + "." + dot,
            "_",
            firstFrame.fileName,
            firstFrame.lineNumber
    )
}
private const val COROUTINE_SUFFIX = "_COROUTINE"
