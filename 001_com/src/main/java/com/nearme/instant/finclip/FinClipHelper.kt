package com.nearme.instant.finclip

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.nearme.instant.common.utils.LogUtility
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest
import com.syvonix.lib.applet.sdk.model.FetchBindAppletRequest
import com.syvonix.lib.applet.sdk.model.FetchBindAppletResponse
import com.syvonix.mop.share.FinShareWXEntry
import com.syvonix.mop.wechat.FinWeChatWXEntry

/**
 * The platform's door into the applet SDK: it turns a hap://applet/ link into a start request and
 * starts it, through the SDK that AppOnMainProcess sets up when the main process starts.
 */
object FinClipHelper {
    const val TAG = "FinClipHelper"

    /** Set while a start is under way whose end is not reported yet (TimedCallback, LifecycleObserver2). */
    @Volatile
    private var initialized = false

    fun isInitialized(): Boolean = initialized

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    /**
     * hap://applet/APP_ID[/page path][?query]: the applet APP_ID of the default store, opened at the
     * page the rest of the path names, with the link's query as its launch parameters; the caller's
     * extra parameters go with it as extra data. Null when the link names no applet.
     */
    fun parseAppletRequest(uri: Uri, extraParams: Map<String, String?>): IFinAppletRequest? {
        val segments = uri.pathSegments
        if (segments.isEmpty() || segments[0].isEmpty()) {
            LogUtility.e(TAG, "no applet id in $uri")
            return null
        }
        val page = segments.drop(1).joinToString("/").ifEmpty { null }
        val extraData = HashMap<String, Any>()
        extraParams.forEach { (key, value) -> if (value != null) extraData[key] = value }
        return RemoteFinAppletRequest("", segments[0])
            .setStartParams(FinAppInfo.StartParams(page, uri.query, null, null))
            .setExtraData(extraData)
    }

    /**
     * Starts [request] for the applet [appId]: its outcome goes to [callback] through a
     * TimedCallback, which reports it with the launch's time; the applet's end is reported by a
     * LifecycleObserver2. The host's store (its SDK key and server) is not in the tree, so the SDK
     * has no store.
     */
    fun startApplet(
        appId: String,
        context: Context,
        application: Application,
        request: IFinAppletRequest,
        params: Map<String, Any>?,
        callback: FinCallback<String>?
    ) {
        val timedCallback = TimedCallback(callback, appId, params)
        FinAppClient.appletLifecycleObserver = LifecycleObserver2(timedCallback, params)
        FinClipHelperStartAppletInnerClosure2(timedCallback, params, context, request, appId).onSuccess(null)
    }

    /**
     * The applets bound to the host in its store (FinClipAppletProvider), through the SDK as for
     * [startApplet]. The store's server and the host's applet class are not in the tree: the request names none,
     * and the SDK answers [callback] with its error 11002 (no store matches).
     */
    fun fetchBindApplets(callback: FinCallback<FetchBindAppletResponse>) {
        FinAppClient.appletApiManager.getBindApplets(FetchBindAppletRequest("", ""), callback)
    }

    /**
     * What WeChat sent to an applet process's WeChat entry screen goes to the WeChat plugin and to the share
     * plug-in (an applet shared in WeChat and opened from there, the return from a share).
     */
    fun handleWeChatIntent(context: Context, intent: Intent?) {
        FinWeChatWXEntry.handleWeChatIntent(context, intent)
        FinShareWXEntry.handleWeChatIntent(context, intent)
    }
}
