package app.core.v100800

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity callbacks a card view registers in initCard (type 1): the card resumes and pauses with
 * the activity it is shown in.
 */
class NetworkUtils2(private val type: Int, private val view: CardView) : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        if (activity === view.context) {
            view.resume()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity === view.context) {
            view.pause()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
