package com.syvonix.lib.applet.sdk.api

/**
 * How the host app's network handler ended a request it took over from an applet API.
 */
enum class DelegateResult {
    SUCCESS,
    FAILURE
}
