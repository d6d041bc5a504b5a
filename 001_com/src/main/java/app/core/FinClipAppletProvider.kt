/*
 * Bridges AppletProvider to FinClipHelper: fetchBindApplets wraps the caller's lambda in a
 * BindAppletCallback that also keeps this provider for its log tag. On success the callback turns
 * each response item into a name-to-miniAppId pair, keeping item order, and invokes the lambda
 * once. On error it only logs, so the lambda is not invoked on that path.
 */
package app.core

import kotlin.Unit
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.sdk.model.FetchBindAppletResponse
import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.finclip.FinClipHelper

import kotlin.Pair

class FinClipAppletProvider : AppletProvider {

    private val providerName: String = "AppletProvider"
    override fun fetchBindApplets(cb: (List<Pair<String, String>>) -> Unit) {
        FinClipHelper.fetchBindApplets(BindAppletCallback(cb, this))
    }

    class BindAppletCallback(
        private val cb: (List<Pair<String, String>>) -> Unit,
        private val provider: FinClipAppletProvider
    ) : FinSimpleCallback<FetchBindAppletResponse>() {
        override fun onSuccess(result: FetchBindAppletResponse) {
            val appletList = mutableListOf<Pair<String, String>>()
            // Null items still reach cb, as an empty list.
            result.items?.forEach {
                provider.providerName.also { name ->
                    "getBindApplets onSuccess :${it.name}, ${it.miniAppId}, ${it.getDisplayStatus()}, ${it.isForbidden}"
                }
                appletList.add(it.name to it.miniAppId)
            }

            cb.invoke(appletList)
        }

        override fun onError(code: Int, message: String?) {
            LogUtility.e(provider.providerName, "getBindApplets onError : $code, $message")
        }
    }
}
