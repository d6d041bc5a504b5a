package com.syvonix.lib.applet.api.media

import android.app.Activity
import com.syvonix.lib.applet.main.getAppId
import com.syvonix.lib.applet.media.camera2.MediaPickerBuilder
import com.syvonix.lib.applet.utils.MediaPickerLauncher

/**
 * chooseMedia's camera: the applet's camera screen, taking what [mediaTypes] ask for ("image", "video" or both),
 * with the front camera when [camera] is "front", recording at most [maxDuration] seconds (the picker's limit in
 * milliseconds, as the video module's capture sets it); the capture comes back under [requestCode].
 */
internal fun MediaPickerLauncher.launchCamera(
    activity: Activity,
    mediaTypes: List<String>,
    maxDuration: Int,
    camera: String,
    requestCode: Int
) {
    val captureType = when {
        "image" in mediaTypes && "video" in mediaTypes -> "ALL"
        "video" in mediaTypes -> "VIDEO"
        else -> "IMAGE"
    }
    MediaPickerBuilder(activity)
        .setCaptureType(captureType)
        .setEnabled(camera == "front")
        .setMaxCount(maxDuration * 1000)
        .start(activity.intent.getAppId().orEmpty(), requestCode)
}
