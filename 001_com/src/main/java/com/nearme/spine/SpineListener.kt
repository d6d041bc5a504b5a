/*
 * Single result callback; load passes a null result with a SpineException on failure.
 */
package com.nearme.spine

import androidx.annotation.Keep

@Keep
interface SpineListener<T> {

    fun onResult(result: T?, error: Throwable?)
}
