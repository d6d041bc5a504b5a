package app.core.v100800

object TraceNameProbe {
    const val DEFAULT_MODE = 0

    // Class names resolved at load time, with fixed fallbacks if the lookup fails.
    init {
        TraceSentinel()
        val boundary = Exception()
        tagException(TraceOwner::class.java.simpleName, boundary)
        // If the class cannot be loaded, the literal name is used instead.
        val baseContinuationImplClassName = runCatching {
            Class.forName("kotlin.coroutines.jvm.internal.BaseContinuationImpl").canonicalName
        }.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }
        val recoveryClassName = runCatching {
            TraceNameProbe::class.java.canonicalName
        }.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }
    }

}
