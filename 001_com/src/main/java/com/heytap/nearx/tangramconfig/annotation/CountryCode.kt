package com.heytap.nearx.tangramconfig.annotation

/**
 * The parameter carries a country code matched against the entity field [fieldName]; an empty
 * value means the device's region.
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class CountryCode(val fieldName: String)
