/*
 * Exposes X5 file chooser parameters as the platform WebChromeClient.FileChooserParams, so chooser
 * code written for the platform can read them. Each getter and createIntent delegates to the
 * wrapped object.
 */
package com.syvonix.lib.applet.webview

import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The platform FileChooserParams class exists only from Lollipop on, hence this API floor.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class FileChooserParamsAdapter(private val params: com.tencent.smtt.sdk.WebChromeClient.FileChooserParams) : android.webkit.WebChromeClient.FileChooserParams() {
    override fun getMode(): Int = params.mode

    override fun getAcceptTypes(): Array<String> = params.acceptTypes

    override fun isCaptureEnabled(): Boolean = params.isCaptureEnabled

    override fun getTitle(): CharSequence? = params.title

    override fun getFilenameHint(): String? = params.filenameHint

    override fun createIntent(): Intent = params.createIntent()
}
