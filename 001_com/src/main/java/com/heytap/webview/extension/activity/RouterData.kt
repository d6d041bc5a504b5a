/*
 * Groups one navigation request's URI, fragment and activity classes, extras and intent flags, as
 * handed to the router interceptor.
 */
package com.heytap.webview.extension.activity

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.heytap.webpro.core.WebProFragment as WebExtFragment

data class RouterData(
        val uri: Uri,
        val fragment: Class<out WebExtFragment>,
        val activity: Class<out FragmentActivity>,
        val extBundle: Bundle,
        val flag: Int)
