/*
 * Failure result holding the message of a key-invalidation exception.
 */
package com.platform.usercenter.ac.biometric

data class BiometricChange(
    val errString: String
) : CryptoResult()
