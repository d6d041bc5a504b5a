package com.syvonix.lib.applet.rest.model

/**
 * One extra key/value sent with an applet request, e.g. ("userId", id) or ("apiServer", url).
 */
data class AppletInfoReqExt(val key: String, val value: String?)
