/*
 * Decrypts and encrypts strings with AES in CTR mode without padding, turning the key string into
 * a fixed 16-byte key. Decryption first reads the source as Base64: when encryptType is 1, the
 * first 16 decoded bytes are the IV; otherwise the key bytes serve as the IV. If that yields null
 * or an empty string, decryption retries by reading the source's ISO-8859-1 bytes directly.
 * Encryption draws a random IV, prepends it to the ciphertext and Base64-encodes the pair, the
 * layout decryptWithBase64 reads when encryptType is 1. Each cipher method catches its exceptions,
 * logs them and returns null, and returns the source unchanged when the source or the key is
 * empty.
 */
package com.oplus.nearx.track.internal.utils

import android.util.Base64
import androidx.annotation.VisibleForTesting
import java.nio.ByteBuffer
import java.security.Key
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object AESUtils {
    private const val TAG = "AESUtils"
    private const val TRANSFORMATION_CTR_NO_PADDING = "AES/CTR/NoPadding"
    private const val KEY_ALGORITHM = "AES"
    /**
     * Used both as the IV length and as the length of the key built from the key string.
     */
    private const val SIZE_IV = 16

    private const val VERSION_CODE_BASE64_SUPPORT = 30301
    private val CHARSET_UTF_8 = Charsets.UTF_8
    private val CHARSET_ISO_8859_1 = Charsets.ISO_8859_1

    /**
     * An empty Base64 result also triggers the fallback, so an empty plaintext is re-decrypted
     * through the ISO-8859-1 path.
     */
    fun decryptAESCTRNoPadding(source: String, key: String, encryptType: Int): String? {
        return decryptWithBase64(source, key, encryptType).run {
            if (this == null || this.isEmpty()) {
                decryptWithISO8859(source, key)
            } else this
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun decryptWithBase64(source: String?, key: String, encryptType: Int): String? {
        // A null source comes back as null, and an empty key returns the source without decrypting
        // it.
        if (source.isNullOrEmpty() || key.isEmpty()) return source
        return runCatching {
            val rawKey = key.toByteArray(Charsets.UTF_8)
            // The key bytes are zero-padded or truncated to 16: a 5-byte key fills indexes 0 to 4
            // and leaves 5 to 15 as zero, while a 20-byte key keeps only its first 16 bytes.
            val keyBytes = ByteArray(SIZE_IV)
            var i = 0
            while (i < rawKey.size && i < SIZE_IV) {
                keyBytes[i] = rawKey[i]
                i++
            }
            // Invalid Base64 throws here and is caught, giving null, which sends
            // decryptAESCTRNoPadding to the ISO-8859-1 path.
            var srcBytes = Base64.decode(source, Base64.NO_WRAP)
            val keySpec: Key = SecretKeySpec(keyBytes, KEY_ALGORITHM)
            val isUseIv = encryptType == 1
            if (isUseIv) {
                // Data shorter than 16 bytes makes copyOfRange throw, which also ends in null.
                val ivBytes = srcBytes.copyOfRange(0, SIZE_IV)
                srcBytes = srcBytes.copyOfRange(SIZE_IV, srcBytes.size)
                val iv = IvParameterSpec(ivBytes) //使用iv参数
                val cipher = Cipher.getInstance(TRANSFORMATION_CTR_NO_PADDING)
                cipher.init(Cipher.DECRYPT_MODE, keySpec, iv)
                return@runCatching String(cipher.doFinal(srcBytes), CHARSET_UTF_8)
            } else {
                val cipher = Cipher.getInstance(TRANSFORMATION_CTR_NO_PADDING)
                // 无 iv 时以密钥作为 iv
                cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(keyBytes))
                return@runCatching String(cipher.doFinal(srcBytes), CHARSET_UTF_8)
            }
        }.onFailure { logger.d(TAG, "decryptWithBase64: error=${it.getStackMsg()}") }
            .getOrNull()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun decryptWithISO8859(source: String, key: String): String? {
        if (source.isEmpty() || key.isEmpty()) return source
        return runCatching {
            // The source is taken as one byte per character, the form encryptWithISO8859 produces.
            val srcBytes = source.toByteArray(CHARSET_ISO_8859_1)
            val cipher = Cipher.getInstance(TRANSFORMATION_CTR_NO_PADDING)
            val rawKey = key.toByteArray(Charsets.UTF_8)
            val keyBytes = ByteArray(SIZE_IV)
            var i = 0
            while (i < rawKey.size && i < SIZE_IV) {
                keyBytes[i] = rawKey[i]
                i++
            }
            val keySpec: Key = SecretKeySpec(keyBytes, KEY_ALGORITHM)
            val iv = IvParameterSpec(keyBytes)//使用iv参数
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv)
            // Decoding as ISO-8859-1 maps every byte back to a single character, so this method
            // reverses encryptWithISO8859, which uses the same key and IV.
            String(cipher.doFinal(srcBytes), CHARSET_ISO_8859_1)
        }.onFailure { logger.d(TAG, "decryptWithISO8859: error=${it.getStackMsg()}") }
            .getOrNull()
    }


    /**
     * 加密
     * 如果 key 为空，或者 source 为空，直接返回原始数据
     * 使用随机 iv 加密，再将 iv 与密文拼接后进行 Base64 编码
     *
     */
    fun encryptAESCTRNoPadding(source: String, key: String): String? {
        // A fresh IV on each call makes repeated encryptions of the same input differ.
        val initRandom = generateRandomIV()
        return encryptWithBase64(source, key, initRandom)
    }

    /**
     * 使用给定 iv 加密，结果为 iv 与密文拼接后的 Base64 编码
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun encryptWithBase64(source: String, key: String, iv: ByteArray): String? {
        if (source.isEmpty() || key.isEmpty()) return source
        return runCatching {
            val rawKey = key.toByteArray(Charsets.UTF_8)
            val keyBytes = ByteArray(SIZE_IV)
            var i = 0
            while (i < rawKey.size && i < SIZE_IV) {
                keyBytes[i] = rawKey[i]
                i++
            }
            val keySpec: Key = SecretKeySpec(keyBytes, KEY_ALGORITHM)

            // The cipher needs a 16-byte IV; an IV of any other length makes init throw, and the
            // method returns null.
            val ivSpec = IvParameterSpec(iv)
            val cipher = Cipher.getInstance(TRANSFORMATION_CTR_NO_PADDING)
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            val enData = cipher.doFinal(source.toByteArray(CHARSET_UTF_8))
            // Without padding, the ciphertext is as long as the UTF-8 plaintext, so a 5-byte input
            // gives 16 + 5 = 21 bytes, which encode to 28 Base64 characters.
            val byteBuffer = ByteBuffer.allocate(iv.size + enData.size)
            byteBuffer.put(iv)
            byteBuffer.put(enData)
            Base64.encodeToString(byteBuffer.array(), Base64.NO_WRAP)
        }.onFailure { logger.d(TAG, "encryptWithBase64: error=${it.getStackMsg()}") }
            .getOrNull()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun encryptWithISO8859(source: String, key: String): String? {
        if (source.isEmpty() || key.isEmpty()) return source
        return runCatching {
            val srcBytes = source.toByteArray(CHARSET_ISO_8859_1)
            val cipher = Cipher.getInstance(TRANSFORMATION_CTR_NO_PADDING)
            val rawKey = key.toByteArray(Charsets.UTF_8)
            val keyBytes = ByteArray(SIZE_IV)
            var i = 0
            while (i < rawKey.size && i < SIZE_IV) {
                keyBytes[i] = rawKey[i]
                i++
            }
            val keySpec: Key = SecretKeySpec(keyBytes, KEY_ALGORITHM)
            val iv = IvParameterSpec(keyBytes)//使用iv参数
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv)
            String(cipher.doFinal(srcBytes), CHARSET_ISO_8859_1)
        }.onFailure { logger.d(TAG, "encryptWithISO8859: error=${it.getStackMsg()}") }
            .getOrNull()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun generateRandomIV(): ByteArray {
        val iv = ByteArray(SIZE_IV)
        // SecureRandom gives unpredictable IV bytes; this method does not catch exceptions.
        val random = SecureRandom()
        random.nextBytes(iv)
        return iv
    }
}
