/*
 * Extension helpers on Activity for status-bar appearance, system UI visibility flags, display
 * cutout, lifecycle checks and storage or media permission requests. The status-bar and fullscreen
 * calls forward to Window extensions of the same name and do nothing when window is null. The add
 * and clear helpers both go through setSystemUiFlags' masked merge. The permission helpers choose
 * permissions by API level before handing them to checkPermissions.
 */
package com.syvonix.lib.applet.modules.ext

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.modules.permission.checkPermissions

/**
 * Passes applyAdaptive on as hideNavigationIfFullscreen.
 */
@JvmOverloads
fun Activity.updateStatusBar(
    config: FinAppConfig.UIConfig?,
    @ColorInt statusBarBackgroundColor: Int?,
    @ColorInt statusBarStyleColor: Int?,
    applyAdaptive: Boolean = false
) {
    (this.window?.updateStatusBar(this, config, statusBarBackgroundColor, statusBarStyleColor, hideNavigationIfFullscreen = applyAdaptive))
}

fun Activity.setStatusBarTransparent(@ColorInt statusBarBackgroundColor: Int?,
                                     @ColorInt statusBarStyleColor: Int?) {
    (this.window?.setStatusBarTransparent(statusBarBackgroundColor, statusBarStyleColor))
}

fun Activity.showStatusBar() {
    val window = this.window
    // Assigns the whole systemUiVisibility value, so any other flags set earlier, for example by
    // addSystemUiFlags, are cleared as well.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
}

fun Activity.hideStatusBar() {
    val window = this.window
    // Replaces all flags with FULLSCREEN alone rather than adding it to the existing ones.
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
}

@JvmOverloads
fun Activity.fullScreenOnBySystemUiFlags(@ColorInt statusBarBackgroundColor: Int? = null,
                                         @ColorInt statusBarStyleColor: Int? = null,
                                         applyAdaptive: Boolean = false) {
    this.window?.fullScreenOnBySystemUiFlags(statusBarBackgroundColor, statusBarStyleColor, applyAdaptive)
}

val Activity.isFullScreenOn: Boolean
    get() {
        // True when every bit of sample is also set in flag
        fun hasFlag(flag: Int, sample: Int): Boolean {
            // Example: flag 0x404 and sample 0x400 give 0x400 or 0x004 = 0x404, which is true;
            // sample 0x002 gives 0x406, which is false.
            return (sample or (sample.inv() and flag)) == flag
        }

        return window?.run {
            val windowFullScreen = hasFlag(attributes.flags, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            val uiVisibilityFullScreen = hasFlag(decorView.systemUiVisibility, View.SYSTEM_UI_FLAG_FULLSCREEN)
            // Fullscreen is reported if either the window layout flag or the decor view flag is
            // set; a null window yields false.
            windowFullScreen || uiVisibilityFullScreen
        } ?: false
    }

fun Activity.addSystemUiFlags(flags: Int) {
    // The mask equals the target, so the given bits are set and all other bits are kept.
    setSystemUiFlags(flags, flags)
}

fun Activity.clearSystemUiFlags(flags: Int) {
    // A zero target under the mask clears exactly the given bits.
    setSystemUiFlags(0, flags)
}

fun Activity.setSystemUiFlags(targetFlags: Int, targetFlagsMask: Int) {
    window?.decorView?.run {
        // Bits inside the mask come from targetFlags and bits outside it are kept. Example:
        // current 0b0110, target 0b0001, mask 0b0011 gives 0b0001 or 0b0100 = 0b0101.
        systemUiVisibility = (targetFlags and targetFlagsMask) or (systemUiVisibility and targetFlagsMask.inv())
    }
}

fun Activity.setWindowBackgroundTransparent() {
    window.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        decorView.background = null
    }
}

val Activity.isFinishingOrDestroyed: Boolean
    get() = isFinishing || isDestroyed

@TargetApi(Build.VERSION_CODES.P)
fun Activity.enableDisplayCutout() {
    // TargetApi only silences lint, so this runtime check is what keeps older devices from
    // touching the P-only field.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        return
    }

    window?.let {
        val attributes = it.attributes
        attributes?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        // Reassigning attributes is what makes the window apply the changed cutout mode.
        it.attributes = attributes
    }
}

fun Activity.withWriteStoragePermissionsCompat(
    onGranted: () -> Unit,
    onDenied: (Array<String>) -> Unit,
    onDisabledRequest: () -> Unit
) {
    // A runtime request is made only on API 23 through 29.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        checkPermissions(
            *arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            onGranted = onGranted,
            onDenied = onDenied,
            onDisabledRequest = onDisabledRequest
        )
    } else {
        // On other API levels onGranted runs at once, without any request.
        onGranted()
    }
}

fun Activity.withReadMediaPermission(
    types: Int,
    onGranted: () -> Unit,
    onDenied: (Array<String>) -> Unit,
    onDisabledRequest: () -> Unit) {
    // types is a bit set: 1 requests audio, 2 images and 4 video, and the bits can be combined,
    // for example 6 for images and video.
    val readPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ArrayList<String>().apply {
            if ((types and 1) == 1) {
                add(Manifest.permission.READ_MEDIA_AUDIO)
            }
            if ((types and 2) == 2) {
                add(Manifest.permission.READ_MEDIA_IMAGES)
            }
            if ((types and 4) == 4) {
                add(Manifest.permission.READ_MEDIA_VIDEO)
            }
        }.toTypedArray()
    } else {
        // Below API 33 types is ignored and the single broad read permission is requested.
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    checkPermissions(
        *readPermissions,
        onGranted = onGranted,
        onDenied = onDenied,
        onDisabledRequest = onDisabledRequest
    )
}
