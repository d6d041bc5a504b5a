/*
 * Defines the biometric operations as a contract. Four checks publish a BiometricResult through
 * LiveData, and three prompts take the host FragmentActivity and publish an AuthenticateResult.
 * Every method is annotated @WorkerThread, which marks it for calling off the main thread. The
 * optional PromptConfig defaults to null here, and Kotlin does not let overriding members declare
 * that default again, so implementations inherit it.
 */
package com.platform.usercenter.sdk.verifysystembasic.biometric

import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.annotation.Keep

@Keep
interface BiometricTaskApi {

    /**
     * 判断是否支持生物认证指纹或面容(Biometric)
     */
    @WorkerThread
    fun checkBiometricSupport(): LiveData<BiometricResult>

    /**
     * 判断是否支持生物认证指纹或面容(BiometricCompat)
     */
    @WorkerThread
    fun checkBiometricSupportCompat(): LiveData<BiometricResult>

    /**
     * 判断是否支持设备凭证(Biometric)
     */
    @WorkerThread
    fun checkDeviceCredentialSupport(): LiveData<BiometricResult>

    /**
     * 判断手机指纹或面容识别信息有没有变化(清空重设，或有增删录入等操作,前提条件：已开启过生物识别)
     */
    @WorkerThread
    fun checkBiometricChange(): LiveData<BiometricResult>

    /**
     * 开始生物识别
     */
    @WorkerThread
    fun startBiometricAuthenticate(activity: FragmentActivity, config: PromptConfig? = null): LiveData<AuthenticateResult>

    /**
     * 开始生物识别(BiometricCompat)
     */
    @WorkerThread
    fun startBiometricAuthenticateCompat(activity: FragmentActivity, config: PromptConfig? = null): LiveData<AuthenticateResult>

    /**
     * 开始生物识别(获取面容数据)
     */
    @WorkerThread
    fun startDeviceCredentialAuthenticate(activity: FragmentActivity, config: PromptConfig? = null): LiveData<AuthenticateResult>

    /**
     * 每次生物识别前，都重置状态
     */
    @WorkerThread
    fun resetBiometricStatus()

    /**
     * 初始化
     */
    @WorkerThread
    fun initBiometricStatus()
}
