/*
 * Exposes a content provider whose only working entry point is call(), through which other
 * processes save, load and clear string entries in named preference files obtained from
 * SpProvider. The method name selects the operation and fileName names the file. The extras Bundle
 * carries the key, the value and a flag that chooses between SpProvider.getEncryptedSp and
 * getUnreliableEncryptedSp. A read-write lock held by each provider instance lets LOAD calls run
 * together, while SAVE and CLEAR_CACHE run alone. Results come back in a Bundle under
 * EXTRA_RESULT: a string for loads and a boolean for saves and clears.
 */
package com.platform.usercenter.account.ams.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import androidx.annotation.Keep

import com.calnotec.SpProvider
import com.platform.usercenter.common.util.AcAppHelper
import com.platform.usercenter.common.util.AcLogUtil

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

@Keep
class AcAccountSdkInitProvider : ContentProvider() {

    companion object {
        private const val TAG = "AcAccountSdkInitProvider"

        const val EXTRA_SP_VALUE = "EXTRA_SP_VALUE"
        const val EXTRA_SP_KEY = "EXTRA_SP_KEY"
        const val EXTRA_RESULT = "EXTRA_RESULT"
        /**
         * When true in extras, the file is opened with getEncryptedSp; when absent or false,
         * getUnreliableEncryptedSp is used instead.
         */
        const val EXTRA_SP_MUST_ENCRYPTED = "EXTRA_SP_MUST_ENCRYPTED"
    }

    /**
     * The lock is created on first use and belongs to this provider instance, so it orders only
     * the calls that reach this instance.
     */
    private val lock by lazy { ReentrantReadWriteLock() }

    /**
     * Fails only when no Context is attached; otherwise it just logs the SDK version and package
     * name, and returning true keeps the provider usable.
     */
    override fun onCreate(): Boolean {
        val context = context
        if (context == null) {
            AcLogUtil.e(TAG, "initialization context is null ")
            return false
        }
        AcLogUtil.i(
            TAG,
            "initialization accountSDKVersion=" + AcAppHelper.getSdkVersionName() + " pkg name = " + context.packageName
        )
        return true
    }

    override fun call(method: String, fileName: String?, extras: Bundle?): Bundle? {
        AcLogUtil.i(TAG, "call method: $method, fileName: $fileName")
        // A null or empty fileName returns null for every method before any lock is taken.
        if (fileName.isNullOrEmpty()) {
            return null
        }
        // Writes take the exclusive lock, reads share the read lock
        when (method) {
            "SAVE" -> return lock.write { saveToFile(fileName, extras) }
            "LOAD" -> return lock.read { loadFromFile(fileName, extras) }
            "CLEAR_CACHE" -> return lock.write { clearCache(fileName, extras) }
        }

        // Any other method name falls through to the ContentProvider default.
        return super.call(method, fileName, extras)
    }

    /**
     * The URI-based operations do nothing: query, getType and insert return null, and delete and
     * update report zero rows.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    /**
     * Returns a Bundle only when a non-empty value is found. Missing extras, a missing key, a null
     * store and a stored empty string all give null, so callers cannot tell them apart. For
     * example, key "token" stored as "abc" returns EXTRA_RESULT "abc".
     */
    private fun loadFromFile(fileName: String, extras: Bundle?): Bundle? {
        if (extras == null) {
            AcLogUtil.e(TAG, "loadFromFile $fileName error! extras is null.")
            return null
        }

        val key = extras.getString(EXTRA_SP_KEY)
        if (key.isNullOrEmpty()) {
            AcLogUtil.e(TAG, "loadFromFile $fileName error! sp key is null.")
            return null
        }

        val sp = if (extras.getBoolean(EXTRA_SP_MUST_ENCRYPTED, false)) {
            SpProvider.getEncryptedSp(fileName, context!!)
        } else {
            SpProvider.getUnreliableEncryptedSp(fileName, context!!)
        }

        // The "" default makes a missing entry look like an empty one, and both reach the null
        // return below.
        val loadResult: String? = sp?.get(key, "")
        AcLogUtil.i(TAG, "loadFromFile $fileName finish, value is null? ${loadResult.isNullOrEmpty()}")

        if (loadResult.isNullOrEmpty()) {
            return null
        }

        val result = Bundle()
        result.putString(EXTRA_RESULT, loadResult)
        return result
    }

    /**
     * Unlike loads, every path returns a Bundle with EXTRA_RESULT set, false for any rejected
     * input.
     */
    private fun saveToFile(fileName: String, extras: Bundle?): Bundle? {
        val result = Bundle()
        if (extras == null) {
            result.putBoolean(EXTRA_RESULT, false)
            AcLogUtil.e(TAG, "saveToFile $fileName error! extras is null.")
            return result
        }

        val key = extras.getString(EXTRA_SP_KEY)
        if (key.isNullOrEmpty()) {
            result.putBoolean(EXTRA_RESULT, false)
            AcLogUtil.e(TAG, "saveToFile $fileName error! sp key is null.")
            return result
        }

        val value = extras.getString(EXTRA_SP_VALUE)
        // Empty values are refused here, so SAVE cannot store an empty string.
        if (value.isNullOrEmpty()) {
            result.putBoolean(EXTRA_RESULT, false)
            AcLogUtil.e(TAG, "saveToFile $fileName error! sp value is null.")
            return result
        }

        val sp = if (extras.getBoolean(EXTRA_SP_MUST_ENCRYPTED, false)) {
            SpProvider.getEncryptedSp(fileName, context!!)
        } else {
            SpProvider.getUnreliableEncryptedSp(fileName, context!!)
        }

        // A null store from SpProvider is reported as failure.
        val isSuccess = sp?.put(key, value) ?: false
        AcLogUtil.i(TAG, "write file $fileName $isSuccess")
        result.putBoolean(EXTRA_RESULT, isSuccess)
        return result
    }

    /**
     * Also runs when extras is null: the flag then defaults to false and the key to null, so the
     * whole file opened with getUnreliableEncryptedSp is cleared.
     */
    private fun clearCache(fileName: String, extras: Bundle?): Bundle? {
        val context = context
        val result = Bundle()
        if (context == null) {
            AcLogUtil.e(TAG, "clearCache error! context is null")
            result.putBoolean(EXTRA_RESULT, false)
            return result
        }
        try {
            val sp = if (extras?.getBoolean(EXTRA_SP_MUST_ENCRYPTED, false) == true) {
                SpProvider.getEncryptedSp(fileName, context)
            } else {
                SpProvider.getUnreliableEncryptedSp(fileName, context)
            }

            // Without a key the whole file is cleared
            val key = extras?.getString(EXTRA_SP_KEY)
            val isSuccess = if (sp != null) {
                if (key != null) {
                    sp.remove(key)
                } else {
                    sp.clear(context)
                }
            } else {
                false
            }
            AcLogUtil.i(TAG, "clearCache file $fileName $isSuccess")
            result.putBoolean(EXTRA_RESULT, isSuccess)
        } catch (e: Throwable) {
            AcLogUtil.e(TAG, "clearCache file $fileName error! $e")
        }
        return result
    }
}
