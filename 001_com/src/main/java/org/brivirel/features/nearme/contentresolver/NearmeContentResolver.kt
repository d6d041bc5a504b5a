/*
 * Exposes content provider access to scripts as a bridge feature. The init action creates a
 * ContentObserverRegistry for each instance, and later instance actions (query, insert, update,
 * delete, call, openFile and observer registration) are routed to it. Before delegating, every
 * instance action parses a URI from the request, passes a per-URI rate limit and checks the URI
 * against a whitelist supplied by a provider; failures are reported through the request callback.
 * The whitelist is fetched during init and fetched again lazily if it is still missing at check
 * time. Instance ids created here are tracked so that dispose can remove and release them.
 */
package org.brivirel.features.nearme.contentresolver

import android.content.ContentProviderClient
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import java.util.concurrent.CopyOnWriteArraySet
import org.brivirel.bridge.Extension
import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.InstanceManager
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.brivirel.bridge.storage.MMKVUtil
import org.brivirel.common.utils.UriUtils
import org.brivirel.render.jsruntime.serialize.SerializeException
import org.brivirel.render.jsruntime.serialize.SerializeObject
import org.brivirel.webviewfeature.bluetooth.connect.BleLruHashMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Init is SYNC and returns its result directly. openFile is the only action declared with RAW
 * normalization, and invokeInner reads its URI from serializeParams instead of jsonParams.
 */
@FeatureExtensionAnnotation(
    name = NearmeContentResolver.NAME,
    actions =  [
        ActionAnnotation(
            name = NearmeContentResolver.ACTION_INIT,
            mode = Extension.Mode.SYNC
        ),
        ActionAnnotation(
            name = NearmeContentResolver.ACTION_QUERY,
            mode = Extension.Mode.ASYNC,
            instanceMethod = true
        ),
        ActionAnnotation(
            name = NearmeContentResolver.ACTION_INSERT,
            mode = Extension.Mode.ASYNC,
            instanceMethod = true
        ),
        ActionAnnotation(
            name = NearmeContentResolver.ACTION_UPDATE,
            mode = Extension.Mode.ASYNC,
            instanceMethod = true
        ),
        ActionAnnotation(
            name = NearmeContentResolver.ACTION_DELETE,
            mode = Extension.Mode.ASYNC,
            instanceMethod = true
        ),
        ActionAnnotation(
            name = NearmeContentResolver.ACTION_CALL,
            mode = Extension.Mode.ASYNC,
            instanceMethod = true
        ),
        ActionAnnotation(
            name = NearmeContentResolver.ACTION_OPEN_FILE,
            mode = Extension.Mode.ASYNC,
            instanceMethod = true,
            normalize = Extension.Normalize.RAW
        ),
        ActionAnnotation(
            name = NearmeContentResolver.ACTION_REGISTER_OBSERVER,
            mode = Extension.Mode.CALLBACK,
            instanceMethod = true
        ),
        ActionAnnotation(
            name = NearmeContentResolver.ACTION_UNREGISTER_OBSERVER,
            mode = Extension.Mode.CALLBACK,
            instanceMethod = true
        )
    ]
)
internal class NearmeContentResolver : FeatureExtension() {

    companion object {
        const val NAME = "nearme.contentresolver"

        private const val TAG = "NearmeContentResolver"
        private const val METHOD_GET_URI_WHITELIST = "getUriWhitelist"
        private const val KEY_PACKAGE = "package"
        private const val KEY_PROVIDER_URI_WHITELIST = "providerUriWhitelist"
        private const val KEY_PKG = "pkg"

        /**
         * Size bound passed to the per-URI timestamp cache.
         */
        private const val MAX_URI_CACHE_SIZE = 50
        /**
         * A URI is allowed again only when strictly more than this many milliseconds have passed
         * since its last allowed request.
         */
        private const val REQUEST_INTERVAL_MS = 1000

        const val ACTION_INIT = "__init__"
        const val ACTION_QUERY = "query"
        const val ACTION_INSERT = "insert"
        const val ACTION_UPDATE = "update"
        const val ACTION_DELETE = "delete"
        const val ACTION_CALL = "call"
        const val ACTION_OPEN_FILE = "openFile"
        const val ACTION_REGISTER_OBSERVER = "registerObserver"
        const val ACTION_UNREGISTER_OBSERVER = "unRegisterObserver"

        /**
         * The provider client that serves the URI whitelist is acquired through this URI.
         */
        private const val URI_CARD_STATUS = "content://com.nearme.instant.card.status/*"
        private const val KEY_APPEND_PACKAGE_QUERY = "appendPackageQuery"

        const val ERROR_CODE_1001 = 1001
        const val ERROR_CODE_212 = 212
        const val ERROR_CODE_213 = 213
        private const val ERROR_CODE_207 = 207
        private const val MSG_NO_PERMISSION = "have no permission"
        private const val ERROR_CODE_208 = 208
        private const val ERROR_CODE_209 = 209
    }

    // Null until a provider call returns a list. If it stays null, isUriPermitted refuses every
    // URI unless the bypass flag is set.
    private var providerUriWhitelist: ArrayList<String>? = null

    // Ids of instances created by initObserver, released in dispose. The copy-on-write set lets
    // iteration proceed while other threads add ids.
    private val instanceIds2 = CopyOnWriteArraySet<Int>()

    /**
     * uri请求时间戳
     */
    private var requestTimeCache = BleLruHashMap<Uri, Long>(MAX_URI_CACHE_SIZE, true)

    /**
     * 判断请求是否可用, 每个uri 1秒内至多请求1次
     */
    private fun isRequestAllowed(uri: Uri): Boolean {
        // Example: a first request at 5000 is stored and allowed. One at 5800 is refused, because
        // 800 is not greater than 1000, and it does not move the stored time. One at 6001 is
        // allowed and becomes the new stored time.
        val now = SystemClock.elapsedRealtime()
        val time = requestTimeCache.get(uri) ?: 0L
        if (time == 0L) {
            // 首次请求
            requestTimeCache.put(uri, now)
            return true
        }
        if ((now - time) > REQUEST_INTERVAL_MS) {
            requestTimeCache.put(uri, now)
            return true
        }

        LogUtility.w(TAG, "too many request")
        return false
    }

    /**
     * Uri访问权限判断(包含频率限制)
     */
    internal fun checkRequestAllowed(request: Request?, uri: Uri): Boolean {
        // The rate check runs first and records the time even if the permission check then fails,
        // so a refused URI still uses up its one-second slot. With a null request no callback is
        // sent, but false is still returned.
        if (!isRequestAllowed(uri)) {
            request?.callback?.callback(Response.TOO_MANY_REQUEST)
            return false
        }
        if (!isUriPermitted(request, uri)) {
            request?.callback?.callback(Response(ERROR_CODE_207, MSG_NO_PERMISSION))
            return false
        }
        return true
    }

    private fun isUriPermitted(request: Request?, uri: Uri? = null): Boolean {
        Log.d(TAG, "uri $uri")
        var pass = false
        // When the stored bypass flag is set, the whitelist is neither fetched nor consulted.
        val bypass = MMKVUtil.getInstance().getBypassPermission()
        if (bypass) {
            Log.w(TAG, "check pass~~")
            return true
        }
        if (providerUriWhitelist == null) {
            Log.d(TAG, "providerUriWhitelist is null ,fetch again")
            // Lazy retry. For a null request fetchUriWhitelist does nothing, so the list stays
            // null and the method returns false.
            fetchUriWhitelist(request)
        }
        providerUriWhitelist?.apply {
            for (uriStr in this) {
                try {
                    // Each entry is parsed and fuzzy matched against the requested URI, and the
                    // first match wins. An entry that throws is skipped rather than failing the
                    // whole check, and an empty list yields false.
                    pass = UriUtils.fuzzyMatch(Uri.parse(uriStr), uri)
                    if (pass) {
                        break
                    }
                } catch (ex: Exception) {
                    // ignore error
                    Log.w(TAG, "ignore config uri error")
                }
            }
            Log.d(TAG, "cache providerUriWhitelist: $this  pass: $pass")
            return pass
        }
        return pass
    }

    override fun dispose(destroy: Boolean) {
        if (destroy) {
            // Each tracked instance is removed from InstanceManager before its registry is
            // released.
            for (instId in instanceIds2) {
                val instanceMgr = InstanceManager.getInstance()
                val eventProxy =
                    instanceMgr.getInstance(instId) as ContentObserverRegistry
                instanceMgr.removeInstance(instId)
                eventProxy.release()
                Log.d(TAG, "$instId release")
            }
            instanceIds2.clear()
        }
        super.dispose(destroy)
    }

    private fun fetchUriWhitelist(request: Request?) {
        request?.let {
            var client: ContentProviderClient? = null
            var result: Bundle? = null
            try {
                // The unstable client is released in finally, whether the call succeeds or throws.
                client = AppUtil.getAppContext().getContentResolver()
                    .acquireUnstableContentProviderClient(Uri.parse(URI_CARD_STATUS))
                val extra = Bundle()
                // The engine's package name is sent under KEY_PKG as the extras of the call.
                extra.putString(KEY_PKG, request.hapEngine.getPackage())
                if (client != null) {
                    result = client.call(METHOD_GET_URI_WHITELIST, null, extra)
                }
                if (result != null) {
                    // Replaces any earlier list, and becomes null again if the bundle lacks the
                    // key. On an exception the previous value is kept.
                    providerUriWhitelist = result.getStringArrayList(KEY_PROVIDER_URI_WHITELIST)
                }
            } catch (e: Exception) {
                LogUtility.e(TAG, "remoteCall exception: " + e.message)
            } finally {
                if (client != null) {
                    client.release()
                }
            }
        }
    }

    private fun getObserverInstance(request: Request?): ContentObserverRegistry? {
        return request?.let {
            // Returns null when the request is null or its instanceId maps to no instance.
            InstanceManager.getInstance()
                .getInstance(request.instanceId) as ContentObserverRegistry?
        }
    }

    @Throws(SerializeException::class, JSONException::class)
    private fun parseRequestUri(request: Request?, needSerialize: Boolean = false): Uri? {
        val uri: Uri? = request?.let {
            var uri: Uri? = null
            // Only openFile passes true, so only it reads the URI from serialized params instead
            // of JSON.
            if (needSerialize) {
                 uri = getUriFromSerializeParams(request.serializeParams)
            } else {
                 uri = getUriFromJson(request.jsonParams)
            }
            // A missing or scheme-less URI is reported to the caller here, and invokeInner then
            // skips the action.
            if (uri == null) {
                request.callback?.callback(
                    Response(
                        Response.CODE_GENERIC_ERROR,
                        "uri is null"
                    )
                )
                Log.e("ContentResolverTask", "uri is null")
            }
            uri
        }
        return uri
    }

    @Throws(SerializeException::class, JSONException::class)
    override fun invokeInner(request: Request?): Response {
        // Instance actions return SUCCESS at once in every case, including a null URI, a refused
        // check or a missing instance. Any real outcome reaches the script only through the
        // request callback.
        when (request?.action) {
            ACTION_INIT -> {
                return initObserver(request)
            }

            ACTION_QUERY -> {
                val uri = parseRequestUri(request, false)
                uri?.let {
                    if (checkRequestAllowed(request, it)) {
                        getObserverInstance(request)?.query(request, it)
                    }
                }
                return Response.SUCCESS
            }

            ACTION_INSERT -> {
                val uri = parseRequestUri(request, false)
                uri?.let {
                    if (checkRequestAllowed(request, it)) {
                        getObserverInstance(request)?.insert(request, it)
                    }
                }
                return Response.SUCCESS
            }

            ACTION_UPDATE -> {
                val uri = parseRequestUri(request, false)
                uri?.let {
                    if (checkRequestAllowed(request, it)) {
                        getObserverInstance(request)?.update(request, it)
                    }
                }
                return Response.SUCCESS
            }

            ACTION_DELETE -> {
                val uri = parseRequestUri(request, false)
                uri?.let {
                    if (checkRequestAllowed(request, it)) {
                        getObserverInstance(request)?.delete(request, it)
                    }
                }
                return Response.SUCCESS
            }

            ACTION_CALL -> {
                val uri = parseRequestUri(request, false)
                uri?.let {
                    if (checkRequestAllowed(request, it)) {
                        getObserverInstance(request)?.callProvider(request, it)
                    }
                }
                return Response.SUCCESS
            }

            ACTION_OPEN_FILE -> {
                val uri = parseRequestUri(request, true)
                uri?.let {
                    if (checkRequestAllowed(request, it)) {
                        getObserverInstance(request)?.openFile(request, it)
                    }
                }
                return Response.SUCCESS
            }

            ACTION_REGISTER_OBSERVER -> {
                val uri = parseRequestUri(request, false)
                uri?.let {
                    if (checkRequestAllowed(request, it)) {
                        getObserverInstance(request)?.registerObserver(request, it)
                    }
                }
                return Response.SUCCESS
            }

            ACTION_UNREGISTER_OBSERVER -> {
                val uri = parseRequestUri(request, false)
                uri?.let {
                    if (checkRequestAllowed(request, it)) {
                        getObserverInstance(request)?.unregisterObserver(request, uri)
                    }
                }
                return Response.SUCCESS
            }

            else -> {}
        }
        // Reached for a null request or an unknown action.
        return Response.NO_ACTION
    }

    @Throws(SerializeException::class, JSONException::class)
    private fun initObserver(request: Request?): Response {
        if (request != null) {

            // 获取uri白名单
            fetchUriWhitelist(request)

            // Missing keys fall back to an empty package name and to false for appending the
            // package query.
            val packageName = request.jsonParams.optString(KEY_PACKAGE)
            var appendQuery = request.jsonParams.optBoolean(KEY_APPEND_PACKAGE_QUERY, false)

            // 创建实例
            val eventProxy = ContentObserverRegistry(packageName, appendQuery)
            // InstanceManager returns an object carrying the new instId. The id is tracked so that
            // dispose can later release this registry.
            val instanceObject = InstanceManager.getInstance()
                .createInstance(request.view.hybridManager, eventProxy)
            val instanceId = instanceObject.getInt("instId")
            instanceIds2.add(instanceId)

            // The instance object itself is the synchronous result of init.
            return Response(instanceObject)
        }
        return Response.ERROR
    }

    private fun getUriFromSerializeParams(request: SerializeObject): Uri? {
        var uri: Uri? = null
        try {
            uri = Uri.parse(request.getString("uri"))
            if (uri.scheme == null) {
                uri = null
            }
        } catch (e: Exception) {
            uri = null
        }
        return uri
    }

    // Applies the same rule as getUriFromSerializeParams to JSON params. JSONObject.getString
    // throws on a missing key, which also yields null.
    private fun getUriFromJson(request: JSONObject): Uri? {
        var uri: Uri? = null
        try {
            uri = Uri.parse(request.getString("uri"))
            if (uri.scheme == null) {
                uri = null
            }
        } catch (e: Exception) {
            uri = null
        }
        return uri
    }

    override fun getName(): String {
        return NAME
    }
}
