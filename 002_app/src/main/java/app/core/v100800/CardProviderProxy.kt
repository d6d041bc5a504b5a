/*
 * Forwards card lifecycle calls to an external content provider through ContentProviderClient.call
 * and watches for the provider's binder dying. The calls are create, subscribe, update, event,
 * unsubscribe and destroy. onCardCreate and onCardSubscribe run checkProvider and store its bundle
 * in status; the other calls return that bundle unchanged whenever its code is non-zero. With a
 * null status, onCardDestroy, onCardEvent and onCardUpdate return null without reaching the
 * provider. Each call gets a fresh client from acquireClient, which links this object to the
 * provider binder's death, and releases the client in a finally block. binderDied clears binder
 * and connected, which onCardDestroy reads to decide whether to call the provider.
 */
package app.core.v100800

import android.content.ContentProviderClient
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.util.Log
import org.brivirel.model.AppInfo
import org.brivirel.model.CardInfo
import org.brivirel.render.RootView

class CardProviderProxy(private val host: AppInfo, cardInfo: CardInfo, renderView: RootView) :
    CardProxy(cardInfo, renderView),
    IBinder.DeathRecipient {

    /**
     * Set true by each successful acquireClient and false by binderDied; onCardDestroy calls the
     * provider only while it is true.
     */
    private var connected = false
    /**
     * Binder this object is linked to as a death recipient; acquireClient replaces it when a
     * client yields a different binder, and binderDied sets it to null.
     */
    private var binder: IBinder? = null
    /**
     * Observer most recently registered by registerContentObserver; onCardDestroy unregisters it.
     */
    private var contentObserver: CacheObserver? = null
    /**
     * Stays null until an acquireClient runs while status holds target_process; it then keeps
     * whether that process was alive at that moment.
     */
    private var canAccessOtherProcess: Boolean? = null

    /**
     * The check result becomes status, which later calls test; success stores code 0 and
     * target_process. A missing client or an exception from call yields a bundle with a message
     * and code -1 rather than a throw.
     */
    override fun onCardCreate(arguments: Bundle?): Bundle? {
        val errorBundle = checkProvider()
        status = errorBundle
        if (errorBundle.getInt(KEY_CODE) != 0) {
            return errorBundle
        }
        val client = acquireClient()
            ?: return Bundle().apply {
                putString("message", "not found card provider")
                putInt(KEY_CODE, ERROR_CODE)
            }

        return try {
            client.call(CALL_METHOD_CARD_CREATE, null, arguments)
        } catch (e: Exception) {
            e.message
            Bundle().apply {
                putString("message", "${e.message}")
                putInt(KEY_CODE, ERROR_CODE)
            }
        } finally {
            releaseClient(client)
        }
    }

    /**
     * Works in order: unregister the observer, skip the provider when its process is known to be
     * gone, then call onCardDestroy only while connected and the binder is absent or alive. A null
     * status makes the comparison null != 0, so it returns null with no teardown at all.
     */
    override fun onCardDestroy(arguments: String?): Bundle? {
        val errorBundle = status
        if (errorBundle?.getInt(KEY_CODE) != 0) {
            return errorBundle
        }

        val allCallback = contentObserver
        if (allCallback != null) {
            AppContext.get().contentResolver.unregisterContentObserver(allCallback)
        }

        // target_process exists only after a successful checkProvider. The shortcut applies only
        // when canAccessOtherProcess is true; when it is false or null the code falls through to
        // the binder check.
        status?.getString("target_process")?.let { targetProcess ->
            if (canAccessOtherProcess == true && !ProcessUtil2.isProcessAlive(
                    AppContext.get(),
                    targetProcess
                )
            ) {
                Logger2.debug(TAG, "1. $targetProcess not alive, skip call onDestroyCard.")
                binder?.unlinkToDeath(this, 0)
                return null
            }
        }

        if (connected) {
            val iBinder = binder
            // A null binder still allows the call, since getProviderBinder can return null and
            // then leaves nothing to test for liveness.
            if (iBinder == null || iBinder.isBinderAlive) {
                val client = acquireClient()
                if (client == null) {
                    Logger2.debug(TAG, "3. card provider is not alive, skip call onDestroyCard.")
                    return null
                }

                return try {
                    client.call(CALL_METHOD_CARD_DESTROY, null, Bundle().apply {
                        putString("instanceId", arguments)
                    })
                } catch (e: Exception) {
                    e.message
                    null
                } finally {
                    releaseClient(client)
                    // Unlinked after the destroy call, whether it returned or threw, so binderDied
                    // is not delivered for this card afterwards.
                    binder?.unlinkToDeath(this, 0)
                }
            }
        }

        Logger2.debug(TAG, "2. card provider is not alive, skip call onDestroyCard.")
        binder?.unlinkToDeath(this, 0)
        return null
    }

    /**
     * Synchronized with acquireClient, so binder and connected do not change while a client is
     * being linked. runCatching keeps any exception from unlinkToDeath inside this callback.
     */
    @Synchronized
    override fun binderDied() {
        status?.getString("target_process")?.let {
            Log.d(TAG, "$it died ")
        } ?: run {
            Log.d(TAG, "${cardInfo.providerUri} died ")
        }
        kotlin.runCatching {
            binder?.unlinkToDeath(this, 0)
        }
        binder = null
        connected = false
    }

    /**
     * Unlike create and subscribe, a missing client or a failing call gives null rather than an
     * error bundle.
     */
    override fun onCardEvent(cardInfo: Bundle): Bundle? {
        val errorBundle = status
        if (errorBundle?.getInt(KEY_CODE) != 0) {
            return errorBundle
        }
        val client = acquireClient() ?: return null
        return try {
            client.call(CALL_METHOD_CARD_EVENT, null, cardInfo)
        } catch (e: Exception) {
            e.message
            null
        } finally {
            releaseClient(client)
        }
    }

    override fun onCardUpdate(cacheFirst: Boolean, arguments: Bundle): Bundle? {
        val errorBundle = status
        if (errorBundle?.getInt(KEY_CODE) != 0) {
            return errorBundle
        }
        val client = acquireClient() ?: return null
        return try {
            // cache_first is written into the caller's bundle, so the flag remains in arguments
            // after the call.
            arguments.putBoolean("cache_first", cacheFirst)
            client.call(CALL_METHOD_CARD_UPDATE, null, arguments)
        } catch (e: Exception) {
            Log.e(TAG, "onCardUpdate call failed", e)
            null
        } finally {
            releaseClient(client)
        }
    }


    /**
     * Runs checkProvider again and overwrites status, so a subscribe can turn an earlier failed
     * status into success or the reverse.
     */
    override fun onCardSubscribe(arguments: Bundle): Bundle? {
        val errorBundle = checkProvider()
        status = errorBundle
        if (errorBundle.getInt(KEY_CODE) != 0) {
            return errorBundle
        }

        val client = acquireClient()
            ?: return Bundle().apply {
                putString("message", "not found card provider")
                putInt(KEY_CODE, ERROR_CODE)
            }

        return try {
            client.call(CALL_METHOD_CARD_SUBSCRIBE, null, arguments)
        } catch (e: Exception) {
            e.message
            Bundle().apply {
                putString("message", "${e.message}")
                putInt(KEY_CODE, ERROR_CODE)
            }
        } finally {
            releaseClient(client)
        }
    }

    /**
     * Unlike destroy, event and update, a null status passes this check and the provider is still
     * called; only a recorded non-zero code stops it.
     */
    override fun onCardUnsubscribe(arguments: Bundle): Bundle? {
        val errorBundle = status
        if (errorBundle != null && errorBundle.getInt(KEY_CODE) != 0) {
            return errorBundle
        }

        val client = acquireClient()
            ?: return Bundle().apply {
                putString("message", "not found card provider")
                putInt(KEY_CODE, ERROR_CODE)
            }

        return try {
            client.call(CALL_METHOD_CARD_UNSUBSCRIBE, null, arguments)
        } catch (e: Exception) {
            e.message
            Bundle().apply {
                putString("message", "${e.message}")
                putInt(KEY_CODE, ERROR_CODE)
            }
        } finally {
            releaseClient(client)
        }
    }


    /**
     * Registers only when status holds code 0. The URI is providerUri, then a slash, then the
     * package and path, then a slash and instanceId; the path gets a leading slash if it lacks
     * one, and one trailing slash is dropped.
     */
    override fun registerContentObserver(allCallback: PageTask?, instanceId: String) {
        val checkProvider = status
        if (checkProvider?.getInt(KEY_CODE) == 0) {
            val path = StringBuilder(cardInfo.providerUri).apply {
                append("/")
            }
            val rpkPkg = host.`package`
            val providerPath = cardInfo.path
            val cardUri =
                if (rpkPkg == null || providerPath == null) {
                    Log.w(TAG, "rpkPkg == null || path == null")
                    ""
                } else {
                    StringBuilder(rpkPkg).apply {
                        if (providerPath.startsWith("/")) {
                            append(providerPath)
                        } else {
                            append("/")
                            append(providerPath)
                        }
                        if (endsWith('/')) {
                            deleteCharAt(length - 1)
                        }
                    }.toString()
                }
            val uri: Uri = Uri.parse(path.append(cardUri).append("/").append(instanceId).toString())
            val observer = CacheObserver(allCallback, Handler(Looper.getMainLooper()), 1)
            // Only the latest observer is kept. Registering again unregisters the earlier one, and
            // only this one is unregistered on destroy.
            contentObserver?.let { AppContext.get().contentResolver.unregisterContentObserver(it) }
            contentObserver = observer
            val configurationChanges = AppContext.get().contentResolver
            // notifyForDescendants is false, so only changes notified for exactly this URI reach
            // the observer.
            configurationChanges.registerContentObserver(uri, false, observer)
        }
    }

    /**
     * Returns code 0 with the provider's processName as target_process only when the URI has an
     * authority, the package manager resolves it, and the provider package's version reaches
     * minProviderVersion. Each failure returns code -1 with a message. The returns inside
     * runCatching leave the function, so the unknown error bundle is reached only when the block
     * throws.
     */
    private fun checkProvider(): Bundle {
        val uri = Uri.parse(cardInfo.providerUri)
        kotlin.runCatching {
            uri.authority ?: return Bundle().apply {
                putString("message", "invalid content provider uri")
                putInt(KEY_CODE, ERROR_CODE)
            }
            val contentProviderInfo =
                AppContext.get().packageManager.resolveContentProvider(uri.authority!!, 0)
                    ?: return Bundle().apply {
                        putString(
                            "message",
                            "not found content provider ${uri.authority}"
                        )
                        putInt(KEY_CODE, ERROR_CODE)
                    }

            // getProviderVersion gives 0 when the package info cannot be read, so any minimum of 1
            // or more then fails; for example version 3 against a minimum of 5 returns the error.
            val version = getProviderVersion(contentProviderInfo.packageName)
            val minVersion = cardInfo.minProviderVersion
            if (version < minVersion) {
                return Bundle().apply {
                    putString(
                        "message",
                        "The provider's version($version) is less than the min version($minVersion) requirement."
                    )
                    putInt(KEY_CODE, ERROR_CODE)
                }
            }
            return Bundle().apply {
                putString("target_process", contentProviderInfo.processName)
                putInt(KEY_CODE, 0)
            }
        }
        return Bundle().apply {
            putString("message", "unknown error")
            putInt(KEY_CODE, ERROR_CODE)
        }
    }

    /**
     * Synchronized with binderDied. It requests a client, records once whether the target process
     * is alive, and moves the death link to the client's binder when that binder changed. Any
     * exception is printed and becomes null, so callers get either a client or null. The caller
     * owns a returned client and must release it.
     */
    @Synchronized
    private fun acquireClient(): ContentProviderClient? {
        return try {
            val it: Uri = Uri.parse(cardInfo.providerUri)
            val client: ContentProviderClient = requestProviderClient(it)
                ?: return null
            if (canAccessOtherProcess == null) {
                status?.getString("target_process")?.let { targetProcess ->
                    canAccessOtherProcess =
                        ProcessUtil2.isProcessAlive(AppContext.get(), targetProcess)
                }
                Log.d(TAG, "mCanAccessOtherProcess $canAccessOtherProcess")
            }
            val providerBinder = getProviderBinder(client)
            // Comparing with the stored binder keeps the same recipient from being linked again on
            // every call over one connection.
            if (binder != providerBinder) {
                binder?.unlinkToDeath(this, 0)
                try {
                    providerBinder?.linkToDeath(this, 0)
                } catch (e: Exception) {
                    // Released before rethrowing, because the outer catch returns null and the
                    // caller then has no client to release.
                    releaseClient(client)
                    throw e
                }
            }
            binder = providerBinder
            connected = true
            client
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Uses the resolved provider package, or cardInfo.providerPackage when that is null. It
     * returns 0 for an empty name or when getPackageInfo throws. longVersionCode exists from API
     * 28 (P); older releases read the int versionCode.
     */
    private fun getProviderVersion(providerPkg: String?): Long {
        var version = 0L
        val packageName = providerPkg ?: cardInfo.providerPackage

        if (packageName.isNullOrEmpty()) return version

        AppContext.get().packageManager.runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getPackageInfo(packageName, 0).longVersionCode
            } else {
                getPackageInfo(packageName, 0).versionCode.toLong()
            }
        }.onSuccess {
            version = it
        }
        return version
    }

    /**
     * An unstable client is used so that the provider process dying does not also kill this
     * process. If the first attempt succeeds but yields null, FreezeUtils.executeForUnfreeze is
     * tried, and a result of 0 leads to one more attempt. An exception on the first attempt is
     * only logged and gives null without that retry.
     */
    private fun requestProviderClient(uri: Uri): ContentProviderClient? {
        val start = runCatching {
            AppContext.get().contentResolver
                ?.acquireUnstableContentProviderClient(uri)
        }
        return if (start.isSuccess) {
            start.getOrNull() ?: run {
                Log.e(TAG, "try executeForUnfreeze : $uri")
                val result = FreezeUtils.executeForUnfreeze(uri, host.`package`)
                if (result == 0) {
                    return AppContext.get().contentResolver
                        ?.acquireUnstableContentProviderClient(uri)
                }
                Log.e(TAG, "executeForUnfreeze $uri fail")
                null
            }
        } else {
            val error = start.exceptionOrNull()
            DebugLogger.log("requestProviderClient fail ", error?.message, "ApkCardProviderProxy")
            null
        }
    }

    companion object {
        private const val TAG = "ApkCardProviderProxy"
        private const val KEY_CODE = "code"
        private const val ERROR_CODE = -1
        private const val CALL_METHOD_CARD_CREATE = "onCardCreate"
        private const val CALL_METHOD_CARD_DESTROY = "onCardDestroy"
        private const val CALL_METHOD_CARD_EVENT = "onCardEvent"
        private const val CALL_METHOD_CARD_UPDATE = "onCardUpdate"
        private const val CALL_METHOD_CARD_SUBSCRIBE = "onCardSubscribe"
        private const val CALL_METHOD_CARD_UNSUBSCRIBE = "onCardUnsubscribe"

        /**
         * Each client obtained through acquireClient is released here exactly once, from the
         * finally block of the call that acquired it.
         */
        fun releaseClient(client: ContentProviderClient) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client.release()
            } else {
                client.release()
            }
        }

        /**
         * Reads the client's mContentProvider field by reflection and returns its binder; any
         * failure prints the stack trace and returns null, which leaves no death link.
         */
        private fun getProviderBinder(client: ContentProviderClient): IBinder? {
            try {
                val contentProvider: IInterface =
                    ReflectUtils2.findFieldOf(
                        client,
                        "mContentProvider"
                    )[client] as IInterface
                return contentProvider.asBinder()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }


    }

}
