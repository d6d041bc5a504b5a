package com.oplus.posteffect.contract

import android.hardware.HardwareBuffer

/**
 * 模糊任务，保存输入图片，以及对应的模糊半径
 */
data class BlurBufferRequest(
    /**
     * 输入的待模糊图片
     */
    val inputBuffer: HardwareBuffer,

    /**
     * 输入的待模糊图片的模糊半径
     */
    val radius: Float
)
