/*
 * Handles the "pay" object's "syncPackageStatus" JS API call from the web container. intercept
 * passes the fragment, the call's arguments as JSON and the callback to handleSyncPackageStatus.
 * That method reads packageName and type and routes them to PayOapsDownloadManager to start, pause
 * or cancel a download, or, for type "0", to register the page and check whether the app is
 * installed. Every path reports back through the callback, with success or a negative error code.
 */
package com.oplus.pay.opensdk.web.interceptors

import android.content.Context
import android.content.pm.PackageManager

import com.oplus.pay.opensdk.statistic.helper.PayLogUtil
import com.oplus.pay.opensdk.taskwall.manager.PayOapsDownloadManager
import com.oplus.pay.opensdk.taskwall.manager.PayOapsDownloadManager.Result
import com.oplus.web.container.comunication.jsapi.BaseJsApiInterceptor
import com.oplus.web.container.engine.jsapi.IJsApiCallback
import com.oplus.web.container.engine.jsapi.IJsApiFragment
import com.oplus.web.container.engine.jsapi.JsApiObject

import org.json.JSONObject

abstract class SyncPackageStatusInterceptor: BaseJsApiInterceptor(API_OBJECT, API_NAME) {

    companion object {
        private const val TAG = "SyncPackageStatusInterceptor"
        private const val API_OBJECT = "pay"
        private const val API_NAME = "syncPackageStatus"
        private const val KEY_PACKAGE_NAME = "packageName"
        private const val KEY_TYPE = "type"
        private const val TYPE_OPEN_APP = "0"
        private const val TYPE_START = "1"
        private const val TYPE_PAUSE = "2"
        private const val TYPE_CANCEL = "3"
    }

    /**
     * 检查应用是否已安装
     */
    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // A null PackageManager and a NameNotFoundException from getPackageInfo both give false,
        // so either one counts as not installed.
        return context.packageManager?.let {
            try {
                it.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                PayLogUtil.d("$TAG package is not installed")
                false
            }
        } ?: run {
            PayLogUtil.d("$TAG PackageManager is null")
            false
        }
    }


    /**
     * 处理同步包状态
     */
    fun handleSyncPackageStatus(fragment: IJsApiFragment?, args: JSONObject?, callback: IJsApiCallback?) {
        // A missing context is checked first, so it fails with -1 even when the arguments are also
        // invalid.
        val context = fragment?.activity?.applicationContext
        // getString throws JSONException when a key is absent, and these reads sit outside the try
        // below, so that case reaches intercept and fails with 5000 rather than -2.
        val packageName = args?.getString(KEY_PACKAGE_NAME)
        val type = args?.getString(KEY_TYPE)

        if (context == null) {
            callback?.fail(-1, "Context is null")
            return
        }

        // Only a null args object gets here, because getString never returns null for a non-null
        // object.
        if (packageName == null || type == null) {
            callback?.fail(-2, "Invalid arguments")
            return
        }

        try {
            var result: Result? = null
            when (type) {
                TYPE_OPEN_APP -> {
                    // The fragment and the install-status callback are registered before the
                    // install check, so they stay registered whichever way the check goes. An
                    // installed package then fails with -1, the same code as a null context, while
                    // a missing package reports success.
                    PayOapsDownloadManager.setFragment(fragment, packageName)
                    PayOapsDownloadManager.installStatusCallBack(packageName)
                    if (isPackageInstalled(fragment!!.activity.applicationContext, packageName)) {
                        callback?.fail(-1, "$packageName is installed")
                        return
                    }
                    callback?.success()
                    return
                }
                TYPE_START -> {
                    result = PayOapsDownloadManager.startDownLoad(context, packageName)
                    (result as? Result.Success)?.let {
                        callback?.success()
                        return
                    } ?: run {
                        (result as? Result.Failure)?.let { failure->
                            callback?.fail(-3,failure.message)
                        }
                        return
                    }
                }
                TYPE_PAUSE -> {
                    result = PayOapsDownloadManager.pauseDownload(packageName)
                    (result as? Result.Success)?.let {
                        callback?.success()
                        return
                    } ?: run {
                        (result as? Result.Failure)?.let { failure->
                            callback?.fail(-4, failure.message)
                        }
                        return
                    }
                }
                TYPE_CANCEL->{
                    result = PayOapsDownloadManager.cancelDownload(packageName)
                    (result as? Result.Success)?.let {
                        callback?.success()
                        return
                    } ?: run {
                        (result as? Result.Failure)?.let { failure->
                            callback?.fail(-5, failure.message)
                        }
                        return
                    }
                }else->{
                    // Any type other than "0" to "3" fails with -6.
                    callback?.fail(-6, "Invalid type")
                }
            }
        } catch (e: Exception) {
            // Exceptions thrown by the manager calls or the install check are reported here as -7.
            callback?.fail(-7, "Failed to handle request: ${e.message}")
        }
    }

    override fun intercept(
        fragment: IJsApiFragment,
        apiArguments: JsApiObject,
        callback: IJsApiCallback
    ): Boolean {
        try {
            handleSyncPackageStatus(fragment, apiArguments.asObject(),callback)
        } catch (t: Throwable) {
            onFailed(callback, 5000, t.message)
        }

        // Returns true after both success and failure.
        return true
    }

}
