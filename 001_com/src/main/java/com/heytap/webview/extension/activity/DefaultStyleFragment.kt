/*
 * Builds the "default" style page. It inflates a layout holding a WebView, a status layer and a
 * toolbar, and hands the root, the WebView and the status layer to the ViewReceiver in that
 * chained order. It then sets up the toolbar for back navigation, with a title taken from the
 * fragment arguments.
 */
package com.heytap.webview.extension.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.heytap.nearx.uikit.widget.NearToolbar
import com.heytap.webpro.annotation.Style
import com.heytap.webview.extension.R
import com.heytap.webview.extension.fragment.ViewReceiver

@Style(name = "default")
class DefaultStyleFragment : BaseStyleFragment() {

    override fun onCreateView(container: ViewGroup?, savedInstanceState: Bundle?, receiver: ViewReceiver) {
        val root = LayoutInflater.from(activity).inflate(R.layout.fragment_default_style_layout, null)
        val webviewLayout: WebView = root.findViewById<WebView>(R.id.webext_webview)!!
        val statusLayoutLayer: ViewGroup = root.findViewById<ViewGroup>(R.id.default_status_Layer)!!
        // Each receive call returns the next receiver, so the root must be handed over before the
        // WebView, and the WebView before the status layer.
        val rootReceiver = receiver.receiveRoot(root)
        val webviewReceiver = rootReceiver.receiveWebView(webviewLayout)
        webviewReceiver.receiveStatusLayer(statusLayoutLayer)

        initView(root)
        setStatusBarModel(true)
    }

    private fun initView(root: View) {
        val toolbar = root.findViewById<NearToolbar>(R.id.default_style_toolbar)!!
        toolbar.setNavigationOnClickListener {
            // Closing goes through the fragment host, which decides what popping this page means.
            fragmentHost.pop(this)
        }
        // The title is null when the arguments or the "DefaultStyle.title" key are absent.
        toolbar.setTitle(arguments?.getString("DefaultStyle.title"))
        setToolbar(toolbar)
        showHomeAsUpIndicator(true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The up indicator is applied again after a configuration change so it stays shown.
        showHomeAsUpIndicator(true)
    }
}
