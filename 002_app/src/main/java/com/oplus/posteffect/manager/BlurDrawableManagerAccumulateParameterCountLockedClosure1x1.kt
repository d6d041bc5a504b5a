package com.oplus.posteffect.manager

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Adds two Ints, used when accumulating parameter counts.
 */
internal object BlurDrawableManagerAccumulateParameterCountLockedClosure1x1 :
    FunctionReferenceImpl(2, Int::class.javaPrimitiveType, "plus", "plus(I)I", 0),
    (Int, Int) -> Int {

    override operator fun invoke(value: Int, other: Int): Int {
        return value + other
    }
}
