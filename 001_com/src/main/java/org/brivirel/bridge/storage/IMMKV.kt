/*
 * Declares a typed key-value store: decode methods read a Boolean, number, string or Parcelable
 * under a nullable key, optionally with a caller default, and encode overloads write one and
 * return a Boolean. putBoolean/getBoolean and putLong/getLong give a preferences-style pair over
 * the same storage. What a missing key returns without a default, and whether encode can report
 * failure, is left to each implementation.
 */
package org.brivirel.bridge.storage

import android.os.Parcelable

interface IMMKV {

    fun decodeBool(key: String?): Boolean

    fun decodeBool(key: String?, defaultValue: Boolean): Boolean

    fun decodeDouble(key: String?): Double

    fun decodeDouble(key: String?, defaultValue: Double): Double

    fun decodeFloat(key: String?): Float

    fun decodeFloat(key: String?, defaultValue: Float): Float

    fun decodeInt(key: String?): Int

    fun decodeInt(key: String?, defaultValue: Int): Int

    fun decodeLong(key: String?): Long

    fun decodeLong(key: String?, defaultValue: Long): Long

    /**
     * Returns T? so an implementation can report an absent or unreadable value as null.
     */
    fun <T : Parcelable> decodeParcelable(key: String?, tClass: Class<T>?): T?

    fun decodeString(key: String?): String?

    fun decodeString(key: String?, defaultValue: String?): String?

    fun encode(key: String?, value: Boolean): Boolean

    fun encode(key: String?, value: Int): Boolean

    fun encode(key: String?, value: Long): Boolean

    fun encode(key: String?, value: Float): Boolean

    fun encode(key: String?, value: Double): Boolean

    fun encode(key: String?, value: String?): Boolean

    fun encode(key: String?, value: Parcelable?): Boolean

    fun containsKey(key: String?): Boolean

    fun remove(key: String?)

    fun putBoolean(key: String?, value: Boolean)

    fun getBoolean(key: String?, defValue: Boolean): Boolean

    fun putLong(key: String?, value: Long)

    fun getLong(key: String?, defValue: Long): Long
}
