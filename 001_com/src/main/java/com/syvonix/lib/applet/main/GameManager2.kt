package com.syvonix.lib.applet.main

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.syvonix.lib.applet.api.ApisManager
import com.syvonix.lib.applet.game.render.SurfaceHost
import com.syvonix.lib.applet.main.container.PageContainer
import com.syvonix.lib.applet.main.container.WebViewContainer
import com.syvonix.lib.applet.model.GameConfig
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DView
import com.syvonix.lib.applet.service.ServiceView
import java.io.File
import java.util.WeakHashMap

/**
 * The game of a game applet's screen, one per activity (also called under the name GameManager):
 * its page container (the game frame web view), which takes the game's service-layer events too;
 * the game thread the J2V8 game executor runs on; its main canvas; game.json's orientation.
 */
class GameManager2 private constructor(private val activity: FinAppHomeActivity) {

    companion object {
        private val instances = WeakHashMap<FinAppHomeActivity, GameManager2>()

        @JvmStatic
        fun get(activity: FinAppHomeActivity): GameManager2 =
            synchronized(instances) { instances.getOrPut(activity) { GameManager2(activity) } }

        @JvmStatic
        fun getInstance(activity: FinAppHomeActivity): GameManager2 = get(activity)
    }

    var pageContainer: PageContainer? = null
        private set

    private val surfaceHost by lazy { SurfaceHost() }

    private val mainCanvas by lazy { Canvas2DView(activity) }

    /** The url of the game's last openPage (nothing reads it yet). */
    var configUrl: String? = null
        private set

    /** A game starts loading: its game thread is made ready. */
    fun initGame() {
        surfaceHost
    }

    fun initService(gameService: ServiceView, apisManager: ApisManager) {
        pageContainer = WebViewContainer(activity, activity.appHost, apisManager)
    }

    fun attachTo(container: ViewGroup) {
        val page = pageContainer ?: return
        page.attachToContainer()
        if (page.container.parent == null) {
            container.addView(page.container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private var serviceReady = false
    private var gameStarted = false

    /** The service is ready: the game's config and script are loaded. */
    fun onGameServiceReady() {
        serviceReady = true
        startGame()
    }

    /**
     * The game's cold start (ColdStartStep, which names this class AppHomeController): the game starts now when its
     * service is ready, else when the service reports ready.
     */
    fun start() {
        if (serviceReady) startGame()
    }

    private fun startGame() {
        val page = pageContainer ?: return
        if (gameStarted) return
        gameStarted = true
        page.startGame()
    }

    /** game.js is in the frame; nothing in the tree waits on it. */
    fun onGameJsInjected() {
    }

    fun updateConfig(url: String) {
        configUrl = url
    }

    /** True when game.json asks for an orientation: the script is loaded once the screen has turned. */
    fun applyGameConfig(gameConfig: GameConfig): Boolean {
        val orientation = gameConfig.deviceOrientation ?: return false
        setOrientation(orientation) {}
        return true
    }

    fun setOrientation(value: String, onDone: () -> Unit) {
        activity.requestedOrientation = when (value) {
            "landscape" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            "landscapeReverse" -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            "auto" -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        onDone()
    }

    fun sendToServiceJSBridge(event: String?, params: String?, viewId: Int?, callback: ValueCallback<String>?) {
        pageContainer?.sendToServiceJSBridge(event, params, viewId, callback?.let { cb -> ValueCallback<String?> { cb.onReceiveValue(it) } })
    }

    fun publish(event: String, data: String) {
        sendToServiceJSBridge(event, data, 0, null)
    }

    fun runOnSurface(block: SurfaceHost.() -> Unit) {
        surfaceHost.block()
    }

    fun getMainCanvas(): Any = mainCanvas

    /** A game's picture is its avatar (its frame is drawn by the web view's GPU layer). */
    fun capturePicture(compress: Boolean, onGet: (Bitmap?) -> Unit) {
        pageContainer?.loadAvatar(compress, onGet) ?: onGet(null)
    }

    /** Loads a font file for the game's canvas text; its family name is the file's name. */
    fun loadFontFamily(file: File): String {
        Typeface.createFromFile(file)
        return file.nameWithoutExtension
    }
}
