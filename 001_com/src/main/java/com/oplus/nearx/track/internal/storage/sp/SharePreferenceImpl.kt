/*
 * Backs the key-value store with one Android SharedPreferences file opened in private mode. If
 * opening it throws, the error is logged and EmptySharePreferenceImpl is used in its place. A
 * single editor is created once in init and reused by every write. Each write ends with apply, so
 * changes are saved asynchronously rather than through commit.
 */
package com.oplus.nearx.track.internal.storage.sp

import android.content.Context
import android.content.SharedPreferences

import com.oplus.nearx.track.internal.utils.logger

class SharePreferenceImpl(context: Context, fileName: String) : ISharePrefercence {

    private val sharedPreference: SharedPreferences
    private val editor: SharedPreferences.Editor

    init {
        // Fall back to an empty implementation if the preference file cannot be opened
        sharedPreference = try {
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        } catch (e: Exception) {
            logger.e(TAG, e.toString())
            EmptySharePreferenceImpl()
        }
        // This must run after sharedPreference is assigned, because the editor is obtained from
        // whichever instance the try/catch produced.
        editor = sharedPreference.edit()
    }


    override fun apply(key: String, value: Int) {
        editor.putInt(key, value).apply()
    }

    override fun apply(key: String, value: String?) {
        editor.putString(key, value).apply()
    }

    override fun apply(key: String, value: Long) {
        editor.putLong(key, value).apply()
    }

    override fun apply(key: String, value: Float) {
        editor.putFloat(key, value).apply()
    }

    override fun apply(key: String, value: Set<String>?) {
        editor.putStringSet(key, value).apply()
    }

    override fun apply(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    override fun clear() {
        // clear only marks the editor, and the removal happens on the following apply. Android
        // runs a clear before any puts in the same batch.
        editor.clear()
        editor.apply()
    }

    /**
     * If the key holds a value of another type, Android throws ClassCastException instead of
     * returning def.
     */
    override fun getBoolean(key: String, def: Boolean): Boolean {
        return sharedPreference.getBoolean(key, def)
    }

    override fun getFloat(key: String, def: Float): Float {
        return sharedPreference.getFloat(key, def)
    }

    override fun getInt(key: String, def: Int): Int {
        return sharedPreference.getInt(key, def)
    }

    override fun getLong(key: String, def: Long): Long {
        return sharedPreference.getLong(key, def)
    }

    override fun getString(key: String, def: String?): String? {
        return sharedPreference.getString(key, def)
    }

    override fun getStringSet(key: String, def: Set<String>?): Set<String>? {
        return sharedPreference.getStringSet(key, def)
    }

    override fun removeKey(key: String) {
        // The removal is staged on the shared editor and written by the apply below.
        editor.remove(key)
        editor.apply()
    }

    companion object {
        private const val TAG = "SharePreferenceImpl"
    }
}
