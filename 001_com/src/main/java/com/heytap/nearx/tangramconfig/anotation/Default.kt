package com.heytap.nearx.tangramconfig.anotation

/**
 * The parameter holds the value returned when the query finds nothing.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class Default
