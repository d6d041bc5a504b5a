/*
 * Wraps one process-wide DownloadApi. It is created lazily from the application context by
 * whichever of startDownLoad or setFragment runs first. cancelDownload, pauseDownload and
 * installStatusCallBack use it only if it already exists. Progress events reach the change
 * listener, which moves to the main thread and pushes a JSON status object into the current
 * fragment's web page. setFragment stores that page, registers both listeners and ties the
 * listener's removal to the activity's destroy event. Outcomes are returned as Success or Failure
 * values instead of being thrown.
 */
package com.oplus.pay.opensdk.taskwall.manager

import app.core.ActionCallback
import app.core.DownloadApi
import app.core.DownloadApiConfig
import app.core.DownloadChangeListener
import app.core.DownloadInfo
import app.core.DownloadRequest

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.oplus.pay.opensdk.deeplink.router.link.util.ApkInfoHelper
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil
import com.oplus.pay.opensdk.taskwall.download.UnionPayDownLoadConst
import com.oplus.web.container.engine.jsapi.IJsApiFragment

import org.json.JSONObject

object PayOapsDownloadManager {

    /**
     * Return type of the public operations. Failure carries the same text that is written to the
     * error log, and Success has a default message.
     */
    sealed class Result {
        data class Success(val message: String = "Operation successful") : Result()
        data class Failure(val message: String) : Result()
    }
    /**
     * This field lives for the whole process and stays null until init succeeds. Each public
     * method either checks it or initializes it before use.
     */
    @SuppressLint("StaticFieldLeak")
    private var mDownloadApi: DownloadApi? = null
    /**
     * This is the page that receives status pushes. The posted runnable reads it when it runs, so
     * replacing it sends later updates to the new page.
     */
    private var mFragment: IJsApiFragment? = null

    private val downloadIntercepter = object : DownloadChangeListener {
        // The posted runnable reaches the WebView only through the main looper, whatever thread
        // delivered the change.
        override fun onChange(downloadInfo: DownloadInfo) {
            PayLogUtil.d("$TAG onChange $downloadInfo")
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                val webViewObj = mFragment?.getWebView()?.getWebView()
                // If the view is missing or detached from its window, the update is dropped, not
                // kept for later.
                if (webViewObj == null || !webViewObj.isAttachedToWindow) {
                    return@post
                }
                // The object's string form becomes the script argument, for example
                // updatePackageStatus({"packageName":...,"status":...,"percent":...,...}).
                val json = JSONObject().apply {
                    put("packageName", downloadInfo.getPackageName())
                    put("status", downloadInfo.getStatus())
                    put("percent", downloadInfo.getPercent())
                    put("totalLength", downloadInfo.getTotalLength())
                    put("speed", downloadInfo.getSpeed())
                    put("errorCode", downloadInfo.getErrorCode())
                }
                PayLogUtil.d("JSMethodConst, onChange result json is: $json")
                // Push the download status to the page
                mFragment?.getWebView()?.evaluateJavascript(
                    "updatePackageStatus($json)",
                    null
                )
            }

        }
    }

    private val callbackIntercepter = object : ActionCallback {
        // The response is only built into JSON and logged; nothing is sent to the page.
        override fun onResponse(response: ActionCallback.Response) {
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                val result = JSONObject().apply {
                    put("type", "onResponse")
                    val responseData = JSONObject().apply {
                        put("code", response.getCode())
                        // The data is stored as text. When getData() is null, org.json's put with
                        // a null value leaves the "data" key out.
                        put("data", response.getData()?.toString())
                    }
                    put("responseData", responseData)
                }
                PayLogUtil.d("$TAG onResponse $response result $result")
            }

        }
    }

    private fun initDownloadApi(context: Context): Result {
        // The application context is used so that the long-lived DownloadApi is not handed an
        // activity context.
        val context = context.applicationContext
        PayLogUtil.d("$TAG Initializing DownloadApi")
        val config = DownloadApiConfig().apply {
            // The app code and secret are read through ApkInfoHelper under KEY_OAPS and
            // SECRET_OAPS and turned into strings.
            setAppCode(ApkInfoHelper.getMetaData(context,KEY_OAPS).toString())
                .setAppSecret(ApkInfoHelper.getMetaData(context,SECRET_OAPS).toString())
                .setPoolSize(5)
                .setCacheEnabled(false)
                .setNetworkCheck(true)
        }
        // A null result leaves the field null, so the next startDownLoad or setFragment tries init
        // again.
        mDownloadApi = DownloadApi.getInstance().init(context, config)
        // A null from init skips this call and is reported as Failure below.
        mDownloadApi?.setDebugEnabled(true)
        if(mDownloadApi == null){
            PayLogUtil.e("$TAG Failed to initialize DownloadApi")
            return Result.Failure("Failed to initialize DownloadApi")
        }

        return Result.Success()
    }

    /**
     * Requires a non-null mDownloadApi. The only caller, setFragment, initializes it first;
     * without that, the !! calls would throw.
     */
    private fun registerListener(){
        PayLogUtil.d("$TAG setFragment called mDownloadApi != null")
        // If support is reported as off, no listeners are registered, but the lifecycle observer
        // is still added below.
        if (mDownloadApi!!.enableSupport()) {
            mDownloadApi!!.registerWithCallback(
                downloadIntercepter,
                callbackIntercepter
            )
        }
        // Each call adds another observer to the activity lifecycle; on destroy, if that page is
        // still current, the change listener is unregistered and the fragment cleared so the
        // object keeps no dead page.
        if (mFragment?.getActivity() != null) {
            // Holding the page lets its destroy leave a newer page alone. For example, if page A
            // is set and then page B, A's ON_DESTROY sees mFragment === B and does nothing.
            val page = mFragment
            // Drop the listener and the fragment once the hosting activity is destroyed
            mFragment?.getActivity()?.getLifecycle()?.addObserver(LifecycleEventObserver { _, event ->
                if(event == Lifecycle.Event.ON_DESTROY && mFragment === page){
                    // Only the change listener is removed; the ActionCallback is not passed.
                    unregisterListener(downloadIntercepter)
                    mFragment = null
                }
            })
        }
    }

    /**
     * Lazily initializes, then submits the package with a fixed tag, version, channel, trace id
     * and extra. Success means start was called, not that the download finished.
     */
    fun startDownLoad(context: Context,packageName: String): Result {
        PayLogUtil.d("$TAG startDownLoad called with pkgName: $packageName")
        if(mDownloadApi == null){
            val initApiResult = initDownloadApi(context)
            if (initApiResult is Result.Failure) {
                return initApiResult
            }
        }
        // Support is checked on every call, so this can return Failure even after init succeeded.
        if (mDownloadApi!!.enableSupport()) {
            val request = DownloadRequest.builder()
                .setPackageName(packageName)
                .setTag("toolkit_zl")
                .setVersion("2/1/1")
                .setAllowRetry(false)
                .setChannel(UnionPayDownLoadConst.CHANNEL)
                .setTraceId("trace_id_zl")
                .addExtra("zl_ext", "zl_ext_value")
                .build()
            mDownloadApi!!.start(request)
            return Result.Success()
        }
        PayLogUtil.e("$TAG DownloadApi does not support operations")
        return Result.Failure("DownloadApi does not support operations")
    }

    /**
     * This never initializes. Success only means cancel was called on an existing instance,
     * whether or not a task for pkgName exists.
     */
    fun cancelDownload(pkgName: String): Result {
        PayLogUtil.d("$TAG cancelDownload called with pkgName: $pkgName")
        if(mDownloadApi != null) {
            mDownloadApi?.cancel(pkgName)
            return Result.Success()
        }else{
            PayLogUtil.e("$TAG DownloadApi is not initialized. Please start a download task first.")
            return Result.Failure("DownloadApi is not initialized. Please start a download task first.")
        }
    }

    /**
     * Same contract as cancelDownload, but it calls pause.
     */
    fun pauseDownload(pkgName: String): Result {
        PayLogUtil.d("$TAG pauseDownload called with pkgName: $pkgName")
        if(mDownloadApi != null) {
            mDownloadApi?.pause(pkgName)
            return Result.Success()
        }else{
            PayLogUtil.e("$TAG DownloadApi is not initialized. Please start a download task first.")
            return Result.Failure("DownloadApi is not initialized. Please start a download task first.")
        }
    }

    /**
     * Only the ON_DESTROY observer in registerListener calls this.
     */
    private fun unregisterListener(ps: DownloadChangeListener) {
        PayLogUtil.d("$TAG unregisterListener called")
        if(mDownloadApi != null) {
            mDownloadApi?.unregister(ps)
        }else{
            PayLogUtil.e("$TAG DownloadApi is not initialized. Please start a download task first.")
        }
    }

    /**
     * Returns the same callback instance that is registered with DownloadApi.
     */
    fun getCallbackIntercepter(): ActionCallback {
        return callbackIntercepter
    }

    /**
     * Replaces any earlier fragment, so status updates go only to the most recent page. A failed
     * init is returned as Failure; otherwise Success is returned.
     */
    fun setFragment(fragment: IJsApiFragment, packageName: String): Result {
        // The fragment is stored before init, so it stays set even when init returns Failure.
        mFragment = fragment
        PayLogUtil.d("$TAG setFragment called packageName $packageName")
        if (mDownloadApi == null) {
            val ctx = fragment.getActivity().applicationContext
            val initApiResult = initDownloadApi(ctx)
            if (initApiResult is Result.Failure) {
                return initApiResult
            }
        }
        registerListener()
        return Result.Success()
    }

    /**
     * Registers both listeners again and asks for a sync of packageName. It does nothing before
     * init, because it never initializes the instance itself.
     */
    fun installStatusCallBack(packageName: String) {
        if(mDownloadApi != null && mDownloadApi?.enableSupport() == true){
            mDownloadApi?.registerWithCallback(downloadIntercepter, callbackIntercepter)
            mDownloadApi?.syncPackage(packageName)
        }
    }

}
