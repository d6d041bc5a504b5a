/*
 * Builds the extra-data payload attached to report events. Three public factories cover page,
 * element-click and share events, and they share the same helpers: the distinct id is an MD5 hash
 * of the configured user id, and the network label comes from a context. Fields a factory does not
 * set stay null. Instances cross component boundaries as Parcelable, and toJson serializes them
 * through one shared Gson instance.
 */
package com.syvonix.lib.applet.modules.report.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.modules.common.NetworkInfo2
import com.syvonix.lib.applet.modules.ext.toReportUrl
import com.syvonix.lib.applet.modules.ext.toUrlPath
import com.syvonix.lib.applet.utils.HashUtil2
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import kotlin.jvm.JvmField

data class ExtDataEventInfo(
    val distinct_id: String,
    val referrer: String?,
    val referrer_title: String?,
    val title: String?,
    val url: String?,
    val url_path: String?,
    val network_type: String,
    val event_duration: Float?,
    val latest_scene: String?,
    val scene: String?,
    val share_depth: Int?,
    val share_method: String?,

    val element_id: String?,
    val element_name: String?,
    val element_content: String?,
    val element_type: String?
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so the two must change
     * together. distinct_id and network_type are asserted non-null, so a parcel holding null in
     * either slot throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    fun toJson(): String {
        return extGSon.toJson(this)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(distinct_id)
        parcel.writeString(referrer)
        parcel.writeString(referrer_title)
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(url_path)
        parcel.writeString(network_type)
        // writeValue rather than writeFloat lets a null duration round-trip as null through
        // readValue; share_depth below uses the same scheme.
        parcel.writeValue(event_duration)
        parcel.writeString(latest_scene)
        parcel.writeString(scene)
        parcel.writeValue(share_depth)
        parcel.writeString(share_method)
        parcel.writeString(element_id)
        parcel.writeString(element_name)
        parcel.writeString(element_content)
        parcel.writeString(element_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExtDataEventInfo> {
            override fun createFromParcel(parcel: Parcel): ExtDataEventInfo {
                return ExtDataEventInfo(parcel)
            }

            override fun newArray(size: Int): Array<ExtDataEventInfo?> {
                return arrayOfNulls(size)
            }
        }

        internal val extGSon: Gson by lazy { GsonBuilder().disableHtmlEscaping().create() }

        /**
         * Common builder for page-style events. It fills distinct_id and network_type from the
         * environment and leaves latest_scene, share_method and every element_* field null.
         */
        private fun create(
            context: Context?,
            referrer: String?,
            referrer_title: String?,
            title: String?,
            url: String?,
            url_path: String?,
            event_duration: Float?,
            scene: String?,
            shareDepth: Int?
        ): ExtDataEventInfo {
            return ExtDataEventInfo(
                getDistinctId(),
                referrer,
                referrer_title,
                title,
                url,
                url_path,

                getNetTypeByContext(context),
                event_duration,
                null,
                scene, shareDepth,
                null,
                null, null, null, null
            )
        }

        /**
         * 根据页面核心来实现对象创建
         * @param pageCore 小程序页面
         * @param eventDuration 事件时长
         * @param scene 场景值
         * @param shareDepth 分享深度
         */

        fun createExtInfo(
            context: Context? = null,
            pageCore: PageCore? = null,
            eventDuration: Float? = null,
            scene: String? = null,
            shareDepth: Int? = null
        ): ExtDataEventInfo {
            // Without a page, only the caller's context, duration, scene and depth are carried,
            // and all referrer, title and url fields stay null.
            if (pageCore == null) {
                return empty(
                    context,
                    eventDuration, scene, shareDepth
                )
            } // 空的额外参数

            val pageView = pageCore.page

            val referrerInfo = pageView.referrer
            // referrerInfo may be null, so toReportUrl is called on a possibly null path.
            val referrer = referrerInfo?.pagePath.toReportUrl()
            val referrer_title = referrerInfo?.title
            val title = pageView.getNavigationBarTitle(pageCore.path)
            val url = pageCore.path.toReportUrl()
            // Derived from the same report url as url, then passed through toUrlPath, so the two
            // fields stay consistent.
            val url_path = pageCore.path.toReportUrl().toUrlPath()

            // The page's own context is used here, and the context argument is ignored on this
            // path.
            return create(
                pageCore.context,
                referrer,
                referrer_title,
                title,
                url,
                url_path,
                eventDuration, scene, shareDepth
            )
        }

        private fun empty(
            context: Context?,
            eventDuration: Float?,
            scene: String?,
            shareDepth: Int?
        ): ExtDataEventInfo {
            return create(
                context,
                null,
                null,
                null,
                null,
                null,
                eventDuration,
                scene, shareDepth
            )
        }

        private fun getContext(): Context? {
            // Inside the applet process the applet activity serves as context; elsewhere the
            // client application does, which may be null.
            return if (FinAppEnv.isAppletProcess()) {
                FinAppEnv.getAppletActivity()
            } else {
                FinAppClient.application
            }
        }

        private fun getDistinctId(): String {
            // The user id comes from the applet config in the applet process and from the client
            // config otherwise; a missing client config yields "".
            val userId =
                (if (FinAppEnv.isAppletProcess())
                    FinAppEnv.finAppConfig.userId
                else
                    FinAppClient.finAppConfig?.userId) ?: ""

            // An empty user id produces an empty distinct_id instead of hashing "", so events
            // without a user carry "".
            return if (userId.isNullOrEmpty()) {
                ""
            } else {
                HashUtil2.getMD5String(userId)
            }
        }

        private fun getNetTypeByContext(context: Context?): String {
            // A caller-supplied context wins; getContext is only a fallback, and if both are null
            // the network type is "".
            val contextReal = context ?: getContext()

            return if (contextReal != null) {
                // Maps lowercase labels to report form, for example "4g" becomes "4G"; any other
                // value becomes "".
                when (NetworkInfo2.getNetworkType(contextReal)) {
                    "wifi" -> "WiFi"
                    "2g" -> "2G"
                    "3g" -> "3G"
                    "4g" -> "4G"
                    "5g" -> "5G"
                    else -> ""
                }
            } else {
                ""
            }
        }


        /**
         * 创建元素点击事件信息
         * @param context 上下文
         */

        fun createExtElementClickInfo(
            context: Context,
            latestScene: String,
            scene: String,

            elementId: String,
            elementName: String,
            elementContent: String,
            elementType: String
        ): ExtDataEventInfo {
            // Element-click events leave every page field, the duration and share info null, and
            // fill latest_scene, scene and the four element_* fields.
            return ExtDataEventInfo(
                getDistinctId(),
                null,
                null,
                null,
                null,
                null,

                getNetTypeByContext(context),
                null,
                latestScene,
                scene,
                null,
                null,

                elementId,
                elementName,
                elementContent,
                elementType
            )
        }

        /**
         * 创建分享事件信息
         * @param context 上下文
         * @param shareDepth 分享层级
         */

        fun createExtShareInfo(
            context: Context,
            scene: String,
            shareDepth: Int
        ): ExtDataEventInfo {
            // Share events set latest_scene to "" rather than null and always use the same fixed
            // share_method label. The element fields stay null.
            return ExtDataEventInfo(
                getDistinctId(),
                null,
                null,
                null,
                null,
                null,

                getNetTypeByContext(context),
                null, "", scene,
                shareDepth,
                "转发消息卡片",

                null, null, null, null
            )
        }
    }

}
