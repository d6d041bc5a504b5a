/*
 * Hosts a game page inside a PageWebView placed in a FrameLayout, and routes script calls to the
 * API manager. attachToContainer must come first: it sets up the web view, adds the lifecycle
 * observer, loads the game-frame HTML and adds the view. startGame then either applies game.json
 * and waits for the screen size to settle before injecting game.js, or injects game.js straight
 * away. The jsBridge sends synchronous and callback calls to apisManager and tells the delegate
 * when the game service is ready. The custom WebViewClient serves local files and framework or
 * source resources before falling back to default loading.
 */
package com.syvonix.lib.applet.main.container

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebResourceResponse
import android.widget.FrameLayout
import com.syvonix.lib.applet.api.ApisManager
import com.syvonix.lib.applet.jsbridge.BaseJsBridge
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.core.ftpkg.CoreInitializer
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.model.GameConfig
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.webview.PageWebView
import com.syvonix.lib.applet.service.ScriptInjector
import com.syvonix.lib.applet.utils.CanvasSize
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.FinFileHelper
import com.syvonix.lib.applet.utils.FinFileResourceUtil
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.syvonix.lib.applet.webview.IWebView
import com.syvonix.lib.applet.webview.WebViewClient
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.HashMap

class WebViewContainer(
    activity: FinAppHomeActivity,
    private val appHost: AppHost,
    private val apisManager: ApisManager
) : ContainerBase(activity) {

    companion object {
        private const val TAG = "WebViewContainer"
    }

    override val container: ViewGroup = FrameLayout(activity)

    /**
     * The web view is taken from the runtime's manager only on first access of webView, so any
     * read of webView, isAttached included, creates it.
     */
    private val webViewLazy = lazy {
        appHost.getAppRuntime().webViewManager.obtainPageWebView(appHost.getFinAppInfo())
    }

    val webView: PageWebView by webViewLazy

    /**
     * Becomes true once attachToContainer has added the web view to the FrameLayout.
     */
    override val isAttached: Boolean
        get() = container.indexOfChild(webView) >= 0

    override fun executeJavaScript(script: String, callback: ValueCallback<String>?) {
        webView.executeJavaScript(script, callback)
    }

    private val jsBridge = object : BaseJsBridge() {
        private val TAG = "WebViewContainer"

        // A synchronous call returns apisManager's string straight to the page script.
        override fun invoke2(event: String?, data: String?): String? {
            return apisManager.invokeSync(Event(event, data))
        }

        override fun invokeCallback(event: String?, data: String?, callbackId: String) {
            // Passes callbackId and this bridge so the manager can deliver the result back through
            // the bridge later.
            apisManager.invokeAsync(Event(event, data, callbackId), this)
        }

        override fun notifyError(callbackId: String?, errMsg: String?) {
            // callbackId and errMsg are placed into the script as they are, with no quoting, so
            // they must already be valid script expressions.
            webView.executeJavaScript("javascript:ServiceJSBridge.invokeCallbackHandler($callbackId,$errMsg)")
        }

        override fun publish(event: String?, data: String?, webViewIds: String?) {
            // Only the service-ready event reaches the delegate; gameConfigUpdate is matched and
            // ignored, and any other event is dropped.
            when (event) {
                "custom_event_gameConfigUpdate" -> {
                }
                "custom_event_gameServiceReady" -> {
                    delegate.onGameServiceReady()
                }
            }
        }

        override val bridgeTag: String = TAG
    }

    private val lifecycleObserver = object : LifecycleObserverAdapter() {
        override fun onDestroy() {
            // The web view is destroyed before the adapter's own onDestroy runs.
            webView.destroy()

            super.onDestroy()
        }

        override fun onResume() {
            webView.onResume()
        }

        override fun onPause() {
            webView.onPause()
        }
    }

    private fun initWebView() {
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        webView.setScrollBarEnabled(false, false)
        // These let the page, loaded from a local base URL, read other local files, such as
        // game.js by absolute path, and reach any origin.
        webView.settings.allowFileAccessFromFileURLs = true
        webView.settings.allowUniversalAccessFromFileURLs = true
        webView.settings.javaScriptEnabled = true
        webView.setJSBridge(appHost, jsBridge)
        webView.setWebViewClient(object : WebViewClient() {
            // Returns null for a missing path or a directory, so the caller falls through to
            // default handling. Any origin may read the response, and caching is disabled.
            private fun createFileResponse(file: File): WebResourceResponse? {
                if (!file.exists() || !file.isFile) {
                    FLog.e(TAG, "file is not exists:${file.absolutePath}")
                    return null
                }
                try {
                    val mimeType = FileUtils2.getMimeType(file.absolutePath)
                    val result = WebResourceResponse(mimeType, "UTF-8", FileInputStream(file))
                    result.responseHeaders = HashMap<String, String>().apply {
                        put("Access-Control-Allow-Origin", "*")
                        put("Access-Control-Allow-Headers", "Content-Type")
                        put("Cache-Control", "no-store, no-cache")
                    }
                    return result
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    return null
                }
            }

            override fun onPageFinished(webView: IWebView, url: String?) {
                super.onPageFinished(webView, url)

                // The game frame loaded: the host takes it as its page being ready.
                appHost.onPageReady(null)
            }

            override fun shouldInterceptRequest(webView: IWebView, url: String?): WebResourceResponse? {

                FinFileResourceUtil.getFinFileResource(appHost, url)?.let {
                    return it
                }

                val config = appHost.getAppConfig()

                if (url?.startsWith("finfile://") == true) {
                    val file = File(config.getLocalFileAbsolutePath(activity, url))
                    return createFileResponse(file)
                } else {
                    // A null url skips this block and gets default loading.
                    url?.run {
                        val frameworkDir = config.getFrameworkDir(activity).absolutePath
                        val libDir = config.getMiniAppSourcePath(activity)
                        val isStreamLoadFramework = FinFileHelper.isStreamLoadFramework(appHost.getFinAppInfo(), activity)
                        if (this.contains(frameworkDir) && isStreamLoadFramework) {
                            // The stream-loaded framework is used only when its file exists and is
                            // non-empty; otherwise the request gets default loading.
                            return if (config.getStreamLoadFrameworkFile(activity).run { exists() && length() > 0 }) {
                                FinFileHelper.loadFrameworkResource(activity, this, config)
                            } else {
                                super.shouldInterceptRequest(webView, url)
                            }
                        } else if (this.contains(libDir) && CoreInitializer.isFlagEnabled(appHost.appId)) {
                            return FinFileHelper.getSourceResponse(appHost, this, config)
                        }
                        super.shouldInterceptRequest(webView, url)
                    }
                    return super.shouldInterceptRequest(webView, url)
                }
            }

        })
    }

    /**
     * When the app flag is on, resolveFile runs for game.js before the file is checked. The
     * delegate is told about the injection only when the file exists; otherwise this only logs.
     */
    private fun injectGameJsWithHtml() {
        if (CoreInitializer.isFlagEnabled(appHost.appId)) {
            FinFileHelper.resolveFile(appHost, "game.js")
        }
        val gameJsFile = appHost.getAppConfig().getGameJsFile(activity)
        if (gameJsFile.exists()) {
            // The script tag uses the file's absolute path, which the file-access settings in
            // initWebView allow the page to load.
            val js = "javascript:window.injectHtml(document.body,{content:'<script charset=\"utf-8\" src=\"${gameJsFile.absolutePath}\"></script>'})"
            webView.executeJavaScript(js)

            delegate.onGameJsInjected()
        } else {
            FLog.d(TAG, "injectGameJsWithHtml onSuccess gameJsFile not found")
        }
    }

    /**
     * Returns true only when game.json exists, parses, and the delegate accepts it. A missing
     * file, a parse error (printed and turned into null) or a rejection gives false, and startGame
     * then injects game.js at once.
     */
    private fun loadGameConfig(): Boolean {
        if (CoreInitializer.isFlagEnabled(appHost.appId)) {
            FinFileHelper.resolveFile(appHost, "game.json")
        }
        val gameConfigFile = appHost.getAppConfig().getGameJsonFile(activity)
        if (gameConfigFile.exists()) {
            val json = gameConfigFile.readText()
            val gameConfig = runCatching {
                getGSon().fromJson(json, GameConfig::class.java)
            }.onFailure {
                it.printStackTrace()
            }.getOrNull() ?: return false

            return delegate.applyGameConfig(gameConfig)
        }

        return false
    }

    override fun attachToContainer() {
        // Once the web view is a child of the container, repeated calls do nothing.
        if (isAttached) return

        initWebView()

        // The observer ties the web view's pause, resume and destroy to the host lifecycle from
        // attach onward.
        appHost.lifecycleRegistry.addObserver(lifecycleObserver)

        val config = appHost.getAppConfig()
        val appRoot = config.getMiniAppSourcePath(activity)

        // 游戏模式的 game-frame.html 优先从小程序对应版本目录读取，找不到再去特性包读取
        val bytes = FinFileHelper.readAppFile(activity, appHost.getFinAppInfo(), "script/game-frame.html")
        // The app's own copy of the frame is preferred. The framework copy is read only when
        // readAppFile returns null, and readText throws if that file is missing too.
        val gameFrameHtml = bytes?.let {
            String(it, Charsets.UTF_8)
        } ?: run {
            val gameFrameHtmlFile = config.getFrameworkGameFrameHtml(activity)
            gameFrameHtmlFile.readText()
        }

        // The trailing separator makes relative paths in the frame HTML resolve inside this
        // directory.
        val baseUrl = FileUtils2.getDirPath(File(appRoot)) + File.separator
        val userInfo = ScriptInjector.buildUserInfo(appHost)
        val loadingView = appHost.loadingView

        // The template gets the menu button rect, which is null when there is no loading view, and
        // the user info.
        val html = webView.buildHtml(
            gameFrameHtml,
            loadingView?.getMenuButtonBoundingClientRect(),
            userInfo,
            null
        )

        webView.loadDataWithBaseURL(
            baseUrl,
            html,
            "text/html",
            "UTF-8",
            null
        )

        // isAttached turns true here, after loading has already begun.
        container.addView(webView)

    }

    override fun startGame() {
        val canLoadConfig = loadGameConfig()
        if (canLoadConfig) {
            // 主游戏脚本在 load gameConfig 后开始执行
            val configuration = activity.resources.configuration
            val canvasSize = CanvasSize(
                configuration.screenWidthDp,
                configuration.screenHeightDp
            )
            // The listener keeps the size from when the game started. If no layout pass comes
            // within 200 ms, its runnable injects game.js anyway.
            val screenSizeListener = ScreenSizeListener(this, canvasSize)
            container.addOnLayoutChangeListener(screenSizeListener)
            MainThreadHandler.getHandler().postDelayed(screenSizeListener.resetRunnable, 200)
        } else {
            injectGameJsWithHtml()
        }
    }

    override fun loadAvatar(flag: Boolean, onGet: (Bitmap?) -> Unit) {
        val avatar = appHost.getFinAppInfo().appAvatar
        // With no avatar set, the callback gets null at once and no image load starts.
        if (avatar.isNullOrEmpty()) {
            onGet.invoke(null)
        } else {
            ImageLoader.get(activity)
                .load(avatar, AvatarLoadCallback(onGet))
        }
    }

    /**
     * Waits for the screen size to settle before injecting game.js. If a layout pass reports a new
     * size, for example screenWidthDp going from 360 to 640 on rotation, it injects at once. An
     * unchanged size restarts a 100 ms timer, so injection happens 100 ms after the last such
     * pass. Each path cancels the other, so game.js is injected once per startGame.
     */
    private class ScreenSizeListener(
        private val owner: WebViewContainer,
        private val canvasSize: CanvasSize
    ) : View.OnLayoutChangeListener {
        val resetRunnable: Runnable = LayoutRestoreRunnable(this)

        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            val configuration = owner.activity.resources.configuration
            val newCanvasSize = CanvasSize(
                configuration.screenWidthDp,
                configuration.screenHeightDp
            )
            if (newCanvasSize != canvasSize) {
                // Removing the listener and the pending runnable first stops the timer path from
                // injecting a second time.
                owner.container.removeOnLayoutChangeListener(this)
                MainThreadHandler.getHandler().removeCallbacks(resetRunnable)
                owner.injectGameJsWithHtml()
            } else {
                MainThreadHandler.getHandler().removeCallbacks(resetRunnable)
                MainThreadHandler.getHandler().postDelayed(resetRunnable, 100)
            }
        }

        /**
         * Runs when the timer expires. It injects game.js and then unregisters the listener so
         * later layout passes do nothing.
         */
        private class LayoutRestoreRunnable(private val listener: ScreenSizeListener) : Runnable {
            override fun run() {
                listener.owner.injectGameJsWithHtml()
                listener.owner.container.removeOnLayoutChangeListener(listener)
            }
        }
    }

    /**
     * Turns a load failure into null, so onGet receives either the bitmap or null.
     */
    private class AvatarLoadCallback(private val onGet: (Bitmap?) -> Unit) : BitmapCallback {
        override fun onLoadSuccess(bitmap: Bitmap) {
            onGet.invoke(bitmap)
        }

        override fun onLoadFailure() {
            onGet.invoke(null)
        }
    }
}
