package com.syvonix.lib.applet.ipc

/** A call into the main process that waits until the bridge service is connected. */
class PendingApiCall(val apiName: String, val api: (AppLoadBridge) -> Any?)
