/*
 * Fetches applet data from an HTTP endpoint in the background in two ways: once when an applet
 * host starts (the "pre" path), and on a repeating task that walks the most recently used record
 * of each stored applet (the "periodic" path). Both paths go through executeFetchData, which
 * builds the request URL from the applet's stored token, app id and a timestamp, and then through
 * requestFetchData, which sends it on a lazily built OkHttp client, saves a successful body into
 * the applet's BackgroundFetchStore and calls back. Successful results are sent as JSON under
 * onBackgroundFetchData, either to the host's service bridge or, through AppletProcessManager, to
 * a running applet process.
 */
package com.syvonix.lib.applet.backgroundfetch

import android.app.Application
import android.webkit.URLUtil
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.cache.BackgroundFetchStore
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.db.entity.BackgroundFetchData
import com.syvonix.lib.applet.db.entity.FinApplet
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import com.syvonix.lib.applet.interfaces.FinCallback
import com.syvonix.lib.applet.ipc.AppletProcessManager
import com.syvonix.lib.applet.main.FinAppEnv
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.getGSon
import com.syvonix.lib.applet.modules.ext.addHttpLoggingInterceptor
import com.syvonix.lib.applet.modules.ext.sslSocketCompat
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.TaskScheduler
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

class BackgroundFetcher {

    /**
     * Built once, on first use, and shared by every fetch. Debug logging follows the config of the
     * current process: the applet process reads FinAppEnv, and any other process reads
     * FinAppClient, with false when that config is null.
     */
    private val okHttpClient by lazy {
        val isDebugMode = if (FinAppEnv.isAppletProcess()) {
            FinAppEnv.finAppConfig.isDebugMode()
        } else {
            FinAppClient.finAppConfig?.isDebugMode() ?: false
        }

        OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(100, TimeUnit.SECONDS)
            .addHttpLoggingInterceptor(isDebugMode)
            .sslSocketCompat()
            .build()
    }

    /**
     * A null or non-network url makes this a no-op, and the callback is never called. Any
     * exception thrown while building the URL is logged and swallowed, so the callback is not
     * called in that case either.
     */
    private fun executeFetchData(
        url: String?,
        fetchType: String,
        apiServer: String,
        appId: String,
        userId: String?,
        application: Application,
        info: FinAppInfo?,
        callback: FinCallback<BackgroundFetchData>?
    ) {
        FLog.d(TAG, "executeFetchData: $url ; $fetchType ; $appId ; $apiServer")
        try {
            if (URLUtil.isNetworkUrl(url)) {
                // The same store, keyed by apiServer, appId and userId, supplies the token here
                // and later receives the fetched result in requestFetchData.
                val store = StoreManager.getInstance(application).getDirectStore(apiServer, appId, userId)
                val token = store.get("token")?.token
                val urlBuilder = HttpUrl.parse(url!!)?.newBuilder()
                urlBuilder?.addQueryParameter("appid", appId)
                // The token parameter is left out entirely when the stored token is missing or
                // empty, rather than being sent blank.
                if (!token.isNullOrEmpty()) {
                    urlBuilder?.addQueryParameter("token", token)
                }
                urlBuilder?.addQueryParameter("timestamp", System.currentTimeMillis().toString())
                // Only pre-fetches carry launch context. Periodic fetches pass a null info, so
                // none of these parameters are added, and each one is also skipped when it is
                // empty.
                if (fetchType == "pre") {
                    val path = info?.startParams?.pageURL
                    val query = info?.startParams?.launchParams
                    val scene = info?.startParams?.scene
                    val version = info?.appVersion

                    if (!path.isNullOrEmpty()) {
                        urlBuilder?.addQueryParameter("path", path)
                    }
                    if (!query.isNullOrEmpty()) {
                        urlBuilder?.addQueryParameter("query", query)
                    }
                    if (!scene.isNullOrEmpty()) {
                        urlBuilder?.addQueryParameter("scene", scene)
                    }
                    if (!version.isNullOrEmpty()) {
                        urlBuilder?.addQueryParameter("customMiniprogramVersion", version)
                    }
                }

                val fetchUrl = urlBuilder?.build().toString()
                requestFetchData(fetchUrl, fetchType, store, callback)
            }
        } catch (e: Exception) {
            FLog.e(TAG, "executeGetPreFetchData: ", e)
        }
    }

    /**
     * Reads the pre-fetch URL, API server and app id from the host's FinAppInfo, and the user id
     * from the host's config, then fetches once with type "pre".
     */
    fun executePreFetch(host: Host) {
        val activity = host.activity
        val finAppInfo = host.getFinAppInfo()
        val preFetchUrl = finAppInfo.preFetchUrl
        val apiUrl = finAppInfo.finStoreConfig.apiServer
        val appId = finAppInfo.appId
        val userId = host.getFinAppConfig().userId
        FLog.d(TAG, "executeGetPreFetchData: apiUrl: $apiUrl ; appId: $appId ; userId: $userId")
        val application = activity.application
        executeFetchData(preFetchUrl, "pre", apiUrl, appId, userId, application, finAppInfo,
            object : FinSimpleCallback<BackgroundFetchData>() {
                override fun onSuccess(result: BackgroundFetchData) {
                    super.onSuccess(result)
                    // OkHttp calls back on its own thread, possibly after the screen has closed,
                    // so the result is dropped if the activity is finishing or destroyed. Even
                    // when it is dropped, requestFetchData has already saved the data to the
                    // store.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        val startParams = finAppInfo.startParams
                        val resultObj = JSONObject()
                            .put("fetchType", result.fetchType)
                            .put("fetchedData", result.fetchedData)
                            .put("timeStamp", result.timeStamp)
                            .put("path", startParams?.pageURL)
                            .put("query", startParams?.launchParams)
                            .put("scene", startParams?.scene)
                        host.sendToServiceJSBridge(ON_BACKGROUND_FETCH_DATA, resultObj.toString(), 0)
                    }
                }
            })
    }

    /**
     * A value of 0 for hours turns periodic fetching off. Otherwise the task starts at once and
     * runs every 600000 ms (ten minutes), but each applet is fetched only when
     * canGetPeriodicFetchData allows it, so hours sets the real spacing between fetches.
     */
    fun schedulePeriodicFetch(hours: Int, application: Application) {
        if (hours == 0) {
            return
        }
        TaskScheduler.schedule({ period, _ ->
            val usedApplets = getLatestUsedApplets(application)
            FLog.d(TAG, "executeGetPeriodicFetchDataTask: $period ; usedApplets = ${usedApplets.size}")
            usedApplets.forEach { applet ->
                val backgroundFetchUrl = applet.backgroundFetchUrl
                // Applets without a network URL are skipped before the time check, so no marker
                // record is ever created for them.
                if (URLUtil.isNetworkUrl(backgroundFetchUrl)) {
                    val apiUrl = applet.apiUrl
                    val appId = applet.id
                    val userId = FinAppClient.finAppConfig?.userId
                    if (canGetPeriodicFetchData(applet, application, hours)) {
                        FLog.d(TAG, "executeGetPeriodicFetchDataTask: apiUrl: $apiUrl ; appId: $appId ; userId: $userId")
                        executeFetchData(backgroundFetchUrl, "periodic", apiUrl!!, appId, userId, application, null,
                            object : FinSimpleCallback<BackgroundFetchData>() {
                                override fun onSuccess(result: BackgroundFetchData) {
                                    super.onSuccess(result)
                                    // The result is delivered only if the applet currently has a
                                    // running process. Otherwise it stays only in the store.
                                    val launchInfo = AppletProcessManager.findByAppId(appId)
                                    if (launchInfo != null) {
                                        val appletInfo = FinAppClient.appletApiManager.getAppletInfoFromRunning(appId)
                                        val dataJson = JSONObject()
                                            .put("fetchType", result.fetchType)
                                            .put("fetchedData", result.fetchedData)
                                            .put("timeStamp", result.timeStamp)
                                            .put("path", appletInfo?.startParams?.pageURL)
                                            .put("query", appletInfo?.startParams?.launchParams)
                                            .put("scene", appletInfo?.startParams?.scene)
                                        AppletProcessManager.sendToService(
                                            launchInfo, ON_BACKGROUND_FETCH_DATA, dataJson.toString(), 0, PeriodicFetchResultCallback()
                                        )
                                    }
                                }
                            })
                    }
                }
            }
        }, 0L, 600000L)
    }

    /**
     * On the first call for an applet this saves a marker and returns false. After that it returns
     * true once the gap since the stored timeStamp reaches hours × 3600000 ms. For example, with
     * hours = 2 the threshold is 7200000 ms, so a record stamped at T allows a fetch from T + 2 h.
     * KEY_PERIODIC is the same string as the "periodic" fetchType used for these fetches.
     */
    private fun canGetPeriodicFetchData(applet: FinApplet, application: Application, hours: Int): Boolean {
        val apiServer = applet.apiUrl
        val appId = applet.id
        val userId = FinAppClient.finAppConfig?.userId
        val store = StoreManager.getInstance(application).getDirectStore(apiServer!!, appId, userId)
        val periodicData = store.get(KEY_PERIODIC)
        FLog.d(TAG, "canGetPeriodicFetchData periodicData = ${getGSon().toJson(periodicData)}")
        // The first check only stores a marker record; later checks compare against its timestamp.
        if (periodicData == null) {
            store.save(BackgroundFetchData(KEY_PERIODIC))
        } else if (System.currentTimeMillis() - periodicData.timeStamp >= 3600000 * hours) {
            return true
        }
        return false
    }

    /**
     * The request runs asynchronously. A network failure reports error code 9000 with the
     * exception message, or an empty string when there is none. A response that is not successful
     * is only logged and calls no callback.
     */
    private fun requestFetchData(
        url: String,
        fetchType: String,
        store: BackgroundFetchStore,
        callback: FinCallback<BackgroundFetchData>?
    ) {
        val request: Request = Request.Builder().url(url).build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                FLog.e(TAG, "requestFetchData onFailure: ", e)
                callback?.onError(9000, e.message ?: "")
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read before the status is checked, so it is also logged for error
                // responses. It can only be read once, and the same string is reused below.
                val responseData = response.body()?.string()
                FLog.d(TAG, "requestFetchData onResponse: $responseData")
                if (response.isSuccessful) {
                    val data = BackgroundFetchData(fetchType, responseData)
                    store.save(data)
                    callback?.onSuccess(data)
                }
            }
        })
    }

    // Keeps one record per applet id: the one used most recently.
    private fun getLatestUsedApplets(application: Application): List<FinApplet> {
        // A null list from the applet store gives an empty result, so a scheduled run then does
        // nothing.
        val allApplets = StoreManager.getInstance(application).appletStore.all ?: return emptyList()
        val applets = arrayListOf<FinApplet>()
        allApplets.groupBy { applet ->
            applet.id
        }.forEach { (_, value) ->
            if (value.size == 1) {
                applets.add(value[0])
            } else {
                // Groups made by groupBy are never empty, so maxByOrNull finds a record here.
                // Where several records tie on timeLastUsed, the first of them is kept.
                val target = value.maxByOrNull { applet ->
                    applet.timeLastUsed
                } ?: value[0]
                applets.add(target)
            }
        }
        return applets
    }

    companion object {
        private const val TAG = "BackgroundFetchInitializer"
        private const val KEY_PERIODIC = "periodic"
        /**
         * Both the pre and periodic delivery paths use this same event name, and the receiver
         * tells them apart by the fetchType field.
         */
        private const val ON_BACKGROUND_FETCH_DATA = "onBackgroundFetchData"
    }

}
