package com.heytap.baselib.utils

import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

object SecurityUtils {

    /**
     * Checks signatures made with an EC key over SHA-256. The public key is the hex text of its
     * X.509 (SubjectPublicKeyInfo) encoding.
     */
    object ECDSA {
        @JvmStatic
        fun verify(data: ByteArray, signature: ByteArray, publicKeyHex: String): Boolean {
            return try {
                val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(hexToBytes(publicKeyHex)))
                Signature.getInstance("SHA256withECDSA").run {
                    initVerify(key)
                    update(data)
                    verify(signature)
                }
            } catch (e: Exception) {
                false
            }
        }

        private fun hexToBytes(hex: String): ByteArray {
            require(hex.length % 2 == 0) { "odd hex length" }
            return ByteArray(hex.length / 2) { i -> hex.substring(i * 2, i * 2 + 2).toInt(16).toByte() }
        }
    }
}
