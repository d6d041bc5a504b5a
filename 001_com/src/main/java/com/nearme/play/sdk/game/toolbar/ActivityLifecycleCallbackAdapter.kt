/*
 * Gives empty bodies for every activity lifecycle callback, so subclasses override only the events
 * they handle.
 */
package com.nearme.play.sdk.game.toolbar

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Declared open so classes in this module can extend it; internal keeps it out of other modules.
 */
internal open class ActivityLifecycleCallbackAdapter :
    Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
