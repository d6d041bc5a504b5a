package app.core

import app.core.v100800.SkeletonKey
import com.nearme.spine.SpineListener

/**
 * Told when SkeletonDataLoader's load of the key ends: the finished task is no longer shared, so a
 * later load of the key starts anew or reuses the loaded data.
 */
class LoadCallback2(private val key: SkeletonKey) : SpineListener<Any?> {
    override fun onResult(result: Any?, error: Throwable?) {
        synchronized(SkeletonDataLoader.pending) { SkeletonDataLoader.pending.remove(key) }
    }
}
