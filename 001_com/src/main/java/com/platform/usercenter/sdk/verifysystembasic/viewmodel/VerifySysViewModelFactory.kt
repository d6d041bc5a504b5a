/*
 * Creates view models for ViewModelProvider from an injected map of view model classes to
 * providers. The lookup tries the exact class first, then a registered subtype, and otherwise
 * throws.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel

import javax.inject.Provider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope

import javax.inject.Inject

@ActivityScope
class VerifySysViewModelFactory @Inject constructor(
        // 构造方法注入所有的 ViewModel
        private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // 优先精确匹配
        var creator = creators[modelClass]
        if (creator == null) {
            for ((key, value) in creators) {
                // 或者父类匹配
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        if (creator == null) {
            // A class with neither an exact nor a subtype entry fails here, before any provider is
            // called.
            throw IllegalArgumentException("Unknown model class: $modelClass")
        }

        return try {
            @Suppress("UNCHECKED_CAST")
            creator.get() as T
        } catch (e: Exception) {
            // Any exception from the provider is rethrown wrapped in a RuntimeException.
            throw RuntimeException(e)
        }
    }
}
