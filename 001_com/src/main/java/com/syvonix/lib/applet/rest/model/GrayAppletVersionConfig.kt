package com.syvonix.lib.applet.rest.model

/** One key/value of the gray-release rules the server matches an applet version against. */
data class GrayAppletVersionConfig(var key: String, var value: Any?)
