/*
 * Dispatches storage calls by event name to one StorageModuleHandler, which does all the work.
 * Names without the Sync suffix arrive through the callback overload of invoke and report through
 * the callback. Sync names arrive through the returning overload and hand back the handler's
 * string. apis() lists fourteen names, an asynchronous and a synchronous one for each of seven
 * operations, and each name is matched only by the overload for its kind.
 */
package com.syvonix.lib.applet.api.storage

import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

class StorageApi constructor(host: Host) : SyncApi(host.activity) {

    /**
     * Built on the first dispatch with the host and this API, then reused, so every operation in
     * both overloads goes to the same handler.
     */
    private val storageModuleHandler by lazy {
        StorageModuleHandler(host, this)
    }

    /**
     * An event not in this list is ignored and its callback is never called; the info, remove and
     * clear branches do not pass the event name on.
     */
    override fun invoke(event: String, param: JSONObject, callback: ICallback) {
        when (event) {
            API_SET_STORAGE -> setStorage(event, param, callback)
            API_GET_STORAGE -> getStorage(event, param, callback)
            API_BATCH_SET_STORAGE -> batchSetStorage(event, param, callback)
            API_BATCH_GET_STORAGE -> batchGetStorage(event, param, callback)
            API_GET_STORAGE_INFO -> getStorageInfo(callback)
            API_REMOVE_STORAGE -> removeStorage(param, callback)
            API_CLEAR_STORAGE -> clearStorage(callback)
        }
    }

    /**
     * A name not in this list, including any asynchronous name, falls through to return null.
     */
    override fun invoke(event: String, param: JSONObject): String? {
        when (event) {
            API_SET_STORAGE_SYNC -> return setStorageSync(event, param)
            API_GET_STORAGE_SYNC -> return getStorageSync(event, param)
            API_BATCH_SET_STORAGE_SYNC -> return batchSetStorageSync(event, param)
            API_BATCH_GET_STORAGE_SYNC -> return batchGetStorageSync(event, param)
            API_GET_STORAGE_INFO_SYNC -> return getStorageInfoSync(event)
            API_REMOVE_STORAGE_SYNC -> return removeStorageSync(event, param)
            API_CLEAR_STORAGE_SYNC -> return clearStorageSync(event)
        }
        return null
    }

    private fun setStorage(event: String, param: JSONObject, callback: ICallback) {
        storageModuleHandler.setStorage(event, param, callback)
    }

    private fun setStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.setStorageSync(event, param)
    }

    private fun batchSetStorage(event: String, param: JSONObject, callback: ICallback) {
        storageModuleHandler.batchSetStorage(event, param, callback)
    }

    private fun batchSetStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.batchSetStorageSync(event, param)
    }

    private fun getStorage(event: String, param: JSONObject, callback: ICallback) {
        storageModuleHandler.getStorage(event, param, callback)
    }

    private fun getStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.getStorageSync(event, param)
    }

    private fun batchGetStorage(event: String, param: JSONObject, callback: ICallback) {
        storageModuleHandler.batchGetStorage(event, param, callback)
    }

    private fun batchGetStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.batchGetStorageSync(event, param)
    }

    /**
     * Unlike set and get, the handler receives only the callback here.
     */
    private fun getStorageInfo(callback: ICallback) {
        storageModuleHandler.getStorageInfo(callback)
    }

    /**
     * Declared non-null, so the info and clear results are always strings, whereas set, get and
     * remove may give null.
     */
    private fun getStorageInfoSync(event: String): String {
        return storageModuleHandler.getStorageInfoSync(event)
    }

    private fun removeStorage(param: JSONObject, callback: ICallback) {
        storageModuleHandler.removeStorage(param, callback)
    }

    private fun removeStorageSync(event: String, param: JSONObject): String? {
        return storageModuleHandler.removeStorageSync(event, param)
    }

    private fun clearStorage(callback: ICallback) {
        storageModuleHandler.clearStorage(callback)
    }

    private fun clearStorageSync(event: String): String {
        return storageModuleHandler.clearStorageSync(event)
    }

    /**
     * Pairs each asynchronous name with its Sync form, and every entry is matched by one of the
     * two when blocks.
     */
    override fun apis() = arrayOf(
        API_SET_STORAGE, API_SET_STORAGE_SYNC,
        API_GET_STORAGE, API_GET_STORAGE_SYNC,
        API_BATCH_SET_STORAGE, API_BATCH_SET_STORAGE_SYNC,
        API_BATCH_GET_STORAGE, API_BATCH_GET_STORAGE_SYNC,
        API_GET_STORAGE_INFO, API_GET_STORAGE_INFO_SYNC,
        API_REMOVE_STORAGE, API_REMOVE_STORAGE_SYNC,
        API_CLEAR_STORAGE, API_CLEAR_STORAGE_SYNC
    )

    /**
     * These strings are the event names compared in both invoke overloads, so renaming one changes
     * which calls reach the handler.
     */
    companion object {
        private const val API_SET_STORAGE = "setStorage"
        private const val API_SET_STORAGE_SYNC = "setStorageSync"
        private const val API_GET_STORAGE = "getStorage"
        private const val API_GET_STORAGE_SYNC = "getStorageSync"
        private const val API_BATCH_SET_STORAGE = "batchSetStorage"
        private const val API_BATCH_SET_STORAGE_SYNC = "batchSetStorageSync"
        private const val API_BATCH_GET_STORAGE = "batchGetStorage"
        private const val API_BATCH_GET_STORAGE_SYNC = "batchGetStorageSync"
        private const val API_GET_STORAGE_INFO = "getStorageInfo"
        private const val API_GET_STORAGE_INFO_SYNC = "getStorageInfoSync"
        private const val API_REMOVE_STORAGE = "removeStorage"
        private const val API_REMOVE_STORAGE_SYNC = "removeStorageSync"
        private const val API_CLEAR_STORAGE = "clearStorage"
        private const val API_CLEAR_STORAGE_SYNC = "clearStorageSync"
    }
}
