/*
 * Exposes three bridge actions under nearme.prefetch: store prefetch parameters, read prefetched
 * data, and get a callback when a fetch finishes. setFetchParams passes the checked url and the
 * token to MMKVUtil under the calling package name. getDataSync and the broadcast receiver both
 * read getRpkPrefetchData for that same package name and turn the stored string into a JSON
 * response. receiver3 is the only shared state: onDataFetched sets it and dispose releases it.
 */
package org.brivirel.features.nearme

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.bridge.Extension
import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.brivirel.bridge.storage.MMKVUtil
import org.json.JSONException
import org.json.JSONObject

@FeatureExtensionAnnotation(name = "nearme.prefetch", actions = [
    ActionAnnotation(name = "setFetchParams", mode = Extension.Mode.SYNC),
    ActionAnnotation(name = "getDataSync", mode = Extension.Mode.SYNC),
    ActionAnnotation(name = "onDataFetched", mode = Extension.Mode.CALLBACK)
])
class NearmePrefetch : FeatureExtension() {
    companion object {
        const val TAG = "NearmePrefetch"
        const val NAME = "nearme.prefetch"
        const val ACTION_SET_FETCH_PARAMS = "setFetchParams"
        const val ACTION_GET_DATA_SYNC = "getDataSync"
        const val ACTION_ON_DATA_FETCHED = "onDataFetched"

        const val PARAM_URL = "url"
        const val PARAM_TOKEN = "token"
    }

    /**
     * Receiver from the latest onDataFetched call; null before the first call and after dispose.
     */
    var receiver3: BroadcastReceiver? = null

    /**
     * A null or empty action, or any unknown name, gives NO_ACTION. onDataFetched answers SUCCESS
     * as soon as the receiver is registered, and the real result comes later through
     * request.callback.
     */
    override fun invokeInner(request: Request): Response {
        val action = request.action
        if (action.isNullOrEmpty()) {
            return Response.NO_ACTION
        }
        return when (request.action) {
            ACTION_SET_FETCH_PARAMS -> setFetchParams(request)
            ACTION_GET_DATA_SYNC -> getPrefetchData(request)
            ACTION_ON_DATA_FETCHED -> {
                onDataFetched(request)
                Response.SUCCESS
            }

            else -> Response.NO_ACTION
        }
    }

    /**
     * A missing url reads as an empty string and fails the check, giving CODE_ILLEGAL_ARGUMENT; a
     * missing token is passed on as an empty string.
     */
    fun setFetchParams(request: Request): Response {
        try {
            val packageName = request.hapEngine.`package`
            val url = request.jsonParams.optString(PARAM_URL)
            if (!isHttpUrl(url)) {
                return Response(Response.CODE_ILLEGAL_ARGUMENT, "url is invalid")
            }
            val token = request.jsonParams.optString(PARAM_TOKEN)
            MMKVUtil.getInstance().setRpkPrefetchParams(packageName, url, token)
        } catch (e: JSONException) {
            LogUtility.e(TAG, "Fail to set fetch params", e)
            return Response(Response.CODE_ILLEGAL_ARGUMENT, "params is invalid")
        }
        return Response.SUCCESS
    }

    private fun isHttpUrl(url: String): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val uri: Uri = Uri.parse(url)
        val scheme = uri.scheme
        return "http" == scheme || "https" == scheme
    }

    /**
     * Nothing stored gives CODE_GENERIC_ERROR, and stored text that is not a JSON object gives
     * CODE_IO_ERROR.
     */
    fun getPrefetchData(request: Request): Response {
        val packageName = request.hapEngine.`package`
        val data = MMKVUtil.getInstance().getRpkPrefetchData(packageName)
        return if (TextUtils.isEmpty(data)) {
            Response(Response.CODE_GENERIC_ERROR, "response data empty")
        } else try {
            val jsonObject = JSONObject(data)
            Response(jsonObject) //直接返回 data
        } catch (e: JSONException) {
            Response(Response.CODE_IO_ERROR, "fail to parse response data") //返回错误信息
        }
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * The action string ends with the caller's package name, so broadcasts for other packages
     * never reach this receiver. The receiver stays registered after it answers, so every matching
     * broadcast calls the same request.callback again.
     */
    fun onDataFetched(request: Request) {
        val packageName = request.hapEngine.`package`
        val filter = IntentFilter()
        filter.addAction("com.nearme.instant.action.ACTION_DATA_PREFETCH.$packageName")
        // Each call unregisters the previous receiver before replacing receiver3, so only the
        // most recently registered receiver stays active and is released in dispose.
        receiver3?.let { AppUtil.getAppContext().unregisterReceiver(it) }
        receiver3 = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing extra gives -1 and a null intent gives null; both take the error
                // branch. For example, code 404 with errorMsg "timeout" calls back
                // CODE_GENERIC_ERROR with {"code":404,"errorMsg":"timeout"}.
                val code = intent?.getIntExtra("code", -1)
                try {
                    // On 200 the data is read from MMKVUtil rather than from the intent, and an
                    // empty stored value still yields CODE_GENERIC_ERROR.
                    if (code == 200) {
                        val data = MMKVUtil.getInstance().getRpkPrefetchData(packageName)
                        if (!TextUtils.isEmpty(data)) {
                            val jsonObject = JSONObject(data)
                            request.callback?.callback(Response(jsonObject))
                            return
                        }
                        request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, "response data empty"))
                    } else {
                        val errorMsg = intent?.getStringExtra("errorMsg")
                        val jo = JSONObject()
                        jo.put("code", code)
                        jo.put("errorMsg", errorMsg)
                        request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, jo))
                    }
                } catch (e: JSONException) {
                    LogUtility.w(TAG, "Fail to parse response data", e)
                    request.callback?.callback(Response(Response.CODE_IO_ERROR, "fail to parse response data"))
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppUtil.getAppContext().registerReceiver(receiver3, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            AppUtil.getAppContext().registerReceiver(receiver3, filter)
        }
    }

    /**
     * Runs the base dispose first, then unregisters and clears receiver3, so a later onDataFetched
     * has no old receiver to release.
     */
    override fun dispose(force: Boolean) {
        super.dispose(force)
        if (receiver3 != null) {
            AppUtil.getAppContext().unregisterReceiver(receiver3)
            receiver3 = null
        }
    }
}
