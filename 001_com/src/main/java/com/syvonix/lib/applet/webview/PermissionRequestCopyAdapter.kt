/*
 * Uses the same delegation as PermissionRequestAdapter, written with block bodies: a platform
 * PermissionRequest over an X5 request, passing every read and decision to the wrapped object.
 */
package com.syvonix.lib.applet.webview

import android.net.Uri
import android.os.Build
import android.webkit.PermissionRequest
import androidx.annotation.RequiresApi

/**
 * Requires Lollipop, the API level where PermissionRequest appeared.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class PermissionRequestCopyAdapter(private val request: com.tencent.smtt.export.external.interfaces.PermissionRequest) : PermissionRequest() {
    override fun getOrigin(): Uri {
        return request.origin
    }

    override fun getResources(): Array<String> {
        return request.resources
    }

    override fun grant(resources: Array<out String>?) {
        request.grant(resources)
    }

    override fun deny() {
        request.deny()
    }

}
