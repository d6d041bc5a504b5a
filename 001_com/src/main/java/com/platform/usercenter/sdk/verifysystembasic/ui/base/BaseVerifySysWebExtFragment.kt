/*
 * Base web fragment for verify-system pages, built on BizUwsWebExtFragment. It supplies a web view
 * client that reads query parameters from each URL to toggle forced dark mode and to decide
 * whether the back key should be intercepted. The client also tracks whether the current load
 * failed. The fragment configures WebSettings and sets toolbar and navigation bar colors. It keeps
 * a keyboard resize helper for the life of its view, throttles JavaScript calls into the page, and
 * offers helpers to add fragments to the back stack or pop them.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.core.OnCreateViewReceiver
import app.core.SystemPropertyHelper as SystemProperty
import com.heytap.webview.extension.theme.H5ThemeHelper
import com.platform.usercenter.bizuws.view.BizUwsWebExtFragment
import com.platform.usercenter.bizuws.view.BizUwsWebViewClient
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.utils.KeyBoardReSizeUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.Version
import com.platform.usercenter.uws.view.web_client.UwsWebViewClient

abstract class BaseVerifySysWebExtFragment: BizUwsWebExtFragment(){
    /**
     * Name of the URL query parameter that initInterruptBackPress reads.
     */
    val KEY_INTERUPT_BACK_KEY = "interruptbackkey"
    /**
     * A JavaScript URL that calls the page's back function only if it exists; it passes
     * isJSMethod, so runJSMethod can load it.
     */
    val KEY_JS_BACK_PRESS = "javascript:if(window.back){back()}"
    /**
     * Name of the URL query parameter that checkSupport reads to switch forced dark mode.
     */
    private val KEY_IS_DARK_MODE_KEY = "isHTSystemDarkMode"

    /**
     * Time of the last runJSMethod call that passed the 200 ms check; it starts at 0, so the first
     * call always passes.
     */
    private var mCurTimestamp: Long = 0
    /**
     * Cleared in onPageStarted, set in onReceivedError, and read in onPageFinished for the current
     * load.
     */
    private var mOnReceivedError = false//页面加载失败
    /**
     * True only after a page finished without error and its URL carried interruptbackkey=true; any
     * load error resets it to false.
     */
    var checkBackPress = false//是否拦截返回键的监测
    private var mKeyBoardReSizeUtil: KeyBoardReSizeUtil? = null

    /**
     * Callbacks run in this order for one load: onPageStarted clears the error flag,
     * onReceivedError may set it, and onPageFinished updates checkBackPress only when no error was
     * seen.
     */
    private val mUwsWebViewClient: UwsWebViewClient =
        object : BizUwsWebViewClient(this@BaseVerifySysWebExtFragment) {
            override fun onPageFinished(view: WebView, url: String) {
                UCLogUtil.e("onPageFinished,mOnReceivedError:$mOnReceivedError")
                // The dark-mode parameter is checked on every finished page and on every
                // navigation that reaches shouldOverrideUrlLoading.
                checkSupport(url)
                if (!mOnReceivedError) {
                    // After an error, checkBackPress stays false as set in onReceivedError.
                    checkBackPress = initInterruptBackPress(url)
                }
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                UCLogUtil.e("shouldOverrideUrlLoading url")
                checkSupport(url)
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mOnReceivedError = false
                UCLogUtil.e("onPageStarted,mOnReceivedError:$mOnReceivedError")
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                UCLogUtil.e("onReceivedError" )
                mOnReceivedError = true
                checkBackPress = false
            }
        }

    /**
     * Null or empty URLs are ignored and the current forced-dark state stays. A URL with
     * isHTSystemDarkMode=TRUE gives setForkDark(true), because the match ignores case. A missing
     * parameter gives null, which does not equal "true", so it calls setForkDark(false).
     */
    private fun checkSupport(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            val sanitizer = UrlQuerySanitizer(url)
            val isDarkMode = "true".equals(
                sanitizer.getValue(KEY_IS_DARK_MODE_KEY),
                ignoreCase = true
            )
            setForkDark(isDarkMode)
        }
    }

    private fun isJSMethod(method: String?): Boolean {
        // Null or empty input returns false before the non-null assertion is reached.
        return (!TextUtils.isEmpty(method) && method!!.startsWith("javascript:"))
    }

    open fun backStack(activity: FragmentActivity) {
        // With more than one back stack entry the top one is popped; with one or none the whole
        // activity finishes instead.
        if (activity.supportFragmentManager.backStackEntryCount > 1) {
            activity.supportFragmentManager.popBackStack()
        } else {
            activity.finish()
        }
    }

    /**
     * Returns true only for a non-empty URL whose interruptbackkey value equals "true" ignoring
     * case; a parse exception is logged and gives false.
     */
    fun initInterruptBackPress(jumpUrl: String?): Boolean {
        if (!TextUtils.isEmpty(jumpUrl)) {
            try {
                val sanitizerJump = UrlQuerySanitizer(jumpUrl)
                val extraInterruptKey = sanitizerJump.getValue(KEY_INTERUPT_BACK_KEY)
                return "true".equals(extraInterruptKey, ignoreCase = true)
            } catch (e: Exception) {
                UCLogUtil.e(e)
            }

        }
        return false
    }

    /**
     * Returns the same client instance on every call, so the flags above are shared across loads.
     */
    override fun onCreateUcWebViewClient(): UwsWebViewClient {
        return mUwsWebViewClient
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val fragmentActivity = activity
        // Forwards configuration changes, such as a day/night switch, to H5ThemeHelper only while
        // the fragment is attached to an activity.
        fragmentActivity?.let { H5ThemeHelper.onConfigurationChanged(it, newConfig) }
    }

    override fun onCreateView(container: ViewGroup?, savedInstanceState: Bundle?, receiver: OnCreateViewReceiver) {
        super.onCreateView(container, savedInstanceState, receiver)
        var colorId = R.color.verify_sys_toolbar_bg
        // verify_sys_toolbar_bg is kept only when the system property key_is_panel is true;
        // otherwise the no_high color is used.
        if (!SystemProperty.getBoolean("key_is_panel", false)) {
            colorId = R.color.verify_sys_toolbar_bg_no_high
        }
        val ct = context
        if (ct != null) {
            val color = ContextCompat.getColor(ct, colorId)
            mColorAppBarLayout.setBackgroundColor(color)
            // requireActivity throws when the fragment is not attached, so the navigation bar is
            // colored only while isAdded is true.
            if (isAdded) {
                requireActivity().window.navigationBarColor = color
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper created in onViewCreated; a new one is created each time the view is
        // created again.
        mKeyBoardReSizeUtil?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper is built from the host activity once the view exists.
        mKeyBoardReSizeUtil = KeyBoardReSizeUtil(activity)
        mKeyBoardReSizeUtil?.init()

    }

    /**
     * 执行抽象javascript
     */
    fun runJSMethod(jsMethod: String) {
        // Calls within 200 ms of mCurTimestamp are dropped. mCurTimestamp is updated to the time of
        // each call that passes the check.
        val curTime = System.currentTimeMillis()
        if (curTime - mCurTimestamp < 200) {
            return
        }
        // The timestamp is updated before the isAdded and prefix checks, so a rejected string
        // still starts a new 200 ms window. Example: calls at 1000, 1150 and 1300 ms run the
        // first, drop the second and run the third, since 1300 - 1000 = 300.
        mCurTimestamp = curTime
        // Only strings starting with "javascript:" are loaded, and only while the fragment is
        // added.
        if (isAdded && isJSMethod(jsMethod)) {
            UCLogUtil.i("run js method = $jsMethod")
            mWebView?.loadUrl(jsMethod)
        }
    }

    /**
     * Receives the WebView's current user agent and returns the one to install; subclasses decide
     * how it is built.
     */
    abstract fun customUaString(previousUa: String?): String?

    @SuppressLint("SetJavaScriptEnabled")
    override fun setWebViewSettings(settings: WebSettings?) {
        // The parent's settings apply first, and the values below then override them.
        super.setWebViewSettings(settings)
        if (settings != null) {
            settings.javaScriptEnabled = true
            settings.loadsImagesAutomatically = true
            settings.useWideViewPort = true
            // File and content access are disabled, while JavaScript, DOM storage and the database
            // are enabled.
            settings.allowContentAccess = false
            @Suppress("DEPRECATION")
            settings.allowFileAccessFromFileURLs = false
            @Suppress("DEPRECATION")
            settings.allowUniversalAccessFromFileURLs = false
            settings.loadWithOverviewMode = true
            settings.defaultZoom = WebSettings.ZoomDensity.MEDIUM
            settings.setSupportZoom(false)
            settings.setSupportMultipleWindows(true)
            settings.userAgentString = customUaString(settings.userAgentString)
            settings.setAllowFileAccess(false)
            settings.setAllowContentAccess(false)
            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            // The database path is the app-private "database" directory from getDir, which creates
            // it if it does not exist.
            settings.setDatabasePath(mWebView?.context?.getDir("database", Context.MODE_PRIVATE)?.path)
        }
        // The WebView accepts third-party cookies on API levels that pass hasL, even when settings
        // is null.
        if (Version.hasL()) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true)
        }
        //不支持夜间模式(暗黑)
        H5ThemeHelper.initTheme(mWebView, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q on, forced dark starts off; checkSupport turns it on later only when
            // a URL asks for it.
            setForkDark(false)
        }
    }

    open fun showNewFragment(
        activity: FragmentActivity,
        fragment: androidx.fragment.app.Fragment?,
        containerViewId: Int,
        bundle: Bundle?,
        animate: Boolean
    ) {
        // A null fragment is ignored. Arguments are replaced only when a bundle is given, so
        // existing arguments stay when it is null.
        if (fragment != null) {
            if (bundle != null) {
                fragment.arguments = bundle
            }
            val fragmentManager = activity.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            try {
                if (animate) {
                    // The arguments are enter, exit, pop enter and pop exit: only the exit and pop
                    // exit animations are set, and only when animate is true.
                    transaction.setCustomAnimations(
                        0,
                        R.anim.verify_sys_slide_in_left,
                        0,
                        R.anim.verify_sys_slide_out_right
                    )

                }
                // The fragment is added over the container rather than replacing it, and the entry
                // goes on the back stack so backStack can pop it.
                transaction.add(containerViewId, fragment).addToBackStack(null)
                // The commit is allowed after state is saved, and any exception from the
                // transaction is printed instead of propagated.
                transaction.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
