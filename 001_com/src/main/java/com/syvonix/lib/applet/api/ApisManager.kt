package com.syvonix.lib.applet.api

import android.content.Intent
import com.syvonix.lib.applet.api.canvas.CanvasModule
import com.syvonix.lib.applet.api.crypto.CryptoKeyApi
import com.syvonix.lib.applet.api.debug.EnableDebugApi
import com.syvonix.lib.applet.api.debug.RemoteDebugApi
import com.syvonix.lib.applet.api.device.AccelerometerApi
import com.syvonix.lib.applet.api.device.AccessibilityApi
import com.syvonix.lib.applet.api.device.CompassApi
import com.syvonix.lib.applet.api.device.DeviceMotionApi
import com.syvonix.lib.applet.api.device.GyroscopeApi
import com.syvonix.lib.applet.api.device.NetworkTypeApi
import com.syvonix.lib.applet.api.device.PhoneCallApi
import com.syvonix.lib.applet.api.device.ScanCodeApi
import com.syvonix.lib.applet.api.device.ScreenApi
import com.syvonix.lib.applet.api.device.SystemInfoApi2
import com.syvonix.lib.applet.api.device.VibrateApi
import com.syvonix.lib.applet.api.extras.Base64ToTempFilePathApi
import com.syvonix.lib.applet.api.extras.FinstoreConfigApi
import com.syvonix.lib.applet.api.extras.MenuButtonApi
import com.syvonix.lib.applet.api.extras.ShareAppMessageApi
import com.syvonix.lib.applet.api.extras.WxUserInfoApi
import com.syvonix.lib.applet.api.file.FileApi3
import com.syvonix.lib.applet.api.file.RequestCacheSyncApi
import com.syvonix.lib.applet.api.game.FontModule
import com.syvonix.lib.applet.api.game.GameConfigModule
import com.syvonix.lib.applet.api.h.SettingApi2
import com.syvonix.lib.applet.api.interaction.AlertModule
import com.syvonix.lib.applet.api.interaction.ButtonModule
import com.syvonix.lib.applet.api.interaction.DialogModule
import com.syvonix.lib.applet.api.interaction.KeyboardModule
import com.syvonix.lib.applet.api.interaction.PageApi
import com.syvonix.lib.applet.api.interaction.PageScrollApi
import com.syvonix.lib.applet.api.interaction.TabBarApi
import com.syvonix.lib.applet.api.interaction.WindowSizeApi
import com.syvonix.lib.applet.api.location.LocationModule
import com.syvonix.lib.applet.api.media.ImageApi
import com.syvonix.lib.applet.api.media.ImageInfoApi
import com.syvonix.lib.applet.api.media.InnerAudioModule
import com.syvonix.lib.applet.api.media.LivePlayerTaskApi
import com.syvonix.lib.applet.api.media.LivePusherTaskApi
import com.syvonix.lib.applet.api.media.MediaModule
import com.syvonix.lib.applet.api.media.NativeViewTaskApi
import com.syvonix.lib.applet.api.media.VideoModule
import com.syvonix.lib.applet.api.media.VoiceApi
import com.syvonix.lib.applet.api.memory.MemoryWarningModule
import com.syvonix.lib.applet.api.menu.MenuButtonRectApi
import com.syvonix.lib.applet.api.navigate.AuthorizeApi
import com.syvonix.lib.applet.api.navigate.FavoriteApi
import com.syvonix.lib.applet.api.navigate.ManageAppletApi
import com.syvonix.lib.applet.api.navigate.NavigateApi
import com.syvonix.lib.applet.api.navigate.ReportApi
import com.syvonix.lib.applet.api.network.BackgroundFetchModule
import com.syvonix.lib.applet.api.network.DownloadFileModule
import com.syvonix.lib.applet.api.network.LocalIpApi
import com.syvonix.lib.applet.api.network.RequestApi2
import com.syvonix.lib.applet.api.network.UploadApi
import com.syvonix.lib.applet.api.nfc.NfcApi
import com.syvonix.lib.applet.api.share.ShareMenuApi
import com.syvonix.lib.applet.api.storage.StorageApi
import com.syvonix.lib.applet.api.supervise.SuperviseModule
import com.syvonix.lib.applet.api.tcpsocket.TcpSocketModule
import com.syvonix.lib.applet.api.udp.UdpApi
import com.syvonix.lib.applet.api.userprofile.GetUserProfileApi
import com.syvonix.lib.applet.api.vconsole.VConsoleApi
import com.syvonix.lib.applet.api.webapi.DomainParamsApi
import com.syvonix.lib.applet.api.websocket.WebSocketApi
import com.syvonix.lib.applet.api.worker.WorkerModule
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.feature.capture.VisualEffectApi
import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.interfaces.api.ApiDispatcher
import com.syvonix.lib.applet.jsbridge.IJSBridge
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.loader.AppletHost
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.mop.calendar.apis.CalendarPlugin
import com.syvonix.mop.contact.apis.ContactPlugin
import com.syvonix.mop.plugins.client.FinPluginClient
import com.syvonix.mop.plugins.clipboard.ClipboardPlugin
import org.json.JSONObject

/**
 * The applet's API modules: every call the applet's JS makes by name ends here and goes to the
 * module that serves that name. Synchronous calls ("...Sync") return their answer; asynchronous
 * ones answer through the bridge they came from, under their callback id. The modules also get
 * the host activity's lifecycle and the results of the activities they start.
 */
open class ApisManager(
    protected val host: Host,
    protected val appletHost: AppletHost,
    protected val finStoreConfig: FinStoreConfig
) {

    private val modules = ArrayList<IApi>()
    private val apis = LinkedHashMap<String, IApi>()
    private val pendingResults = HashMap<Int, Pair<IApi, ICallback>>()
    /** Each module's latest call: a result the module started on the activity itself answers it. */
    private val lastCalls = HashMap<IApi, ICallback>()

    /** Creates the modules; the host app's own APIs come last, so a built-in name wins. */
    fun onCreate() {
        createModules().forEach(::register)
        modules.forEach { it.onCreate() }
    }

    protected open fun createModules(): List<IApi> {
        val activity = host.activity
        val list = mutableListOf<IApi>(
            CanvasModule(host),
            CryptoKeyApi(host),
            EnableDebugApi(host),
            RemoteDebugApi(host),
            AccelerometerApi(host),
            AccessibilityApi(activity),
            CompassApi(host),
            DeviceMotionApi(host),
            GyroscopeApi(host),
            NetworkTypeApi(activity),
            PhoneCallApi(activity),
            ScanCodeApi(host),
            ScreenApi(host),
            SystemInfoApi2(host),
            VibrateApi(activity),
            Base64ToTempFilePathApi(host),
            FinstoreConfigApi(host),
            MenuButtonApi(host),
            ShareAppMessageApi(host),
            WxUserInfoApi(host),
            FileApi3(host),
            RequestCacheSyncApi(host),
            SettingApi2(host),
            AlertModule(host),
            ButtonModule(host),
            DialogModule(host),
            KeyboardModule(host),
            PageApi(host, appletHost),
            PageScrollApi(host),
            TabBarApi(host),
            WindowSizeApi(host),
            LocationModule(host),
            ImageApi(host),
            ImageInfoApi(host),
            InnerAudioModule(host),
            LivePlayerTaskApi(host),
            LivePusherTaskApi(host),
            MediaModule(host),
            NativeViewTaskApi(host),
            VideoModule(host),
            VoiceApi(host),
            MemoryWarningModule(host),
            AuthorizeApi(activity),
            FavoriteApi(host),
            ManageAppletApi(host),
            NavigateApi(host),
            ReportApi(host),
            BackgroundFetchModule(host),
            DownloadFileModule(host),
            LocalIpApi(activity),
            RequestApi2(host),
            UploadApi(activity, host),
            NfcApi(host),
            ShareMenuApi(host),
            StorageApi(host),
            SuperviseModule(host),
            TcpSocketModule(host),
            UdpApi(host),
            GetUserProfileApi(host),
            VConsoleApi(host),
            DomainParamsApi(activity, host),
            WebSocketApi(host),
            VisualEffectApi(host),
            WorkerModule(host),
            ClipboardPlugin(host),
            ContactPlugin(host),
            CalendarPlugin(host)
        )
        list.addAll(FinPluginClient.pluginManager.getPlugins(host))
        if (host is AppHost) {
            list.add(MenuButtonRectApi(host))
        }
        (activity as? FinAppHomeActivity)?.let {
            list.add(FontModule(host))
            list.add(GameConfigModule(it))
        }
        return list
    }

    /** The host app's own API of [name] for this applet, if any. */
    protected open fun extensionApi(name: String): IApi? = FinAppClient.extensionApiManager.getApi(host.appId, name)

    private fun register(api: IApi) {
        modules.add(api)
        api.apis().forEach { name -> apis.putIfAbsent(name, api) }
    }

    private fun moduleOf(name: String?): IApi? {
        if (name.isNullOrEmpty()) return null
        return apis[name] ?: extensionApi(name)
    }

    /**
     * A synchronous call: the module's answer as JSON text, or null when no module serves it
     * synchronously (the bridge then makes the asynchronous call, which answers it).
     */
    fun invokeSync(event: Event): String? {
        val name = event.name
        return when (val api = moduleOf(name)) {
            is SyncApi -> api.invoke(name, event.param)
            is ApiDispatcher -> api.invoke(name, event.params.orEmpty())
            else -> null
        }
    }

    /**
     * An asynchronous call from [bridge]; the answer goes back through it under the event's
     * callback id.
     */
    fun invokeAsync(event: Event, bridge: IJSBridge) {
        val callback = BridgeCallback(bridge, event)
        invoke(event, callback)
    }

    /** Calls the module of the event's name with [callback]. */
    fun invoke(event: Event, callback: ICallback) {
        val name = event.name
        val api = moduleOf(name)
        if (api == null) {
            FLog.w(TAG, "api $name not supported")
            callback.onFail(apiFail(name, "not supported"))
            return
        }
        lastCalls[api] = callback
        try {
            when (api) {
                is AppletApi -> api.invoke(host.appId, name, event.param, callback)
                is ApiDispatcher -> api.invokeAsync(name, event.params.orEmpty(), callback)
                else -> api.invoke(name, event.param, callback)
            }
        } catch (e: Exception) {
            FLog.e(TAG, "api $name failed", e)
            callback.onFail(apiFail(name, e))
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val pending = pendingResults.remove(requestCode)
        if (pending != null) {
            pending.first.onActivityResult(requestCode, resultCode, data, pending.second)
            return
        }
        modules.forEach { it.onActivityResult(requestCode, resultCode, data, lastCalls.remove(it) ?: EmptyCallback) }
    }

    fun onNewIntent(intent: Intent?) {
        modules.forEach { it.onNewIntent(intent) }
    }

    fun onStart() {
        modules.forEach { it.onStart() }
    }

    fun onResume() {
        modules.forEach { it.onResume() }
    }

    fun onPause() {
        modules.forEach { it.onPause() }
    }

    fun onStop() {
        modules.forEach { it.onStop() }
    }

    fun onDestroy() {
        modules.forEach {
            try {
                it.onDestroy()
            } catch (e: Exception) {
                FLog.e(TAG, "onDestroy of ${it.javaClass.simpleName}", e)
            }
        }
        modules.clear()
        apis.clear()
        pendingResults.clear()
        lastCalls.clear()
    }

    /**
     * Answers one asynchronous call through the bridge it came from:
     * invokeCallbackHandler(callbackId, result).
     */
    inner class BridgeCallback(val bridge: IJSBridge, private val event: Event) : ICallback {

        private fun answer(result: JSONObject) {
            bridge.notifyError(event.callbackId, result.toString())
        }

        override fun onSuccess(result: JSONObject?) {
            answer(result ?: apiOk(event.name))
        }

        override fun onFail() {
            answer(apiFail(event.name))
        }

        override fun onFail(result: JSONObject?) {
            answer(result ?: apiFail(event.name))
        }

        @Deprecated("Deprecated in Java")
        override fun onCancel() {
            answer(apiCancel(event.name))
        }

        @Deprecated("Deprecated in Java")
        override fun onCancel(result: JSONObject?) {
            answer(result ?: apiCancel(event.name))
        }

        override fun startActivity(intent: Intent?) {
            host.activity.startActivity(intent)
        }

        /** The result goes back to the module of this call. */
        override fun startActivityForResult(intent: Intent?, requestCode: Int) {
            if (intent == null) return
            moduleOf(event.name)?.let { pendingResults[requestCode] = it to this }
            host.activity.startActivityForResult(intent, requestCode)
        }

        override fun getEvent(): Event = event
    }

    private object EmptyCallback : ICallback {
        override fun onSuccess(result: JSONObject?) {}
        override fun onFail() {}
        override fun onFail(result: JSONObject?) {}
        @Deprecated("Deprecated in Java")
        override fun onCancel() {}
        @Deprecated("Deprecated in Java")
        override fun onCancel(result: JSONObject?) {}
        override fun startActivity(intent: Intent?) {}
        override fun startActivityForResult(intent: Intent?, requestCode: Int) {}
        override fun getEvent(): Event? = null
    }

    companion object {
        private const val TAG = "ApisManager"
    }
}
