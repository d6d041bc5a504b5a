package com.syvonix.lib.applet.sdk.model

/**
 * Display status of a bound applet; the server sends and takes it as the ordinal (FetchBindAppletInfo's
 * "displayStatus", the appStatus of a FetchBindAppletRequest).
 */
enum class AppletStatus {
    LISTED
}
