package app.core

import android.view.View
import app.core.v100800.SkeletonData
import com.nearme.spine.GLSkeletonView
import com.nearme.spine.SkeletonDrawable
import com.nearme.spine.SkeletonView
import com.nearme.spine.SpineListener

/**
 * What a skeleton view's load tells when it ends (SkeletonView.load, GLSkeletonView.load; the task
 * calls it on the main thread): the loaded data goes on the view, then the caller's listener gets
 * the view's new drawable, or the error.
 */
class SkeletonLoadCallback private constructor(
    private val view: View,
    private val listener: SpineListener<SkeletonDrawable>?
) : SpineListener<Any?> {
    constructor(view: SkeletonView, listener: SpineListener<SkeletonDrawable>?) : this(view as View, listener)

    constructor(view: GLSkeletonView, listener: SpineListener<SkeletonDrawable>?) : this(view as View, listener)

    override fun onResult(result: Any?, error: Throwable?) {
        val data = result as SkeletonData?
        var drawable: SkeletonDrawable? = null
        if (data != null) {
            if (view is GLSkeletonView) {
                view.setSkeletonData(data)
                drawable = view.getDrawable()
            } else if (view is SkeletonView) {
                view.setSkeletonData(data)
                drawable = view.mDrawable
            }
        }
        listener?.onResult(drawable, error)
    }
}
