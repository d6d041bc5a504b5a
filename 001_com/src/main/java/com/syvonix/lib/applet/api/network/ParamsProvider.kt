package com.syvonix.lib.applet.api.network

import android.app.Activity
import okhttp3.EventListener

/** A request's profile (enableProfile); the timing keys it reports are not in the tree: it reports none. */
class ParamsProvider : EventListener() {

    fun provideParams(activity: Activity?): Map<String, Any> = emptyMap()
}
