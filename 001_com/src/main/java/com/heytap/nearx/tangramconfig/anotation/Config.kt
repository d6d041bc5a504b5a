package com.heytap.nearx.tangramconfig.anotation

/**
 * Marks a config service interface with the config code it reads and its type
 * (1 database, 2 file, 3 plugin file).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Config(val configCode: String, val type: Int = 1)
