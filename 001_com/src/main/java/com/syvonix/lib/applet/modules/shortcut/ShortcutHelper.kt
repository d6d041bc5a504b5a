/*
 * Adds a desktop shortcut that reopens an applet at its current path. addShortcut either hands the
 * request to a ShortcutHandler subclass named in the app config or, when no class is named, picks
 * a builder by API level: ShortcutInfoCompat below Android O and the platform ShortcutManager from
 * O on. Both builders act only for applets whose appType is "release" and whose title is not
 * blank. They attach the cached avatar as the icon when it decodes, and they point the shortcut at
 * UrlRouterActivity through a router URL that carries appId, path and apiServer. After the request
 * they show ShortcutHintDialog.
 */
package com.syvonix.lib.applet.modules.shortcut

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.ext.BitmapUtils
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.shortcut.dialog.ShortcutHintDialog

object ShortcutHelper {

    @JvmStatic
    fun addShortcut(activity: FinAppHomeActivity, appInfo: FinAppInfo, appletCurrentPath: String) {
        // A configured handler class fully replaces the built-in logic, so neither builder runs
        // and no hint dialog is shown here.
        val name = activity.getFinAppContext().finAppConfig.shortcutHandlerClass
        if (name.isNullOrEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                addLegacyShortcut(activity, appInfo, appletCurrentPath)
            } else {
                addPinnedShortcut(activity, appInfo, appletCurrentPath)
            }
        } else {
            // Reflection needs a public no-arg constructor. A missing class, a failed construction
            // or a class that is not a ShortcutHandler is logged, and the request is then dropped
            // without notice.
            val handler = try {
                Class.forName(name).newInstance() as ShortcutHandler
            } catch (e: Exception) {
                FLog.w("ShortcutHelper", null, e)
                null
            }
            handler?.addToDesktop(activity, appInfo, appletCurrentPath)
        }
    }

    private fun addLegacyShortcut(context: Context, appInfo: FinAppInfo, appletCurrentPath: String) {
        val appType = appInfo.appType ?: ""
        if ("release" != appType) {
            return
        }
        val appTitle = appInfo.appTitle ?: ""
        if (appTitle.isBlank()) {
            return
        }
        // The icon comes from the image loader's disk cache for the avatar URL and is compressed
        // toward 100 * 1024 = 102400 bytes with a 0.8 factor. If no cached file exists or decoding
        // yields null, the !! throws, the catch returns null, and the shortcut is built without an
        // icon.
        val iconCompat = try {
            val appAvatar = appInfo.appAvatar ?: ""
            val file = ImageLoader.get(context)
                    .getDiskCacheFile(appAvatar)
            val bitmap = file?.let { BitmapFactory.decodeFile(it.absolutePath) }
            IconCompat.createWithBitmap(bitmap?.let {
                BitmapUtils.compressToTargetSize(
                        it,
                        100 * 1024,
                        0.8f
                )
            }!!)
        } catch (ignore: Exception) {
            null
        }
        val apiServer = appInfo.finStoreConfig.apiServer

        // For example, with appId a1, path pages/index and apiServer S, the URL is
        // <scheme>://applet/appid/a1?path=pages/index&apiServer=S, where <scheme> is the value of
        // the router string resource.
        val launchUrl = (context.getString(R.string.fin_applet_router_url_scheme) + "://applet/appid/" + (appInfo.appId ?: "")) +
                "?path=" + appletCurrentPath + "&apiServer=" + apiServer
        val intent: Intent = Intent().apply {
            // The component is given by class name, so the intent opens this package's
            // UrlRouterActivity rather than being resolved by the URL scheme.
            this.component = ComponentName(context.packageName, "com.syvonix.lib.applet.modules.urlrouter.UrlRouterActivity")
            action = "android.intent.action.VIEW"
            data = Uri.parse(launchUrl)
        }
        try {
            val finAppId = appInfo.appId ?: ""
            // The shortcut id is the appId, so every shortcut for the same applet uses the same
            // id. A null appId becomes an empty id.
            val pinShortcutInfo = ShortcutInfoCompat.Builder(context, finAppId)
                    .apply {
                        if (iconCompat != null) {
                            setIcon(iconCompat)
                        }
                    }
                    .setIntent(intent)
                    .setLongLabel(appTitle)
                    .setShortLabel(appTitle)
                    .build()
            // The null callback means no result is reported back, so the hint dialog is shown
            // whether or not the user accepts the pin.
            ShortcutManagerCompat.requestPinShortcut(context, pinShortcutInfo, null)
            showHintDialog(context, appInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun addPinnedShortcut(context: Context, appInfo: FinAppInfo, appletCurrentPath: String) {
        val appType = appInfo.appType ?: ""
        if ("release" != appType) {
            return
        }
        val appTitle = appInfo.appTitle ?: ""
        if (appTitle.isBlank()) {
            return
        }
        // The icon follows the same cache-and-compress rule as the legacy path, but without the
        // !!.
        val icon = try {
            val appAvatar = appInfo.appAvatar ?: ""
            val file = ImageLoader.get(context)
                .getDiskCacheFile(appAvatar)
            val bitmap = file?.let { BitmapFactory.decodeFile(it.absolutePath) }
            Icon.createWithBitmap(bitmap?.let {
                BitmapUtils.compressToTargetSize(
                    it,
                    100 * 1024,
                    0.8f
                )
            })
        } catch (ignore: Exception) {
            null
        }
        val apiServer = appInfo.finStoreConfig.apiServer

        val launchUrl = (context.getString(R.string.fin_applet_router_url_scheme) + "://applet/appid/" + (appInfo.appId ?: "")) +
                "?path=" + appletCurrentPath + "&apiServer=" + apiServer
        val intent: Intent = Intent().apply {
            this.component = ComponentName(context.packageName, "com.syvonix.lib.applet.modules.urlrouter.UrlRouterActivity")
            action = "android.intent.action.VIEW"
            data = Uri.parse(launchUrl)
        }
        try {
            val finAppId = appInfo.appId ?: ""

            val pinShortcutInfo = ShortcutInfo.Builder(context, finAppId).apply {
                if (icon != null) {
                    setIcon(icon)
                }
            }
                .setIntent(intent)
                .setLongLabel(appTitle)
                .setShortLabel(appTitle)
                .build()

            // update the shortcut if it is already on the launcher, otherwise request pinning it
            val pinnedShortcutExists = hasShortcut(context, appInfo.appId ?: "")
            // A failure from here on, including one inside hasShortcut, lands in the catch below,
            // which only prints the stack trace and skips the hint dialog.
            val shortcutManager = context.getSystemService(ShortcutManager::class.java)!!
            if (pinnedShortcutExists) {
                shortcutManager.updateShortcuts(listOf(pinShortcutInfo))
            } else {
                shortcutManager.requestPinShortcut(pinShortcutInfo, null)
            }

            showHintDialog(context, appInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Scans the shortcuts this app has pinned for a matching id. Below API 25 (N_MR1) the lookup
     * is skipped and the method returns null.
     */
    private fun findPinnedShortcut(context: Context, finAppId: String): ShortcutInfo? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = context.getSystemService(ShortcutManager::class.java) ?: return null
            for (shortcutInfo in shortcutManager.pinnedShortcuts) {
                if (shortcutInfo.id == finAppId) {
                    return shortcutInfo
                }
            }
        }
        return null
    }

    /**
     * Checks the app's own pinned shortcuts first, then falls back to the Launcher3 favorites
     * provider and matches rows whose title equals the given id.
     */
    private fun hasShortcut(context: Context, finAppId: String): Boolean {
        val pinnedShortcut = findPinnedShortcut(context, finAppId)
        if (pinnedShortcut != null) {
            return true
        }

        val uri = Uri.parse("content://com.android.launcher3.settings/favorites?notify=true")

        // A null cursor, as when the provider is absent, counts as 0 rows, so the method returns
        // false.
        val count = context.contentResolver.query(uri, null,
                "title=?", arrayOf(finAppId), null)
                ?.let {
                    val rows = it.count
                    // The cursor is closed right after its count is read, so the early return does
                    // not leave it open.
                    it.close()
                    rows
                } ?: 0
        return count > 0
    }

    private fun showHintDialog(context: Context, appInfo: FinAppInfo) {
        val dialog = ShortcutHintDialog(context, appInfo)
        dialog.show()
    }
}
