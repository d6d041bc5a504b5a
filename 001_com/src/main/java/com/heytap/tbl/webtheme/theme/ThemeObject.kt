/*
 * Links a WebView page to the app's night mode. onThemeChanged optionally repaints the view's
 * background, then runs the page's applyNightMode or removeNightMode when the page defines it.
 * Page script can read the current state through isNight.
 */
package com.heytap.tbl.webtheme.theme

import android.content.Context
import android.graphics.Color
import android.webkit.JavascriptInterface
import com.heytap.tbl.webkit.WebView

class ThemeObject(private val webView: WebView, private val needBackground: Boolean) {
    @JavascriptInterface
    fun isNight() = isNight

    private var isNight = false

    private fun notifyThemeChange(view: WebView, night: Boolean) {
        if (night) {
            if (needBackground) {
                view.setBackgroundColor(Color.BLACK)
            }
            view.loadUrl("javascript:if(window.applyNightMode){window.applyNightMode();}")
        } else {
            if (needBackground) {
                view.setBackgroundColor(Color.WHITE)
            }
            view.loadUrl("javascript:if(window.removeNightMode){window.removeNightMode();}")
        }
    }

    val context: Context
        get() = webView.context

    /**
     *  Provide a method to change theme
     *
     * @param isNight Whether is night mode
     */
    fun onThemeChanged(isNight: Boolean) {
        // Only a real change notifies the page, so repeated calls with the same value do nothing.
        // The state starts as day.
        if (this.isNight != isNight) {
            this.isNight = isNight
            notifyThemeChange(webView, isNight)
        }
    }
}
