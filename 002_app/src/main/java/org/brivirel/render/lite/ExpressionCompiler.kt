package org.brivirel.render.lite

class ExpressionCompiler {
    /**
     * Carries a message, a cause, or both for expression formatting failures.
     */
    class FormatException(message: String?, cause: Throwable?) : Exception(message, cause) {
        constructor(message: String) : this(message, null)
        constructor(cause: Throwable?) : this(null, cause)
    }
}
