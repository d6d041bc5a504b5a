package com.heytap.nearx.tangramconfig.anotation

/**
 * Names the config a service method reads; with [nonull] a parameter must carry [Default].
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Key(val configId: String = "", val nonull: Boolean = false)
