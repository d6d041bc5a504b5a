/*
 * Exposes biometric and lock-screen credential checks as LiveData by forwarding each call to one
 * lazily created BiometricImpl. The three support checks call initBiometricStatus first. Its
 * compare-and-set on hasInit lets only the caller that flips the flag from false to true start the
 * delegate's status setup, even when calls race. checkBiometricChange and resetBiometricStatus
 * skip that step, and resetBiometricStatus leaves the flag set.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData

import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.sdk.verifysystembasic.biometric.BiometricResult
import com.platform.usercenter.sdk.verifysystembasic.opensdk.impl.BiometricImpl

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * 包含对生物识别管理接口的封装
 */
@Keep
object BiometricAgent {

    /**
     * Public and written only by initBiometricStatus here; calling set(false) from outside would
     * let the setup run again.
     */
    @JvmField
    val hasInit = AtomicBoolean(false)

    @JvmStatic
    private val mAgentDelegate: BiometricImpl by lazy {
        BiometricImpl()
    }

    /**
     * 初始化生物识别的状态
     */
    @JvmStatic
    internal fun initBiometricStatus() {
        // compareAndSet returns false for every caller after the first, so concurrent callers
        // cannot both start the setup.
        if (!hasInit.compareAndSet(false, true)) return
        mAgentDelegate.initBiometricStatus()
    }

    /**
     * 检测生物识别信息是否发生变化
     */
    @MainThread
    fun checkBiometricChange(): LiveData<BiometricResult> {
        // Does not call initBiometricStatus, so it can run before any support check has set up the
        // status.
        return mAgentDelegate.checkBiometricChange()
    }

    /**
     * 生物识别检测仅Biometric,
     *
     * @return [BiometricResult]
     */
    @MainThread
    fun checkBiometricSupport(): LiveData<BiometricResult> {
        initBiometricStatus()
        return mAgentDelegate.checkBiometricSupport()
    }

    /**
     * 生物识别检测Biometric和FP
     *
     * @return [BiometricResult]
     */
    @MainThread
    fun checkBiometricSupportCompat(): LiveData<BiometricResult> {
        initBiometricStatus()
        return mAgentDelegate.checkBiometricSupportCompat()
    }

    /**
     * 锁屏密码检测
     *
     * @return [BiometricResult]
     */
    @MainThread
    fun checkDeviceCredentialSupport(): LiveData<BiometricResult> {
        initBiometricStatus()
        return mAgentDelegate.checkDeviceCredentialSupport()
    }

    /**
     * 重置记录的生物识别状态
     */
    @MainThread
    fun resetBiometricStatus() {
        mAgentDelegate.resetBiometricStatus()
    }

}
