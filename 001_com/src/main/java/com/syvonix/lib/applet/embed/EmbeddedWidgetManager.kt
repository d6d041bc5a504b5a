/*
 * Connects a page's X5-core WebView to native same-layer widgets and reports which of those
 * widgets the page can use. The companion builds a support string from one shared list of
 * component names, or defers to the hole-render types when that config is on. Constructing a
 * manager registers a factory with the X5 extension. The factory maps each widget tag to a native
 * client and records camera and video-player activity. Video surfaces are cached per video id
 * through getSurface and putSurface.
 */
package com.syvonix.lib.applet.embed

import android.view.Surface
import com.syvonix.lib.applet.c.widget.EmbeddedCanvasWidget as CanvasEmbeddedClient
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.apppage.PageCore
import com.syvonix.lib.applet.camera.view.CameraEmbeddedClient
import com.syvonix.lib.applet.page.hole.HoleUtils
import com.syvonix.lib.applet.page.embedded.widget.PrimaryEmbeddedWidget
import com.syvonix.lib.applet.page.embedded.widget.SecondaryEmbeddedWidget
import com.syvonix.lib.applet.page.components.map.MapSupportChecker
import com.syvonix.lib.applet.page.components.map.embed.MapControllerEmbeddedClient
import com.syvonix.lib.applet.page.components.map.embed.MapEmbeddedClient
import com.syvonix.lib.applet.apppage.embed.media.client.LivePlayerClientManager as LivePlayerEmbeddedClientsManager
import com.syvonix.lib.applet.apppage.embed.media.client.LivePusherClient
import com.syvonix.lib.applet.apppage.embed.media.client.VideoEmbeddedClientsManager
import com.syvonix.lib.applet.page.view.webview.PageWebView
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidget
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClient
import com.tencent.smtt.export.external.embeddedwidget.interfaces.IEmbeddedWidgetClientFactory
import com.tencent.smtt.sdk.WebView
import org.json.JSONException

/**
 * Registration runs in init, so the page core's web view must already exist when this manager is
 * constructed.
 */
internal class EmbeddedWidgetManager(private val pageCore: PageCore) {
    companion object {
        @Suppress("SpellCheckingInspection", "MemberVisibilityCanBePrivate")
        val embeddedComponents: Array<String> by lazy {
            arrayOf(
                "input",
                "textarea",
                "video",
                "livePlayer",
                "livePusher",
                "map",
                "camera",
                "canvas",
            )
        }

        /**
         * Kept in the companion, so it is shared by every manager in the process and is never
         * reset in this code.
         */
        private var x5WidgetEnabled = false

        /**
         * Produces an object literal with unquoted keys, so it is not strict JSON, for example
         * "{input: true, textarea: true, video: true, livePlayer: true, livePusher: true, map:
         * false, mapController: false, camera: true, canvas: true}" when neither map mode is
         * supported.
         */
        private fun buildTongcengSupportJson(): String? {
            if (embeddedComponents.isEmpty()) {
                return null
            }
            val builder = StringBuilder()
            builder.append("{")
            var first = true
            embeddedComponents.forEach {
                if (it.isNotBlank()) {
                    var value = true
                    if (it == "map") {
                        // Map counts as supported if either the map or the map controller is
                        // available. The controller's own flag is appended right after this entry.
                        value = MapSupportChecker.isMapSupported() || MapSupportChecker.isMapControllerSupported()
                    }
                    // The first flag stops a leading comma, and blank names are skipped before it
                    // is set.
                    if (first) {
                        first = false
                        builder.append("$it: $value")
                    } else {
                        builder.append(", $it: $value")
                    }
                    if (it == "map") {
                        builder.append(", mapController: ${MapSupportChecker.isMapControllerSupported()}")
                    }
                }
            }
            builder.append("}")
            FLog.d("EmbeddedManager", "getIsSupportFinclipTongcengValue: $builder")
            return builder.toString()
        }

        @Throws(JSONException::class)
        fun getTongcengSupportValue(webView: PageWebView): String? {
            if (webView.host.finAppConfig.isEnableHoleRender) {
                return HoleUtils.instance.getHoleTypesJson()
            }
            if (!webView.isUseX5Core) {
                return null
            }
            return buildTongcengSupportJson()
        }

        /**
         * For example, mapId "m1" gives "map-controller-m1".
         */
        fun getMapControllerId(mapId: String): String {
            return "map-controller-$mapId"
        }

        /**
         * A null id still builds a name, "onTongcengWidgetReady_null".
         */
        fun getWidgetReadyEventName(id: String?): String {
            return "onTongcengWidgetReady_$id"
        }
    }

    /**
     * Set only when a camera widget client is created and never cleared here.
     */
    var isCameraActive = false
        private set

    /**
     * Set when a VIDEO-PLAYER client is created. It is also writable from outside.
     */
    var isVideoPlayerActive = false

    /**
     * Holds the surface for each video id. A null put removes the entry instead of storing it.
     */
    private val surfaceMap by lazy {
        HashMap<String, Surface>()
    }

    /**
     * Exposed so controller clients, which receive this manager, can reach the video clients
     * created here.
     */
    val videoManager by lazy { VideoEmbeddedClientsManager() }
    private val livePlayerManager by lazy { LivePlayerEmbeddedClientsManager() }

    private val pageWebView get() = pageCore.pageWebView

    init {
        registerEmbeddedWidgets()
    }

    /**
     * Runs at most once per process because of the shared flag. It stores the enable switch in the
     * X5 settings preferences, and Editor.apply writes it asynchronously.
     */
    private fun enableX5EmbeddedWidget() {
        if (x5WidgetEnabled) {
            return
        }
        x5WidgetEnabled = true
        pageCore.activity.getSharedPreferences("tbs_public_settings", android.content.Context.MODE_PRIVATE).edit().apply {
            putInt("MTT_CORE_EMBEDDED_WIDGET_ENABLE", 1)
            apply()
        }
        FLog.d("EmbeddedManager", "X5 embedded widget enabled")
    }

    @Suppress("SpellCheckingInspection")
    private fun buildWidgetTags(): Array<String> {
        val widgetTags = arrayListOf<String>()
        if (embeddedComponents.contains("input")) {
            widgetTags.add("x-input")
        }
        if (embeddedComponents.contains("textarea")) {
            widgetTags.add("x-textarea")
        }
        if (embeddedComponents.contains("video")) {
            widgetTags.add("video-player")
            widgetTags.add("video-controller")
        }
        if (embeddedComponents.contains("livePlayer")) {
            widgetTags.add("live-video-player")
        }
        if (embeddedComponents.contains("livePusher")) {
            widgetTags.add("live-video-pusher")
        }
        if (embeddedComponents.contains("map")) {
            widgetTags.add("map")
            widgetTags.add("map-controller")
        }
        if (embeddedComponents.contains("camera")) {
            widgetTags.add("camera")
        }
        if (embeddedComponents.contains("canvas")) {
            widgetTags.add("x-canvas")
        }
        return widgetTags.toTypedArray()
    }

    /**
     * If the web view is not TBS or has no extension, nothing is registered. The shared flag then
     * stays as it was, so isEmbeddedRenderEnabled reflects only other managers.
     */
    private fun registerEmbeddedWidgets() {
        if (!pageWebView.isTbsWebView) {
            return
        }
        val tbsWebView = pageWebView.getWebView() as WebView
        val x5Extension = tbsWebView.x5WebViewExtension
        if (x5Extension == null) {
            FLog.d("EmbeddedManager", "X5 WebViewExtension is null")
            return
        }
        enableX5EmbeddedWidget()
        x5Extension.registerEmbeddedWidget(buildWidgetTags(), object : IEmbeddedWidgetClientFactory {
            // Tags are matched against upper-case forms of the registered names. A null widget, or
            // an unmatched tag, returns null, so no native client is attached.
            override fun createWidgetClient(tag: String?, attrs: MutableMap<String, String>?, widget: IEmbeddedWidget?): IEmbeddedWidgetClient? {
                FLog.d("EmbeddedManager", "createWidgetClient $tag, $attrs, $widget")
                if (widget == null) {
                    return null
                }
                return when {
                    tag == "X-INPUT" -> {
                        PrimaryEmbeddedWidget(pageCore, attrs ?: emptyMap(), widget)
                    }
                    tag == "X-TEXTAREA" -> {
                        SecondaryEmbeddedWidget(pageCore, attrs ?: emptyMap(), widget)
                    }
                    tag == "VIDEO-PLAYER" -> {
                        isVideoPlayerActive = true
                        videoManager.createVideoPlayerClient(pageCore, attrs ?: emptyMap(), widget)
                    }
                    tag == "VIDEO-CONTROLLER" -> {
                        videoManager.createVideoControllerClient(this@EmbeddedWidgetManager, pageCore, attrs ?: emptyMap(), widget)
                    }
                    tag == "LIVE-VIDEO-PLAYER" -> {
                        // Unlike the other branches, this may return an existing live player
                        // client rather than a new one.
                        livePlayerManager.getOrCreateLivePlayer(pageCore, attrs ?: emptyMap(), widget)
                    }
                    tag == "LIVE-VIDEO-PUSHER" -> {
                        LivePusherClient(pageCore, attrs ?: emptyMap(), widget)
                    }
                    tag == "MAP" -> {
                        MapEmbeddedClient(pageCore, attrs ?: emptyMap(), widget)
                    }
                    tag == "MAP-CONTROLLER" -> {
                        MapControllerEmbeddedClient(pageCore, attrs ?: emptyMap(), widget)
                    }
                    tag == "camera".uppercase() -> {
                        // Marks the camera active, then shuts any live-pusher picture-in-picture
                        // before the camera client is built.
                        isCameraActive = true
                        closeLivePusherPip()
                        CameraEmbeddedClient(pageCore, attrs ?: emptyMap(), widget)
                    }
                    tag == "x-canvas".uppercase() -> {
                        CanvasEmbeddedClient(pageCore, attrs ?: emptyMap(), widget)
                    }
                    else -> {
                        FLog.e("EmbeddedManager", "createWidgetClient unknown tag: $tag")
                        null
                    }
                }
            }

            // Posts the close to the UI thread, then blocks the calling thread for 800 ms so the
            // close can finish first. Any exception, including an interrupted sleep, is only
            // logged.
            private fun closeLivePusherPip() {
                if (PlayerWindowManager.livePusherInPipMode != null) {
                    try {
                        pageCore.activity.runOnUiThread {
                            PlayerWindowManager.closeLivePusherPipMode(pageCore.host)
                        }
                        // 等待关闭完成
                        Thread.sleep(800)
                    } catch (e: Exception) {
                        FLog.d("EmbeddedManager", "createWidgetClient closeLivePusherPipMode error: ${e.message}")
                    }
                }
            }
        })
    }

    /** Embedded (same-layer) rendering is on once the X5 core's embedded widgets are enabled. */
    fun isEmbeddedRenderEnabled(): Boolean = x5WidgetEnabled

    /**
     * Returns null when no surface has been stored for that id.
     */
    fun getSurface(videoId: String): Surface? {
        return surfaceMap[videoId]
    }

    /**
     * A non-null surface replaces any earlier one for the id, and null removes the entry.
     */
    fun putSurface(videoId: String, surface: Surface?) {
        surface?.also {
            surfaceMap[videoId] = it
        } ?: surfaceMap.remove(videoId)
    }
}
