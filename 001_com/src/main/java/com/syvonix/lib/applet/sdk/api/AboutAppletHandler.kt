/*
 * Lets a host replace the applet about page: subclasses override goToAboutPage, and getInstance
 * creates one from a class name by reflection.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo

open class AboutAppletHandler {

    open fun goToAboutPage(context: Context, appInfo: FinAppInfo): Boolean {
        return false
    }

    companion object {

        fun getInstance(className: String?): AboutAppletHandler? {
            try {
                // A null name skips reflection, and any exception yields null.
                return className?.let { Class.forName(it).newInstance() as AboutAppletHandler }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }
}
