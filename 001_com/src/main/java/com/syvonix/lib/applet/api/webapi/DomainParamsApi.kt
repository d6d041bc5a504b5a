/*
 * Answers "getNonBusinessDomainHtmlParams" with the applet's display name and avatar, plus the URL
 * the domain checker has recorded under "business".
 */
package com.syvonix.lib.applet.api.webapi

import android.content.Context
import com.syvonix.lib.applet.api.BaseApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONException
import org.json.JSONObject

class DomainParamsApi(context: Context, private val host: Host) : BaseApi(context) {

    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            "getNonBusinessDomainHtmlParams" -> sendDomainParams(callback)
            else -> {
            }
        }
    }

    private fun sendDomainParams(callback: ICallback) {
        val jsonObj = JSONObject()
        try {
            val finAppInfo = host.finAppInfo

            val appTitle = finAppInfo.appTitle
            // A null, empty or whitespace-only title falls back to the app id. For example, a
            // title of "  " yields the app id as appName.
            jsonObj.put("appName", if (appTitle.isNullOrBlank()) finAppInfo.appId else appTitle)
            jsonObj.put("appAvatar", finAppInfo.appAvatar)

            val domainChecker = host.appServices().domainChecker
            // With no domain checker the value is null, and org.json's put removes a key given a
            // null value. In that case "url" is simply absent from the result.
            jsonObj.put("url", domainChecker?.getRecordedUrl("business"))
            callback.onSuccess(jsonObj)
        } catch (e: JSONException) {
            e.printStackTrace()
            callback.onFail()
        }
    }

    override fun apis(): Array<String> {
        return arrayOf(
            "getNonBusinessDomainHtmlParams"
        )
    }
}
