/*
 * Hands out one shared StoreManager per process and, through it, store objects keyed by organ id,
 * API host or a per-app directory, each built on first request and reused afterwards. getInstance
 * uses double-checked locking on a volatile field. The keyed getters are synchronized on the
 * instance, so concurrent callers asking for the same key get the same store. The single stores
 * are built lazily on first access. Directory keys combine the hashed apiUrl, the raw appId and
 * the hashed user id.
 */
package com.syvonix.lib.applet.cache

import android.app.Application
import android.content.Context
import com.syvonix.lib.applet.modules.ext.StringUtils2 as StringUtils
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.AppDirUtils
import com.syvonix.lib.applet.utils.FileUtils2
import com.syvonix.lib.applet.utils.MD5Utils

internal class StoreManager private constructor(
    private val application: Application,
    private val useCache: Boolean
) {
    companion object {

        @Volatile
        private var instance: StoreManager? = null

        /**
         * Only the first call's application and useCache are used; later calls return the existing
         * instance and ignore their arguments.
         */
        fun getInstance(application: Application, useCache: Boolean = true): StoreManager =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an instance.
                instance ?: StoreManager(application, useCache).also { instance = it }
            }

        fun clearStore(context: Context, store: String, apiUrl: String, appId: String) {
            // Static, so it needs no instance; unlike createDirectoryByAppInfo, the path stops at
            // appId and has no user segment.
            FileUtils2.deleteFile(getStoreDirectory(context, store) + "/" + MD5Utils.getMD5String(apiUrl) + "/" + appId + "/")
        }

        private fun getStoreDirectory(context: Context, store: String): String =
            AppDirUtils.getStoreDir(context) + "/store/" + store
    }

    private val organStores = mutableMapOf<String, DomainCrtDao>()

    private val apiUrlStores = mutableMapOf<String, ReportEventStore>()

    private val cacheStores = mutableMapOf<String, RequestCacheStore>()

    private val directStores = mutableMapOf<String, BackgroundFetchStore>()

    @Synchronized
    fun getOrganStore(organId: String): DomainCrtDao {
        var store = organStores[organId]
        if (store == null) {
            store = DomainCrtDao(application, organId)
            organStores[organId] = store
        }
        return store
    }

    @Synchronized
    fun getApiUrlStore(apiUrl: String): ReportEventStore {
        val hostname = apiUrl.removePrefix("https://").removePrefix("http://")
        var store = apiUrlStores[hostname]
        if (store == null) {
            store = ReportEventStore(application, hostname)
            apiUrlStores[hostname] = store
        }
        return store
    }

    /**
     * Kotlin's default lazy is synchronized, so this is built once even under concurrent first
     * access.
     */
    val usedAppletStore: UsedAppletStore by lazy {
        UsedAppletStore(application, false)
    }

    @Synchronized
    fun getDirectStore(apiUrl: String, appId: String, userId: String?): BackgroundFetchStore {
        val directory = createDirectoryByAppInfo(apiUrl, appId, userId)
        var store = directStores[directory]
        if (store == null) {
            // A directory key can hold both a BackgroundFetchStore and a RequestCacheStore,
            // because they live in separate maps.
            store = BackgroundFetchStore(directory, application, false)
            directStores[directory] = store
        }
        return store
    }

    @Synchronized
    fun getCacheStore(apiUrl: String, appId: String, userId: String?): RequestCacheStore {
        val directory = createDirectoryByAppInfo(apiUrl, appId, userId)
        var store = cacheStores[directory]
        if (store == null) {
            store = RequestCacheStore(directory, application, true)
            cacheStores[directory] = store
        }
        return store
    }

    /**
     * Takes the useCache captured when the singleton was first created.
     */
    val appletStore: AppletStore by lazy {
        AppletStore(application, useCache)
    }

    val renderingCacheStore: RenderingCacheDao by lazy {
        RenderingCacheDao(application)
    }

    val privacySettingStore: PrivacySettingStore by lazy { PrivacySettingStore(application) }

    val appletExtInfoStore: AppletExtInfoStore by lazy { AppletExtInfoStore(application, useCache) }

    // Without a user id, the per-user directory falls back to a shared "defaultcache" one.
    private fun createDirectoryByAppInfo(
        apiUrl: String,
        appId: String,
        userId: String?
    ): String {
        FLog.d(
            "StoreManager",
            "createDirectoryByAppInfo: apiUrl: $apiUrl ; appId: $appId ; userId: $userId"
        )
        // For example, appId "abc" gives "<hash of apiUrl>/abc/<hash of userId>"; appId goes in
        // unhashed.
        return "${MD5Utils.getMD5String(apiUrl)}/$appId/${MD5Utils.getMD5String(
            StringUtils.orDefaultFrom(userId) { "defaultcache" }
        )}"
    }

}
