/*
 * Holds a biometric outcome code with a message that defaults to empty and optional data and iv
 * strings; every field is a var, so holders can change it after creation.
 */
package com.platform.usercenter.sdk.verifysystembasic.biometric

import com.platform.usercenter.basic.annotation.Keep

@Keep
data class AuthenticateResult(var code: BiometricResult,
                                var msg: String = "",
                                var data: String? = null,
                                var iv: String? = null)
