/*
 * Groups string tags that name data types on the JavaScript side.
 */
package org.brivirel.features.nearme.contentresolver

internal annotation class JSDataType {
    companion object {
        const val STRING = "String"
        const val NUMBER = "number"
        const val ARRAYBUFFER = "Arraybuffer"
    }
}
