/*
 * Bridges calls from web pages into the applet host. Every call arrives as either
 * "invokeMiniProgramAPI" or "jssdkConfig". The first is dispatched on the "name" field of its
 * parameters to navigation, storage, file, image, download, request and applet-info handlers, or
 * to a plugin registered for that name. Plugins passed in at construction are indexed by the API
 * names they report. They also receive every lifecycle event and every activity result the image
 * module does not claim. Module handlers are created lazily on first use. JSSDK config comes from
 * an in-process handler when one implements it, otherwise over IPC, and either way the reply is
 * delivered on the main thread.
 */
package com.syvonix.lib.applet.api.webapi

import android.content.Intent
import android.os.RemoteException

import androidx.fragment.app.FragmentActivity

import com.syvonix.lib.applet.api.ApiCallbacks
import com.syvonix.lib.applet.api.ApisManager.BridgeCallback
import com.syvonix.lib.applet.api.AppletApi
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.api.file.FileModuleHandler
import com.syvonix.lib.applet.api.media.ImageModuleHandler
import com.syvonix.lib.applet.api.navigate.AppletNavigateModuleHandler
import com.syvonix.lib.applet.api.network.DownloadModuleHandler
import com.syvonix.lib.applet.api.network.RequestModuleHandler
import com.syvonix.lib.applet.api.storage.StorageApi
import com.syvonix.lib.applet.api.storage.StorageModuleHandler
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.interfaces.IApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.Event
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.view.webview.HtmlWebLayout
import com.syvonix.lib.applet.utils.MainThreadHandler
import com.syvonix.lib.applet.utils.Reflections

import org.json.JSONException
import org.json.JSONObject
import com.syvonix.lib.applet.api.apiMsg
import com.syvonix.lib.applet.api.cancelAsFail
import com.syvonix.lib.applet.ipc.AppLoadBridge
import com.syvonix.lib.applet.ipc.IpcCallback.IpcCallbackStub
import com.syvonix.lib.applet.sdk.api.IAppletHandler

class WebModule(
    private val activity: FragmentActivity,
    private val host: Host,
    private val delegatePlugins: List<IApi>
) : ApiCallbacks(activity) {

    /**
     * Each handler is built on first access, so a page that never uses a module never constructs
     * its handler.
     */
    private val fileModuleHandler by lazy { FileModuleHandler(activity, host) }
    private val downloadModuleHandler by lazy { DownloadModuleHandler(host) }
    private val imageModuleHandler by lazy { ImageModuleHandler(host) }
    private val appletNavigateModuleHandler by lazy { AppletNavigateModuleHandler(host) }
    private val storageModuleHandler by lazy { StorageModuleHandler(host, StorageApi(host)) }
    private val requestModuleHandler by lazy { RequestModuleHandler(host) }
    /**
     * Filled only in init and read by dispatchApi for names that are not handled directly.
     */
    private val apiMap: MutableMap<String, IApi> = mutableMapOf()

    init {
        // Each name a plugin reports maps to that plugin. If two plugins report the same name, the
        // later one in the list wins, because its entry overwrites the earlier one.
        delegatePlugins.forEach { api -> api.apis().forEach { apiMap[it] = api } }
    }

    /**
     * Forwards the page's "arg" to the service layer as an "onBindMessage" event, tagged with the
     * id of the web view it came from.
     */
    private fun postMessage(param: JSONObject, callback: ICallback) {
        // An ApiCallback wraps the bridge's callback, so it is unwrapped first to reach the
        // BridgeCallback that holds the bridge.
        val wrappedCallback: ICallback =
            if (callback is ApiCallback) callback.callback else callback
        // The id is 0 when the callback is not a BridgeCallback or when its bridge is not an
        // HtmlWebLayout.
        val webViewId: Int =
            (wrappedCallback as? BridgeCallback)?.bridge?.let { if (it is HtmlWebLayout) it.webViewId else null }
                ?: 0
        // If arg is already a JSON object, optString returns its text, which parses back into an
        // object below.
        val arg = param.optString("arg")
        // For example, an arg of {"a":1} is sent as object text. An arg of hello fails to parse
        // and is sent quoted as "hello".
        val argObject = try {
            JSONObject(arg)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
        // Non-JSON messages are sent as a quoted string
        val argRaw = argObject?.toString() ?: JSONObject.quote(arg)
        host.sendToServiceJSBridge("onBindMessage", argRaw, webViewId)
        // Success, with no data, is reported right after the hand-off.
        callback.onSuccess(null)
    }

    private fun reLaunch(param: JSONObject, callback: ICallback) {
        navigateByUrl("reLaunch", param, callback)
    }

    private fun redirectTo(param: JSONObject, callback: ICallback) {
        navigateByUrl("redirectTo", param, callback)
    }

    /**
     * A missing arg, or one that is not an object, fails before the storage handler is reached.
     */
    private fun removeStorage(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg") ?: run {
            callback.onFail()
            return
        }
        storageModuleHandler.removeStorage(arg, callback)
    }

    private fun invokeMiniProgramRequest(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg") ?: run {
            callback.onFail()
            return
        }
        // The request is handed over under the name "invokeMiniProgramAPI" rather than "request".
        requestModuleHandler.request("invokeMiniProgramAPI", arg, callback)
    }

    private fun setNavigationBarTitle(param: JSONObject, callback: ICallback) {
        // The whole param, including "name" and "arg", is passed as a string. The storage calls,
        // by contrast, unwrap "arg".
        host.invokeServiceApi("setNavigationBarTitle", param.toString(), false, callback)
    }

    private fun setStorage(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg") ?: run {
            callback.onFail()
            return
        }
        storageModuleHandler.setStorage("invokeMiniProgramAPI", arg, callback)
    }

    private fun switchTab(param: JSONObject, callback: ICallback) {
        navigateByUrl("switchTab", param, callback)
    }

    /**
     * Request codes 1017 and 1018 go only to the image handler. Any other code is offered to every
     * plugin in list order, each with the same callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: ICallback) {
        when (requestCode) {
            // Requests started by the image module
            1017,
            1018,
            -> imageModuleHandler.handleActivityResult(requestCode, resultCode, data, callback)
            else -> {
                delegatePlugins.forEach { api -> api.onActivityResult(requestCode, resultCode, data, callback) }
            }
        }
    }

    /**
     * Lifecycle events here and in the following overrides go to every plugin in list order.
     */
    override fun onCreate() {
        delegatePlugins.forEach { api -> api.onCreate() }
    }

    override fun onDestroy() {
        delegatePlugins.forEach { api -> api.onDestroy() }
    }

    override fun onNewIntent(intent: Intent?) {
        delegatePlugins.forEach { api -> api.onNewIntent(intent) }
    }

    override fun onPause() {
        delegatePlugins.forEach { api -> api.onPause() }
    }

    override fun onResume() {
        delegatePlugins.forEach { api -> api.onResume() }
    }

    /**
     * Guards run in order: an empty param object, then a missing or blank "name", then a
     * page-navigation name while the host is a component. Each guard fails with no data.
     */
    private fun dispatchApi(apiName: String, param: JSONObject, callback: ApiCallback) {
        if (param.length() < 1) {
            callback.onFail()
            return
        }
        val name = param.optString("name")?.takeIf { it.isNotBlank() } ?: run {
            callback.onFail()
            return
        }
        // A component host refuses these five page-navigation names. navigateToMiniProgram and
        // every other name still go through.
        if (host.isComponent && (name == "navigateTo" || name == "navigateBack" || name == "redirectTo" || name == "switchTab" || name == "reLaunch")) {
            callback.onFail()
            return
        }
        when (name) {
            "navigateTo" -> navigateTo(param, callback)
            "navigateBack" -> navigateBack(param, callback)
            "redirectTo" -> redirectTo(param, callback)
            "switchTab" -> switchTab(param, callback)
            "reLaunch" -> reLaunch(param, callback)
            "getEnv" -> getEnv(callback)
            "postMessage" -> postMessage(param, callback)
            "getAppletInfo" -> getAppletInfo(callback)
            "downloadFile" -> downloadFile(apiName, param, callback)
            "openDocument" -> openDocument(param, callback)
            "chooseImage" -> chooseImage(param, callback)
            "getLocalImgData" -> getLocalImgData(param, callback)
            "close", "exitMiniProgram" -> closeApplet(callback)
            "navigateToMiniProgram" -> navigateToMiniProgram(param, callback)
            "navigateBackMiniProgram" -> navigateBackMiniProgram(param, callback)
            "canGoBack" -> canGoBack(callback)
            "canNavigateBack" -> canNavigateBack(callback)
            "setNavigationBarTitle" -> setNavigationBarTitle(param, callback)
            "setStorage" -> setStorage(param, callback)
            "getStorageInfo" -> getStorageInfo(callback)
            "getStorage" -> getStorage(param, callback)
            "removeStorage" -> removeStorage(param, callback)
            "clearStorage" -> clearStorage(callback)
            "request" -> invokeMiniProgramRequest(param, callback)
            else -> {
                // Names not handled above go to a registered plugin. Its results pass through a
                // wrapper that rewrites errMsg, so the page sees "invokeMiniProgramAPI" rather
                // than the plugin's own API name.
                if (apiMap.keys.contains(name)) {
                    val api = apiMap[name]
                    // The wrapper turns every cancel into a failure. startActivity goes through
                    // the outer callback, but startActivityForResult goes straight to this
                    // module's activity.
                    val apiCallback: ICallback = object : ICallback {

                        override fun onSuccess(data: JSONObject?) {
                            callback.onSuccess(assembleResult(data, name, "ok"))
                        }

                        override fun onFail(data: JSONObject?) {
                            callback.onFail(assembleResult(data, name, "fail"))
                        }

                        override fun onCancel(data: JSONObject?) {
                            onFail(data)
                        }

                        override fun onCancel() {
                            onFail(null)
                        }

                        override fun onFail() {
                            onFail(null)
                        }

                        override fun getEvent(): Event? {
                            return callback.event
                        }

                        override fun startActivityForResult(intent: Intent, requestCode: Int) {
                            activity.startActivityForResult(intent, requestCode)
                        }

                        override fun startActivity(intent: Intent?) {
                            callback.startActivity(intent)
                        }

                        // A null data object is replaced by an empty one. With no errMsg,
                        // "invokeMiniProgramAPI:ok" or "invokeMiniProgramAPI:fail" is added. An
                        // existing errMsg has every occurrence of the name replaced: for example,
                        // with name "scanCode", "scanCode:fail denied" becomes
                        // "invokeMiniProgramAPI:fail denied".
                        private fun assembleResult(data: JSONObject?, name: String, state: String): JSONObject {
                            val result = data ?: JSONObject()
                            try {
                                if (!result.has("errMsg")) {
                                    result.put("errMsg", String.format("%s:%s", "invokeMiniProgramAPI", state))
                                } else {
                                    val errMsg = result.getString("errMsg").replace(name, "invokeMiniProgramAPI")
                                    result.put("errMsg", errMsg)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                                FLog.e("Api", "assemble result exception!", e)
                            }

                            return result
                        }
                    }
                    // An AppletApi is called with the app id. Any other plugin gets the plain
                    // invoke first; if it is also a SyncApi, the app-id overload is then called
                    // with the same wrapper.
                    if (api is AppletApi) {
                        api.invoke(host.appId, name, param, apiCallback)
                    } else {
                        api?.invoke(name, param, apiCallback)
                        if (api is SyncApi) {
                            api.invoke(host.appId, name, param, apiCallback)
                        }
                    }
                } else {
                    // A name with no registered plugin fails with no data.
                    callback.onFail()
                }
            }
        }
    }


    /**
     * The applet is closed and success is reported at once. The IPC call that asks the server side
     * to finish the running applet is posted 500 ms later through MainThreadHandler's handler, and
     * a RemoteException there is only printed.
     */
    private fun closeApplet(callback: ICallback) {
        FLog.e(TAG, "invoke mini-close")
        host.closeApplet()
        MainThreadHandler.getHandler().postDelayed({
            host.invokeAidlServerApi("finishRunningApplet") { ipc ->
                try {
                    ipc.finishRunningApplet(host.appId)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }
        }, 500)
        callback.onSuccess(null)
    }

    private fun navigateTo(param: JSONObject, callback: ICallback) {
        navigateByUrl("navigateTo", param, callback)
    }

    /**
     * Replies with {"miniprogram": true}. The catch turns any exception into a failure with no
     * data.
     */
    private fun getEnv(callback: ICallback) {
        try {
            val data = JSONObject()
                .put("miniprogram", true)
            callback.onSuccess(data)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFail()
        }
    }

    /**
     * Only filePath and fileType are copied from arg; a missing key becomes an empty string
     * through optString.
     */
    private fun openDocument(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg") ?: run {
            callback.onFail()
            return
        }
        try {
            val data = JSONObject()
                .put("filePath", arg.optString("filePath"))
                .put("fileType", arg.optString("fileType"))
            fileModuleHandler.openDocument(data, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFail()
        }
    }

    /**
     * A null name or param, or a name other than the two in apis(), returns without touching the
     * callback, so the caller gets no reply.
     */
    override fun invoke(apiName: String?, param: JSONObject?, callback: ApiCallback) {
        param ?: return
        apiName ?: return
        when (apiName) {
            "invokeMiniProgramAPI" -> dispatchApi(apiName, param, callback)
            "jssdkConfig" -> getJSSDKConfig(apiName, param, callback)
            else -> return
        }
    }

    private fun getJSSDKConfig(apiName: String, param: JSONObject, callback: ApiCallback) {
        // The in-process handler is used only when it exists and implements getJSSDKConfig itself,
        // as checked by reflection. Otherwise the request goes over IPC through
        // ConfigRequestAction.
        val hasJSSDKConfig = Reflections.isMethodImplemented(FinAppProcessClient.appletConfigHandler, "getJSSDKConfig")
        if (FinAppProcessClient.appletConfigHandler != null && hasJSSDKConfig) {
            FinAppProcessClient.appletConfigHandler?.getJSSDKConfig(param, JssdkConfigCallback(callback))
        } else {
            host.invokeAidlServerApi("getJSSDKConfig", ConfigRequestAction(param, callback))
        }
    }

    /**
     * Null app fields become empty strings. "path" is the current page's path, or empty when there
     * is no current page.
     */
    private fun getAppletInfo(callback: ICallback) {
        val finAppInfo = host.finAppInfo
        try {
            val data = JSONObject()
                .put("appId", finAppInfo.appId ?: "")
                .put("appTitle", finAppInfo.appTitle ?: "")
                .put("appAvatar", finAppInfo.appAvatar ?: "")
                .put("appDescription", finAppInfo.appDescription ?: "")
                .put("appThumbnail", finAppInfo.appThumbnail ?: "")
                .put("userId", finAppInfo.userId ?: "")
                .put("path", host.currentPage()?.pagePath ?: "")
            callback.onSuccess(data)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFail()
        }
    }

    private fun downloadFile(apiName: String, param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg") ?: run {
            callback.onFail()
            return
        }
        try {
            // url and header are copied as strings, so a header given as an object is sent as its
            // JSON text.
            val data = JSONObject()
                .put("url", arg.optString("url"))
                .put("header", arg.optString("header"))
            // The download runs under the outer API name, which is "invokeMiniProgramAPI" when
            // reached from dispatchApi.
            downloadModuleHandler.download(apiName, data, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFail()
        }
    }

    /**
     * The arg check only tests that arg is present. The whole param, not arg, goes to the navigate
     * handler; navigateToMiniProgram below does the same.
     */
    private fun navigateBackMiniProgram(param: JSONObject, callback: ICallback) {
        param.optJSONObject("arg") ?: run {
            callback.onFail()
            return
        }
        try {
            appletNavigateModuleHandler.navigateBack(param, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFail()
        }
    }

    private fun navigateToMiniProgram(param: JSONObject, callback: ICallback) {
        param.optJSONObject("arg") ?: run {
            callback.onFail()
            return
        }
        try {
            appletNavigateModuleHandler.navigateToMiniProgram(param, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFail()
        }
    }

    /**
     * For every name except navigateBack, the url in arg is rewritten to an HTML path before the
     * service layer is called. navigateBack passes arg unchanged.
     */
    private fun navigateByUrl(apiName: String, param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg") ?: run {
            callback.onFail()
            return
        }
        if (apiName != "navigateBack") {
            val fullPath = arg.optString("url")
            FLog.d(TAG, "onPageEvent url : $fullPath")
            if (fullPath.isNullOrBlank()) {
                callback.onFail()
                return
            }

            // After the leading slash is dropped, AppConfig.getPath(path, true) must return a
            // non-blank prefix, or the call fails.
            val path = fullPath.removePrefix("/")
            val relativePath = AppConfig.getPath(path, true)
            FLog.d(TAG, "onPageEvent path : $relativePath")
            if (relativePath.isBlank()) {
                callback.onFail()
                return
            }

            // Whatever follows that prefix is kept and appended after ".html". For example, if
            // path is "pages/a?x=1" and getPath returns "pages/a", rest is "?x=1", and the url
            // becomes getPath("pages/a", false) followed by ".html?x=1".
            val rest = path.removePrefix(relativePath)
            FLog.d(TAG, "onPageEvent rest : $rest")

            val relativeHtmlPath = "${AppConfig.getPath(relativePath, false)}.html$rest"
            try {
                // If the put fails, the exception is only printed and the original url stays in
                // arg.
                arg.put("url", relativeHtmlPath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The service layer receives arg's string form, not the whole param.
        host.invokeServiceApi(apiName, arg.toString(), callback = callback)
    }

    private fun getStorageInfo(callback: ICallback) {
        storageModuleHandler.getStorageInfo(callback)
    }

    /**
     * count defaults to 0 when missing. sizeType and sourceType are left out when they are not
     * arrays, because put with null removes the key.
     */
    private fun chooseImage(param: JSONObject, callback: ApiCallback) {
        FLog.d(TAG, "chooseImage param=$param")
        val arg = param.optJSONObject("arg") ?: run {
            callback.onFail()
            return
        }
        try {
            val data = JSONObject()
                .put("count", arg.optInt("count"))
                .put("sizeType", arg.optJSONArray("sizeType"))
                .put("sourceType", arg.optJSONArray("sourceType"))
            imageModuleHandler.chooseImage("invokeMiniProgramAPI", data, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFail()
        }
    }

    private fun getLocalImgData(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg") ?: run {
            callback.onFail()
            return
        }
        try {
            val data = JSONObject()
                .put("path", arg.optString("path"))
            imageModuleHandler.readImageAsData(data, callback)
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFail()
        }
    }

    private fun canNavigateBack(callback: ICallback) {
        val canNavigateBack = host.canNavigateBack()
        val data = JSONObject()
            .put("canNavigateBack", canNavigateBack)
        callback.onSuccess(data)
    }

    /**
     * True only when there is a current page and its isHtmlWebLayoutShown returns true; no current
     * page gives false.
     */
    private fun canGoBack(callback: ICallback) {
        val currentPage = host.currentPage()
        val canGoBack = currentPage?.isHtmlWebLayoutShown() ?: false
        val data = JSONObject()
            .put("canGoBack", canGoBack)
        callback.onSuccess(data)
    }

    private fun getStorage(param: JSONObject, callback: ICallback) {
        val arg = param.optJSONObject("arg") ?: run {
            callback.onFail()
            return
        }
        // getStorage and setStorage pass "invokeMiniProgramAPI" as the API name, while
        // removeStorage, getStorageInfo and clearStorage pass none.
        storageModuleHandler.getStorage("invokeMiniProgramAPI", arg, callback)
    }

    private fun navigateBack(param: JSONObject, callback: ICallback) {
        navigateByUrl("navigateBack", param, callback)
    }

    private fun clearStorage(callback: ICallback) {
        storageModuleHandler.clearStorage(callback)
    }

    override fun apis(): Array<String> {
        return arrayOf("invokeMiniProgramAPI", "jssdkConfig")
    }

    companion object {
        private const val TAG = "WebModule"
    }


    /**
     * Adapts the in-process handler's callback, delivering each outcome on the main thread.
     * Failure and cancel are also reported through onSuccess, with errMsg "jssdkConfig:fail" or
     * "jssdkConfig:fail cancel", so only errMsg tells them apart. A null success result becomes an
     * empty data object.
     */
    internal class JssdkConfigCallback(
        private val callback: ApiCallbacks.ApiCallback
    ) : IAppletHandler.IAppletCallback {

        override fun onSuccess(result: JSONObject?) {
            MainThreadHandler.runOnMainThread {
                val resultData = JSONObject()
                resultData.put("errMsg", "jssdkConfig:ok")
                resultData.put("data", result ?: JSONObject())
                callback.onSuccess(resultData)
            }
        }

        override fun onFailure() {
            MainThreadHandler.runOnMainThread {
                val resultData = JSONObject().put("errMsg", "jssdkConfig:fail")
                callback.onSuccess(resultData)
            }
        }

        override fun onCancel() {
            MainThreadHandler.runOnMainThread {
                val resultData = JSONObject().put("errMsg", "jssdkConfig:fail cancel")
                callback.onSuccess(resultData)
            }
        }
    }

    /**
     * Runs with the IPC bridge and sends the param text to jssdkConfig. Success yields errMsg
     * "jssdkConfig:ok" with the parsed data, or an empty object for a null result. A failure
     * becomes an apiMsg carrying the code and message, and a cancel goes through cancelAsFail.
     * Unlike JssdkConfigCallback, failures here go through onFail.
     */
    internal class ConfigRequestAction(
        private val json: JSONObject,
        private val callback: ApiCallbacks.ApiCallback
    ) : Function1<AppLoadBridge, Unit> {
        override fun invoke(ipc: AppLoadBridge) {
            ipc.jssdkConfig(json.toString(), object : IpcCallbackStub() {
                override fun onSuccess(result: String?) {
                    MainThreadHandler.runOnMainThread {
                        val resultData = JSONObject()
                        resultData.put("errMsg", "jssdkConfig:ok")
                        // A non-null result that is not valid JSON is reported through onFail.
                        val data = try {
                            if (result != null) JSONObject(result) else JSONObject()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            null
                        }
                        if (data == null) {
                            callback.onFail()
                        } else {
                            resultData.put("data", data)
                            callback.onSuccess(resultData)
                        }
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    MainThreadHandler.runOnMainThread {
                        callback.onFail(apiMsg("code=$code, message=$message"))
                    }
                }

                override fun onCancel() {
                    MainThreadHandler.mainHandler().post {
                        cancelAsFail(callback)
                    }
                }
            })
        }
    }
}
