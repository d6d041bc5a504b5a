package com.syvonix.lib.applet.page.view.moremenu

import android.graphics.Bitmap
import java.util.concurrent.ConcurrentHashMap

/**
 * The answers waiting for a menu item's share data, by the callback id the page gets: each takes (appId, path, title,
 * image url, picture) once (MenuButtonApi takes it out when the page answers).
 */
object MoreMenuCallbacks {

    @JvmStatic
    val callbacks: MutableMap<String, Function5<String, String, String, String, Bitmap?, Unit>> = ConcurrentHashMap()
}
