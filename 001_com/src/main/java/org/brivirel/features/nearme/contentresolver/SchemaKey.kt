/*
 * Groups four string constants in the companion of a runtime-retained annotation, so callers can
 * read them as compile-time values.
 */
package org.brivirel.features.nearme.contentresolver

/**
 * Keys in Schema url.
 */
@Retention(
    AnnotationRetention.RUNTIME
)
internal annotation class SchemaKey {
    companion object {
        const val KEY = "key"
        const val VALUE = "value"
        const val TYPE = "type"
        const val SCHEMA = "schema"
    }
}
