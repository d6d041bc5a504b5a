/*
 * Annotation used as the key for IntoMap ViewModel bindings, so each bound view model lands in a
 * map under its class. Runtime retention keeps the key readable through reflection.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

/**
 * dagger used for viewModel key,to provide viewModel with keyvalued Pair.
 *
 */
@MapKey
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.FIELD
)
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelKey(val value: KClass<out ViewModel>)
