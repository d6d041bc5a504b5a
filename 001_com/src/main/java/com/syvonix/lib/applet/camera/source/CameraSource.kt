/*
 * Declares a camera source that exposes front and back ids, a current id and an availability
 * check. The CameraSources helpers count an id as available only when it equals the front or back
 * id.
 */
package com.syvonix.lib.applet.camera.source

/**
 * 相机来源：提供前后摄像头的Id、当前Id，以及Id是否可用的判断。
 *
 * @see CameraSources
 */
interface CameraSource<ID> {
    /**
     * 前后摄像头的Id.如果设备不支持或者暂时不可用，则id为一个invalid的值
     */
    val availableIds: AvailableCameraIds<ID>

    fun isAvailable(id: ID): Boolean
    val currentId: ID

    data class AvailableCameraIds<ID>(
        val facingFront: ID,
        val facingBack: ID,
    )

    @Suppress("UNUSED_EXPRESSION")
    object CameraSources {
        @JvmStatic
        fun <ID> isCurrentValid(source: CameraSource<ID>) = source.isAvailable(source.currentId)

        @JvmStatic
        fun <ID> isIdAvailable(source: CameraSource<ID>, id: ID) =
            source.availableIds.facingBack == id || source.availableIds.facingFront == id
    }

    object Sentinel
    companion object {
        val begin = Sentinel.let { true }
    }
}
