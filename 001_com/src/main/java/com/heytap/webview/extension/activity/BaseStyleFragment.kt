package com.heytap.webview.extension.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.heytap.webpro.core.WebProFragment as WebExtFragment
import com.heytap.webview.extension.R
import com.heytap.webview.extension.fragment.ViewReceiver
import com.oplus.webcontainer.basic.utils.device.StatusBarUtil

/**
 * The base of the web extension's style pages (the @Style fragments): a page builds its own views
 * in onCreateView(container, state, receiver) and hands over its root and web view, which then loads
 * the page; fragmentHost is the activity's page stack, which closes the page.
 */
open class BaseStyleFragment : WebExtFragment() {

    val fragmentHost: StyleFragmentManager by lazy { StyleFragmentManager(requireActivity()) }

    private var rootView: View? = null
    private var pageWebView: WebView? = null
    private var toolbar: Toolbar? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        onCreateView(container, savedInstanceState, object : ViewReceiver {
            override fun receiveRoot(root: View): ViewReceiver = apply { rootView = root }
            override fun receiveWebView(webView: WebView): ViewReceiver = apply { pageWebView = webView }
            override fun receiveStatusLayer(statusLayer: ViewGroup): ViewReceiver = this
        })
        return rootView
    }

    open fun onCreateView(container: ViewGroup?, savedInstanceState: Bundle?, receiver: ViewReceiver) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = pageUrl
        if (savedInstanceState == null && !url.isNullOrEmpty()) {
            pageWebView?.loadUrl(url)
        }
    }

    override fun goBack(): Boolean {
        val webView = pageWebView ?: return super.goBack()
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /** The page's toolbar, whose up arrow showHomeAsUpIndicator shows or hides. */
    fun setToolbar(toolbar: Toolbar) {
        this.toolbar = toolbar
    }

    fun showHomeAsUpIndicator(show: Boolean) {
        val bar = toolbar ?: return
        if (show) bar.setNavigationIcon(R.drawable.nx_color_back_arrow) else bar.navigationIcon = null
    }

    /** Dark status bar icons (a light page) when true. */
    fun setStatusBarModel(isDark: Boolean) {
        StatusBarUtil.setStatusBarModel(activity, isDark)
    }
}
