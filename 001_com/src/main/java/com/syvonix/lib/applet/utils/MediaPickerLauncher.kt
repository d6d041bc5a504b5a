package com.syvonix.lib.applet.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent

/**
 * Opens the system picker for images, videos or both; the picked items come back to the
 * activity's onActivityResult under the request code. onError runs when no picker can be opened.
 */
object MediaPickerLauncher {

    @JvmStatic
    fun pickImage(activity: Activity, multiple: Boolean, requestCode: Int, beforeLaunch: (() -> Unit)?, onError: () -> Unit) =
        pick(activity, arrayOf("image/*"), multiple, requestCode, beforeLaunch, onError)

    @JvmStatic
    fun pickVideo(activity: Activity, multiple: Boolean, requestCode: Int, beforeLaunch: (() -> Unit)?, onError: () -> Unit) =
        pick(activity, arrayOf("video/*"), multiple, requestCode, beforeLaunch, onError)

    @JvmStatic
    fun pickMixed(activity: Activity, multiple: Boolean, requestCode: Int, beforeLaunch: (() -> Unit)?, onError: () -> Unit) =
        pick(activity, arrayOf("image/*", "video/*"), multiple, requestCode, beforeLaunch, onError)

    private fun pick(
        activity: Activity,
        mimeTypes: Array<String>,
        multiple: Boolean,
        requestCode: Int,
        beforeLaunch: (() -> Unit)?,
        onError: () -> Unit
    ) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = if (mimeTypes.size == 1) mimeTypes[0] else "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
        }
        beforeLaunch?.invoke()
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            onError()
        }
    }
}
