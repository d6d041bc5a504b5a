/*
 * Serves the "nearme.system" feature. getProperty reads a property by key, and isProcessRunning
 * checks whether a package and process pair is running. invokeInner builds its answer in a lambda
 * that it calls at once, so each branch is one Response expression. Process checks take one of two
 * routes: a reflected call when the app holds a given permission, or a binder fetched from a
 * content provider and cached in LocalService.provider. The running flag goes through the
 * request's callback, and the return value only acknowledges the call.
 */
package org.brivirel.features.nearme

import app.core.v100800.NearmeSystemService
import app.core.v100800.ServiceRegistry
import app.core.v100800.LocalService
import app.core.v100800.AppContext
import app.core.v100800.Reflection
import app.core.v100800.SystemProviderStub

import android.content.ContentProviderClient
import android.net.Uri
import android.os.Process
import android.util.Log

import androidx.core.content.ContextCompat

import org.brivirel.bridge.FeatureExtension
import org.brivirel.bridge.Request
import org.brivirel.bridge.Response
import org.json.JSONObject

class NearmeSystem : FeatureExtension() {

    override fun getName(): String {
        return "nearme.system"
    }

    override fun invokeInner(request: Request): Response {
        val action = request.action
        val resp = {
            if (ACTION_GET_PROPERTY == action) {
            // Type 0 reads an Android system property by reflection, type 1 reads a JVM System
            // property, and any other type is rejected; a missing key is passed on as an empty
            // string.
            val type = request.jsonParams.optInt("type", 0)
            val key = request.jsonParams.optString("key")
            when (type) {
                0 -> {
                    try {
                        val method = Reflection.invokeStaticMethod(
                                "android.os.SystemProperties",
                                "get",
                                arrayOf<Class<*>>(String::class.java),
                                arrayOf<Any>(key)
                        )
                        val `object` = JSONObject()
                        // Reflection failures, including a null or non-String result, are caught
                        // and end in the "not support" response.
                        `object`.put("property", method as String)
                        Response(`object`)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Log.w(TAG, "Method result: $e")
                        Response(Response.CODE_GENERIC_ERROR, "not support")
                    }

                }
                1 -> {
                    val `object` = JSONObject()
                    // System.getProperty returns null for an unknown key, and org.json drops a key
                    // put with null, so the response is then an empty object.
                    `object`.put("property", System.getProperty(key))
                    Response(`object`)
                }
                else -> Response(Response.CODE_GENERIC_ERROR, "unknown type")
            }
        } else if (ACTION_IS_PROCESS_RUNNING == action) {
            var isProcessRunning = false
            val pkg = request.jsonParams.optString("package")
            val proc = request.jsonParams.optString("process")
            val systemProvider = ServiceRegistry.get("nearme.system") as NearmeSystemService
            val localService = systemProvider as LocalService
            // 0 equals PackageManager.PERMISSION_GRANTED. With the permission, the answer comes
            // from reflection, and any failure there leaves isProcessRunning false.
            if (ContextCompat.checkSelfPermission(AppContext.get(), "com.oplus.permission.safe.APP_MANAGER") == 0) {
                try {
                    val clazz = Class.forName("android.app.OplusActivityManager")
                    val `object` = clazz.getMethod("getInstance").invoke(null)
                    val impl = clazz.getDeclaredMethod("isProcessRunning", String::class.java, String::class.java, Int::class.javaPrimitiveType)
                    if (impl != null) {
                        // Android uids hold the user id as the quotient by 100000; for example,
                        // uid 1010123 gives user 10 and uid 10123 gives user 0.
                        val userId = Process.myUid() / 100000
                        isProcessRunning = impl.invoke(`object`, pkg, proc, userId) as Boolean
                        Log.d(TAG, "proc: $proc, uid = " + Process.myUid() + ", userId:" + userId + ", running " + isProcessRunning)
                    } else {
                        Log.d(TAG, "Error! Can not reflect method android.app.OplusActivityManager from android.app.OplusActivityManager")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.w(TAG, "Method result: $e")
                }

            } else {
                // The cached binder is fetched again only when it is absent or dead. The
                // nearme.system service is linked as its death recipient, and the provider client
                // is released in finally either way.
                if (LocalService.provider?.asBinder()?.isBinderAlive != true) {
                    val context = AppContext.get()
                    var tempProvider: ContentProviderClient? = null
                    try {
                        tempProvider = context.contentResolver.acquireUnstableContentProviderClient(Uri.parse("content://com.nearme.instant.card.CardExtContentProvider"))
                        if (tempProvider != null) {
                            val bundle = tempProvider.call("createSystemProvider", null, null)
                            if (bundle != null) {
                                val binder = bundle.getBinder("result")
                                binder!!.linkToDeath(localService, 0)
                                LocalService.provider = SystemProviderStub.asInterface(binder)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        tempProvider?.release()
                    }
                }
                // If no provider could be obtained, the answer stays false instead of failing.
                if (LocalService.provider != null) isProcessRunning = LocalService.provider!!.isProcessRunning(pkg, proc)
            }
            val result = JSONObject()
            result.put("isRunning", isProcessRunning)
            // The result goes out synchronously through the callback as {"isRunning": flag};
            // Response.SUCCESS only says the action was handled.
            request.callback.callback(Response(result))
            Response.SUCCESS
        } else {
            Response.ERROR
        }
        }

        return resp()
    }

    companion object {
        private const val TAG = "package"

        private const val ACTION_GET_PROPERTY = "getProperty"
        private const val ACTION_IS_PROCESS_RUNNING = "isProcessRunning"
    }
}
