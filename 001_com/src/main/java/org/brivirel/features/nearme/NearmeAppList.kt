/*
 * Serves a hybrid-app bridge feature that reports installed-app information: recently used
 * packages with their last-used times, a provider's package list, an empty current-page list, and
 * an app's icon stored as a PNG through a cache and returned as a URI. invokeInner routes each
 * request by action name to a handler, and most handlers build a response at once, push it through
 * request.callback, then return SUCCESS as the synchronous answer. Recommended services work
 * asynchronously instead: a RecommendServicesContext is registered, its onCreate asks the
 * AppListProvider, and the provider's later reply is translated into the request's callback.
 * Package lists share one JSON shape, {"data": [{"pkgName": ...}, ...]}, and usage entries also
 * carry lastUsed.
 */
package org.brivirel.features.nearme

import android.app.usage.UsageStats
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import app.core.LruCacheProvider
import com.nearme.common.util.AppUtil
import com.nearme.instant.applist.AppListProvider
import com.nearme.instant.common.utils.LogUtility
import java.io.File
import org.brivirel.bridge.CallbackContext
import org.brivirel.bridge.CallbackHybridFeature
import org.brivirel.bridge.Extension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.brivirel.common.json.JSONObject
import org.brivirel.common.utils.FileUtils
import org.brivirel.runtime.ProviderManager

@FeatureExtensionAnnotation(
    name = NearmeAppList.FEATURE_NAME,
    actions = [ActionAnnotation(
        name = NearmeAppList.ACTION_GET_RECENT_APPS, mode = Extension.Mode.ASYNC
    ), ActionAnnotation(
        name = NearmeAppList.ACTION_GET_RECOMMEND_SERVICES, mode = Extension.Mode.ASYNC
    ), ActionAnnotation(
        name = NearmeAppList.ACTION_GET_APPS_CURRENT_PAGE, mode = Extension.Mode.ASYNC
    ), ActionAnnotation(
        name = NearmeAppList.ACTION_GET_HIDDEN_APPS, mode = Extension.Mode.ASYNC
    ), ActionAnnotation(
        name = NearmeAppList.ACTION_GET_APP_ICON, mode = Extension.Mode.ASYNC
    )]
)
class NearmeAppList : CallbackHybridFeature() {
    /**
     * Gives a success response whose data array is empty, the same shape a real package list would
     * have.
     */
    fun buildEmptyResponse(request: Request): Response {
        return buildPackageListResponse(request, ArrayList())
    }

    /**
     * Each name becomes one {"pkgName": name} object in list order; duplicates are kept and an
     * empty list yields data: [].
     */
    fun buildPackageListResponse(request: Request, strings: List<String>): Response {
        val content = JSONObject()
        val packageArr = org.brivirel.common.json.JSONArray()
        for (packageName in strings) {
            val `object` = JSONObject()
            `object`.put("pkgName", packageName)
            packageArr.put(`object`)
        }
        content.put(PARAM_DATA, packageArr)
        return Response(Response.CODE_SUCCESS, content)
    }

    fun buildServiceListResponse(request: Request, packages: List<String>): Response {
        val content = JSONObject()
        val packageArr = org.brivirel.common.json.JSONArray()
        for (packageName in packages) {
            val `object` = JSONObject()
            `object`.put("pkgName", packageName)
            packageArr.put(`object`)
        }
        content.put(PARAM_DATA, packageArr)
        return Response(Response.CODE_SUCCESS, content)
    }

    /**
     * The status code is checked before the map: 0 continues, 2 gives 804, 4 gives 805, 6 gives
     * 806, and any other code gives Response.ERROR. For example, a code of 4 returns (805, "user
     * denied") even if the map has entries.
     */
    fun buildUsageStatsResponse(usageMaps: Map<String, UsageStats>?, code: Int): Response {
        when (code) {
            0 -> {}
            2 -> return Response(804, "permission denied")
            4 -> return Response(805, "user denied")
            6 -> return Response(
                806, "user denied and permission denied"
            )

            else -> return Response.ERROR
        }
        val content = JSONObject()
        val packageArr = org.brivirel.common.json.JSONArray()
        if (usageMaps != null) {
            // Map keys are ignored; each entry's package name and lastTimeUsed come from the
            // UsageStats value, and a null map still produces an empty data array.
            for ((_, value) in usageMaps.entries) {
                val `object` = JSONObject()
                `object`.put("pkgName", value.packageName)
                `object`.put(PARAM_LAST_USED, value.lastTimeUsed)
                packageArr.put(`object`)
            }
        }
        content.put(PARAM_DATA, packageArr)
        return Response(Response.CODE_SUCCESS, content)
    }

    override fun invokeInner(request: Request?): Response {
        val action = request?.action
        // A null request, a null action or an unrecognised action name all fall through to
        // NO_ACTION.
        if (action != null) {
            when (action) {
                ACTION_GET_RECENT_APPS -> return handleGetRecentApps(request)
                ACTION_GET_RECOMMEND_SERVICES -> return handleGetRecommendServices(request)
                ACTION_GET_APPS_CURRENT_PAGE -> return handleGetAppsCurrentPage(request)
                ACTION_GET_HIDDEN_APPS -> return handleGetHiddenApps(request)
                ACTION_GET_APP_ICON -> {
                    // handleGetAppIcon reports its result only through the request callback, so
                    // SUCCESS here only means the action was accepted.
                    handleGetAppIcon(request)
                    return Response.SUCCESS
                }
            }
        }
        return Response.NO_ACTION
    }

    fun handleGetRecommendServices(request: Request): Response {
        val action = request.action
        // Only registers the context; the actual result reaches the caller later through
        // RecommendServicesContext.callback.
        val callbackContext: CallbackContext = RecommendServicesContext(this, request, action)
        putCallbackContext(callbackContext)
        return Response.SUCCESS
    }

    fun handleGetHiddenApps(request: Request): Response {
        val response = buildRecommendServicesResponse(request)
        // A callback is required here: !! throws NullPointerException when the request has none.
        request.callback!!.callback(response)
        return Response.SUCCESS
    }

    fun handleGetAppsCurrentPage(request: Request): Response {
        // Always answers with an empty package list, which is delivered only if the request has a
        // callback.
        val response = buildEmptyResponse(request)
        request.callback?.callback(response)
        return Response.SUCCESS
    }

    fun handleGetAppIcon(request: Request) {
        val iconPkgName = request.jsonParams.getString(PARAM_PKG_NAME)
        try {
            val pm = AppUtil.getAppContext().packageManager
            val drawable = pm.getApplicationIcon(iconPkgName)

            // 将 icon 保存到 File
            val imageDir = request.hapEngine.applicationContext.imageDir
            val dir = File(imageDir, iconPkgName)
            // Canonical paths resolve "..", so a name such as "../x", or one that resolves to
            // imageDir itself, fails this check. The thrown exception lands in the catch below and
            // becomes a CODE_GENERIC_ERROR callback.
            if (!dir.canonicalPath.startsWith(imageDir.canonicalPath + File.separator)) {
                throw IllegalArgumentException("invalid pkgName: $iconPkgName")
            }
            FileUtils.mkdirs(dir)
            // The millisecond timestamp prefix gives each call a new file name of the form
            // <millis>_icon.png inside the package's directory.
            val iconFile =
                File(dir, System.currentTimeMillis().toString() + "_" + "icon" + ".png")
            // The cast throws ClassCastException if the registered vap_cache provider is not an
            // LruCacheProvider, and that too is reported through the catch.
            val cache =
                (ProviderManager.getDefault().getProvider("vap_cache") as LruCacheProvider).getCache(
                    "ICON_IMAGE"
                )
            val uri = request.applicationContext.getInternalUri(Uri.fromFile(iconFile))
            // The cache entry is keyed by the internal URI and given a writer that compresses the
            // icon drawable to PNG into the file it is handed.
            cache.put(uri) { file ->
                FileUtils.saveBitmapToFile(
                    file,
                    drawable.toBitmap(),
                    Bitmap.CompressFormat.PNG,
                    100
                )
            }
            // 返回 uri
            request.callback?.callback(Response(uri))
        } catch (e: Exception) {
            // An unknown package (getApplicationIcon throws NameNotFoundException), a rejected
            // path and provider errors all end here, with the exception message as the error text.
            LogUtility.e(TAG, "getAppIcon, Exception: $e")
            request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, e.message))
        }
    }

    fun buildRecommendServicesResponse(request: Request): Response {
        // Lists every name from AppListProvider.getPackageNames; a null list yields
        // Response.ERROR.
        val appListProvider =
            ProviderManager.getDefault().getProvider("AppListProvider") as AppListProvider
        val packages = appListProvider.getPackageNames()
        if (packages != null) {
            val resp = buildServiceListResponse(request, packages)
            if (resp != null) {
                return resp
            }
        }
        return Response.ERROR
    }

    fun handleGetRecentApps(request: Request): Response {
        val response = buildRecentAppsResponse(request)
        request.callback!!.callback(response)
        return Response.SUCCESS
    }

    fun buildRecentAppsResponse(request: Request): Response {
        val usageMap = HashMap<String, UsageStats>()
        val appListProvider =
            ProviderManager.getDefault().getProvider("AppListProvider") as AppListProvider
        // collectUsageStats fills usageMap in place and returns the status code that
        // buildUsageStatsResponse maps to success or to the codes 804 to 806.
        val result = appListProvider.collectUsageStats(request.hapEngine.context, usageMap)
        return buildUsageStatsResponse(usageMap, result)
    }

    override fun getName(): String {
        return FEATURE_NAME
    }

    class RecommendServicesContext(nearmeAppList: NearmeAppList, request: Request, actionName: String?) : CallbackContext(nearmeAppList, actionName, request, true) {
        /**
         * On CODE_SUCCESS the content must be a JSON object string, which is parsed and sent as
         * data. On CODE_GENERIC_ERROR the string is sent as the message, and every other code is
         * collapsed into CODE_GENERIC_ERROR with "unknown error". Non-string content makes the as
         * String cast throw.
         */
        override fun callback(appListResultCode: Int, content: Any) {
            when (appListResultCode) {
                Response.CODE_SUCCESS -> {
                    val data = JSONObject(content as String)
                    mRequest.callback?.callback(Response(appListResultCode, data))
                }

                Response.CODE_GENERIC_ERROR -> mRequest.callback?.callback(
                    Response(
                        appListResultCode, content as String
                    )
                )

                else -> mRequest.callback?.callback(
                    Response(
                        Response.CODE_GENERIC_ERROR, "unknown error"
                    )
                )
            }
        }

        /**
         * Lets the inner listener reach this context's callback.
         */
        fun dispatchCallback(code: Int, data: Any) {
            callback(code, data)
        }

        /**
         * Starts the provider request once the context is created; the listener hands the reply
         * code and message straight to callback.
         */
        override fun onCreate() {
            super.onCreate()
            val appListProvider =
                ProviderManager.getDefault().getProvider("AppListProvider") as AppListProvider
            appListProvider.getRecommendAppFromDt(AppListListener())
        }

        inner class AppListListener : AppListProvider.RecommendCallback {
            override fun callback(errCode: Int, msg: String) {
                dispatchCallback(errCode, msg)
            }
        }
    }

    /**
     * Action names must match both the class annotation and the branches of invokeInner; the PARAM
     * keys name the JSON fields read and written.
     */
    companion object {
        const val TAG = "NearmeAppList"

        const val FEATURE_NAME = "nearme.applist"
        const val ACTION_GET_RECENT_APPS = "getRecentApps"
        const val ACTION_GET_RECOMMEND_SERVICES = "getRecommendServices"
        const val ACTION_GET_APPS_CURRENT_PAGE = "getAppsCurrentPage"
        const val ACTION_GET_HIDDEN_APPS = "getHiddenApps"
        const val ACTION_GET_APP_ICON = "getAppIcon"

        const val PARAM_DATA = "data"
        const val PARAM_PKG_NAME = "pkgName"
        const val PARAM_LAST_USED = "lastUsed"
    }
}
