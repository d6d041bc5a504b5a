package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * 使用fcore时的API自定义配置
 *
 * @param apiName 自定义的API名，如：fetchConversationList
 * @param url API的地址
 */
data class FetchApi (
    @SerializedName("apiName")
    val apiName: String?,

    @SerializedName("url")
    val url: String?
)
