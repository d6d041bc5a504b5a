/*
 * Wraps one SharedPreferences so that every read and write catches any Throwable, logs it and
 * returns a default, false or null instead of throwing. Writes use commit, so the Boolean results
 * report whether the write was stored. useFallback is true for the encrypted stores SpProvider
 * creates.
 */
package com.calnotec

import com.platform.usercenter.common.util.AcLogUtil

import android.content.Context
import android.content.SharedPreferences

class SpStore(val sp: SharedPreferences, val useFallback: Boolean, val fileName: String) {
    /**
     * If clearing fails and useFallback is set with a non-null context, the plain preferences file
     * with the same name is cleared directly. Its commit result is returned in place of false.
     */
    fun clear(context: Context? = null): Boolean {
        return try {
            val editor = sp.edit()
            editor.clear()
            editor.commit()
        } catch (e: Throwable) {
            AcLogUtil.e("AcSpUtils", "clear error: $e")
            if (useFallback && null != context) {
                context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit()
            } else {
                false
            }
        }
    }

    /**
     * The getter is chosen by the runtime type of defValue, and other types such as Double just
     * return defValue. For example, get("k", 0) calls getInt; if "k" holds a String, the
     * ClassCastException is logged and 0 is returned.
     */
    fun <T> get(key: String, defValue: T): T {
        var result = defValue
        try {
            // A null defValue matches none of the branches, so null is returned without reading.
            if (defValue is String) {
                result = sp.getString(key, defValue as? String) as T
            } else if (defValue is Int) {
                result = sp.getInt(key, defValue as Int) as T
            } else if (defValue is Boolean) {
                result = sp.getBoolean(key, defValue as Boolean) as T
            } else if (defValue is Float) {
                result = sp.getFloat(key, defValue as Float) as T
            } else if (defValue is Long) {
                result = sp.getLong(key, defValue as Long) as T
            }
        } catch (e: Throwable) {
            AcLogUtil.e("AcSpUtils", "get error: $e")
        }
        return result
    }

    /**
     * Returns null on failure, which callers can tell apart from an empty map.
     */
    fun getAll(): Map<String, *>? {
        return try {
            sp.all
        } catch (e: Throwable) {
            AcLogUtil.e("AcSpUtils", "getAll error: $e")
            null
        }
    }

    /**
     * Types other than the five listed are stored as their string form, so a Double 1.5 becomes
     * "1.5" and can be read back only through a String default.
     */
    fun put(key: String?, value: Any): Boolean {
        return try {
            val editor = sp.edit()
            when (value) {
                is String -> {
                    editor.putString(key, value)
                }
                is Int -> {
                    editor.putInt(key, value)
                }
                is Boolean -> {
                    editor.putBoolean(key, value)
                }
                is Float -> {
                    editor.putFloat(key, value)
                }
                is Long -> {
                    editor.putLong(key, value)
                }
                else -> {
                    editor.putString(key, "$value")
                }
            }
            editor.commit()
        } catch (e: Throwable) {
            AcLogUtil.e("AcSpUtils", "put error: $e")
            false
        }
    }

    /**
     * Returns the commit result, or false if an exception is caught.
     */
    fun remove(key: String?): Boolean {
        return try {
            val editor = sp.edit()
            editor.remove(key)
            editor.commit()
        } catch (e: Throwable) {
            AcLogUtil.e("AcSpUtils", "remove error: $e")
            false
        }
    }

}
