/*
 * Adapts a two-argument completion callback, a result or an error, into resuming a Kotlin
 * continuation. apply forwards to resume, which resumes with the result when the error is null and
 * otherwise resumes with the error.
 */
package app.core

import kotlin.Unit
import java.util.concurrent.CompletionException
import java.util.function.BiFunction
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.JvmField

/**
 * Resumes [cont] once a future completes; a [CompletionException] is unwrapped to its cause.
 */
class ResumeBiFunction<T>(@JvmField @Volatile var cont: Continuation<in T>?) : BiFunction<T?, Throwable?, Unit> {

    fun resume(result: T?, exception: Throwable?) {
        // If cont has been set to null, any later completion does nothing; the field is volatile
        // so that write is seen across threads.
        val cont = cont ?: return
        if (exception == null) {
            @Suppress("UNCHECKED_CAST")
            cont.resume(result as T)
            return
        }
        var throwable: Throwable = exception
        if (throwable is CompletionException) {
            throwable = throwable.cause ?: throwable
        }
        cont.resumeWithException(throwable)
    }

    override fun apply(t: T?, u: Throwable?) {
        resume(t, u)
    }
}
