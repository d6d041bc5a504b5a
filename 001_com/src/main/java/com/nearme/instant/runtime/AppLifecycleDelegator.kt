/*
 * A base class for objects that receive application lifecycle callbacks together with the context
 * and application. Every hook is a no-op, so subclasses override only what they need, and
 * needAsync is an overridable flag.
 */
package com.nearme.instant.runtime

import android.app.Application
import android.content.Context
import android.content.res.Configuration

abstract class AppLifecycleDelegator(
    val context: Context,
    val application: Application
) {
    open var needAsync = false
    open fun onAppAttachBaseContext() {}

    open fun onAppCreate() {}

    open fun onAppAttachBaseContextAsync() {}

    open fun onAppCreateAsync() {}

    open fun onConfigurationChanged(newConfig: Configuration?) {}
    open fun onTrimMemory(level: Int) {}
    open fun onLowMemory() {}
    open fun onAppIdle() {}

}
