/*
 * Presents an X5 geolocation permission callback as the platform GeolocationPermissions.Callback,
 * passing origin, allow and retain through unchanged.
 */
package com.syvonix.lib.applet.webview

internal class GeolocationPermissionsAdapter(private val callback: com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback) : android.webkit.GeolocationPermissions.Callback {
    override fun invoke(origin: String?, allow: Boolean, retain: Boolean) {
        callback.invoke(origin, allow, retain)
    }
}
