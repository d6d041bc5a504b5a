/*
 * Declares ActivityScope, a javax.inject scope annotation kept at runtime and documented, for
 * scoping injected bindings.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.scope

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
