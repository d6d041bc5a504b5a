package org.brivirel.features.storage.shared

import android.content.ContentProviderClient
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import app.core.CardPackageManager
import app.core.common.CardProviderHelper
import app.core.common.LocalDataStoreManager
import app.core.common.ProviderErrorHelper
import com.nearme.common.util.AppUtil
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.card.api.distribution.CardInstallProvider
import org.brivirel.common.executors.Executors
import org.brivirel.common.json.JSONObject
import org.brivirel.runtime.HapEngine
import org.brivirel.runtime.ProviderManager

class SharedDataManager private constructor() {
    companion object {
        const val TAG = "SharedDataManager"
        const val METHOD_REQUEST_DATA = "requestdata"

        const val KEY_RPK = "__rpk"
        const val KEY_KEY = "__key"
        const val KEY_SHARED_DATA = "__sharedData"
        const val KEY_EXPIRED = "__expired"

        fun getInstance(): SharedDataManager {
            return SharedDataManagerHolder.getInstance()
        }
    }


    /**
     * Kotlin creates this object on its first access, so the single manager is built when
     * getInstance is first called.
     */
    object SharedDataManagerHolder {
        @JvmField
        val MANAGER_INSTANCE: SharedDataManager = SharedDataManager()
        fun getInstance(): SharedDataManager {
            return SharedDataManagerHolder.MANAGER_INSTANCE
        }
    }

    /**
     * Checks the context, then the local cache, then the remote provider, and returns null if none
     * yields data. Only IllegalArgumentException and RemoteException from the remote step are
     * caught here; other exceptions reach the caller.
     */
    fun getSharedData(
        context: Context?,
        rpkPkg: String,
        cardPath: String?,
        sourcePkg: String,
        key: String,
        cardMode: Boolean,
        builtinParam: Bundle?
    ): String? {
        if (context == null) {
            LogUtility.e(TAG, "getSharedData, context illegal")
            return null
        }
        getSharedDataLocal(rpkPkg, sourcePkg, key)?.let {
            return it
        }
        // Uses non-short-circuit "and", so isCardInstalled is evaluated even when card mode is
        // off. The install runs on the io executor, so the remote lookup below neither waits for
        // it nor depends on its result.
        if (cardMode and !TextUtils.isEmpty(cardPath) and !CardPackageManager.getInstance().isCardInstalled(rpkPkg, cardPath)) {
            // Reinstall the missing card in the background
            Executors.io().execute(Runnable {
                val cardInstallProvider: CardInstallProvider = ProviderManager.getDefault()
                    .getProvider("CardInstallProvider") as CardInstallProvider
                val status: CardInstallProvider.CardInstallStatus? =
                    cardInstallProvider.installCard(rpkPkg, cardPath, builtinParam)
                // A null status and any nonzero status code are both treated as failure, and are
                // only logged.
                if (status == null || status.statusCode != 0) {
                    LogUtility.w(TAG, "reinstall card failed, e: $status")
                }
            })
        }
        try {
            getSharedDataFromRemote(context, rpkPkg, sourcePkg, key)?.let {
                return it
            }
        } catch (e: java.lang.IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        LogUtility.e(TAG, "getSharedData, cannot get data")
        return null
    }

    /**
     * Reads a JSON entry holding data, expired and setTime. It returns null if the entry is blank,
     * lacks data, has a negative or missing expired or setTime, or fails to parse.
     */
    fun getSharedDataLocal(rpk: String, source: String, key: String): String? {
        val manager = LocalDataStoreManager.getInstance()
            .getStore(
                HapEngine.getInstance(rpk).getApplicationContext()
            )
        val realKey = buildRealKey(key, source)
        LogUtility.w(TAG, "getSharedDataLocal, rpk: $rpk, key:$key, source: $source")
        // A missing store or key gives "", which counts as blank.
        val value: String = manager?.get(realKey) ?: ""
        if (value.isBlank()) {
            LogUtility.w(TAG, "getSharedDataLocal, no local data, realKey=$realKey")
            return null
        }

        val data: String
        val expired: Long
        val setTime: Long

        try {
            val jsonOb = JSONObject(value)
            if (!jsonOb.has("data")) {
                LogUtility.w(TAG, "getSharedDataLocal, missing data field, realKey=$realKey")
                return null
            }
            data = jsonOb.optString("data", "")
            expired = jsonOb.optLong("expired", -1)
            setTime = jsonOb.optLong("setTime", -1)

            if (expired < 0 || setTime < 0) {
                LogUtility.w(TAG, "getSharedDataLocal, invalid expired/setTime, realKey=$realKey expired=$expired setTime=$setTime")
                return null
            }
        } catch (e: java.lang.Exception) {
            LogUtility.w(TAG, "getSharedDataLocal, data error: ${e.javaClass.simpleName} - ${e.message}")
            return null
        }

        // expired is a lifetime in milliseconds, counted from setTime. With setTime 1000 and
        // expired 5000, a read at 6000 (5000 elapsed) returns the data, but a read at 7000 (6000
        // elapsed) removes the entry and returns null.
        if (expired < (System.currentTimeMillis() - setTime)) {
            LogUtility.w(TAG, "getSharedDataLocal, time expired")
            manager?.remove(realKey)
            return null
        }
        return data
    }

    @Throws(java.lang.Exception::class)
    fun getSharedDataFromRemote(context: Context, rpk: String, source: String, key: String, needRetry: Boolean = true): String? {
        val args = Bundle()
        args.putString(KEY_RPK, rpk)
        args.putString(KEY_KEY, key)

        val uri = Uri.parse(buildProviderUri(source))
        val client: ContentProviderClient? =
            context.getContentResolver().acquireUnstableContentProviderClient(uri)
        if (client == null) {
            // When no client is available, refreshes the provider state, then retries only if
            // ProviderErrorHelper reports error code 0.
            CardProviderHelper.refresh(AppUtil.getAppContext(), source, rpk)
            val errCode: Int = ProviderErrorHelper.getErrorCode(rpk, uri)
            val executable = (errCode == 0)
            LogUtility.w(
                TAG,
                "client is null, need retry $needRetry and errorCode: $errCode executable : $executable"
            )
            if (needRetry && executable) {
                return getSharedDataFromRemote(context, rpk, source, key, false)
            }
            LogUtility.w(TAG, "getSharedDataFromRemote error client is null")
            return null
        }
        try {
            val result = client.call(METHOD_REQUEST_DATA, null, args)
            if (result == null) {
                LogUtility.w(TAG, "getSharedDataFromRemote error bundle null")
                return null
            }
            val data: String = result.getString(KEY_SHARED_DATA) ?: run {
                LogUtility.w(TAG, "getSharedDataFromRemote error no data")
                return null
            }

            // Bundle.getLong returns 0 when __expired is absent. The cached entry then passes the
            // local check only within the millisecond it was written.
            val expired: Long = result.getLong(KEY_EXPIRED)
            setSharedData(rpk, source, key, data, expired)
            return data
        } finally {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.release()
                } else {
                    client.release()
                }
            } catch (e: Exception) {
                LogUtility.w(TAG, "release ContentProviderClient: " + e.message)
            }
        }
    }

    fun buildRealKey(key: String, source: String): String {
        // Example: key "score" and source "pkg.one" give "score_pkg.one".
        return "${key}_${source}"
    }

    fun buildProviderUri(source: String): String {
        return "content://$source.instantShared"
    }

    fun buildCacheValue(data: String, expired: Long): String {
        val ob = JSONObject()
        ob.put("data", data)
        ob.put("expired", expired)
        // setTime records the write time, which is the starting point for the expiry check in
        // getSharedDataLocal.
        ob.put("setTime", System.currentTimeMillis())
        return ob.toString()
    }

    fun setSharedData(rpk: String, source: String, key: String, data: String, expired: Long) {
        val manager = LocalDataStoreManager.getInstance()
            .getStore(
                HapEngine.getInstance(rpk).getApplicationContext()
            )
        val realKey = buildRealKey(key, source)
        val data = buildCacheValue(data, expired)
        // If no store is returned for the engine's context, the value is not cached and nothing is
        // reported.
        manager?.set(realKey, data)
    }
}
