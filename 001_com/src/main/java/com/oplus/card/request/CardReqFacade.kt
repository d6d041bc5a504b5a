/*
 * Exposes one shared entry point for card requests: init binds a lazily created CardService, and
 * the other methods forward requests through it. init first sets a TaskRunnable as EventRecorder's
 * observer of a system setting. It then chooses the bind action and package by asking UmsChecker.
 * Each request method packs its arguments into a Bundle and calls request with a fixed or given
 * serviceType/methodType pair. It wraps the caller's ReqCallBack in a RequestCallback that
 * forwards failures and casts the response. skipToCardStore skips the service and opens a deep
 * link directly.
 */
package com.oplus.card.request

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import app.core.sdk.support.AstSupport.DeeplinkSupport
import app.core.sdk.service.CardService
import app.core.sdk.service.RequestCallback
import app.core.sdk.util.EventRecorder
import app.core.sdk.util.TaskRunnable
import app.core.sdk.util.UmsChecker
import com.oplus.cardservice.repository.request.data.CardShowInfo

object CardReqFacade {

    const val TAG = "CardReqFacade"

    /**
     * lazy is synchronized by default, so init and every request share one CardService, created on
     * the first getService call.
     */
    private val serviceLazy = lazy {
        CardService()
    }

    fun init(context: Context) {

        // 初始化 log
        kotlin.runCatching {
            // Any exception while setting up the observer is caught and logged, so init still goes
            // on to bind the service.
            EventRecorder.observer = TaskRunnable(context)
            val uri = Settings.System.getUriFor("log_switch_type")
            EventRecorder.observer?.let {
                context.contentResolver.registerContentObserver(uri, false, it)
                // Calling onChange once right after registering makes the observer read the
                // setting's current value rather than wait for the first change.
                it.onChange(false)
            }
        }.onFailure {
            Log.e("CardRequestSDK.Logger", EventRecorder.format("registerDebugSwitchObserver error: $it"))
        }

        // Exactly one server is bound: the ums package when UmsChecker reports support, otherwise
        // the assistant screen package, each with its own action.
        if (UmsChecker.isSupported(context)){
            Log.i("CardRequestSDK.$TAG", EventRecorder.format("init,ums run cardService"))
            getService().bind(context, "coloros.intent.action.ums.server.cardreq",
                "com.oplus.pantanal.ums")
        } else{
            Log.i("CardRequestSDK.$TAG", EventRecorder.format("init,astScreen run cardService"))
            getService().bind(context, "coloros.intent.action.assistantscreen.server.cardreq",
                "com.coloros.assistantscreen")
        }
    }

    /**
     * 通过cardType判断assistantScreen和launcher是否支持卡片相关功能
     */
    fun reqIfSupportSubscribe(cardType: Int, callback: ReqCallBack<Int>, forceRetry: Boolean = true) {
        Log.i("CardRequestSDK.$TAG", EventRecorder.format("reqIfSupportSubscribe,cardType:$cardType"))
        // cardType travels under the key "type"; reqSubscribedCards uses the same key.
        val bundle = Bundle().apply {
            putInt("type", cardType)
        }
        // Sent as serviceType 0, methodType 0; forceRetry is handed to RequestCallback, which
        // decides on retrying.
        getService().request(
            0,
            0,
            bundle, object : RequestCallback(forceRetry) {
                override fun onFail(errCode: Int, errString: String?) {
                    // The caller is notified before the failure is logged.
                    callback.onFail(errCode, errString)
                    Log.e("CardRequestSDK.$TAG", EventRecorder.format("reqIfSupportSubscribe onFail,cardType:$cardType,errCode:$errCode," +
                            "errString:$errString"))
                }

                override fun onSuccess(resp: Any?) {
                    // Any Number subtype is accepted and narrowed with toInt, e.g. a Long 1L
                    // becomes 1; a null resp throws in this cast before the callback runs.
                    val result = (resp as Number).toInt()
                    callback.onSuccess(result)
                    if (EventRecorder.isDebug) {
                        Log.d("CardRequestSDK.$TAG", EventRecorder.format("reqIfSupportSubscribe onSuccess,cardType:$cardType,result:" +
                                "$result"))
                    }
                }
            })
    }

    /**
     * 通过cardType判断launcher卡片场景的方式查询卡片
     */
    fun reqSubscribedCards(cardType: Int, callback: ReqCallBack<List<CardShowInfo>>, forceRetry: Boolean = true) {
        Log.i("CardRequestSDK.$TAG", EventRecorder.format("reqSubscribedCards,cardType:$cardType"))
        val bundle = Bundle().apply {
            putInt("type", cardType)
        }
        getService().request(0,
            1,
            bundle, object : RequestCallback(forceRetry) {
                override fun onFail(errCode: Int, errString: String?) {
                    callback.onFail(errCode, errString)
                    Log.e("CardRequestSDK.$TAG", EventRecorder.format("reqSubscribedCards onFail,cardType:$cardType," +
                            "errCode:$errCode,errString:$errString"))
                }

                @Suppress("UNCHECKED_CAST")
                override fun onSuccess(resp: Any?) {
                    // The cast checks only that resp is a List; element types are not checked
                    // here.
                    val result = resp as List<CardShowInfo>
                    callback.onSuccess(result)
                    if (EventRecorder.isDebug) {
                        Log.d("CardRequestSDK.$TAG", EventRecorder.format("reqSubscribedCards onSuccess,cardType:$cardType,result:" +
                                "$result"))
                    }
                }
            })
    }

    /**
     * 跳转卡片工坊的某个卡片，根据 cardType
     */
    fun skipToCardStore(context: Context, cardType: Int,packageName:String = "test",activityName:String = "test") {
        Log.i("CardRequestSDK.$TAG", EventRecorder.format("skipToCardStore,cardType:$cardType,packageName:" +
                "$packageName,activityName:$activityName"))
        val uri = "assistantscreen://cardstore/detailPage" +
                "?astActivity=$activityName&" +
                "astPkg=$packageName&" +
                "cardType=$cardType"
        // ACTION_VIEW lets whichever activity handles the assistantscreen scheme open the detail
        // page.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        context.startActivity(intent)
    }

    /**
     * The first call creates the CardService; later calls return the same instance.
     */
    fun getService() = serviceLazy.value

    fun isAssistantScreenSupportDeeplink(context: Context): Boolean {
        return DeeplinkSupport.isSupported(context)
    }

    /**
     * @param serviceType 目标服务
     * @param methodType 发送消息类型
     * @param bundle 发送的数据
     * @param callBack 回调
     * @param forceRetry 是否执行重试操作
     */
    @Suppress("UNCHECKED_CAST")
    fun <T>sendMessage(
        serviceType: Int,
        methodType: Int,
        bundle: Bundle,
        callBack: ReqCallBack<T>? = null,
        forceRetry: Boolean = true
    ) {
        // Generic pass-through: the caller supplies both type numbers, and a null callBack makes
        // the request one-way, with only failures still logged.
        getService().request(
            serviceType,
            methodType,
            bundle,
            object : RequestCallback(forceRetry) {
                override fun onFail(errCode: Int, errString: String?) {
                    callBack?.onFail(errCode, errString)
                    Log.e("CardRequestSDK.$TAG", EventRecorder.format("sendMessage onFail,serviceType:$serviceType," +
                            "methodType:$methodType,errCode:$errCode,errString:" +
                            "$errString"))
                }

                override fun onSuccess(resp: Any?) {
                    // Because T is erased, this cast checks nothing; a wrong type shows up only
                    // where the caller uses the result.
                    val result = resp as T
                    callBack?.onSuccess(result)
                    if (EventRecorder.isDebug) {
                        Log.d("CardRequestSDK.$TAG", EventRecorder.format("sendMessage onSuccess,result: $result," +
                                "serviceType:$serviceType,methodType:$methodType"))
                    }
                }
            })
    }
}
