/*
 * Reports whether OCD is supported. On API levels from OCD_SDK_INT upward it calls the static
 * getVersionCode method of the dispatch class through reflection and requires at least
 * OCD_VERSION_CODE_16_1.
 */
package com.nearme.skyeye.util

import android.os.Build
import android.util.Log

class OCDUtils {
    companion object {
        const val TAG = "OCDUtils"

        private const val OCD_SDK_INT = 36
        private const val OCD_DISPATCH_CLASS_NAME
                = "com.oplus.dispatch.WorkDispatch"
        private const val OCD_VERSION_CODE_16_1 = 25091201

        fun isSupportOCD() : Boolean {
            var isSupport = false
            if (Build.VERSION.SDK_INT >= OCD_SDK_INT) {
                // A missing class or method, a failed call or a failed cast is logged and leaves
                // the result false.
                try {
                    val cls = Class.forName(OCD_DISPATCH_CLASS_NAME)
                    val method = cls.getDeclaredMethod("getVersionCode")
                    // Passing null as the receiver works only because getVersionCode is expected
                    // to be static.
                    val ocdVersionCode = method.invoke(null) as Int
                    isSupport = ocdVersionCode >= OCD_VERSION_CODE_16_1
                } catch (ex: Exception) {
                    Log.w(TAG, "check support error: $ex")
                }
            }
            return isSupport
        }
    }
}
