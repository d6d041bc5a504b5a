/*
 * Builds and throws ClassCastException with a readable message and a trimmed stack trace, and
 * checks values before they are cast to a mutable map or to a function of a given arity.
 * throwClassCast is the shared exit path: asMutableMap and checkFunctionArity call it whenever
 * their checks reject the value.
 */
@file:JvmName("CastUtils")

package app.core.v100800

import kotlin.jvm.internal.FunctionImpl

// Class name used to trim this helper's frames from the thrown stack traces.
private const val CAST_UTILS_CLASS_NAME = "app.core.v100800.CastUtils"

/**
 * The message names the receiver's runtime class, or "null". For example, a String checked against
 * "Foo" gives "java.lang.String cannot be cast to Foo".
 */
fun Any?.throwClassCast(expected: String): Nothing {
    val exception =
        ClassCastException("${if (this == null) "null" else this::class.java.name} cannot be cast to $expected")
    RuntimeChecks.sanitizeStackTrace(CAST_UTILS_CLASS_NAME, exception)
    throw exception
}

fun Any?.asMutableMap(): MutableMap<Any?, Any?>? {
    // A ReadOnlyCollectionMarker is rejected even if it implements MutableMap, unless it is also a
    // NullCallbackField5. A null receiver passes through and is returned as null.
    if (this is ReadOnlyCollectionMarker && this !is NullCallbackField5) {
        throwClassCast("kotlin.collections.MutableMap")
    }
    try {
        @Suppress("UNCHECKED_CAST")
        return this as MutableMap<Any?, Any?>?
    } catch (e: ClassCastException) {
        RuntimeChecks.sanitizeStackTrace(CAST_UTILS_CLASS_NAME, e)
        throw e
    }
}

/**
 * A null obj is accepted without any check. FunctionWithArity is tested first, so its reported
 * arity wins over the interface branches. For example, a Function1 checked with i = 2 gets arity 1
 * and throws "cannot be cast to kotlin.jvm.functions.Function2".
 */
fun checkFunctionArity(i: Int, obj: Any?) {
    if (obj != null) {
        if (obj is NullActivityCallback<*>) {
            val arity = when (obj) {
                is FunctionWithArity -> obj.arity
                is NoArgFunction<*> -> 0
                is Function1<*, *> -> 1
                is TwoArgFunction<*, *, *> -> 2
                is SelectClause -> 3
                is FourArgFunction<*, *, *, *, *> -> 4
                is Function5<*, *, *, *, *, *> -> 5
                is SixArgFunction<*, *, *, *, *, *, *> -> 6
                is SevenArgFunction<*, *, *, *, *, *, *, *> -> 7
                is FunctionImpl -> 8
                else -> -1
            }
            if (arity == i) {
                return
            }
        }
        obj.throwClassCast("kotlin.jvm.functions.Function$i")
    }
}
