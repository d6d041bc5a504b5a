/*
 * Implements PackageSwitcherProvider by passing each call to one AppSwitcher obtained from
 * AppSwitcherFactory. The switcher is created on the first call to any method and reused after
 * that, so subscriptions and currentApp all go through the same instance.
 */
package com.nearme.instant.appswitcher

import android.content.Context
import app.core.AppStateListener
import app.core.AppSwitcher
import app.core.AppSwitcherFactory
import app.core.PackageSwitcherProvider

/**
 * Nearme implementation of [PackageSwitcherProvider].
 */
class NearmeAppSwitcherProviderImpl : PackageSwitcherProvider {

    private val mAppSwitcher: Lazy<AppSwitcher> = lazy {
        AppSwitcherFactory.create()
    }

    private val appSwitcher: AppSwitcher
        get() = mAppSwitcher.value

    companion object {
        const val TAG = "NearmeAppSwitcherProviderImpl"
    }

    override fun getCurrentApp(): String = appSwitcher.currentApp

    override fun subscribe(
        context: Context,
        pkgList: List<String>,
        callback: AppStateListener
    ) = appSwitcher.subscribe(context, pkgList, callback)

    override fun unsubscribe(
        context: Context,
        callback: AppStateListener
    ) = appSwitcher.unsubscribe(context, callback)
}
