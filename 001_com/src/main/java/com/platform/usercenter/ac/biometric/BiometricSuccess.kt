/*
 * Success result holding a cipher initialized for encryption or decryption.
 */
package com.platform.usercenter.ac.biometric

import javax.crypto.Cipher

data class BiometricSuccess(
    val cipher: Cipher
) : CryptoResult()
