/*
 * Lets a quick app subscribe to voice-request broadcasts and receive each one's extras as a JSON
 * object through its JS callback. invokeInner accepts only the voice-request action and hands the
 * request to registerVoiceCallback. registerVoiceCallback either stores a VoiceRequestCallback or,
 * for an invalid callback, removes the stored context for that action. The stored context
 * registers its broadcast receiver in onCreate and unregisters it in onDestroy, so listening
 * follows the context's lifetime.
 */
package org.brivirel.features.nearme

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils

import com.nearme.instant.runtime.AppRecordManager

import org.brivirel.bridge.CallbackContext
import org.brivirel.bridge.CallbackContextHolder
import org.brivirel.bridge.CallbackHybridFeature
import org.brivirel.bridge.Extension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.brivirel.bridge.annotation.ActionAnnotation
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation
import org.brivirel.bridge.permission.HapCustomPermissions
import org.json.JSONObject

/**
 * nearme.voice快应用JS Bridge Feature扩展
 * 提供语音请求回调功能
 *
 * 快应用调用该接口时注册语音请求广播接收者，收到广播后根据广播数据构建json数据，回调给快应用
 *
 * ## JS API
 * - onvoicerequest: 监听语音请求回调（__onvoicerequest方法的别名）
 *   - 入参：callback
 *   - #type: function
 *   - #description: 可以监听语音请求回调
 *   - #param:callback - function - 必选 - 监听语音请求成功的回调函数
 *     - 返回语音请求数据JSONObject
 */
@FeatureExtensionAnnotation(
    name = NearmeVoice.FEATURE_NAME,
    actions = [
        ActionAnnotation(
            name = NearmeVoice.ACTION_VOICE_REQUEST,
            alias = NearmeVoice.ALIAS_VOICE_REQUEST,
            mode = Extension.Mode.CALLBACK,
            type = Extension.Type.EVENT)
    ]
)
class NearmeVoice : CallbackHybridFeature() {
    /** Read by the other version's voice receiver (app.core.v100800.CallbackReceiver kind 0); nothing here sets it. */
    @JvmField
    var visible = false


    /**
     * Turns each voice-request broadcast into a JSON response for the request that created it.
     */
    private  class VoiceRequestCallback : CallbackContext {
        constructor(holder: CallbackContextHolder?, request: Request?
        ) : super(holder, request?.action, request, true)

        /**
         * Broadcasts that arrive while AppRecordManager.isAppReady() is false are dropped, not
         * queued.
         */
        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if(AppRecordManager.isAppReady()) {
                    // 语音请求回调，将语音相关数据以JSON格式传回给上层业务方
                    val extras = intent?.extras
                    val json = JSONObject()
                    if (extras != null) {
                        // Every extra is copied under its own key, so extras {text: "hi"} become
                        // {"text":"hi"}; a broadcast without extras still produces an empty JSON
                        // object.
                        val keys = extras.keySet()
                        if (keys != null) {
                            for(key in keys)
                            {
                                json.put(key, extras[key])
                            }
                        }
                    }
                    // The code 0 is ignored by the callback override below.
                    callback(0, json)
                }
            }
        }
        /**
         * Ignores code and wraps data in a success Response for the JS callback.
         */
        override fun callback(code: Int, data: Any?) {
            request.callback?.callback(Response(data))
        }

        override fun onCreate() {
            super.onCreate()
            // Registered on the engine's context, and only senders holding the Hap broadcast
            // permission can deliver. From API 26 the receiver is marked exported so other apps
            // can reach it.
            val context = request.hapEngine.context
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, IntentFilter("com.nearme.instant.intent.action.VoiceRequest"), HapCustomPermissions.getHapPermissionReceiveBroadcast(context), null, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(receiver, IntentFilter("com.nearme.instant.intent.action.VoiceRequest"), HapCustomPermissions.getHapPermissionReceiveBroadcast(context), null)
            }
        }
        override fun onDestroy() {
            super.onDestroy()
            // Unregisters from the same context used in onCreate, so the receiver stops once the
            // context is destroyed.
            request.hapEngine.context.unregisterReceiver(receiver)
        }

    }


    /**
     * 注册语音请求回调
     *
     * @param request 请求对象
     */
    private fun registerVoiceCallback(request: Request) {
        // An invalid callback removes the stored context for this action instead of adding a new
        // one.
        val callback = request.callback
        if (!callback.isValid()) {
            removeCallbackContext(request.action)
            return
        }
        putCallbackContext(VoiceRequestCallback(this, request))
    }

    /**
     * Subscribing and removing both return Response.SUCCESS immediately; voice data arrives later
     * through the callback.
     */
    override fun invokeInner(request: Request): Response {
        val action = request.action
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION
        }

        if (ACTION_VOICE_REQUEST == action) {
            registerVoiceCallback(request)
            return Response.SUCCESS
        }

        return Response.NO_ACTION
    }

    override fun getName(): String {
        return FEATURE_NAME
    }

    companion object {
        /** 特性名称 */
        const val FEATURE_NAME: String = "nearme.voice"

        // ========== Action名称 ==========

        /** 语音请求回调的Action */
        const val ACTION_VOICE_REQUEST: String = "__onvoicerequest"

        /** 语音请求回调的别名 */
        const val ALIAS_VOICE_REQUEST: String = "onvoicerequest"
    }
}
