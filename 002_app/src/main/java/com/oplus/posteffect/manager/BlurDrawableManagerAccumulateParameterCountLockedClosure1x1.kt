/*
 * Adds its two Int arguments and returns the sum, usable as an accumulator.
 */
package com.oplus.posteffect.manager

internal object BlurDrawableManagerAccumulateParameterCountLockedClosure1x1 : (Int, Int) -> Int {

    override operator fun invoke(value: Int, other: Int): Int {
        return value + other
    }
}
