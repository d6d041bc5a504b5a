/*
 * Under the manager's dataLock, removes the stored info for each drawable id. After the lock is
 * released, it tells each removed info that its drawable was removed.
 */
package com.oplus.posteffect.manager

internal class BlurDrawableManagerBlurConnectionImplOnDrawableRemovedClosure(
    private val manager: BlurDrawableManager,
    private val drawableIds: List<Int?>
) : () -> Unit {

    override fun invoke() {
        synchronized(manager.dataLock) {
            // Null ids are skipped, and so is any null result from removeBlurDrawableInfo.
            drawableIds.mapNotNull { drawableId ->
                drawableId?.let { manager.removeBlurDrawableInfo(it) }
            }
        }.forEach {
            it.notifyDrawableRemoved()
        }
    }
}
