/*
 * Persists key/value strings for the hosted applet in one SharedPreferences file per appId and
 * user, serving get, set, batch, remove, clear and info requests. Each request comes in two forms:
 * one reports through an ICallback, the other returns the JSON text built by SyncApi. Writes pass
 * a per-entry 1 MB check and a total 10 MB check against currentSize. That total is re-measured
 * from the preference map after each write or remove, reset to 0 on clear, and shared by all
 * methods.
 */
package com.syvonix.lib.applet.api.storage

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.fail
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.DimensionUtils
import com.syvonix.lib.applet.modules.ext.DimensionUtils2
import com.syvonix.lib.applet.modules.ext.StringUtils2 as StringUtils
import com.syvonix.lib.applet.modules.log.FLog
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Both the SharedPreferences store and currentSize are scoped to the name built by
 * getPreferenceName, so every method must derive that name the same way.
 */
class StorageModuleHandler(private val host: Host, private val syncApi: SyncApi) {

    companion object {
        private const val TAG = "StorageModuleHandler"

        // single key size max
        // 1MB
        private const val KEY_SIZE_MAX_1MB = 1 * 1024 * 1024

        // total size max
        // 10MB
        private const val ALL_KEY_SIZE_MAX = 10 * 1024 * 1024
    }

    /**
     * Must stay declared above currentSize: Kotlin runs property initializers in order, and
     * measureDataSize reads activity while currentSize is being initialized.
     */
    private val activity: FragmentActivity = host.activity
    /**
     * Only ever read (null-checked and deleted) in the clear methods.
     */
    private var storageFile: File? = null
    /**
     * Byte count of the store's text form, measured once at construction. The cap checks rely on
     * it, so every path that changes the store re-measures it or sets it to 0.
     */
    private var currentSize = measureDataSize()

    /**
     * The name is appId followed by the userId passed through nullToEmpty, with every
     * File.separator replaced by "_s_". This keeps a "/" in a user id from reaching the
     * preferences file name: app "a1" and user "x/y" give "a1x_s_y". It is rebuilt on every call,
     * so a changed userId switches stores at once.
     */
    private fun getPreferenceName(): String {
        return host.appId + StringUtils.nullToEmpty(host.finAppConfig.userId).replace(File.separator, "_s_")
    }

    /**
     * The found value goes to onSuccess as data plus a fixed "String" dataType. A missing key
     * fails with "<event>:fail data not found".
     */
    fun getStorage(event: String, param: JSONObject, callback: ICallback) {
        if (getPreferenceName().isNullOrBlank()) {
            callback.onFail()
            return
        }

        val key = param.optString("key")
        if (key.isNullOrBlank()) {
            fail(callback, "key is empty")
            return
        }

        try {
            val sharedPref = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
            // contains is checked first so that a stored empty string counts as found, while an
            // absent key is reported as a failure instead of as "".
            if (sharedPref.contains(key)) {
                val dataString = sharedPref.getString(key, "")
                callback.onSuccess(JSONObject().put("data", dataString).put("dataType", "String"))
            } else {
                callback.onFail(JSONObject().put("errMsg", "$event:fail data not found"))
            }
        } catch (e: JSONException) {
            FLog.e(TAG, "getStorage assemble result exception!")
            callback.onFail()
        }
    }

    /**
     * Mirrors getStorage, but returns JSON text. Every failure comes from syncApi.getFailureRes
     * with the event name.
     */
    fun getStorageSync(event: String, param: JSONObject): String? {
        if (getPreferenceName().isNullOrBlank()) {
            return syncApi.getFailureRes(event, "PreferenceName is ${getPreferenceName()}")
        }

        val key = param.optString("key")
        if (key.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "key is $key")
        }

        try {
            val sharedPref = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
            if (sharedPref.contains(key)) {
                val dataString = sharedPref.getString(key, "")
                return syncApi.getSuccessRes(event).put("data", dataString).put("dataType", "String")
                    .toString()
            } else {
                return syncApi.getFailureRes(event, "data not found")
            }
        } catch (e: JSONException) {
            FLog.e(TAG, "getStorage assemble result exception!")
            return syncApi.getFailureRes(event, e.localizedMessage)
        }
    }

    /**
     * Writes each {key, data} object of the "data" array. A blank key anywhere rejects the batch
     * before anything is written. Later failures (null value, oversized entry, full store) stop at
     * that entry and keep the entries already applied.
     */
    fun batchSetStorage(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "batchSetStorage event=$event params=$param")
        if (getPreferenceName().isNullOrBlank()) {
            callback.onFail(apiFail(event, "PreferenceName is ${getPreferenceName()}"))
            return
        }
        // The 10 MB cap is checked here against the stored total, and again before each entry is
        // written below.
        if (currentSize >= ALL_KEY_SIZE_MAX) {
            val errMsg = activity.getString(R.string.fin_applet_all_data_max_ten_mb)
            callback.onFail(apiFail(event, errMsg))
            return
        }

        // A missing "data" array and an empty one are both rejected here, so the success callback
        // is reached only after at least one array slot was visited.
        val datas = param.optJSONArray("data")
        if (datas == null || datas.length() == 0) {
            callback.onFail(apiFail(event, "data is null or empty"))
            return
        }
        // First pass: validates keys only. Slots that are not JSON objects are skipped here and in
        // the write loop.
        for (i in 0 until datas.length()) {
            val data = datas.optJSONObject(i) ?: continue
            val key = data.optString("key")
            if (key.isNullOrBlank()) {
                callback.onFail(apiFail(event, "internal error set DB data fail"))
                return
            }
        }
        val sharedPref = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
        for (i in 0 until datas.length()) {
            val data = datas.optJSONObject(i) ?: continue
            val key = data.optString("key")
            if (key.isNullOrBlank()) {
                callback.onFail(apiFail(event, "internal error set DB data fail"))
                return
            }
            // opt returns null only when "data" is absent. A JSON null is non-null here and is
            // stored as the text "null".
            val value = data.opt("data")
            if (value == null) {
                callback.onFail(apiFail(event, "value is null"))
                return
            }
            // Key and value are sized together as UTF-8. For example, key "k" and value "ab" give
            // 3 bytes. Non-ASCII text counts more than one byte per character.
            val keyCount = (key + value).toByteArray(Charsets.UTF_8).size
            if (keyCount > KEY_SIZE_MAX_1MB) {
                val errMsg = activity.getString(R.string.fin_applet_single_key_max_one_mb)
                callback.onFail(apiFail(event, errMsg))
                return
            }
            // The total is checked before the write, so an entry can lift the store past 10 MB.
            // With 9.5 MB stored, a 1 MB entry is still accepted.
            if (currentSize >= ALL_KEY_SIZE_MAX) {
                val errMsg = activity.getString(R.string.fin_applet_all_data_max_ten_mb)
                callback.onFail(apiFail(event, errMsg))
                return
            }
            // Every value is stored as its toString() text, which is why reads always report
            // dataType "String".
            sharedPref.edit().putString(key, value.toString()).apply()
            // Re-measured after each entry so that the next entry's cap check sees this write.
            currentSize = measureDataSize()
        }
        callback.onSuccess(null)
    }

    /**
     * Reads the "keyList" array and returns "dataList" in the same order. An absent key yields a
     * null slot, so positions still match the request. Any Throwable is turned into a failure
     * callback.
     */
    fun batchGetStorage(event: String, param: JSONObject, callback: ICallback) {
        FLog.d(TAG, "batchGetStorageSync event=$event params=$param")
        if (getPreferenceName().isNullOrBlank()) {
            callback.onFail(apiFail("PreferenceName is ${getPreferenceName()}"))
            return
        }
        try {
            val sharedPref =
                activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
            val keys = param.optJSONArray("keyList")
            if (keys == null) {
                callback.onFail(apiFail(event, "empty keys"))
                return
            }
            val resultValue = JSONArray()
            for (i in 0 until keys.length()) {
                val key = keys.optString(i)
                // optString gives "" for a null or out-of-range slot, so such slots stop the whole
                // batch here and no partial list is returned.
                if (key.isNullOrBlank()) {
                    callback.onFail(apiFail(event, "key is ${key}"))
                    return
                }
                if (sharedPref.contains(key)) {
                    val value = sharedPref.getString(key, "")
                    resultValue.put(value)
                } else {
                    // 数据类型固定为null
                    resultValue.put(null)
                }
            }
            callback.onSuccess(apiOk(event).put("dataList", resultValue))
        } catch (e: Throwable) {
            e.printStackTrace()
            callback.onFail(apiFail(event, e.localizedMessage ?: ""))
        }
    }

    /**
     * Same two-pass rules as batchSetStorage. Each exit returns syncApi text instead of calling
     * back.
     */
    fun batchSetStorageSync(event: String, param: JSONObject): String? {
        FLog.d(TAG, "batchSetStorageSync event=$event params=$param")
        if (getPreferenceName().isNullOrBlank()) {
            return syncApi.getFailureRes(event, "PreferenceName is ${getPreferenceName()}")
        }
        if (currentSize >= ALL_KEY_SIZE_MAX) {
            val errMsg = activity.getString(R.string.fin_applet_all_data_max_ten_mb)
            return syncApi.getFailureRes(event, errMsg)
        }

        val datas = param.optJSONArray("data")
        if (datas == null || datas.length() == 0) {
            return syncApi.getFailureRes(event, "data is null or empty")
        }
        for (i in 0 until datas.length()) {
            val data = datas.optJSONObject(i) ?: continue
            val key = data.optString("key")
            if (key.isNullOrBlank()) {
                return syncApi.getFailureRes(event, "internal error set DB data fail")
            }
        }
        val sharedPref = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
        for (i in 0 until datas.length()) {
            val data = datas.optJSONObject(i) ?: continue
            val key = data.optString("key")
            if (key.isNullOrBlank()) {
                return syncApi.getFailureRes(event, "internal error set DB data fail")
            }
            // The elvis return leaves the loop early. Entries written before this one stay in the
            // store.
            val value = data.opt("data") ?: return syncApi.getFailureRes(event, "value is null")
            val keyCount = (key + value).toByteArray(Charsets.UTF_8).size
            if (keyCount > KEY_SIZE_MAX_1MB) {
                val errMsg = activity.getString(R.string.fin_applet_single_key_max_one_mb)
                return syncApi.getFailureRes(event, errMsg)
            }
            if (currentSize >= ALL_KEY_SIZE_MAX) {
                val errMsg = activity.getString(R.string.fin_applet_all_data_max_ten_mb)
                return syncApi.getFailureRes(event, errMsg)
            }
            sharedPref.edit().putString(key, value.toString()).apply()
            currentSize = measureDataSize()
        }
        return syncApi.getSuccessRes(event).toString()
    }

    /**
     * Unlike batchGetStorage, this reads the keys from "data" and returns the values under "data",
     * still with null for absent keys.
     */
    fun batchGetStorageSync(event: String, param: JSONObject): String? {
        FLog.d(TAG, "batchGetStorageSync event=$event params=$param")
        if (getPreferenceName().isNullOrBlank()) {
            return syncApi.getFailureRes(event, "PreferenceName is ${getPreferenceName()}")
        }
        try {
            val sharedPref =
                activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
            val keys = param.optJSONArray("data")
            if (keys == null) {
                return syncApi.getFailureRes(event, "empty keys")
            }
            val resultValue = JSONArray()
            for (i in 0 until keys.length()) {
                val key = keys.optString(i)
                if (key.isNullOrBlank()) {
                    return syncApi.getFailureRes(event, "key is ${key}")
                }
                if (sharedPref.contains(key)) {
                    val value = sharedPref.getString(key, "")
                    resultValue.put(value)
                } else {
                    // 数据类型固定为null
                    resultValue.put(null)
                }
            }
            return syncApi.getSuccessRes(event).put("data", resultValue).toString()
        } catch (e: Throwable) {
            e.printStackTrace()
            return syncApi.getFailureRes(event, e.localizedMessage)
        }
    }

    /**
     * Single-key write with the same order of checks as the batch path: store name, total cap,
     * key, value, then the 1 MB entry cap.
     */
    fun setStorage(event: String, param: JSONObject, callback: ICallback) {
        if (getPreferenceName().isNullOrBlank()) {
            callback.onFail()
            return
        }
        // A store that is already full rejects every write, even one that would replace an
        // existing key with a smaller value.
        if (currentSize >= ALL_KEY_SIZE_MAX) {// 偏好存储总容量
            val errMsg = activity.getString(R.string.fin_applet_all_data_max_ten_mb)
            callback.onFail(JSONObject().put("errMsg", "$event:fail $errMsg"))
            return
        }

        val key = param.optString("key")
        if (key.isNullOrBlank()) {
            fail(callback, "key is empty")
            return
        }

        val value = param.opt("data")
        // Only an absent "data" field fails here, and it fails without a message.
        if (value == null) {
            callback.onFail()
            return
        }

        val keyCount = (key + value).toByteArray(Charsets.UTF_8).size
        FLog.d(TAG, "setStorage dataSize : $keyCount")
        if (keyCount > KEY_SIZE_MAX_1MB) {
            val errMsg = activity.getString(R.string.fin_applet_single_key_max_one_mb)
            callback.onFail(JSONObject().put("errMsg", "$event:fail $errMsg"))
            return
        }

        val sharedPref = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
        // apply() commits to memory at once and writes to disk later, so the measure on the next
        // line already sees the new value.
        sharedPref.edit().putString(key, value.toString()).apply()
        currentSize = measureDataSize()
        FLog.d(TAG, "setStorage mCurSize : $currentSize")
        callback.onSuccess(null)
    }

    /**
     * Synchronous twin of setStorage. Each failure returns getFailureRes text with a reason.
     */
    fun setStorageSync(event: String, param: JSONObject): String? {
        if (getPreferenceName().isNullOrBlank()) {
            return syncApi.getFailureRes(event, "PreferenceName is ${getPreferenceName()}")
        }
        if (currentSize >= ALL_KEY_SIZE_MAX) {// 偏好存储总容量
            val errMsg = activity.getString(R.string.fin_applet_all_data_max_ten_mb)
            return syncApi.getFailureRes(event, errMsg)
        }

        val key = param.optString("key")
        if (key.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "key is $key")
        }

        val value = param.opt("data") ?: return syncApi.getFailureRes(event, "data is null")

        val keyCount = (key + value).toByteArray(Charsets.UTF_8).size
        FLog.d(TAG, "setStorage dataSize : $keyCount")
        if (keyCount > KEY_SIZE_MAX_1MB) {
            val errMsg = activity.getString(R.string.fin_applet_single_key_max_one_mb)
            return syncApi.getFailureRes(event, errMsg)
        }

        val sharedPref = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
        sharedPref.edit().putString(key, value.toString()).apply()
        currentSize = measureDataSize()
        FLog.d(TAG, "setStorageSync mCurSize : $currentSize")
        return syncApi.getSuccessRes(event).toString()
    }

    /**
     * Succeeds even when the key is absent. The returned data is the removed value, or "" if the
     * key did not exist.
     */
    fun removeStorage(param: JSONObject, callback: ICallback) {
        if (getPreferenceName().isNullOrBlank()) {
            callback.onFail()
            return
        }

        val key = param.optString("key")
        if (key.isNullOrBlank()) {
            fail(callback, "key is empty")
            return
        }

        try {
            val sharedPref = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
            // The value is read before the removal so it can be returned to the caller.
            val dataString = sharedPref.getString(key, "")
            sharedPref.edit().remove(key).apply()
            currentSize = measureDataSize()
            callback.onSuccess(JSONObject().put("data", dataString))
        } catch (e: JSONException) {
            FLog.e(TAG, "removeStorage assemble result exception!")
            // currentSize is re-measured on this path as well, since the removal may already have
            // been applied before the JSON error.
            currentSize = measureDataSize()
            callback.onFail()
        }
    }

    /**
     * Same steps as removeStorage. The removed value is returned inside the success text.
     */
    fun removeStorageSync(event: String, param: JSONObject): String? {
        if (getPreferenceName().isNullOrBlank()) {
            return syncApi.getFailureRes(event, "PreferenceName is ${getPreferenceName()}")
        }

        val key = param.optString("key")
        if (key.isNullOrBlank()) {
            return syncApi.getFailureRes(event, "key is $key")
        }

        try {
            val sharedPref = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
            val dataString = sharedPref.getString(key, "")
            sharedPref.edit().remove(key).apply()
            currentSize = measureDataSize()
            FLog.d(TAG, "removeStorageSync mCurSize : $currentSize")
            return syncApi.getSuccessRes(event).put("data", dataString).toString()
        } catch (e: JSONException) {
            FLog.e(TAG, "removeStorage assemble result exception!")
            currentSize = measureDataSize()
            FLog.d(TAG, "removeStorageSync mCurSize : $currentSize")
            return syncApi.getFailureRes(event, e.localizedMessage)
        }
    }

    /**
     * Empties the whole store for this appId and user and sets the total to 0 directly instead of
     * measuring. It does not check for a blank store name first.
     */
    fun clearStorage(callback: ICallback) {
        val sharedPref = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
        sharedPref.edit().clear().apply()
        if (storageFile != null) {
            storageFile!!.delete()
        }
        currentSize = 0
        callback.onSuccess(null)
    }

    /**
     * Same steps as clearStorage, returning success text from syncApi.
     */
    fun clearStorageSync(event: String): String {
        val sharedPref = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
        sharedPref.edit().clear().apply()
        if (storageFile != null) {
            storageFile!!.delete()
        }
        currentSize = 0
        return syncApi.getSuccessRes(event).toString()
    }

    /**
     * Reports all stored keys, with sizes in kilobytes. currentSize is refreshed first, so the
     * figure reflects the store at this moment.
     */
    fun getStorageInfo(callback: ICallback) {
        if (getPreferenceName().isNullOrBlank()) {
            callback.onFail()
            return
        }
        try {
            val sharedPref = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
            val keysArray = JSONArray(sharedPref?.all?.keys)
            val result = JSONObject()
            currentSize = measureDataSize()
            // Integer division rounds down: 5000 bytes reports currentSize 4. A limitSize of 10 *
            // 1024 KB matches ALL_KEY_SIZE_MAX.
            result.put("keys", keysArray).put("currentSize", currentSize / 1024).put("limitSize", 10 * 1024)
            callback.onSuccess(result)
        } catch (e: JSONException) {
            FLog.e(TAG, "getStorageInfo assemble result exception!")
            callback.onFail()
        }
    }

    /**
     * Synchronous twin of getStorageInfo, with the same key list and kilobyte figures.
     */
    fun getStorageInfoSync(event: String): String {
        if (getPreferenceName().isNullOrBlank()) {
            return syncApi.getFailureRes(event, "PreferenceName is ${getPreferenceName()}")
        }
        try {
            val sharedPref = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
            val keysArray = JSONArray(sharedPref?.all?.keys)
            currentSize = measureDataSize()
            return syncApi.getSuccessRes(event).put("keys", keysArray).put("currentSize", currentSize / 1024)
                .put("limitSize", 10 * 1024).toString()
        } catch (e: JSONException) {
            FLog.e(TAG, "getStorageInfo assemble result exception!")
            return syncApi.getFailureRes(event, e.localizedMessage)
        }
    }

    /**
     * Sizes the UTF-8 text of the whole map as printed by toString(), so braces, "=" and ", "
     * separators are counted too. For example, a store holding a → "bc" prints as {a=bc}, which is
     * 6 bytes. The count goes through DimensionUtils2.orZero and is widened to Long.
     */
    private fun measureDataSize(): Long {
        val data = activity.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE).all
        return DimensionUtils2.orZero(data?.toString()?.toByteArray(Charsets.UTF_8)?.size).toLong()
    }

}
