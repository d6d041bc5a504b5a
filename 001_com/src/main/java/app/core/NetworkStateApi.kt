/*
 * Answers the "network_state" JS call. execute takes the application context from the fragment's
 * activity, resolves the connection type with getNetworkType and passes {"network_state": type} to
 * callback.success.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import com.heytap.webpro.annotation.JsApi
import org.json.JSONObject

@JsApi(method = "network_state")
class NetworkStateApi : JsFeature {

    companion object {
        const val NS = "network_state"
        const val NETWORK_NO = "NO"
        const val NETWORK_MOBILE = "MOBILE"
    }

    fun getNetworkType(context: Context): String {
        val mConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkType: String
        val networkInfo: NetworkInfo? = mConnectivityManager.activeNetworkInfo
        // When there is no active network, the result is "NO".
        if (networkInfo == null) {
            networkType = NETWORK_NO
        } else {
            networkType = networkInfo.typeName.toUpperCase()
            // A mobile connection returns its extraInfo in upper case when that is non-empty, and
            // "MOBILE" otherwise. Other types return the type name in upper case, e.g. "WIFI".
            if (NETWORK_MOBILE.equals(networkType, ignoreCase = true)) {
                val extraInfo = networkInfo.extraInfo
                if (!TextUtils.isEmpty(extraInfo)) {
                    return extraInfo.toUpperCase()
                }
            }
        }
        return networkType
    }


    override fun execute(fragment: BaseFragment, apiArguments: JsApiParams, callback: JsApiCallback) {
        val applicationContext = fragment.activity.applicationContext
        val networkType = getNetworkType(applicationContext)
        // The result has only this key, and no failure callback is used.
        val result = JSONObject().put(NS, networkType)
        callback.success(result)
    }

}
