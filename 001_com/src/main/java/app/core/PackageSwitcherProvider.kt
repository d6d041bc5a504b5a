/*
 * Declares a provider that subscribes an AppStateListener for a list of package names,
 * unsubscribes it, and reports the current app.
 */
package app.core

import android.content.Context

interface PackageSwitcherProvider {
    fun subscribe(
        context: Context,
        pkgList: List<String>,
        callback: AppStateListener
    ): Boolean

    fun unsubscribe(
        context: Context,
        callback: AppStateListener
    ): Boolean

    fun getCurrentApp(): String

    companion object {
        const val PROVIDER_NAME: String = "NearmeAppSwitcherProvider"
    }
}
