// Stand-in for the vendor feedback SDK (com.customer.feedback.sdk), a help-center service not in this build: it keeps
// the settings its callers push before opening the feedback screen; called members only.
package com.customer.feedback.sdk

import android.content.Context

class FeedbackHelper private constructor(val context: Context) {
    var commonOrientationType: Int = 0

    /** The feedback page's request to its host: code 1 asks for a login. */
    fun interface H5Callback {
        fun onCallback(code: Int, cmd: String?, msg: String?)
    }

    companion object {
        private var instance: FeedbackHelper? = null
        private var networkUserAgree = false
        private var dataSavedCountry = 0
        private var id: String? = null
        private var themeColor = 0
        private var appFlag: String? = null
        private var accountToken: String? = null
        private var h5Callback: H5Callback? = null

        @JvmStatic
        fun getInstance(context: Context): FeedbackHelper? {
            if (instance == null) {
                instance = FeedbackHelper(context.applicationContext ?: context)
            }
            return instance
        }

        @JvmStatic
        fun setNetworkUserAgree(agree: Boolean) {
            networkUserAgree = agree
        }

        @JvmStatic
        fun setDataSavedCountry(country: Int) {
            dataSavedCountry = country
        }

        @JvmStatic
        fun setId(value: String?) {
            id = value
        }

        @JvmStatic
        fun setThemeColor(color: Int) {
            themeColor = color
        }

        @JvmStatic
        fun setAppFlag(flag: String?) {
            appFlag = flag
        }

        @JvmStatic
        fun setAccountToken(token: String?) {
            accountToken = token
        }

        @JvmStatic
        fun setH5Callback(callback: H5Callback?) {
            h5Callback = callback
        }
    }
}
