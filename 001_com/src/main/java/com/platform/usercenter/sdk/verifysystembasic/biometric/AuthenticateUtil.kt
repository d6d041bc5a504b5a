/*
 * Keeps process-wide biometric and lock screen state as plain mutable fields of one singleton,
 * with no synchronization, so every reader sees whatever value was written last.
 */
package com.platform.usercenter.sdk.verifysystembasic.biometric

object AuthenticateUtil {
    /**
     * 手机是否支持生物识别(指纹或面容解锁)
     */
    var isSupportBiometric: Boolean = false
    /**
     * 手机是否已清空(或重置过)生物识别(指纹或面容解锁)
     */
    var isNotChangedBiometric: Boolean = false
    /**
     * 手机是否录入过生物识别(指纹或面容解锁)
     */
    var isNotInPutBiometric: Boolean = false

    /**
     * 手机是否支持锁屏功能
     */
    var isSupportLockScreen: Boolean = false
    /**
     * 手机厂商面容数据
     */
    var faceSupplier: String? = null
    /**
     * 区域IMEI AES加密后
     */
    var metaInfo: String? = null
    /**
     * 随机数
     */
    var randomCode: String? = null
    var deviceId: String? = null
    var aesSec: String? = null

    /**
     * Returns true whenever isSupportBiometric is false; because that field defaults to false,
     * this returns true until something sets support.
     */
    fun isBiometricClear() : Boolean {
        return !isSupportBiometric
    }

    /**
     * Works the same way for the lock screen flag.
     */
    fun isLockScreenClear() : Boolean {
        return !isSupportLockScreen
    }
}
