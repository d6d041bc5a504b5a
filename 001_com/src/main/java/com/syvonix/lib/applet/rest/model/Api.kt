package com.syvonix.lib.applet.rest.model

/** A custom API of the applet and the URL that serves it. */
data class Api(val apiName: String?, val url: String?)
