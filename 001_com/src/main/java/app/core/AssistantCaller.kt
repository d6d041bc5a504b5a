/*
 * Asks an assistant content provider to handle a click for a destination URI's authority, and
 * returns an int status: 0 on success, otherwise an error code. sendClickCall first checks the SDK
 * level and asks IPCFrequencyController whether the package may call. It then acquires an unstable
 * provider client and calls the provider method with a Bundle holding the authority and a fixed
 * method name. Once the frequency check has passed, the finally block always releases the client
 * and records the execution, so failed attempts also count toward the limit.
 */
package app.core

import android.content.ContentProviderClient
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import kotlin.jvm.JvmStatic
import org.brivirel.common.control.IPCFrequencyController

object AssistantCaller {
    const val LOG_TAG = "AppStarterAssistant"

    const val PROVIDER_URI =
        "content://com.oplus.pantanal.ums.cardservice.provider.AssistantProvider"

    const val METHOD_CLICK_CALL_BUSINESS_PROVIDER = "clickCallBusinessProvider"

    const val KEY_CALL_URI = "uri"

    const val KEY_CALL_METHOD = "method"

    /**
     * Asks the assistant provider to handle a click for the authority of [destUri].
     * Returns 0 on success, otherwise an error code.
     */
    @JvmStatic
    fun sendClickCall(pkg: String, destUri: Uri): Int {
        // Below API 24 the method returns 203 before the frequency check, so nothing is recorded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return 203
        }
        val frequencyCheck =
            IPCFrequencyController.instance
                .checkCallAllowed(pkg, "callUms")
        // A non-zero check result is passed back unchanged as the error code; this happens before
        // the try, so recordExecution is skipped.
        if (frequencyCheck != 0) {
            LogUtility.w(LOG_TAG, "execute failed, error code: $frequencyCheck")
            return frequencyCheck
        }
        // Declared outside the try so the finally block can release it on every path.
        var client: ContentProviderClient? = null
        try {
            client =
                AppUtil.getAppContext().contentResolver
                    .acquireUnstableContentProviderClient(Uri.parse(PROVIDER_URI))
            if (client == null) {
                LogUtility.w(LOG_TAG, "execute failed, maybe not ready")
                return 203
            }
            val extras = Bundle()
            extras.putString(KEY_CALL_URI, destUri.authority)
            extras.putString(KEY_CALL_METHOD, "callMethod")
            val result =
                client.call(METHOD_CLICK_CALL_BUSINESS_PROVIDER, null, extras)
            LogUtility.w(LOG_TAG, "start result: $result")
            // The provider's result is only logged, so any call that does not throw returns 0,
            // even if the result is null.
            return 0
        } catch (exception: Exception) {
            LogUtility.e(LOG_TAG, "start exception, " + exception.message)
            return 203
        } finally {
            client?.release()
            IPCFrequencyController.instance
                .recordExecution(pkg, "callUms")
        }
    }
}
