package app.core

import app.core.v100800.SkeletonData
import com.nearme.spine.SkeletonDrawable
import com.nearme.spine.SkeletonView
import com.nearme.spine.SpineListener

/**
 * What a skeleton view's load tells when it ends (SkeletonView.load; the task calls it on the main
 * thread): the loaded data goes on the view, then the caller's listener gets the view's new
 * drawable, or the error.
 */
class SkeletonLoadCallback(
    private val view: SkeletonView,
    private val listener: SpineListener<SkeletonDrawable>?
) : SpineListener<Any?> {
    override fun onResult(result: Any?, error: Throwable?) {
        val data = result as SkeletonData?
        if (data != null) {
            view.setSkeletonData(data)
        }
        listener?.onResult(if (data != null) view.mDrawable else null, error)
    }
}
