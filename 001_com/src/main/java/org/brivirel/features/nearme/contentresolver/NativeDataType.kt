/*
 * Groups string tags that name native value types, from primitives to bundles and byte arrays.
 */
package org.brivirel.features.nearme.contentresolver

internal annotation class NativeDataType {
    companion object {
        const val STRING = "String"
        const val INT = "int"
        const val BOOLEAN = "bool"
        const val BUNDLE = "bundle"
        const val LONG = "long"
        const val FLOAT = "float"
        const val DOUBLE = "double"
        const val SHORT = "short"
        const val BYTES = "bytes"
    }
}
