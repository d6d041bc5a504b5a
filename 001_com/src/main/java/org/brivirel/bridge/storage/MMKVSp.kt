/*
 * Implements IMMKV on a private SharedPreferences file in the app context. The file is named after
 * the package name, with the id appended by the id-based constructors; mode and cryptKey are
 * accepted but unused, so every instance opens the file with MODE_PRIVATE. Doubles are narrowed to
 * Float, Parcelables are kept as Gson JSON strings, and the put/get helpers delegate to the
 * encode/decode overloads.
 */
package org.brivirel.bridge.storage

import android.content.Context
import android.content.SharedPreferences
import android.os.Parcelable
import com.google.gson.Gson
import com.nearme.common.util.AppUtil

class MMKVSp : IMMKV {

    /**
     * Resolved once in the constructor; instances built with the same id open the same file and
     * see each other's writes.
     */
    private val mSP: SharedPreferences

    constructor(mode: Int, cryptKey: String?) {
        mSP = AppUtil.getAppContext().getSharedPreferences(
            AppUtil.getAppContext().packageName,
            Context.MODE_PRIVATE
        )
    }

    /**
     * The id is appended with no separator: package "a.b" with id "x" opens file "a.bx".
     */
    constructor(id: String) {
        mSP = AppUtil.getAppContext().getSharedPreferences(
            AppUtil.getAppContext().packageName + id,
            Context.MODE_PRIVATE
        )
    }

    constructor(id: String, mode: Int) {
        mSP = AppUtil.getAppContext().getSharedPreferences(
            AppUtil.getAppContext().packageName + id,
            Context.MODE_PRIVATE
        )
    }

    override fun containsKey(key: String?): Boolean {
        return mSP.contains(key)
    }

    override fun decodeBool(key: String?): Boolean {
        return mSP.getBoolean(key, false)
    }

    override fun decodeDouble(key: String?): Double {
        // Reads the stored Float and widens it, so a missing key yields Float.MAX_VALUE as a
        // Double.
        return decodeFloat(key).toDouble()
    }

    override fun decodeFloat(key: String?): Float {
        // A missing key returns the type's MAX_VALUE here and in decodeInt and decodeLong, so a
        // stored MAX_VALUE looks like absence unless containsKey is checked.
        return mSP.getFloat(key, Float.MAX_VALUE)
    }

    override fun decodeInt(key: String?): Int {
        return mSP.getInt(key, Int.MAX_VALUE)
    }

    override fun decodeLong(key: String?): Long {
        return mSP.getLong(key, Long.MAX_VALUE)
    }

    override fun <T : Parcelable> decodeParcelable(key: String?, tClass: Class<T>?): T? {
        val parcelableJson: String? = mSP.getString(key, null)
        // A missing key gives a null JSON string, for which Gson returns null; tClass must match
        // the type written by encode(Parcelable).
        return Gson().fromJson(parcelableJson, tClass)
    }

    override fun decodeString(key: String?): String? {
        // Unlike the numeric overloads, a missing key gives an empty string.
        return mSP.getString(key, "")
    }

    override fun encode(key: String?, value: Boolean): Boolean {
        // apply() commits to memory at once and writes to disk in the background without reporting
        // errors, so true only means the edit was applied in memory.
        mSP.edit().putBoolean(key, value).apply()
        return true
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return decodeBool(key, defValue)
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return decodeLong(key, defValue)
    }

    override fun putBoolean(key: String?, value: Boolean) {
        encode(key, value)
    }

    override fun putLong(key: String?, value: Long) {
        encode(key, value)
    }

    override fun remove(key: String?) {
        mSP.edit().remove(key).apply()
    }

    override fun decodeBool(key: String?, defaultValue: Boolean): Boolean {
        return mSP.getBoolean(key, defaultValue)
    }

    override fun decodeDouble(key: String?, defaultValue: Double): Double {
        return decodeFloat(key, defaultValue.toFloat()).toDouble()
    }

    override fun decodeFloat(key: String?, defaultValue: Float): Float {
        return mSP.getFloat(key, defaultValue)
    }

    override fun decodeInt(key: String?, defaultValue: Int): Int {
        return mSP.getInt(key, defaultValue)
    }

    override fun decodeLong(key: String?, defaultValue: Long): Long {
        return mSP.getLong(key, defaultValue)
    }

    override fun decodeString(key: String?, defaultValue: String?): String? {
        return mSP.getString(key, defaultValue)
    }

    override fun encode(key: String?, value: Int): Boolean {
        mSP.edit().putInt(key, value).apply()
        return true
    }

    override fun encode(key: String?, value: Long): Boolean {
        mSP.edit().putLong(key, value).apply()
        return true
    }

    override fun encode(key: String?, value: Float): Boolean {
        mSP.edit().putFloat(key, value).apply()
        return true
    }

    override fun encode(key: String?, value: Double): Boolean {
        // Narrowed to Float before storing, so precision past about seven digits is lost: 0.1
        // reads back as 0.10000000149011612.
        return encode(key, value.toFloat())
    }

    override fun encode(key: String?, value: String?): Boolean {
        mSP.edit().putString(key, value).apply()
        return true
    }

    override fun encode(key: String?, value: Parcelable?): Boolean {
        // Gson turns a null value into the JSON text "null", which decodeParcelable reads back as
        // null.
        mSP.edit().putString(key, Gson().toJson(value)).apply()
        return true
    }
}
