/*
 * Bridges the account SDK to the host app's account service in three ways: it launches UI intents
 * that carry a copied ResultReceiver, it loads, saves and clears JSON cache entries through a
 * content provider in the host package, and it sends IPC requests over a binder. Each cache
 * operation goes through invokeFileProvider, which acquires an unstable provider client, runs a
 * block that issues a provider call with a method name and a Bundle of extras, and releases the
 * client afterwards. The auth helpers combine these calls with parseIdToken, which fills account
 * fields from the id token's payload. requestIpc registers a callback wrapper with BinderProvider
 * before calling execute, and IpcResultCallback later unregisters a wrapper of this kind. Errors
 * are reported through the caller's AcCallback or logged and turned into false or null, so the
 * public methods do not throw.
 */
package com.platform.usercenter.common.util

import android.app.Activity
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver

import com.calnotec.AccountTokenHashHelper
import com.calnotec.BinderProvider
import com.calnotec.ChainStore
import com.calnotec.SpProvider
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.AcInnerCallbackWrapper
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.apis.beans.IdTokenPayload
import com.platform.usercenter.account.ams.helper.AcProcessForegroundMonitor
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.account.ams.ipc.BasicInfoBean
import com.platform.usercenter.account.ams.ipc.IAmsBinder
import com.platform.usercenter.account.ams.ipc.IpcRequest
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.account.ams.ipc.TraceLogBean
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.account.ams.trace.AcTraceHelper
import com.platform.usercenter.account.ams.trace.Chain
import com.platform.usercenter.common.data.AcTokenHash
import com.platform.usercenter.tools.json.JsonUtil

import java.lang.ref.WeakReference

/**
 * Stateless singleton: every method works only from its arguments and the shared provider, binder
 * and preference helpers.
 */
internal object AcRequestHelper {

    private const val TAG = "AcRequestHelper"
    private const val KEY_RESULT_RECEIVER = "KEY_RESULT_RECEIVER"
    private const val KEY_SDK_CONFIG = "KEY_SDK_CONFIG"
    private const val SP_KEY_SDK_CONFIG = "SP_KEY_SDK_CONFIG"
    private const val SP_KEY_AUTH_INFO = "AuthLocal"
    private const val SETTINGS_TOKEN_HASH_VALUE = "settings_token_hash_value"
    private const val SETTINGS_TOKEN_HASH_FILE = "settings_token_hash_file"
    private const val EXTRA_SP_KEY = "EXTRA_SP_KEY"
    private const val EXTRA_SP_VALUE = "EXTRA_SP_VALUE"
    private const val EXTRA_SP_MUST_ENCRYPTED = "EXTRA_SP_MUST_ENCRYPTED"
    private const val EXTRA_RESULT = "EXTRA_RESULT"
    private const val CALL_METHOD_LOAD = "LOAD"
    private const val CALL_METHOD_SAVE = "SAVE"
    private const val CALL_METHOD_CLEAR_CACHE = "CLEAR_CACHE"
    private const val AMS_PROVIDER_AUTHORITY = ".account.ams.AcAccountSDKInitProvider"

    /**
     * Starts [intent] with a copy of [receiver] attached; failures are reported to [callback].
     */
    internal fun <T> jumpIntent(
        contextRef: WeakReference<*>?, intent: Intent?, receiver: ResultReceiver, callback: AcCallback<AcApiResponse<T>>
    ) {
        // A missing intent is reported before the context is looked up, so the callback fires even
        // if the context has already been collected.
        if (intent == null) {
            AcLogUtil.e(TAG, "jumpIntent failed: intent is null")
            callback.call(AcApiResponse(ResponseEnum.ERROR_JUMP_INTENT_NULL.code, ResponseEnum.ERROR_JUMP_INTENT_NULL.remark))
            return
        }

        // The referent must be a Context or null; any other referent makes this cast throw instead
        // of taking the null branch.
        val context: Context? = contextRef?.get() as Context?
        if (context == null) {
            AcLogUtil.e(TAG, "jumpIntent failed:context is null")
            callback.call(AcApiResponse(ResponseEnum.ERROR_JUMP_CONTEXT_ERROR.code, ResponseEnum.ERROR_JUMP_CONTEXT_ERROR.remark))
            return
        }

        // An Activity context launches only while the process is foreground; otherwise the
        // callback gets ERROR_JUMP_IN_BACKGROUND and nothing is started.
        if (context is Activity) {
            val isForeground: Boolean = AcProcessForegroundMonitor.getInstance().isForeground
            AcLogUtil.i(TAG, "jumpIntent isForeground: $isForeground")
            if (isForeground) {
                // 重新序列化、解序列化 receiver，传递其副本。
                val parcel = Parcel.obtain()
                // The copy is rebuilt from the parcelled form, so it holds the original's remote
                // binder and results sent to it go back to the original receiver.
                receiver.writeToParcel(parcel, 0)
                // Rewinds the parcel so createFromParcel reads from the start of what
                // writeToParcel just wrote.
                parcel.setDataPosition(0)
                val receiverCopy: ResultReceiver = ResultReceiver.CREATOR.createFromParcel(parcel)
                parcel.recycle()

                intent.putExtra(KEY_RESULT_RECEIVER, receiverCopy as Parcelable?)
                try {
                    // A successful start reports nothing here; the outcome arrives later through
                    // the receiver placed in the intent.
                    context.startActivity(intent)
                } catch (t: Throwable) {
                    AcLogUtil.e(TAG, "jumpIntent error", t)
                    callback.call(AcApiResponse(ResponseEnum.ERROR_JUMP_UNKNOWN.code, ResponseEnum.ERROR_JUMP_UNKNOWN.remark))
                }
            } else {
                callback.call(AcApiResponse(ResponseEnum.ERROR_JUMP_IN_BACKGROUND.code, ResponseEnum.ERROR_JUMP_IN_BACKGROUND.remark))
            }
        } else {
            // context is not an Activity: start in a new task
            AcLogUtil.e(TAG, "jumpIntent in newTask: context is not Activity")
            // startActivity from a non-Activity context needs NEW_TASK; this branch also skips the
            // foreground check.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val parcel = Parcel.obtain()
            receiver.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val receiverCopy: ResultReceiver = ResultReceiver.CREATOR.createFromParcel(parcel)
            parcel.recycle()

            intent.putExtra(KEY_RESULT_RECEIVER, receiverCopy as Parcelable?)
            try {
                context.startActivity(intent)
            } catch (t: Throwable) {
                AcLogUtil.e(TAG, "jumpIntent error", t)
                callback.call(AcApiResponse(ResponseEnum.ERROR_JUMP_UNKNOWN.code, ResponseEnum.ERROR_JUMP_UNKNOWN.remark))
            }
        }
    }

    /**
     * Stores the raw config JSON string in the common preferences; a missing or empty value leaves
     * any previously stored config untouched.
     */
    internal fun updateSdkConfig(context: Context, bundle: Bundle) {
        val configJson = bundle.getString(KEY_SDK_CONFIG, "")
        if (!configJson.isNullOrEmpty()) {
            SpProvider.getCommonSp(context).put(SP_KEY_SDK_CONFIG, configJson)
        } else {
            AcLogUtil.e(TAG, "no sdk config")
        }
    }

    /**
     * Reads the entry keyed by appId from the "AuthLocal" provider file; returns null on a missing
     * entry, a missing provider or any error.
     */
    @JvmStatic
    fun loadAuthResponse(context: Context, appId: String): AuthResponse? {
        return loadCacheToBean(context, SP_KEY_AUTH_INFO, appId,
            AuthResponse::class.java
        )
    }

    @JvmStatic
    fun saveAuthResponse(context: Context, authResponse: AuthResponse, appId: String): Boolean {
        var result: Boolean
        if (authResponse.id.isNullOrEmpty()) {
            parseIdToken(authResponse)
        }
        val idTokenHash = AccountTokenHashHelper.getAccountIdTokenHash(context)
        // A hash of 0 is treated as no hash, so no token-hash entry is written.
        if (idTokenHash != 0) {
            val tokenHash = AcTokenHash(idTokenHash)
            result = saveCache(
                context, tokenHash, SETTINGS_TOKEN_HASH_VALUE,
                SETTINGS_TOKEN_HASH_FILE
            )
        }

        result = saveCache(context, authResponse, appId,
            SP_KEY_AUTH_INFO
        )
        return result
    }

    /**
     * Sends LOAD with fileName as the call argument and key and encryption flag as extras, then
     * parses the EXTRA_RESULT JSON into clazz; a null client gives a null result bundle and so a
     * null bean.
     */
    @JvmStatic
    fun <T> loadCacheToBean(
        context: Context, fileName: String, key: String, clazz: Class<T>,
        mustEncrypted: Boolean = false
    ): T? {
        return try {
            invokeFileProvider(context, object : (ContentProviderClient?) -> Any? {
                override fun invoke(client: ContentProviderClient?): Any? {
                    val extras = Bundle()
                    extras.putString(EXTRA_SP_KEY, key)
                    extras.putBoolean(EXTRA_SP_MUST_ENCRYPTED, mustEncrypted)
                    val callResult: Bundle? = client?.call(CALL_METHOD_LOAD, fileName, extras)
                    val json = callResult?.getString(EXTRA_RESULT)
                    if (json.isNullOrEmpty()) {
                        AcLogUtil.e(TAG, "load cache $fileName , content is null")
                        return null
                    }
                    val bean = JsonUtil.stringToClass(json, clazz)
                    AcLogUtil.i(TAG, "load cache $fileName finish, bean is null? ${bean == null}")
                    return bean
                }
            }) as T?
        } catch (t: Throwable) {
            AcLogUtil.e(TAG, "load cache $fileName error:", t)
            null
        }
    }

    /**
     * A null key leaves EXTRA_SP_KEY out of the extras, and the provider decides what that clears;
     * returns false for a null client, a missing result bundle or any exception.
     */
    @JvmStatic
    fun clearCache(
        context: Context, fileName: String, key: String?,
        mustEncrypted: Boolean = false
    ): Boolean {
        return try {
            invokeFileProvider(context, object : (ContentProviderClient?) -> Any? {
                override fun invoke(client: ContentProviderClient?): Any {
                    if (client == null) {
                        AcLogUtil.e(TAG, "clear file $fileName failed: provider is null")
                        return false
                    }
                    val extras = Bundle()
                    key?.let {
                        extras.putString(EXTRA_SP_KEY, it)
                    }
                    extras.putBoolean(EXTRA_SP_MUST_ENCRYPTED, mustEncrypted)
                    val callResult: Bundle? = client?.call(CALL_METHOD_CLEAR_CACHE, fileName, extras)
                    val result = callResult?.getBoolean(EXTRA_RESULT) ?: false
                    AcLogUtil.i(TAG, "clear file $fileName $result")
                    return result
                }
            }) as Boolean
        } catch (t: Throwable) {
            AcLogUtil.e(TAG, "clearCache error: $t")
            false
        }
    }

    /**
     * The object is serialized before the provider is acquired, so a JSON failure is caught below
     * and returns false without a provider call.
     */
    @JvmStatic
    fun saveCache(
        context: Context, cacheObj: Any, key: String, fileName: String,
        mustEncrypted: Boolean = false
    ): Boolean {
        var result = false
        var message = ""
        try {
            val json = JsonUtil.toJson(cacheObj)
            result = invokeFileProvider(context, object : (ContentProviderClient?) -> Any? {
                override fun invoke(client: ContentProviderClient?): Any? {
                    val extra = Bundle()
                    extra.putString(EXTRA_SP_KEY, key)
                    extra.putString(EXTRA_SP_VALUE, json)
                    extra.putBoolean(EXTRA_SP_MUST_ENCRYPTED, mustEncrypted)

                    val resultBundle: Bundle? = client?.call(CALL_METHOD_SAVE, fileName, extra)
                    // A null client or a missing result bundle counts as a failed write.
                    return resultBundle?.getBoolean(EXTRA_RESULT) ?: false
                }
            }) as Boolean
            message = if (result) {
                "write $fileName success!"
            } else {
                "write $fileName error: Call provider error!"
            }
            AcLogUtil.i(TAG, message)
        } catch (t: Throwable) {
            message = "write $fileName error"
            AcLogUtil.e(TAG, "$message:", t)
        }
        return result
    }

    private fun getProviderUri(context: Context): String {
        return "content://${AcEnvUtil.getPkgName(context)}${AMS_PROVIDER_AUTHORITY}"
    }

    /**
     * Acquisition failures are only logged, and the block still runs with a null client, so every
     * block must handle null itself.
     */
    private fun invokeFileProvider(context: Context, block: (ContentProviderClient?) -> Any?): Any? {
        var client: ContentProviderClient? = null
        try {
            val providerUri = getProviderUri(context)
            val providerUriWrapped: Uri = Uri.parse(providerUri)
            client = context.contentResolver.acquireUnstableContentProviderClient(providerUriWrapped)
        } catch (t: Throwable) {
            AcLogUtil.e(TAG, "invokeFileProvider error:", t)
        }

        // The finally block releases the client even when the block throws; the exception still
        // reaches the caller, and each caller catches it.
        val result = try {
            block.invoke(client)
        } finally {
            if (client != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    @Suppress("DEPRECATION")
                    client.release()
                } else {
                    @Suppress("DEPRECATION")
                    client.release()
                }
            } else {
                AcLogUtil.e(TAG, "invokeFileProvider is null")
            }
        }
        return result
    }

    /**
     * Clears the auth file with no key and the token-hash entry, then resets the ChainStore and
     * the logged preferences; the clearCache results are ignored.
     */
    @JvmStatic
    fun clearAuthCache(context: Context) {
        clearCache(context, SP_KEY_AUTH_INFO, null)
        clearCache(
            context, SETTINGS_TOKEN_HASH_FILE,
            SETTINGS_TOKEN_HASH_VALUE
        )
        ChainStore.getInstance(context).reset()
        SpProvider.getLoggedSp(context).clear()
    }

    /**
     * Narrower than the overload above: it clears only the token hash and the entry for this
     * appId, leaving chain state and logged preferences intact.
     */
    @JvmStatic
    fun clearAuthCache(context: Context, appId: String) {
        clearCache(
            context, SETTINGS_TOKEN_HASH_FILE,
            SETTINGS_TOKEN_HASH_VALUE
        )
        clearCache(context, SP_KEY_AUTH_INFO, appId)
    }

    /**
     * Takes the second dot-separated segment as the payload, e.g. "h.p.s" gives "p", so the
     * idToken must contain at least one '.' for split[1] to exist.
     */
    @JvmStatic
    fun parseIdToken(authResponse: AuthResponse): Boolean {
        val split = authResponse.idToken.split(".")
        val payload = split[1]
        val decodePayload = AcBase64Helper.base64Decode(payload)
        val tokenPayload = JsonUtil.stringToClass(decodePayload, IdTokenPayload::class.java)
        // Elvis binds tighter than &&, so this is true only for a parsed payload with a non-empty
        // ssoid; the fields below are still copied when ssoid is null or empty.
        val result: Boolean = tokenPayload != null && tokenPayload.ssoid?.isNotEmpty() ?: false
        tokenPayload?.let {
            authResponse.id = it.ssoid
            authResponse.idc = it.idc
            authResponse.brand = it.brand
            authResponse.country = it.country
        }
        AcLogUtil.i(TAG, "parseIdToken $result!!")
        return result
    }

    /**
     * Wraps the context in a WeakReference and delegates; the strong context is still used for the
     * application context and binder lookup.
     */
    @JvmStatic
    fun <R> requestIpc(
        enableAIDLDecode: Boolean,
        context: Context,
        ipcRequest: IpcRequest,
        basicInfoBean: BasicInfoBean,
        clazz: Class<R>,
        traceId: String,
        traceEnable: Boolean,
        callback: AcCallback<AcApiResponse<R?>>
    ) {
        val contextRef = WeakReference(context)
        requestIpc(
            enableAIDLDecode,
            context,
            contextRef,
            ipcRequest,
            basicInfoBean,
            clazz,
            traceId,
            traceEnable,
            callback
        )
    }

    @JvmStatic
    fun <R> requestIpc(
        enableAIDLDecode: Boolean, context: Context, contextRef: WeakReference<Context>, ipcRequest: IpcRequest,
        basicInfoBean: BasicInfoBean, clazz: Class<R>, traceId: String, traceEnable: Boolean,
        callback: AcCallback<AcApiResponse<R?>>
    ) {
        val applicationContext = context.applicationContext
        val startTime = System.currentTimeMillis()

        // With a null or dead binder the request fails at once with REMOTE_UNKNOWN_ERROR, and no
        // wrapper gets registered.
        val binder: IAmsBinder? = BinderProvider.get(applicationContext, traceId)
        if (binder == null || !binder.asBinder().isBinderAlive) {
            AcLogUtil.e(TAG, "request error: binder is null, traceId: $traceId")
            callback.call(AcApiResponse(ResponseEnum.REMOTE_UNKNOWN_ERROR.code, "require binder is null"))
            return
        }

        @Suppress("UNCHECKED_CAST")
        val wrapper = AcInnerCallbackWrapper(traceId) { callback.call(it as AcApiResponse<R?>) }
        // Registered before execute so the wrapper is in place when the result arrives;
        // IpcResultCallback unregisters a wrapper of this kind when it runs.
        BinderProvider.register(wrapper)

        // 构造 Trace 信息。
        val chain: Chain? = AcChainManager.getChain(traceId)
        // The span is recorded only when tracing is on and a chain exists for traceId; its span id
        // is then copied into basicInfoBean.
        if (traceEnable && chain != null) {
            val apiName = "AcRequestHelper_requestIpc"
            chain.add(
                applicationContext, mutableMapOf(), startTime, System.currentTimeMillis(), apiName, null,
                AcTraceHelper.mapOfIpcRequest(ipcRequest.requestType, JsonUtil.toJson(basicInfoBean), ipcRequest.paramsJson ?: "")
                    .toString(),
                null
            )
            basicInfoBean.traceInfo = TraceLogBean(chain.getCurLogSpanId())
        }

        // Serialized after the trace step, so basicInfo includes traceInfo when a span was
        // recorded.
        ipcRequest.basicInfo = JsonUtil.toJson(basicInfoBean)
        try {
            binder.execute(
                ipcRequest, AcRequestHelperRequestIpcClosure(
                    applicationContext, traceEnable, chain, ipcRequest, wrapper, clazz, traceId, callback,
                    enableAIDLDecode, contextRef
                )
            )
        } catch (t: Throwable) {
            // A dead remote process is reported as REMOTE_SERVICE_DEAD; any other failure is sent
            // as REMOTE_UNKNOWN_ERROR with the throwable's text as the message.
            if (t is DeadObjectException) {
                AcLogUtil.e(TAG, "request error: binder is dead, traceId: $traceId")
                callback.call(AcApiResponse(ResponseEnum.REMOTE_SERVICE_DEAD.code, ResponseEnum.REMOTE_SERVICE_DEAD.remark))
            } else {
                AcLogUtil.e(TAG, "request error: $t, traceId: $traceId")
                callback.call(AcApiResponse(ResponseEnum.REMOTE_UNKNOWN_ERROR.code, t.toString()))
            }
        }
    }
}
