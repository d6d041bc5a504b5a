package com.syvonix.lib.applet.utils

import android.app.Activity
import java.util.WeakHashMap

/** One value per activity, made on first use and let go with the activity. */
class ActivityScope<T> {

    private val values = WeakHashMap<Activity, T>()

    @Synchronized
    fun get(activity: Activity, create: (Activity) -> T): T =
        values.getOrPut(activity) { create(activity) }
}
