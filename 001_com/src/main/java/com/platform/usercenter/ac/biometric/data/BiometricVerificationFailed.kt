/*
 * Failed verification result carrying an error code and an optional message.
 */
package com.platform.usercenter.ac.biometric.data

data class BiometricVerificationFailed(
    val errCode: Int,
    val errString: CharSequence? = null
) : BiometricVerification()
