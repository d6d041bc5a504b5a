/*
 * Keeps an app's Resources in line with the device-wide system Resources. fixResources logs each
 * density or screen-size mismatch once; when the app config enables auto-fix, it then copies the
 * system density, densityDpi and screen dp sizes into the given resources. For resources not
 * marked as an applet, it also forces fontScale to 1 and applies the locale from LocaleUtil. Every
 * caller in the process shares the four logged-once flags until resetChanged clears them. JvmName
 * lets Java callers reach these functions as DensityFixer methods.
 */
@file:JvmName("DensityFixer")

package com.syvonix.lib.applet.modules.common.display

import android.content.res.Resources
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.LocaleUtil

/**
 * Read once; the system Resources supply the reference values that every call compares against.
 */
private val systemResources = Resources.getSystem()

private var densityChanged: Boolean = false
private var densityDpiChanged: Boolean = false
private var screenWidthChanged: Boolean = false
private var screenHeightChanged: Boolean = false

/**
 * Lets the next fixResources call log differences that were already reported.
 */
fun resetChanged() {
    densityChanged = false
    densityDpiChanged = false
    screenWidthChanged = false
    screenHeightChanged = false
}

fun fixResources(resources: Resources, isFinApplet: Boolean) {
    val metrics = resources.displayMetrics
    val configuration = resources.configuration
    val systemMetrics = systemResources.displayMetrics
    val systemConfiguration = systemResources.configuration
    val systemDensity = systemMetrics.density
    val systemDensityDpi = systemMetrics.densityDpi
    val systemScreenWidthDp = systemConfiguration.screenWidthDp
    val systemScreenHeightDp = systemConfiguration.screenHeightDp
    // Each difference from the system values is logged only once until resetChanged() is called.
    var diff = ""
    if (!densityChanged && metrics.density != systemDensity) {
        densityChanged = true
        // Each entry starts on a new line, so a density of 2.75 against a system 3.0 logs as a
        // line reading density:2.75 system:3.0.
        diff += "\n"
        diff += "density:${metrics.density} system:$systemDensity"
    }
    if (!densityDpiChanged && metrics.densityDpi != systemDensityDpi) {
        densityDpiChanged = true
        diff += "\n"
        diff += "densityDpi:${metrics.densityDpi} system:$systemDensityDpi"
    }
    if (!screenWidthChanged && configuration.screenWidthDp != systemScreenWidthDp) {
        screenWidthChanged = true
        diff += "\n"
        diff += "screenWidthDp:${configuration.screenWidthDp} system:$systemScreenWidthDp"
    }
    if (!screenHeightChanged && configuration.screenHeightDp != systemScreenHeightDp) {
        screenHeightChanged = true
        diff += "\n"
        diff += "screenHeightDp:${configuration.screenHeightDp} system:$systemScreenHeightDp"
    }
    if (diff.isNotEmpty()) {
        FLog.d("Resources", "diff density $diff")
    }
    var changed = false
    val config = FinAppClient.finAppConfig
    // FinAppClient's config wins. FinAppEnv is used only once it is initialised; with neither, the
    // value is null and no density fix is applied.
    val autoFixDensity = when {
        config != null -> config.isAutoFixDensity
        FinAppEnv.isInit() -> FinAppEnv.finAppConfig.isAutoFixDensity
        else -> null
    }
    if (autoFixDensity == true) {
        // Example: a density of 2.75 with a system value of 3.0 sets density to 3.0 and marks
        // changed, so updateConfiguration runs at the end.
        if (metrics.density != systemDensity) {
            changed = true
            metrics.density = systemDensity
        }
        if (metrics.densityDpi != systemDensityDpi) {
            changed = true
            metrics.densityDpi = systemDensityDpi
        }
        if (configuration.screenWidthDp != systemScreenWidthDp) {
            changed = true
            configuration.screenWidthDp = systemScreenWidthDp
        }
        if (configuration.screenHeightDp != systemScreenHeightDp) {
            changed = true
            configuration.screenHeightDp = systemScreenHeightDp
        }
    }
    if (!isFinApplet) {
        if (configuration.fontScale != 1f) {
            changed = true
            configuration.fontScale = 1f
        }
        val locale = LocaleUtil.getLocale()
        // This branch applies the configuration itself, including any density and fontScale edits
        // made above, and returns early. If the locale already matches, the final update applies
        // those edits instead.
        if (configuration.locale != locale) {
            LocaleUtil.setLocale(configuration, locale)
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, metrics)
            return
        }
    }
    // Skips the update when nothing changed, as for an applet with auto-fix off.
    if (!changed) {
        return
    }
    @Suppress("DEPRECATION")
    resources.updateConfiguration(configuration, metrics)
}
