package com.oplus.pantanal.seedling.file

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Lets a card host read a file the card's data points to.
 */
object UriPermissionUtils {
    fun grantPermission(context: Context, uri: Uri, packageName: String) {
        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
