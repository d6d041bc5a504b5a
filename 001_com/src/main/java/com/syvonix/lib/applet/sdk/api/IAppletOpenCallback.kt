package com.syvonix.lib.applet.sdk.api

import android.app.Activity
import com.syvonix.lib.applet.client.FinAppInfo

/** Told when an applet has opened (cold start). */
interface IAppletOpenCallback {
    fun onAppletOpen(activity: Activity, appId: String, finAppInfo: FinAppInfo)
}
