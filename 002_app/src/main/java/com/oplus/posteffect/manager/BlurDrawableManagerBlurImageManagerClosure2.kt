/*
 * Factory function that builds a new BlurImageManagerImpl on each call.
 */
package com.oplus.posteffect.manager

import com.oplus.posteffect.image.BlurImageManagerImpl

internal object BlurDrawableManagerBlurImageManagerClosure2 : () -> BlurImageManagerImpl {

    override fun invoke(): BlurImageManagerImpl {
        return BlurImageManagerImpl()
    }
}
