/*
 * Failure result for any other exception during cipher setup.
 */
package com.platform.usercenter.ac.biometric

data class BiometricOtherError(
    val errString: String
) : CryptoResult()
