/*
 * Adapts a single MMKV store to the IMMKV interface. Each constructor opens or selects the store
 * once, and every method then passes its key and value straight to that store. Reads come in two
 * kinds: ones that take the caller's default and ones that fall back on MMKV's own default. Writes
 * come as encode overloads or as SharedPreferences-style put and remove calls.
 */
package org.brivirel.bridge.storage.file

import android.os.Parcelable

import com.tencent.mmkv.MMKV

import org.brivirel.bridge.storage.IMMKV

internal class MMKVImpl : IMMKV {
    /**
     * Set once by whichever constructor runs. Every method works on this same store, so all keys
     * land in the one store chosen at construction.
     */
    private val mMMKV: MMKV

    constructor(id: String?, mode: Int) {
        mMMKV = MMKV.mmkvWithID(id, mode)
    }

    constructor(id: String?) {
        mMMKV = MMKV.mmkvWithID(id)
    }

    /**
     * Selects the process-wide default store rather than a named one, and passes the crypt key
     * through as given.
     */
    constructor(mode: Int, cryptKey: String?) {
        mMMKV = MMKV.defaultMMKV(mode, cryptKey)
    }

    override fun containsKey(key: String?) = mMMKV.containsKey(key)
    override fun getLong(key: String?, defValue: Long) = mMMKV.getLong(key, defValue)
    override fun decodeInt(key: String?) = mMMKV.decodeInt(key)
    override fun decodeFloat(key: String?) = mMMKV.decodeFloat(key)
    override fun decodeDouble(key: String?) = mMMKV.decodeDouble(key)
    override fun decodeLong(key: String?) = mMMKV.decodeLong(key)
    override fun decodeBool(key: String?) = mMMKV.decodeBool(key)
    override fun decodeString(key: String?) = mMMKV.decodeString(key)
    override fun <T : Parcelable> decodeParcelable(key: String?, tClass: Class<T>?): T? =
        mMMKV.decodeParcelable(key, tClass)

    override fun encode(key: String?, value: Boolean) = mMMKV.encode(key, value)
    /**
     * remove, putLong and putBoolean use the editor-style API, whose calls return the editor, so
     * apply() is chained to complete each one. The encode overloads instead return whatever
     * MMKV.encode returns.
     */
    override fun remove(key: String?) {
        mMMKV.remove(key).apply()
    }

    override fun getBoolean(key: String?, defValue: Boolean) = mMMKV.getBoolean(key, defValue)

    override fun putLong(key: String?, value: Long) {
        mMMKV.putLong(key, value).apply()
    }

    override fun putBoolean(key: String?, value: Boolean) {
        mMMKV.putBoolean(key, value).apply()
    }

    override fun decodeInt(key: String?, defaultValue: Int) = mMMKV.decodeInt(key, defaultValue)
    override fun decodeFloat(key: String?, defaultValue: Float) =
        mMMKV.decodeFloat(key, defaultValue)

    override fun decodeDouble(key: String?, defaultValue: Double) =
        mMMKV.decodeDouble(key, defaultValue)

    override fun decodeLong(key: String?, defaultValue: Long) = mMMKV.decodeLong(key, defaultValue)
    override fun decodeBool(key: String?, defaultValue: Boolean) =
        mMMKV.decodeBool(key, defaultValue)

    override fun decodeString(key: String?, defaultValue: String?) =
        mMMKV.decodeString(key, defaultValue)

    override fun encode(key: String?, value: Int) = mMMKV.encode(key, value)
    override fun encode(key: String?, value: Long) = mMMKV.encode(key, value)
    override fun encode(key: String?, value: Float) = mMMKV.encode(key, value)
    override fun encode(key: String?, value: Double) = mMMKV.encode(key, value)
    override fun encode(key: String?, value: String?) = mMMKV.encode(key, value)
    override fun encode(key: String?, value: Parcelable?) = mMMKV.encode(key, value)
}
