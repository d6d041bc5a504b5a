/*
 * Holds one bound applet read from JSON. setApiServer must run before apiServer or a relative logo
 * is usable, because apiServer starts empty.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName

data class FetchBindAppletInfo(
    // 小程序的id
    val miniAppId: String,
    // 小程序的名称
    val name: String,
    // 小程序的类型
    val appClass: String,
    @SerializedName("displayStatus")
    // 小程序的状态，对应 AppletStatus 的序号
    private var tmpStatus: Int,
    // 小程序的描述
    val desc: String,
    // 小程序的详细描述
    val detailDesc: String,
    // 小程序的图标
    var logo: String,
    // 小程序是否被禁止
    val isForbidden: Boolean
) {

    var apiServer: String = ""
        private set

    internal fun setApiServer(value: String) {
        apiServer = if (value.endsWith("/")) {
            value.substring(0, value.length - 1)
        } else {
            value
        }
        // 相对路径的图标补全为完整地址
        if (!logo.startsWith("http")) {
            logo = apiServer + logo
        }
    }

    fun getDisplayStatus(): AppletStatus? {
        // Returns null when tmpStatus matches no ordinal, such as when it is negative.
        return AppletStatus.values().find { it.ordinal == tmpStatus }
    }

}
