/*
 * Pairs optional data with an optional error; hasData looks only at data.
 */
package com.syvonix.lib.applet.main.loader

open class LoadResult<T, E>(
    val data: T?,
    val error: E?
) {

    fun hasData(): Boolean {
        return data != null
    }
}
