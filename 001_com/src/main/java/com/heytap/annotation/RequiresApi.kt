package com.heytap.annotation

/** The member needs at least this Android API level. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.FIELD)
annotation class RequiresApi(val api: Int = 1, val value: Int = 1)
