/*
 * Switches the binder-thread UX flag through the UIFirst manager, guarded by a switch in
 * BlurDrawableManager.
 */
package com.oplus.posteffect.util

import com.oplus.posteffect.manager.BlurDrawableManager
import com.oplus.uifirst.OplusUIFirstManager

object UIFirstUtil {

    private val uiFirstManager by lazy { OplusUIFirstManager.getInstance() }

    /**
     * 设置binder线程加速
     * @param isEnable true开启async binder，false为关闭
     */
    @JvmStatic
    fun setAsyncBinderUx(isEnable: Boolean) {
        // When the switch is off, both enabling and disabling are skipped, and the lazy manager
        // instance is never fetched.
        if (!BlurDrawableManager.sEnableAsyncBinderUx) return
        uiFirstManager.setBinderThreadUxFlag(-1, if (isEnable) 1 else 0)
    }

}
