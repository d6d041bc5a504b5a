/*
 * Connects WeChat open SDK callbacks to the applet client. handleWeChatIntent registers a WeChat
 * API with the app id from resources, keeps the context weakly and passes the intent back to this
 * object as event handler. A message opened from WeChat becomes an applet start request built from
 * the JSON in its extra field, and a reply to a sent message brings the current applet's task to
 * the front.
 */
package com.syvonix.mop.share

import android.content.Context
import android.content.Intent

import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.lang.ref.WeakReference

import org.json.JSONObject

object FinShareWXEntry : IWXAPIEventHandler {
    /**
     * Held weakly so this singleton does not keep the context alive; it is replaced on each
     * handled intent.
     */
    private var contextRef: WeakReference<Context>? = null

    fun handleWeChatIntent(context: Context, intent: Intent?) {
        intent ?: return
        val api = WXAPIFactory.createWXAPI(
            context,
            context.resources.getString(R.string.wechat_sdk_app_id),
            true
        )
        // Stored before handleIntent so the onReq and onResp callbacks it dispatches can find the
        // context; a null intent returns earlier and leaves the previous value.
        contextRef = WeakReference(context)
        api.registerApp(context.resources.getString(R.string.wechat_sdk_app_id))
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        req ?: return
        try {
            if (req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX
                && req is ShowMessageFromWX.Req
            ) {
                val message = req.message
                val messageExt = message.messageExt
                // A null or non-JSON extra throws here and is caught below, so nothing starts.
                // Missing keys come back from optString as empty strings, e.g.
                // {"appId":"a1","path":"p"} gives path "p" and empty query, scene and shareDepth.
                val jsonObject = JSONObject(messageExt)
                val appId = jsonObject.optString("appId")
                // Without an app id there is no applet to open, so the message is dropped.
                if (appId.isEmpty()) {
                    return
                }
                val path = jsonObject.optString("path")
                val query = jsonObject.optString("query")
                val scene = jsonObject.optString("scene")
                val shareDepth = jsonObject.optString("shareDepth")
                val startParams = mapOf(
                    "path" to path,
                    "query" to query,
                    "scene" to scene,
                    "shareDepth" to shareDepth
                )
               val request = IFinAppletRequest.fromAppId(appId).apply {
                    setStartParams(startParams)
                }

                // The applet starts only if the stored context has not been collected.
                contextRef?.get()?.let {
                    FinAppClient.appletApiManager.startApplet(it, request)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResp(resp: BaseResp?) {
        resp ?: return
        // Every send response of this type qualifies, whatever its error code.
        if (resp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX
            && resp is SendMessageToWX.Resp
        ) {
            contextRef?.get()?.let {
                FinAppClient.appletApiManager.currentAppletId?.let {
                    FinAppClient.appletApiManager.moveTaskToFront(it)
                }

            }
        }
    }
}
