/*
 * Answers two queries for the calling page. One is whether a hard-coded package declares deeplink
 * support in its manifest metadata; the other is whether a subscription card can be enabled
 * through SubscribeCardBridge. invokeInner needs a current activity, dispatches on the action and
 * returns null, so both results reach the caller only through request.callback. Subscription
 * outcomes are SDK integer codes passed through mapSdkResult and buildSdkResponse, which turn
 * 10000 into SUCCESS and other codes into page-side codes with a message.
 */
package org.brivirel.features.nearme

import android.content.Context
import android.content.pm.PackageManager
import app.core.subscribe.SubscribeErrorMessage
import com.nearme.instant.common.utils.LogUtility
import com.oplus.assistantscreen.subscribe.SubscribeCardBridge
import com.oplus.assistantscreen.subscribe.bean.SubscribeCardData
import com.oplus.assistantscreen.subscribe.bean.SubscribeScene
import org.brivirel.bridge.Extension
import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.json.JSONObject

@FeatureExtensionAnnotation(
    name = "nearme.subscription",
    actions = [
        ActionAnnotation(name = NearmeSubscription.ACTION_IS_SUPPORT_DEEPLINK, mode = Extension.Mode.ASYNC),
        ActionAnnotation(name = NearmeSubscription.ACTION_IS_SUBSCRIBE_ENABLED, mode = Extension.Mode.ASYNC),
    ],
)
class NearmeSubscription : FeatureExtension() {
    companion object {
        const val FEATURE_NAME = "nearme.subscription"
        const val ACTION_IS_SUPPORT_DEEPLINK = "isSupportDeeplink"
        const val ACTION_IS_SUBSCRIBE_ENABLED = "isSubscribeEnabled"
        const val TAG = "NearmeSubscription"
        const val KEY_RESULT = "result"
        const val KEY_SERVICE_ID = "serviceId"
        const val KEY_CARD_ID = "cardId"
        const val KEY_SUBSCRIBE_SCENE = "subscribeScene"
        const val SCENE_ASSISTANT_SCREEN_AND_LAUNCHER = "assistantScreenAndLauncher"

        // hap 侧错误码 = sdk 码 - 9000，例如 SDK 10001 → 1001。
        const val SDK_ERROR_BASE = 9000

        // 兜底错误码：SDK 码不在映射范围内或调用 SDK 抛异常时使用。
        const val ERROR_UNKNOWN_CODE = 1000
    }

    override fun getName(): String = FEATURE_NAME

    override fun invokeInner(request: Request): Response? {
        val action = request.action
        // Without an activity it returns ERROR at once and sends no callback. An unknown action
        // returns null and never invokes the callback.
        val activity = request.nativeInterface.getActivity() ?: return Response.ERROR

        if (action == ACTION_IS_SUPPORT_DEEPLINK) {
            checkDeeplinkSupport(activity, request)
        } else if (action == ACTION_IS_SUBSCRIBE_ENABLED) {
            checkSubscribeEnabled(activity, request)
        }
        return null
    }

    /**
     * runCatching catches every failure and answers it with Response.ERROR rather than false: the
     * package not being installed, a null package manager hitting !!, or null metaData. A key
     * absent from present metadata reads as 0, so result stays false; any value of 1 or more gives
     * true.
     */
    private fun checkDeeplinkSupport(context: Context, request: Request) {
        var result = false
        runCatching {
            result = context.packageManager?.getApplicationInfo("com.coloros.assistantscreen", PackageManager.GET_META_DATA)!!
                .let {
                    val supportDeeplink = it.metaData.getInt("oplus.assistantscreen.support.deeplink")
                    if (supportDeeplink >= 1) {
                        true
                    } else {
                        false
                    }
                }
        }.exceptionOrNull()?.let {
            LogUtility.e(TAG, "getDeviceId error, ${it.message}")
            request.callback?.callback(Response.ERROR)
            return
        }
        val jsonObject =
            JSONObject().apply {
                put("result", result)
            }
        request.callback?.callback(Response(jsonObject))
    }

    private fun checkSubscribeEnabled(context: Context, request: Request) {
        val json = request.jsonParams
        // jsonParams may be null; orEmpty turns a missing object or key into an empty string so
        // the check below catches it. An empty subscribeScene falls back to assistantScreen.
        val serviceId = json?.optString(KEY_SERVICE_ID).orEmpty()
        val cardId = json?.optString(KEY_CARD_ID).orEmpty()
        val sceneStr = json?.optString(KEY_SUBSCRIBE_SCENE)?.takeIf { it.isNotEmpty() } ?: "assistantScreen"

        if (serviceId.isEmpty() || cardId.isEmpty()) {
            LogUtility.w(TAG, "isSubscribeEnabled: serviceId or cardType is empty")
            // SDK code 10011 becomes page code 1011. The message is looked up from the original
            // 10011.
            request.callback?.callback(buildSdkResponse(10011))
            return
        }

        val scene =
            when (sceneStr) {
                SCENE_ASSISTANT_SCREEN_AND_LAUNCHER -> SubscribeScene.ASSISTANT_SCREEN_AND_LAUNCHER.value
                "assistantScreen" -> SubscribeScene.ASSISTANT_SCREEN.value
                "launcher" -> SubscribeScene.LAUNCHER.value
                else -> {
                    LogUtility.w(TAG, "isSubscribeEnabled: unknown subscribeScene=$sceneStr")
                    request.callback?.callback(buildSdkResponse(10006))
                    return
                }
            }

        val data =
            SubscribeCardData(
                serviceId,
                context.packageName,
                cardId,
                true,
                scene,
                false,
                false,
            )

        val bridge = SubscribeCardBridge.getInstance()
        try {
            // Each SDK result goes through mapSdkResult, so 10000 becomes SUCCESS and 10003
            // becomes 1003. The catch covers exceptions thrown out of isSubscribeEnable itself,
            // which are reported as ERROR_UNKNOWN_CODE.
            bridge.isSubscribeEnable(context, data) { sdkResult ->
                request.callback?.callback(mapSdkResult(sdkResult))
            }
        } catch (e: Exception) {
            LogUtility.e(TAG, "isSubscribeEnabled: isSubscribeEnable threw exception", e)
            request.callback?.callback(Response(ERROR_UNKNOWN_CODE, "unknown"))
        }
    }

    // SDK 错误码 → hap 错误码：10001..10099 减 SDK_ERROR_BASE，其余返回 ERROR_UNKNOWN_CODE。
    private fun mapToErrorCode(sdkCode: Int): Int = if (sdkCode in 10001 until 10100) sdkCode - SDK_ERROR_BASE else ERROR_UNKNOWN_CODE

    // 组装 hap 错误码与对应文案。
    private fun buildSdkResponse(sdkCode: Int): Response = Response(mapToErrorCode(sdkCode), SubscribeErrorMessage.getMessage(sdkCode))

    /**
     * Only exactly 10000 is success. For example, 10100 or a negative code both fall through to
     * ERROR_UNKNOWN_CODE, 1000.
     */
    private fun mapSdkResult(sdkCode: Int): Response = if (sdkCode == 10000) Response.SUCCESS else buildSdkResponse(sdkCode)
}
