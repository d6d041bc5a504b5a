package app.core.common

import com.nearme.instant.common.utils.LogUtility

/** Notes each link redirect in the log. */
class RedirectRecorder private constructor() {
    fun record(pkg: String, originUrl: String, redirectUrl: String?) {
        LogUtility.w(TAG, "redirect $pkg: $originUrl -> $redirectUrl")
    }

    companion object {
        private const val TAG = "RedirectRecorder"
        private val INSTANCE = RedirectRecorder()

        @JvmStatic
        fun getInstance(): RedirectRecorder = INSTANCE
    }
}
