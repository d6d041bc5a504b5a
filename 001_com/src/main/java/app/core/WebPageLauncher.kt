package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.nearme.instant.common.utils.LogUtility

/**
 * Client for launching web page
 */
class WebPageLauncher : BaseLaunchClient() {
    override fun getPrefixes(): Array<String> {
        return Companion.prefixes
    }

    override fun needLauncherId(): Boolean {
        return true
    }

    override fun launch(context: Context?, intent: Intent) {
        LogUtility.w(
            Companion.TAG,
            "launch, intent: $intent, package: $mPackage"
        )
        intent.setAction("com.nearme.instant.action.LAUNCH_WEB_PAGE")
        // The hap URI is dropped; the target travels only in the extras.
        intent.setData(null)
        intent.putExtra("launcher_app_id", mPackage)
        intent.putExtra("EXTRA_LAUNCH_TYPE", "webpage")
        org.brivirel.launch.RuntimeLauncher.launch(context, intent)
    }

    override fun parseUri(intent: Intent?, uri: Uri) {
        val normalizePath: String? = stripMatchedPrefix(uri)
        // When no prefix matches, mPackage is left unchanged.
        if (normalizePath != null) {
            setPackageFromUri(normalizePath, uri)
        }
    }

    fun setPackageFromUri(mPackage: String, uri: Uri?) {
        // the package name ends at the first '/', or else at the first '?', '#' or '%'
        var pos: Int = mPackage.indexOf('/')
        if (0 > pos) {
            pos = mPackage.indexOf('?')
            if (0 > pos) {
                pos = mPackage.indexOf('#')
                if (0 > pos) {
                    pos = mPackage.indexOf('%')
                }
            }
        }

        // Example: "com.example/page?x=1" is cut at the '/' to give "com.example". Because '/' is
        // searched first, "a?b/c" gives "a?b". With no separator the whole string is kept.
        if (0 <= pos) {
            this.mPackage = mPackage.substring(0, pos)
        } else {
            this.mPackage = mPackage
        }
    }

    private fun stripMatchedPrefix(uri: Uri): String? {
        val s: String = uri.toString()
        val prefix: String? = getMatchedPrefix(s)
        return if (prefix == null) {
            null
        } else s.substring(prefix.length)
    }

    /**
     * thread-safe lazy singleton holder
     */
    private object InstanceHolder {
        val instance: WebPageLauncher =
            WebPageLauncher()
    }

    companion object {
        const val TAG = "WebPageClient"
        val instance: WebPageLauncher
            get() = InstanceHolder.instance

        /**
         * The only prefix that getPrefixes reports for matching.
         */
        val prefixes: Array<String> = arrayOf("hap://pwa/")
    }
}
