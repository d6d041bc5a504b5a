/*
 * Reads the night-mode bits of the current configuration.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.content.Context
import android.content.res.Configuration

/**
 * Access the theme properties
 */
object DayNightThemeUtils {

    fun getDarkLightStatus(context: Context?): Boolean {
        if (context == null) return false
        // True only for an explicit day mode; night mode, undefined mode and a null context all
        // give false.
        return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
    }
}
