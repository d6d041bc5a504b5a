package com.heytap.nearx.tangramconfig.anotation

/**
 * The parameter's value must equal the entity field [fieldName].
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class QueryName(val fieldName: String)
