/*
 * Gson-decoded loading settings; both fields are nullable, so missing JSON keys come back null.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName

data class FetchPackageConfig(
        @SerializedName("isLazyLoading") val isLazyLoading: Boolean?,
        @SerializedName("entryPagePath") val entryPagePath: String?
)
