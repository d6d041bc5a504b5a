package com.syvonix.lib.applet.sdk.api

import com.syvonix.lib.applet.interfaces.FinCallback

/** Serves the calls an applet makes into the host app by name. */
interface IMainProcessCallHandler {
    fun onMainProcessCall(name: String, params: String?, callback: FinCallback<String>)
}
