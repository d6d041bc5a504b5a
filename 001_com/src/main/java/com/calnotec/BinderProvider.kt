/*
 * Caches a binder handle to a remote account service that is reached through a content provider,
 * and tracks callbacks that are still waiting on that service. Callers use get(), which reuses the
 * cached binder while its process is alive and otherwise asks the provider for a new one. A death
 * recipient is linked to each new binder, and when the binder dies it clears the cached binder and
 * provider state and fails every pending callback. Every public method is synchronized on the
 * object, so the cache fields and the callback list change under one lock.
 */
package com.calnotec

import android.content.ContentProviderClient
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.IBinder

import com.platform.usercenter.account.ams.apis.AcInnerCallbackWrapper
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.IAmsBinder
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.account.ams.trace.AcTraceHelper
import com.platform.usercenter.common.util.AcLogUtil

internal object BinderProvider {
    private val callbacks = ArrayList<AcInnerCallbackWrapper>()
    private var binder: IAmsBinder? = null
    private var deathRecipient: IBinder.DeathRecipient? = null
    /**
     * Tri-state cache: null means the provider has not been resolved yet, or the result was
     * discarded after a failure or binder death.
     */
    private var providerExists: Boolean? = null
    private var remotePackage: String? = null

    @JvmStatic
    @Synchronized
    fun getRemotePackage(context: Context): String? {
        // Resolving the provider also fills remotePackage, so this returns null whenever no
        // provider is installed.
        return if (isProviderExist(context)) remotePackage else null
    }

    @Synchronized
    operator fun get(context: Context, traceId: String): IAmsBinder? {
        // A dead or missing binder falls through to a new request; a live one is returned without
        // any cross-process call.
        return if (binder?.asBinder()?.isBinderAlive == true) {
            binder
        } else requireBinder(context, traceId)
    }

    @Suppress("ObsoleteSdkInt")
    @Synchronized
    fun isProviderExist(context: Context): Boolean {
        // Resolution runs only while the cache is null, so after a success later calls cost
        // nothing until a failure or death resets the cache.
        if (providerExists == null) {
            val startTime = System.currentTimeMillis()
            val providerInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.resolveContentProvider(
                    "com.platform.usercenter.account.ams.provider",
                    PackageManager.ComponentInfoFlags.of(0)
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.resolveContentProvider("com.platform.usercenter.account.ams.provider", 0)
            }

            providerExists = providerInfo != null
            remotePackage = providerInfo?.packageName
            AcLogUtil.i(
                "BinderProvider",
                "isProviderExist $providerExists, cost: ${System.currentTimeMillis() - startTime}, pkg: $remotePackage"
            )
        }
        // The fallback only matters if the field is reset between the assignment and this line;
        // normally it is already non-null here.
        return providerExists ?: false
    }

    @Synchronized
    fun register(callback: AcInnerCallbackWrapper) {
        AcLogUtil.i("BinderProvider", "register callback : $callback")
        // The list allows duplicates, and unregister removes only the first matching entry.
        callbacks.add(callback)
    }

    @Synchronized
    fun unregister(callback: AcInnerCallbackWrapper) {
        AcLogUtil.i("BinderProvider", "unregister callback : $callback")
        callbacks.remove(callback)
    }

    @Suppress("DEPRECATION")
    @Synchronized
    private fun requireBinder(context: Context, traceId: String): IAmsBinder? {
        var client: ContentProviderClient? = null
        val before = System.currentTimeMillis()
        try {
            val uri = Uri.parse("content://com.platform.usercenter.account.ams.provider")
            client = context.contentResolver.acquireUnstableContentProviderClient(uri)
            // The provider hands back the binder inside the returned Bundle; a missing client or
            // Bundle leaves binder null.
            val bundle = client?.call("BINDER_REQUEST", null, null)
            binder = if (client != null && bundle != null) {
                IAmsBinder.Stub.asInterface(bundle.getBinder("KEY_GET_BINDER"))
            } else null
            // The death recipient is created once and reused, so it keeps the Context from the
            // first call that links it.
            binder?.asBinder()?.linkToDeath(getDeathRecipient(context), 0)

            // Clearing the provider cache on failure makes the next isProviderExist resolve the
            // provider again, instead of trusting a stale result.
            if (null == binder) {
                binder = null
                providerExists = null
                remotePackage = null
            }
            // A trace node is recorded on both success and failure, and the result map shows
            // whether a binder came back.
            AcChainManager.addChainNode(
                traceId,
                context,
                LinkedHashMap(),
                before,
                System.currentTimeMillis(),
                "AcBinderProvider_requireBinder",
                null,
                null,
                AcTraceHelper.mapOfRequireBinder(null != binder, null).toString()
            )
            AcLogUtil.i("BinderProvider", "requireBinder, traceId: $traceId, binder is null? ${null == binder}")
            return binder
        } catch (throwable: Throwable) {
            AcLogUtil.e("BinderProvider", "requireBinder, traceId: $traceId, error:", throwable)
            // Any exception, including one from linkToDeath, drops the whole cache so the next get
            // starts from scratch.
            binder = null
            providerExists = null
            remotePackage = null
            AcChainManager.addChainNode(
                traceId,
                context,
                LinkedHashMap(),
                before,
                System.currentTimeMillis(),
                "AcBinderProvider_requireBinder",
                null,
                null,
                AcTraceHelper.mapOfRequireBinder(false, throwable.message).toString()
            )
            return null
        } finally {
            // The client is released in finally on every path; the cached binder stays usable
            // after the release.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client?.release()
            } else {
                client?.release()
            }
        }
    }

    // On binder death, clears the cached state and fails every registered callback.
    private fun getDeathRecipient(context: Context): IBinder.DeathRecipient {
        if (null == deathRecipient) {
            deathRecipient = IBinder.DeathRecipient {
                // The callbacks are copied and the list is cleared while the lock is held, then
                // invoked after the lock is released, so callbacks that call back into this object
                // do not run inside the monitor.
                val pending = synchronized(BinderProvider) {
                    binder = null
                    providerExists = null
                    remotePackage = null
                    ArrayList(callbacks).also { callbacks.clear() }
                }
                val size = pending.size
                AcLogUtil.e("BinderProvider", "Binder is dead! callback size: $size")
                val now = System.currentTimeMillis()
                pending.forEach { inner ->
                    AcChainManager.addChainNode(
                        inner.traceId,
                        context,
                        LinkedHashMap(),
                        now,
                        System.currentTimeMillis(),
                        "AcBinderProvider_binder_depth",
                        null,
                        null,
                        null
                    )
                    // Each pending callback gets a REMOTE_SERVICE_DEAD response, and none of them
                    // is retried.
                    inner.callback.call(
                        AcApiResponse<Any>(ResponseEnum.REMOTE_SERVICE_DEAD.code, ResponseEnum.REMOTE_SERVICE_DEAD.remark)
                    )
                }
            }
        }
        return deathRecipient!!
    }
}
