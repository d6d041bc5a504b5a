/*
 * Lists the outcome codes that BiometricTaskApi publishes through LiveData and that
 * AuthenticateResult carries: results of support checks, the outcome of a prompt, and whether
 * enrolled biometric data has changed.
 */
package com.platform.usercenter.sdk.verifysystembasic.biometric

import com.platform.usercenter.basic.annotation.Keep

@Keep
enum class BiometricResult {

    /**
     * 手机支持指纹或面容识别
     */
    SUPPORT_BIOMETRIC,
    /**
     * 手机未支持指纹或面容识别(未设置)
     */
    BIOMETRIC_ERROR_NONE_ENROLLED,
    /**
     * 手机不支持指纹或面容识别
     */
    BIOMETRIC_ERROR_NO_SUPPORT,
    /**
     * 指纹或面容校验成功
     */
    BIOMETRIC_AUTH_SUCCESS,
    /**
     * 指纹或面容校验失败
     */
    BIOMETRIC_AUTH_FAIL,
    /**
     * 指纹或面容校验取消
     */
    BIOMETRIC_AUTH_CANCEL,

    /**
     * 手机指纹或面容识别信息有变化
     */
    BIOMETRIC_INFO_CHANGE,

    /**
     * 手机指纹或面容识别信息无变化
     */
    BIOMETRIC_INFO_NO_CHANGE

}
