package com.heytap.nearx.tangramconfig.anotation

/**
 * Binds an entity field to the config column data<index>.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldIndex(val index: Int)
