/*
 * A WebView set up to show one page: JavaScript, DOM storage and cache-first loading are on, file
 * and content access are off, and force dark follows the API level. Its WebViewClient logs page
 * events and forwards starts, finishes and resource errors to a single WebPageListener. The owner
 * sets that listener after construction, so callbacks arriving before then are dropped. HTTP
 * status errors and SSL errors are only logged, never forwarded.
 */
package com.nearme.instant.webpage.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.nearme.instant.common.utils.LogUtility

class WebPageWebView(context: Context) : WebView(context) {
    private var webSettings: WebSettings? = null
    private var listener: WebPageListener? = null
    private var mContext: Context? = context

    init {
        initSettings()
    }

    companion object {
        private const val TAG = "WebPageWebView"
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        webSettings = this.settings
        // With every kind of file and content access off, a loaded page cannot read local files or
        // content URIs. Mixed content compatibility mode lets an HTTPS page load some HTTP
        // resources as the platform decides.
        webSettings?.apply {
            javaScriptEnabled = true
            setSavePassword(false)
            allowFileAccess = false
            allowContentAccess = false
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
            useWideViewPort = true
            loadWithOverviewMode = true // 可缩小页面
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK // 优先使用缓存
            domStorageEnabled = true
            databaseEnabled = true
            // The JVM's http.agent property replaces WebView's own user agent string.
            userAgentString = System.getProperty("http.agent")
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        applyForceDark(webSettings)

        this.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                LogUtility.w(TAG, "onPageFinished, url: $url")
                listener?.onPageFinished2(url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                LogUtility.w(TAG, "onPageStarted, url: $url")
                listener?.onPageStarted2(url)
            }

            // Only the API 23 overload is overridden. It supplies isForMainFrame, which the
            // activity uses to tell page failures from subresource ones.
            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                LogUtility.w(TAG, "onReceivedError error: ${error?.description}, code: ${error?.errorCode}")
                listener?.onReceivedError2(
                    request?.isForMainFrame,
                    request?.url.toString(),
                    error?.errorCode
                )
            }

            // Logged only: an HTTP error status never reaches the listener, so the response is
            // shown as the page.
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                LogUtility.w(TAG, "onReceivedHttpError: $errorResponse")
            }

            // super keeps the WebViewClient default, which cancels the load; the listener is not
            // told.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                LogUtility.w(TAG, "onReceivedSslError: $error")
            }

            // Returning false lets this WebView load every navigated URL itself instead of handing
            // it off.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                "shouldOverrideUrlLoading: $url"
                return false
            }
        }
    }

    /**
     * API 33 and up use algorithmic darkening, API 29 to 32 use the deprecated forceDark set to
     * AUTO, and below 29 nothing is set.
     */
    private fun applyForceDark(settings: WebSettings?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                settings?.isAlgorithmicDarkeningAllowed = true
            } else {
                @Suppress("DEPRECATION")
                settings?.forceDark = WebSettings.FORCE_DARK_AUTO
            }
        }
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setWebPageListener(listener: WebPageListener) {
        this.listener = listener
    }

    interface WebPageListener {
        fun onPageStarted2(url: String?)
        fun onPageFinished2(url: String?)
        fun onReceivedError2(isForMainFrame: Boolean?, url: String?, errorCode: Int?)
    }
}
