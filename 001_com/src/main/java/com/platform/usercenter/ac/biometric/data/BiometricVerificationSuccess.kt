/*
 * Successful verification result recording which authentication type succeeded.
 */
package com.platform.usercenter.ac.biometric.data

data class BiometricVerificationSuccess(
    val authenticationType: Int
) : BiometricVerification()
