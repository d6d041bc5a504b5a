package com.syvonix.lib.applet.main

import android.app.Activity
import com.syvonix.lib.applet.client.FinAppConfig
import java.lang.ref.WeakReference

/**
 * State of the applet runtime in this process: the SDK configuration the applet screens run
 * with, and the open applet screens by applet id (the last resumed one is the current).
 */
object FinAppEnv {

    @Volatile
    private var config: FinAppConfig? = null

    private val activities = LinkedHashMap<String, WeakReference<Activity>>()

    @Volatile
    private var current: WeakReference<Activity>? = null

    /** The configuration of the applet screens; set by [setup]. */
    @JvmStatic
    val finAppConfig: FinAppConfig
        get() = config ?: throw IllegalStateException("FinAppEnv is not set up")

    /** isPersistent: the applet screen stays in its own task rather than the host's. */
    @JvmStatic
    fun setup(finAppConfig: FinAppConfig, isPersistent: Boolean) {
        config = finAppConfig
    }

    @JvmStatic
    fun isInit(): Boolean = config != null

    /** True once an applet screen has set up the runtime in this process. */
    @JvmStatic
    fun isAppletProcess(): Boolean = isInit()

    /** The current (last resumed) applet screen. */
    @get:JvmName("currentAppletActivity")
    val appletActivity: Activity?
        get() = current?.get()

    /** The applet screen of [appId], or the current one when no id is given. */
    @JvmStatic
    @JvmOverloads
    fun getAppletActivity(appId: String? = null): Activity? = synchronized(activities) {
        if (appId == null) current?.get() else activities[appId]?.get()
    }

    @get:JvmName("currentFinContext")
    val finContext: FinContext?
        get() = getFinContext()

    /** The runtime context of [appId]'s applet, or of the current one. */
    @JvmStatic
    @JvmOverloads
    fun getFinContext(appId: String? = null): FinContext? =
        (getAppletActivity(appId) as? FinAppHomeActivity)?.appHost?.finContext

    @JvmStatic
    fun onActivityCreate(appId: String, activity: Activity) {
        synchronized(activities) {
            activities[appId] = WeakReference(activity)
        }
        current = WeakReference(activity)
    }

    @JvmStatic
    fun onActivityResume(appId: String, activity: Activity) {
        synchronized(activities) {
            activities[appId] = WeakReference(activity)
        }
        current = WeakReference(activity)
    }

    @JvmStatic
    fun onActivityDestroy(appId: String, activity: Activity) {
        synchronized(activities) {
            if (activities[appId]?.get() === activity) {
                activities.remove(appId)
            }
        }
        if (current?.get() === activity) {
            current = synchronized(activities) { activities.values.lastOrNull() }
        }
    }
}
