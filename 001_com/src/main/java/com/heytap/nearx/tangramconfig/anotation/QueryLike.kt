package com.heytap.nearx.tangramconfig.anotation

/**
 * The parameter is a map of field names to values the fields must contain.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryLike
