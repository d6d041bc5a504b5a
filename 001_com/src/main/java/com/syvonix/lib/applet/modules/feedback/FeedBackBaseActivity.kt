/*
 * Tracks every live feedback screen in one shared list: each instance adds itself in onCreate and
 * removes itself in onDestroy, so finishAll can close them all together.
 */
package com.syvonix.lib.applet.modules.feedback

import android.os.Bundle
import com.syvonix.lib.applet.modules.base.BaseActivity

open class FeedBackBaseActivity : BaseActivity() {

    companion object {
        // Feedback screens that are currently alive, so they can be closed together.
        private val activeActivities = ArrayList<FeedBackBaseActivity>()

        /**
         * Returns the backing list itself, not a copy, so it reflects later adds and removes.
         */
        fun getActivities(): List<FeedBackBaseActivity> {
            return activeActivities
        }

        fun finishAll() {
            for (activity in getActivities()) {
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activeActivities.add(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        activeActivities.remove(this)
    }
}
