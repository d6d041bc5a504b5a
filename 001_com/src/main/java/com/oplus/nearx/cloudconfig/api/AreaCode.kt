/*
 * Builds the update-check endpoint by appending /v2/checkUpdate to the area's host.
 */
package com.oplus.nearx.cloudconfig.api

fun AreaCode.areaUrl(): String {
    return host() + "/v2/checkUpdate"
}
