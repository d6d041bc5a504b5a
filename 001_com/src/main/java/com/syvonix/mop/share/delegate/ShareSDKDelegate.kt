/*
 * Provides overridable hooks for a custom share URL and app download link, whose defaults answer
 * null, and a factory that builds the subclass named in the share SDK configuration by reflection.
 */
package com.syvonix.mop.share.delegate

import android.content.Context

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.mop.share.FinShareSDK

open class ShareSDKDelegate {

    /**
     * Default answers at once with success and a null URL.
     */
    open fun onCustomShareUrl(context: Context, finAppInfo: FinAppInfo, callback: FinCallback<String?>) {
        callback.onSuccess(null)
    }

    open fun onCustomAppDownloadLink(context: Context, finAppInfo: FinAppInfo, callback: FinCallback<String?>) {
        callback.onSuccess(null)
    }

    companion object {
        private const val TAG = "ShareSDKDelegate"

        @JvmStatic
        internal fun getInstance(): ShareSDKDelegate? {
            val className = FinShareSDK.getShareSdkDelegateClass()
            var obj: Any? = null
            if (className != null && className.isNotEmpty()) {
                try {
                    // Needs a public no-argument constructor; a missing class or one that is not a
                    // ShareSDKDelegate throws, is logged and leaves obj null.
                    obj = Class.forName(className).newInstance() as ShareSDKDelegate
                } catch (e: Exception) {
                    e.printStackTrace()
                    FLog.e(TAG, "class " + className + " error")
                }

            }
            // Null when no class name is configured or creation failed.
            return obj as ShareSDKDelegate?
        }
    }

}
