/*
 * Gives quick apps two asynchronous JS actions: one checks whether a card needs an update and the
 * other triggers a card update. invokeInner dispatches on the action name. checkCardUpdate answers
 * at once from the install provider. updateCard first registers a host-result broadcast receiver
 * and starts a 30-second timeout, then schedules the install. The result reaches the JS callback
 * from the engine failure listener, a matching host broadcast, the timeout or a caught exception.
 * The receiver and timeout Runnable sit in two fields that all calls share. So a later updateCard
 * call unregisters the earlier call's wait, and the earlier request then hears back only if its
 * engine install fails; dispose drops any wait still pending.
 */
package org.brivirel.features.nearme

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility

import org.brivirel.bridge.Extension
import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.brivirel.bridge.permission.HapCustomPermissions
import org.brivirel.card.api.CardInstallManagerProvider
import org.brivirel.card.api.distribution.CardInstallListener
import org.brivirel.card.api.distribution.CardInstallProvider
import org.brivirel.runtime.ProviderManager
import org.json.JSONObject

/**
 * nearme.update快应用JS Bridge Feature扩展
 * 提供卡片更新能力
 *
 * ## JS API
 * - checkCardUpdate：检查指定卡片是否有更新
 *   - 入参：host, package（必填）, path（必填）, cacheVersion（可选）
 *   - #description: 检查卡片是否需要更新（通过isHostCardReady接口判定）
 *   - #param:success - function - 可选 - callback success，invoked when API execution succeeded
 *     - #param:update - boolean - 是否有更新（true/false）
 *   - #param:fail - function - 可选 - callback fail，invoked when error in invoking the API
 *     - #param:code - number - 错误码
 *     - #param:message - string - 错误信息
 *
 * - updateCard：更新指定卡片
 *   - 入参：host, package（必填）, path（必填）
 *   - #description: 更新卡片，通过宿主安装结果广播获取更新结果
 *   - #param:success - function - 可选 - callback success，invoked when API execution succeeded
 *     - #param:versionCode - number - 版本号
 *     - #param:versionName - string - 版本名称
 *   - #param:fail - function - 可选 - callback fail，invoked when error in invoking the API
 *     - #param:code - number - 错误码
 *     - #param:message - string - 错误信息
 */
@FeatureExtensionAnnotation(
    name = NearmeUpdate.FEATURE_NAME,
    actions = [
        ActionAnnotation(name = NearmeUpdate.ACTION_CHECK_CARD_UPDATE,
            mode = Extension.Mode.ASYNC),
        ActionAnnotation(name = NearmeUpdate.ACTION_UPDATE_CARD,
            mode = Extension.Mode.ASYNC)
    ]
)
class NearmeUpdate : FeatureExtension() {

    /** 主线程Handler，用于超时回调 */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 更新结果广播接收器 */
    private var hostResultReceiver: BroadcastReceiver? = null

    /** 超时Runnable */
    private var timeoutRunnable: Runnable? = null

    override fun getName(): String {
        return FEATURE_NAME
    }

    /**
     * Both known actions return null because their answer is delivered later through
     * request.callback; a null, empty or unknown action gets Response.NO_ACTION.
     */
    override fun invokeInner(request: Request): Response? {
        val action = request.action
        if (action.isNullOrEmpty()) {
            return Response.NO_ACTION
        }

        return when (action) {
            ACTION_CHECK_CARD_UPDATE -> {
                checkCardUpdate(request)
                null
            }
            ACTION_UPDATE_CARD -> {
                updateCard(request)
                null
            }
            else -> Response.NO_ACTION
        }
    }

    /**
     * 检查卡片是否有更新
     * 通过CardInstallProvider的isHostCardReady接口判定
     *
     * @param request JS请求
     */
    private fun checkCardUpdate(request: Request) {
        // optString returns an empty string for a missing key, so a missing package or path is
        // caught by the isEmpty check below; a missing cacheVersion becomes -1, and host is used
        // only to build the tag string.
        val params = request.jsonParams
        val host = params.optString(PARAM_HOST)
        val packageName = params.optString(PARAM_PACKAGE)
        val path = params.optString(PARAM_PATH)
        val cacheVersion = params.optInt(PARAM_CACHE_VERSION, -1)

        // 校验必要参数
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(path)) {
            // Validation failures answer with CODE_ILLEGAL_ARGUMENT and return before any provider
            // lookup.
            request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT,
                "Missing required parameter: package or path"))
            return
        }

        // 通过ProviderManager获取CardInstallProvider
        val cardInstallProvider = ProviderManager.getDefault().getProvider(
            "CardInstallProvider"
        ) as CardInstallProvider?
        if (cardInstallProvider == null) {
            // getProvider returning null is reported to JS as a generic error rather than thrown.
            LogUtility.e(TAG, "checkCardUpdate: provider not available")
            request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, "Update provider not available"))
            return
        }

        // isHostCardReady is called with upgrade checking on, and its answer is negated: a card
        // that is not ready means an update exists. For example, ready gives {"update": false}.
        // The host is folded into a tag such as nearme_update_ followed by the host value.
        try {
            // 调用isHostCardReady接口，needUpgrade=true判断是否需要更新
            val needUpdate = !cardInstallProvider.isHostCardReady(
                packageName, path, true, cacheVersion,
                "nearme_update_$host",
                -2,
                -2
            )

            LogUtility.i(TAG, "checkCardUpdate: hasUpdate=$needUpdate")

            // The success payload holds only the update flag.
            val result = JSONObject()
            result.put(KEY_UPDATE, needUpdate)
            request.callback?.callback(Response(result))

        } catch (e: Exception) {
            // Any exception from the provider becomes a generic error, and a null message falls
            // back to "Unknown error".
            LogUtility.e(TAG, "checkCardUpdate error", e)
            request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, e.message ?: "Unknown error"))
        }
    }

    /**
     * 更新指定卡片
     * 通过CardInstallManagerProvider的scheduleInstallCard接口执行更新，
     * 并通过BroadcastReceiver监听宿主端安装结果广播获取最终结果
     *
     * @param request JS请求
     */
    private fun updateCard(request: Request) {
        // Same parameter rules as checkCardUpdate, except that cacheVersion is not read; host is
        // used only to filter the host broadcast.
        val params = request.jsonParams
        val host = params.optString(PARAM_HOST)
        val packageName = params.optString(PARAM_PACKAGE)
        val path = params.optString(PARAM_PATH)

        // 校验必要参数
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(path)) {
            request.callback?.callback(Response(Response.CODE_ILLEGAL_ARGUMENT,
                "Missing required parameter: package or path"))
            return
        }

        // 通过ProviderManager获取CardInstallManagerProvider
        val cardInstallManager = ProviderManager.getDefault().getProvider(
            "CardInstallManagerProvider"
        ) as CardInstallManagerProvider?
        if (cardInstallManager == null) {
            LogUtility.e(TAG, "updateCard: provider not available")
            request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, "Update provider not available"))
            return
        }

        try {
            // 注册宿主安装结果BroadcastReceiver监听更新结果
            registerHostResultReceiver(request, host, packageName, path)
            // The receiver is registered before scheduling, so a broadcast sent during
            // scheduleInstallCard still finds it. ownReceiver captures this call's receiver, so
            // the failure listener can tell whether a later updateCard has replaced it.
            val ownReceiver = hostResultReceiver

            // 执行卡片安装（更新）
            cardInstallManager.scheduleInstallCard(
                packageName, path, null,
                object : CardInstallListener {
                    // Engine success sends nothing to JS; the answer must still come from the host
                    // broadcast or the timeout.
                    override fun onInstallSuccess(pkg: String?, apkPath: String?) {
                        // CardEngine安装成功，继续等待宿主安装结果广播
                        LogUtility.i(TAG, "engine install success, waiting for host result: pkg=$pkg, path=$apkPath")
                    }

                    override fun onInstallFail(pkg: String?, statusCode: Int, errorCode: Int, msg: String?) {
                        // CardEngine安装失败，直接通过Callback返回失败信息
                        LogUtility.e(TAG, "engine install fail: statusCode=$statusCode, errorCode=$errorCode, msg=$msg")
                        // Tear down only if the receiver still belongs to this call; if a later
                        // updateCard replaced it, cleaning up here would cancel that newer
                        // request's wait.
                        if (hostResultReceiver === ownReceiver) {
                            cleanup()
                        }
                        // The engine's errorCode is passed straight through as the response code.
                        request.callback?.callback(
                            Response(errorCode, msg ?: "Update failed")
                        )
                    }
                }
            )

        } catch (e: Exception) {
            LogUtility.e(TAG, "updateCard error", e)
            // An exception from registration or scheduling undoes any receiver and timeout already
            // set up, so nothing keeps waiting for a request that has already failed.
            cleanup()
            request.callback?.callback(Response(Response.CODE_GENERIC_ERROR, e.message ?: "Unknown error"))
        }
    }

    /**
     * 注册宿主安装结果BroadcastReceiver
     * 监听ACTION_HOST_INSTALL_RESULT广播，获取更新结果
     * 同时启动超时计时器
     *
     * @param request JS请求
     * @param host 宿主
     * @param packageName 卡片包名
     * @param path 卡片路径
     */
    private fun registerHostResultReceiver(
        request: Request, host: String, packageName: String, path: String
    ) {
        // 防重入：先清理旧的
        cleanup()

        // 创建超时Runnable
        val timeoutCallback = Runnable {
            // The closure keeps this request, so the timeout answers the same request that started
            // the wait.
            onHostInstallTimeout(host, packageName, path, request)
        }
        timeoutRunnable = timeoutCallback

        // 创建广播接收器
        val receiver = object : BroadcastReceiver() {
            // Broadcasts for other cards return without cleanup, so the receiver keeps waiting for
            // its own card until the timeout.
            override fun onReceive(context: Context, intent: Intent) {
                // Missing extras read as null, which never equals the non-empty packageName or
                // path checked earlier, so such broadcasts are ignored.
                val resultHost = intent.getStringExtra(EXTRA_HOST)
                val resultPackage = intent.getStringExtra(EXTRA_PACKAGE)
                val resultPath = intent.getStringExtra(EXTRA_CARD_PATH)

                // 校验广播中的参数是否匹配当前请求
                if (resultPackage != packageName || resultPath != path) {
                    return
                }

                // 如果传入了host参数，也进行匹配校验
                if (!TextUtils.isEmpty(host) && host != resultHost) {
                    // An empty host accepts a result from any host; a non-empty host must equal
                    // EXTRA_HOST exactly.
                    LogUtility.i(TAG, "host mismatch, ignoring: expected=$host, actual=$resultHost")
                    return
                }

                // Cleanup runs before the callback, removing the timeout, so this request cannot
                // also receive a timeout answer.
                LogUtility.i(TAG, "received host install result: host=$resultHost, pkg=$resultPackage, path=$resultPath")

                // 收到结果后立即清理超时回调和接收器
                cleanupUpdate()

                // statusCode defaults to -1 when absent, so only an explicit 0 counts as success.
                val statusCode = intent.getIntExtra(KEY_STATUS_CODE, -1)
                if (statusCode == 0) {
                    // 安装/更新成功
                    val versionCode = intent.getIntExtra(EXTRA_VERSION_CODE, -1)
                    // versionCode falls back to -1 and versionName to an empty string when the
                    // broadcast omits them.
                    val versionName = intent.getStringExtra(EXTRA_VERSION_NAME) ?: ""

                    val result = JSONObject()
                    result.put(KEY_VERSION_CODE, versionCode)
                    result.put(KEY_VERSION_NAME, versionName)

                    LogUtility.i(TAG, "host install success: pkg=$resultPackage, path=$resultPath, versionCode=$versionCode, versionName=$versionName")

                    request.callback?.callback(Response(result))
                } else {
                    // 安装/更新失败
                    val errorCode = intent.getIntExtra(KEY_ERROR_CODE, -1)
                    // errorCode defaults to -1 when absent and becomes the response code; the
                    // message falls back to fixed text.
                    val msg = intent.getStringExtra(MESSAGE_KEY) ?: "Host install failed"

                    LogUtility.e(TAG, "host install fail: statusCode=$statusCode, errorCode=$errorCode, msg=$msg")

                    request.callback?.callback(Response(errorCode, msg))
                }
            }
        }
        // Stored before registration so that cleanup can still reach it if registerReceiver
        // throws.
        hostResultReceiver = receiver

        // 注册广播接收器
        val filter = IntentFilter(ACTION_HOST_INSTALL_RESULT)
        val appContext = AppUtil.getAppContext()
        // Only senders holding this permission can deliver the result broadcast.
        val broadcastPermission = HapCustomPermissions.getHapPermissionReceiveBroadcast(appContext)
        // The flag overload exists from API 26 and marks the receiver exported so other apps can
        // reach it. The null scheduler makes onReceive run on the main thread, the same thread as
        // the timeout, so the two never race.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.registerReceiver(receiver, filter, broadcastPermission, null, Context.RECEIVER_EXPORTED)
        } else {
            appContext.registerReceiver(receiver, filter, broadcastPermission, null)
        }

        // 启动30秒超时计时
        mainHandler.postDelayed(timeoutCallback, TIMEOUT_MILLIS)
    }

    /**
     * 宿主安装结果超时回调
     * 在30秒内未收到广播结果时触发，返回超时错误
     *
     * @param host 宿主
     * @param packageName 卡片包名
     * @param path 卡片路径
     * @param request JS请求（用于回调）
     */
    private fun onHostInstallTimeout(
        host: String, packageName: String, path: String,
        request: Request
    ) {
        // Runs on the main looper after TIMEOUT_MILLIS unless a matching broadcast removed it
        // first. Cleanup unregisters the receiver, so a late broadcast cannot answer the request a
        // second time.
        LogUtility.e(TAG, "host install result timeout: host=$host, pkg=$packageName, path=$path")

        // 清理接收器和超时回调
        cleanupUpdate()

        request.callback?.callback(
            Response(204, "Host install result timeout")
        )
    }

    /**
     * 清理更新相关资源：取消超时回调和注销BroadcastReceiver
     * 在收到结果/失败/超时时立即调用，确保及时停止监听
     */
    private fun cleanupUpdate() {
        // 取消超时计时
        timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        // Nulling the field makes a repeated cleanup a no-op for the timeout.
        timeoutRunnable = null

        // 注销BroadcastReceiver
        hostResultReceiver?.let {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when registerReceiver itself failed; that case is only
            // logged.
            try {
                AppUtil.getAppContext().unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                LogUtility.w(TAG, "receiver already unregistered")
            }
        }
        // Cleared after the attempt, so the field never points at a receiver that has already been
        // removed.
        hostResultReceiver = null
    }

    /**
     * 清理所有资源：取消超时回调和注销BroadcastReceiver
     */
    private fun cleanup() {
        // Forwards to cleanupUpdate; every teardown path in this class ends there.
        cleanupUpdate()
    }

    /**
     * Disposing the feature drops any pending update wait without answering its request.
     */
    override fun dispose(force: Boolean) {
        super.dispose(force)
        cleanup()
    }

    /**
     * The EXTRA_ and KEY_ names must match the extras written by the sender of the host result
     * broadcast.
     */
    companion object {
        const val TAG = "NearmeUpdate"

        /** 特性名称 */
        const val FEATURE_NAME = "nearme.update"

        // ========== Action名称 ==========

        /** 检查卡片是否需要更新的Action */
        const val ACTION_CHECK_CARD_UPDATE = "checkCardUpdate"

        /** 更新卡片的Action */
        const val ACTION_UPDATE_CARD = "updateCard"

        // ========== JS传入参数key ==========

        /** 宿主参数key */
        const val PARAM_HOST = "host"

        /** 卡片包名参数key */
        const val PARAM_PACKAGE = "package"

        /** 卡片路径参数key */
        const val PARAM_PATH = "path"

        /** 卡片缓存版本号参数key */
        const val PARAM_CACHE_VERSION = "cacheVersion"

        // ========== 返回结果key ==========

        /** 是否有更新的返回结果key */
        const val KEY_UPDATE = "update"

        /** 版本号的返回结果key */
        const val KEY_VERSION_CODE = "versionCode"

        /** 版本名称的返回结果key */
        const val KEY_VERSION_NAME = "versionName"

        /** 消息key */
        const val MESSAGE_KEY = "message"

        // ========== 宿主安装结果广播相关 ==========

        /** 宿主安装/更新结果广播Action */
        const val ACTION_HOST_INSTALL_RESULT = "com.nearme.instant.platform.action.CARD_HOST_INSTALL_RESULT"

        /** 广播extra: 宿主 */
        const val EXTRA_HOST = "org.brivirel.extra.HOST"

        /** 广播extra: 卡片包名 */
        const val EXTRA_PACKAGE = "org.brivirel.extra.PACKAGE"

        /** 广播extra: 卡片路径 */
        const val EXTRA_CARD_PATH = "org.brivirel.extra.CARD_PATH"

        /** 广播extra: 版本号 */
        const val EXTRA_VERSION_CODE = "org.brivirel.extra.VERSION_CODE"

        /** 广播extra: 版本名称 */
        const val EXTRA_VERSION_NAME = "org.brivirel.extra.VERSION_NAME"

        /** 广播extra: 状态码（0=成功，其他=失败） */
        const val KEY_STATUS_CODE = "statusCode"

        /** 广播extra: 错误码 */
        const val KEY_ERROR_CODE = "errorCode"

        // ========== 超时时间 ==========

        /** 等待宿主安装/更新结果广播的超时时间（毫秒）：30秒 */
        const val TIMEOUT_MILLIS = 30_000L
    }
}
