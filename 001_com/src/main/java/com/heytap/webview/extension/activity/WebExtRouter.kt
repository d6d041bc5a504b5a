/*
 * Collects a navigation request through chained setters and launches it. start() sends network
 * URIs through startUrl and all other URIs through startDeepLink. startUrl fills in missing
 * fragment and activity classes with defaults and offers a RouterData to the router interceptor.
 * When the interceptor declines, it starts the activity with the URI, the fragment class and the
 * extra bundle as intent extras, under the same keys StyleFragmentManager reads back.
 */
package com.heytap.webview.extension.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.heytap.webpro.core.WebProActivity as WebExtActivity
import com.heytap.webview.extension.WebExtManager
import com.heytap.webpro.core.WebProFragment as WebExtFragment
import com.heytap.webview.extension.utils.FragmentUtil
import com.heytap.webview.extension.utils.UriUtil

class WebExtRouter {
    /**
     * One bundle is shared by all add* calls and passed as-is into RouterData and the launch
     * intent.
     */
    private val extBundle = Bundle()
    private var flag = 0
    private var uri: Uri? = null
    private var fragmentClass: Class<out WebExtFragment>? = null
    private var activityClass: Class<out FragmentActivity>? = null

    fun setUrl(url: String): WebExtRouter {
        // An empty url leaves any uri set earlier unchanged.
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url)
        }
        return this
    }

    fun setUri(uri: Uri): WebExtRouter {
        this.uri = uri
        return this
    }

    fun addBoolean(key: String, value: Boolean): WebExtRouter {
        extBundle.putBoolean(key, value)
        return this
    }

    fun addExt(bundle: Bundle): WebExtRouter {
        extBundle.putAll(bundle)
        return this
    }

    fun addFlag(flag: Int): WebExtRouter {
        // Flags accumulate by bitwise OR; for example, adding 1 and then 4 leaves 5.
        this.flag = this.flag or flag
        return this
    }

    fun addInt(key: String, value: Int): WebExtRouter {
        extBundle.putInt(key, value)
        return this
    }

    fun addString(key: String, value: String?): WebExtRouter {
        extBundle.putString(key, value)
        return this
    }

    /**
     * Set fragment
     *
     * @param fragmentClass class of the fragment to open
     * @param activityClass activity class to open the current fragment
     */
    fun setFragment(fragmentClass: Class<out WebExtFragment>, activityClass: Class<out FragmentActivity>): WebExtRouter {
        this.fragmentClass = fragmentClass
        this.activityClass = activityClass
        return this
    }

    /**
     * Set style
     *
     * @param styleName style name of the current fragment
     */
    fun setStyle(styleName: String): WebExtRouter {
        // Only the fragment class changes here; the activity class is still left to setFragment or
        // to the fallback in startUrl.
        fragmentClass = FragmentUtil.findFragmentClass(styleName)
        return this
    }

    fun start(context: Context) {
        // With no uri set, nothing is started.
        uri?.let {
            if (UriUtil.isNetworkUri(it)) {
                startUrl(context)
            } else {
                startDeepLink(context)
            }
        }
    }

    /**
     * start a deeplink with uri, return true if it's a valid deeplink
     */
    fun startDeepLink(context: Context): Boolean {
        uri?.let {
            val intent = Intent(Intent.ACTION_VIEW, it)
            val activities = context.packageManager.queryIntentActivities(intent, 0)
            // The intent is launched only when at least one activity resolves it, so an unhandled
            // URI returns false instead of making startActivity throw ActivityNotFoundException.
            if (activities.isNotEmpty()) {
                context.startActivity(intent)
                return true
            }
        }
        return false
    }

    /**
     * start a url with uri
     */
    fun startUrl(context: Context): Boolean {
        uri?.let {
            val innerFragmentClass = this.fragmentClass ?: FragmentUtil.defaultFragmentClass()
            // The activity class falls back in order: the one given to setFragment, then the one
            // FragmentUtil returns for the fragment class, then WebExtActivity.
            val innerActivityClass = this.activityClass ?: FragmentUtil.getActivityClass(innerFragmentClass) ?: WebExtActivity::class.java
            val data = RouterData(it, innerFragmentClass, innerActivityClass, extBundle, flag)
            // A true result from the interceptor means it handled the navigation, so nothing is
            // launched here and false is returned.
            if (!WebExtManager.getRouterInterceptor().intercept(context, data)) {
                defaultStartUrl(context, innerActivityClass)
                return true
            }
        }
        return false
    }

    @Deprecated(message = "don't use", replaceWith = ReplaceWith("setFragment(fragmentClass: Class<out WebExtFragment>, activityClass: Class<out FragmentActivity>): WebExtRouter"))
    fun setFragment(fragmentClassName: String): WebExtRouter {
        @Suppress("UNCHECKED_CAST")
        fragmentClass = Class.forName(fragmentClassName) as Class<out WebExtFragment>
        return this
    }

    @Deprecated(message = "don't use", replaceWith = ReplaceWith("setFragment(fragmentClass: Class<out WebExtFragment>, activityClass: Class<out FragmentActivity>): WebExtRouter"))
    fun setFragment(fragmentClass: Class<out WebExtFragment>): WebExtRouter {
        this.fragmentClass = fragmentClass
        return this
    }

    /**
     * The fragment class is derived from the fields the same way startUrl does it, so the intent
     * carries the same class that RouterData held.
     */
    private fun defaultStartUrl(context: Context, activityClass: Class<out FragmentActivity>) {
        val intent = Intent(context, activityClass)
                .putExtra("\$webext_uri", uri)
                .putExtra("\$webext_fragment", fragmentClass ?: FragmentUtil.defaultFragmentClass())
                .putExtra("\$webext_ext_bundle", extBundle)
                .addFlags(flag)
        context.startActivity(intent)
    }
}
