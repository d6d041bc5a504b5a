/*
 * Reads Android system properties by calling the static android.os.SystemProperties.get(String,
 * String) through reflection. Both overloads swallow every Throwable.
 */
package com.oplus.pay.opensdk.statistic.helper

open class SystemProperties {
    companion object {
        @JvmStatic
        fun getSystemProperty(key: String): String {
            var value = ""
            try {
                val setClass = Class.forName("android.os.SystemProperties")
                val method = setClass.getDeclaredMethod(
                    "get",
                    String::class.java, String::class.java
                )
                // The receiver is null because get is static; a failure anywhere leaves value as
                // the empty string.
                value = method.invoke(null, key, "") as String
            } catch (e: Throwable) {
            }
            return value
        }

        @JvmStatic
        fun getSystemProperty(key: String, defaultValue: String): String {
            var value = defaultValue
            try {
                val setClass = Class.forName("android.os.SystemProperties")
                val method = setClass.getDeclaredMethod(
                    "get",
                    String::class.java, String::class.java
                )
                // The caller's default is passed to get and is also kept when reflection fails, so
                // it is returned both for an unset key and on any error.
                value = method.invoke(null, key, defaultValue) as String
            } catch (e: Throwable) {
            }
            return value
        }
    }
}
