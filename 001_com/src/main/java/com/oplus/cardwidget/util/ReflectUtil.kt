/*
 * Invokes a static method by name through reflection, building its signature from the runtime
 * types of the arguments; any lookup or call failure is printed and yields null.
 */
package com.oplus.cardwidget.util

import android.content.Context
import android.graphics.drawable.Drawable

object ReflectUtil {
    /**
     * Boxed numbers and booleans map to primitive types, object arrays of any element type map to
     * String[], and unmatched values map to String, so a method declared with other parameter
     * types won't be found.
     */
    private fun getValueClass(value: Any): Class<*> {
        return when (value) {
            is Int -> Integer.TYPE
            is Long -> java.lang.Long.TYPE
            is Float -> java.lang.Float.TYPE
            is Boolean -> java.lang.Boolean.TYPE
            is Double -> java.lang.Double.TYPE
            is Array<*> -> Array<String>::class.java
            is IntArray -> IntArray::class.java
            is LongArray -> LongArray::class.java
            is FloatArray -> FloatArray::class.java
            is DoubleArray -> DoubleArray::class.java
            is BooleanArray -> BooleanArray::class.java
            is Context -> Context::class.java
            is Drawable -> Drawable::class.java
            else -> String::class.java
        }
    }

    fun processStaticFun(clz: Class<*>, methodName: String, vararg parameters: Any): Any? {
        var obj: Any? = null
        try {
            val classes = arrayOfNulls<Class<*>>(parameters.size)
            val len = parameters.size
            var i = 0
            while (i < len) {
                classes[i] = getValueClass(parameters[i])
                i++
            }
            // Only methods declared on clz itself are searched, not inherited ones.
            val method = clz.getDeclaredMethod(methodName, *classes)
            if (method != null) {
                obj = method.invoke(null, *parameters)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return obj
    }
}
