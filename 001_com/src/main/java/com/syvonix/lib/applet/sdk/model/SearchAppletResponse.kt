package com.syvonix.lib.applet.sdk.model

/**
 * The store's answer to an applet search, handed unchanged to the host app's callback.
 */
class SearchAppletResponse
