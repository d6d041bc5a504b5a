/*
 * Reads Android system properties by reflecting on the hidden
 * android.os.SystemProperties.get(String, String), which is not in the public SDK. Both overloads
 * look the method up again on every call. They turn any Throwable into a fallback: an empty
 * string, or the caller's default.
 */
package com.oplus.pay.opensdk.web.util

open class SystemProperties {
    companion object {
        @JvmStatic
        fun getSystemProperty(key: String): String {
            return try {
                val clazz =
                    Class.forName("android.os.SystemProperties")
                val method =
                    clazz.getDeclaredMethod("get", String::class.java, String::class.java)

                method.invoke(null, key, "") as String
            } catch (e: Throwable) {
                ""
            }
        }

        @JvmStatic
        fun getSystemProperty(key: String, defaultValue: String): String {
            return try {
                val clazz =
                    Class.forName("android.os.SystemProperties")
                val method =
                    clazz.getDeclaredMethod("get", String::class.java, String::class.java)

                // The platform returns defaultValue itself when the key is unset.
                method.invoke(null, key, defaultValue) as String
            } catch (e: Throwable) {
                defaultValue
            }
        }
    }

}
