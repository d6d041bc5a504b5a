/*
 * Gson binds the isLazyLoading and entryPagePath JSON keys to these nullable fields.
 */
package com.syvonix.lib.applet.rest.model

import com.google.gson.annotations.SerializedName

data class PackageConfig(

        @SerializedName("isLazyLoading")
        val isLazyLoading: Boolean?,
        @SerializedName("entryPagePath")
        val entryPagePath: String?)
