package app.core

import android.content.Context
import android.net.Uri

/**
 * The launcher provider's addresses under content://<package>.launcher: the provider's own calls
 * (attach, detach, select, preload), the launcher table, all its rows, and the per-app rows.
 */
object LauncherUriHelper {
    /** Column order of launcher rows; LauncherProcessManager reads them by these indexes. */
    @JvmField
    val PROJECTION = arrayOf("_id", "appId", "activeAt", "isAlive", "pid", "appType", "residentType")

    @JvmStatic
    fun getRootUri(context: Context): Uri = Uri.parse("content://" + context.packageName + ".launcher")

    @JvmStatic
    fun getProcessCallUri(context: Context): Uri = getRootUri(context)

    @JvmStatic
    fun getLauncherUri(context: Context): Uri = getRootUri(context).buildUpon().appendPath("launcher").build()

    @JvmStatic
    fun getAllLaunchersUri(context: Context): Uri = getLauncherUri(context).buildUpon().appendPath("all").build()

    @JvmStatic
    fun getAppUri(context: Context): Uri = getRootUri(context).buildUpon().appendPath("app").build()
}
