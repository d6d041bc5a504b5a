package com.oplus.recent.model

/**
 * Processing platform types, one request can be input.
 *
 * 处理平台类型
 *
 * @see PlatformType.WX
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class PlatformType {
    /**
     * Only WX is defined; platformTypes in requests hold these integer constants.
     */
    companion object {
        const val WX = 1
    }
}
