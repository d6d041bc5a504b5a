/*
 * Menu entry decoded by Gson; every field is nullable, so absent JSON keys leave it null.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName

data class FetchMenuInfoItem(
        @SerializedName("id") val id: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("darkImage") val darkImage: String?,
        @SerializedName("isBuiltin") val isBuiltin: Boolean?
)
