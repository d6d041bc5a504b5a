/*
 * Wraps an X5 web permission request in the platform PermissionRequest, so it can be read, granted
 * or denied through the platform API.
 */
package com.syvonix.lib.applet.webview

import android.net.Uri
import android.os.Build
import android.webkit.PermissionRequest
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class PermissionRequestAdapter(private val request: com.tencent.smtt.export.external.interfaces.PermissionRequest) : PermissionRequest() {
    override fun getOrigin(): Uri = request.origin

    override fun getResources(): Array<String> = request.resources

    /**
     * The chosen resources, or null, go straight to the wrapped request. Origin and resources
     * above are read from it on each call.
     */
    override fun grant(resources: Array<out String>?) = request.grant(resources)

    override fun deny() = request.deny()
}
