/*
 * Answers app-list queries (hidden apps, recent usage, recommendations, usage-permission checks
 * and same-screen apps) by reading them in-process when the caller holds the needed permission,
 * and otherwise by calling a shared content provider with a method name and a Bundle. Each remote
 * path acquires an unstable provider client, makes one call, and releases the client in a finally
 * block. A missing client or any exception turns into a null result, an error code, or an error
 * callback.
 */
package app.core.v100800

import android.app.usage.UsageStats
import android.content.ContentProviderClient
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import org.brivirel.features.nearme.applist.AppListProviderLocal

/**
 * Holds no state; every method resolves its context from AppContext on each call.
 */
class AppListProviderImpl : AppListProvider {

    override fun getHiddenApps(): ArrayList<CharSequence>? {
        val context = AppContext.getContext()!!
        // `or` is Kotlin's non-short-circuit boolean operator, so both permissions are checked,
        // and holding either one is enough for the local path.
        if (
            (ContextCompat.checkSelfPermission(
                context,
                "oplus.permission.OPLUS_COMPONENT_SAFE"
            ) == PackageManager.PERMISSION_GRANTED)
            or (ContextCompat.checkSelfPermission(
                context,
                "com.oplus.permission.safe.PRIVATE"
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            return AppListProviderLocal.getHiddenApps()
        }

        //没有权限时通过AppListProvider获取
        val resolver = context.contentResolver
        val client = resolver.acquireUnstableContentProviderClient(APPLIST_CONTENT_PROVIDER)
        try {
            if (client == null) {
                Logger2.d(TAG, "getHiddenApps, cannot get client")
            }
            // The return inside let leaves the method directly, so the trailing null is reached
            // only when no client was obtained or the call threw.
            client?.let {
                val retBundle = it.call(GET_HIDDEN_APPS, null, null)
                // A null Bundle or a missing key both give null, the same result the caller gets
                // on failure.
                return retBundle?.getCharSequenceArrayList(GET_HIDDEN_APPS_RET)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client?.release()
            } else {
                client?.release()
            }
        }
        return null
    }

    /**
     * Fills appMap in place and returns a status code: RESULT_CODE_SUCCESS (0),
     * RESULT_CODE_INNER_ERROR (1), or any other code the provider reports, passed through
     * unchanged.
     */
    override fun getRecentAppUsage(appMap: HashMap<String, UsageStats>): Int {
        val context = AppContext.getContext()!!
        if (
            ContextCompat.checkSelfPermission(
                context,
                "android.permission.PACKAGE_USAGE_STATS"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return AppListProviderLocal.getRecentAppUsage(context, appMap)
        }

        val resolver = context.contentResolver
        val client = resolver.acquireUnstableContentProviderClient(APPLIST_CONTENT_PROVIDER)

        try {
            if (client == null) {
                Logger2.d(TAG, "getRecentAppUsage, cannot get client")
            }
            client?.let {
                val retBundle = it.call(GET_RECENT_APP, null, null)
                if (retBundle == null) {
                    return RESULT_CODE_INNER_ERROR
                }

                val resultCode = retBundle.getInt(GET_RECENT_APP_RESULT_CODE)
                // Entries are merged only on success. For example, code 0 with a three-entry map
                // adds those three to appMap and returns 0, while code 5 leaves appMap untouched
                // and returns 5. With putAll, keys already in appMap are overwritten by the
                // provider's values.
                if (resultCode == RESULT_CODE_SUCCESS) {
                    // From API 33, the typed getSerializable overload is used and the deprecated
                    // one is avoided; both results are cast unchecked to the expected map type.
                    val map = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        @Suppress("UNCHECKED_CAST")
                        retBundle.getSerializable(GET_RECENT_APP_RET, HashMap::class.java) as HashMap<String, UsageStats>
                    } else {
                        @Suppress("DEPRECATION", "UNCHECKED_CAST")
                        retBundle.getSerializable(GET_RECENT_APP_RET) as HashMap<String, UsageStats>
                    }

                    appMap.putAll(map)
                }
                return resultCode
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client?.release()
            } else {
                client?.release()
            }
        }
        return RESULT_CODE_INNER_ERROR
    }

    /**
     * Results arrive asynchronously through the binder callback handed to the provider, so this
     * method returns nothing.
     */
    override fun getRecommendApps(callbackHolder: CallbackHolder) {
        val resolver = AppContext.getContext()!!.contentResolver
        val client = resolver.acquireUnstableContentProviderClient(APPLIST_CONTENT_PROVIDER)
        try {
            val callback = RecommendCallbackStub(callbackHolder)
            if (client != null) {
                val args = Bundle().apply {
                    putBinder(BINDER_OUTER_CALLBACK, callback)
                }
                client.call(GET_RECOMMEND_APPS, null, args)
                // Returning here skips the error callback. It fires only when no client was
                // obtained or the call threw.
                return
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client?.release()
            } else {
                client?.release()
            }
        }

        // AWARENESS_ERROR (200) is reported through the same delegate that would otherwise receive
        // the provider's answer.
        callbackHolder.delegate.callback(AWARENESS_ERROR, "cannot get awareness services")
    }

    /**
     * Sends appName to the provider and ignores any reply. A missing client or a failure is only
     * logged or printed.
     */
    override fun queryUsagePermission(appName: String) {
        val resolver = AppContext.getContext().contentResolver
        val client = resolver.acquireUnstableContentProviderClient(APPLIST_CONTENT_PROVIDER)
        try {
            if (client == null) {
                Logger2.d(TAG, "getRecentAppUsage, cannot get client")
            }
            client?.let {
                val args = Bundle().apply {
                    putString(APP_NAME, appName)
                }
                it.call(QUERY_USAGE_PERMISSION, null, args)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client?.release()
            } else {
                client?.release()
            }
        }
    }

    /**
     * The title is sent under the package-name key, so the provider reads it as a package name.
     */
    override fun getAppsOnSameScreen(title: String): ArrayList<CharSequence>? {
        val context = AppContext.getContext()!!
        if (
            ContextCompat.checkSelfPermission(
                context,
                "com.oplus.permission.safe.APP_MANAGER"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return AppListProviderLocal.getAppsOnSameScreenFromLauncher(title)
        }

        val resolver = context.contentResolver
        var client: ContentProviderClient? = null
        try {
            // Acquisition happens inside try, so an exception while acquiring is also caught.
            // Client is a nullable var declared outside try so that finally can still release it.
            client = resolver.acquireUnstableContentProviderClient(APPLIST_CONTENT_PROVIDER)
            val args = Bundle().apply {
                putString(KEY_PKG_NAME, title)
            }
            client?.let {
                val retBundle = it.call(GET_APP_SAME_SCREEN, null, args)
                return retBundle?.getCharSequenceArrayList(GET_APP_SAME_SCREEN_RET)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client?.release()
            } else {
                client?.release()
            }
        }
        return null
    }

    companion object {
        private const val TAG = "AppListProviderImpl"

        /**
         * A getter, so the URI is parsed again on every access and not cached.
         */
        private val APPLIST_CONTENT_PROVIDER: Uri
            get() = Uri.parse("content://com.nearme.instant.applist.AppListContentProvider")

        /**
         * Each method name below pairs with the result key that follows it. These strings must
         * match what the provider expects and returns.
         */
        private const val GET_HIDDEN_APPS = "_getHiddenApps"
        private const val GET_HIDDEN_APPS_RET = "_hiddenApps"

        private const val GET_RECENT_APP = "_getRecentApp"
        private const val GET_RECENT_APP_RESULT_CODE = "_resultCode"
        private const val GET_RECENT_APP_RET = "_recentAppMap"

        private const val BINDER_OUTER_CALLBACK = "_binderCallback"
        private const val GET_RECOMMEND_APPS = "_getRecommendAppFromDT"

        private const val APP_NAME = "_appName"
        private const val QUERY_USAGE_PERMISSION = "_queryUsagePermission"

        private const val KEY_PKG_NAME = "_packageName"
        private const val GET_APP_SAME_SCREEN = "_getAppSameScreenFromLauncher"
        private const val GET_APP_SAME_SCREEN_RET = "_appsOnSameScreen"

        /**
         * Shared with the provider's _resultCode value. Any other value is treated as non-success
         * and returned as is.
         */
        private const val RESULT_CODE_SUCCESS = 0
        private const val RESULT_CODE_INNER_ERROR = 1

        private const val AWARENESS_ERROR = 200
    }
}
