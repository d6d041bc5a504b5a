/*
 * Creates a two-slot array of nullable Ints, with both slots starting as null.
 */
package com.syvonix.lib.applet.apppage

internal object IntArrayFactory {
    fun create(): Array<Int?> {
        return arrayOfNulls(2)
    }
}
