/*
 * Declares the callback a host implements to share an applet, receiving the applet's info and the
 * menu share content.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.model.MenuShareContent

interface IShareAppletHandler {

    fun onShareApplet(context: Context, finAppInfo: FinAppInfo, menuShareContent: MenuShareContent)
}
