/*
 * Contract for fetching a user profile for an applet, with the result delivered through
 * UserProfileCallback as a JSONObject or an error message.
 */
package com.syvonix.lib.applet.modules.userprofile

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.log.FLog
import org.json.JSONObject

interface IUserProfileHandler {
    interface UserProfileCallback {
        fun onError(errorMessage: String?)
        fun onSuccess(userProfile: JSONObject?)
    }

    fun getUserProfileWithAppletInfo(context: Context, appInfo: FinAppInfo, callback: UserProfileCallback)

    companion object {
        private const val TAG = "IUserProfileHandler"

        // Instantiates the named class reflectively through its no-argument constructor. A null or
        // empty name, a missing class, or a class not implementing the interface all yield null.
        fun getInstance(className: String?): IUserProfileHandler? {
            return try {
                if (className.isNullOrEmpty()) return null
                Class.forName(className).newInstance() as IUserProfileHandler
            } catch (e: Exception) {
                e.printStackTrace()
                FLog.e(TAG, "create IUserProfileHandler fail", e)
                null
            }
        }
    }
}
