package app.core

import android.content.Context

/**
 * One way of learning which app is in front (the ROM's app-change broadcast, the system's app
 * switch manager): the current app, and enter/exit reports for the listed packages.
 */
interface AppSwitcher {
    val currentApp: String

    fun subscribe(context: Context, pkgList: List<String>, callback: AppStateListener): Boolean

    fun unsubscribe(context: Context, callback: AppStateListener): Boolean
}
