/*
 * Collects capture settings on a CaptureConfig through chained setters, then starts the camera
 * screen for a result. If EasyCameraActivity is already active, the launch is handed to it as a
 * callback instead of being started now.
 */
package com.syvonix.lib.applet.media.camera2

import android.app.Activity
import com.syvonix.lib.applet.externallib.easyphotos.easyphotos.ui.EasyCameraActivity
import com.syvonix.lib.applet.main.createEasyCameraIntent
import com.syvonix.lib.applet.media.camera.capture.config.CaptureConfig

internal class MediaPickerBuilder(private val activity: Activity) {

    private val captureConfig = CaptureConfig.create(activity)

    fun setStoredDirPath(storedDirPath: String): MediaPickerBuilder {
        captureConfig.storedDirPath = storedDirPath
        return this
    }

    fun setCaptureType(captureType: String): MediaPickerBuilder {
        captureConfig.captureType = captureType
        return this
    }

    fun setMaxCount(maxCount: Int): MediaPickerBuilder {
        captureConfig.maxCount = maxCount
        return this
    }

    fun setEnabled(enabled: Boolean): MediaPickerBuilder {
        captureConfig.enabled = enabled
        return this
    }

    fun start(appId: String, requestCode: Int) {
        // In this case, launching happens only when EasyCameraActivity invokes this callback.
        if (EasyCameraActivity.isActive()) {
            EasyCameraActivity.setCallback(object : EasyCameraActivity.Callback {
                override fun call() {
                    launchCamera(appId, requestCode)
                }
            })
        } else {
            // Sets an empty callback so that a launch deferred earlier is not also run.
            EasyCameraActivity.setCallback(object : EasyCameraActivity.Callback {
                override fun call() {
                }
            })
            launchCamera(appId, requestCode)
        }
    }

    private fun launchCamera(appId: String, requestCode: Int) {
        // Settings are applied to the activity just before the intent is built, so setters called
        // before start take effect.
        captureConfig.prepare(activity)
        val cameraIntent = createEasyCameraIntent(activity, appId)
        activity.startActivityForResult(cameraIntent, requestCode)
    }
}
