package com.syvonix.lib.applet.model

/** One applet's answer in a batch download (FinAppManager.downloadApplets): whether its package came down, and why not. */
class AppletDownLoadInfo(val appId: String, val isSuccess: Boolean, val message: String)
