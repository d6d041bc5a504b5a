/*
 * Under the manager's dataLock, looks up each drawable id's info and lowers its parameter count in
 * the map. After the lock is released, it tells each of those infos that its resources were
 * released.
 */
package com.oplus.posteffect.manager

internal class BlurDrawableManagerBlurConnectionImplOnDrawableResourcesReleasedClosure(
    private val manager: BlurDrawableManager,
    private val drawableIds: List<Int?>
) : () -> Unit {

    override fun invoke() {
        synchronized(manager.dataLock) {
            drawableIds.mapNotNull { drawableId ->
                val info = drawableId?.let { manager.blurDrawableInfoMap[it] } ?: return@mapNotNull null
                manager.decrementParamCountInMapLocked(info)
                info
            }
        }.forEach {
            it.notifyResourceReleased()
        }
    }
}
