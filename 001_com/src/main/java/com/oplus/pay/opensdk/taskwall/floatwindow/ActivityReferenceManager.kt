/*
 * Tracks one current Activity through a SoftReference so it can still be collected; a read clears
 * the stored reference once the Activity is gone, finishing or destroyed.
 */
package com.oplus.pay.opensdk.taskwall.floatwindow

import android.app.Activity
import java.lang.ref.SoftReference

object ActivityReferenceManager {

    private var currentActivityRef: SoftReference<Activity>? = null

    /**
     * 获取当前Activity
     */
    fun getCurrentActivity(): Activity? {
        val activity = currentActivityRef?.get()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            currentActivityRef = null
            return null
        }
        return activity
    }

    /**
     * 保存当前Activity
     */
    fun setCurrentActivity(activity: Activity?) {
        // Passing null clears the stored Activity.
        currentActivityRef = if (activity != null) {
            SoftReference(activity)
        } else {
            null
        }
    }
}
