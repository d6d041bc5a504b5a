/*
 * Reads Android system properties by looking up the hidden android.os.SystemProperties class and
 * its static get(String, String) method by reflection on each call, with nothing cached. The two
 * overloads differ only in the default value passed to get and returned on failure. Any Throwable
 * is swallowed, including a missing class, a missing method or a non-String result.
 */
package com.oplus.pay.opensdk.taskwall.util

internal object SystemProperties {
    /**
     * 获取系统配置属性值，失败时返回空字符串
     */
    fun getSystemProperty(name: String): String {
        var propertyValue = ""
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val getter = clazz.getDeclaredMethod(
                "get",
                String::class.java,
                String::class.java
            )
            // The receiver is null because get is static. Passing "" as the default makes an unset
            // property indistinguishable from a failed read.
            propertyValue = getter.invoke(null, name, "") as String
        } catch (t: Throwable) {
        }
        return propertyValue
    }

    /**
     * 获取系统配置属性值，失败时返回默认值
     */
    fun getSystemProperty(name: String, defaultValue: String): String {
        var propertyValue: String = defaultValue
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val getter = clazz.getDeclaredMethod(
                "get",
                String::class.java,
                String::class.java
            )
            // Passing defaultValue through means that an unset property and a failed read both
            // return it.
            propertyValue = getter.invoke(null, name, defaultValue) as String
        } catch (t: Throwable) {
        }
        return propertyValue
    }
}
