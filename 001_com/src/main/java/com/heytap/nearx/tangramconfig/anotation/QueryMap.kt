package com.heytap.nearx.tangramconfig.anotation

/**
 * The parameter is a map of field names to values that must match exactly.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryMap
