/*
 * Implements the manager on the Android Keystore. getOrCreateSecretKey returns a stored AES key,
 * or generates one that requires user authentication and is invalidated when a new biometric is
 * enrolled. The two init methods turn invalidation exceptions into BiometricChange and other
 * exceptions into BiometricOtherError. encryptData and decryptData run doFinal on an already
 * initialized cipher, convert to and from Base64, and return null on failure.
 */
package com.platform.usercenter.ac.biometric

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64

import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager

import com.platform.usercenter.ac.biometric.data.BiometricEncryptData
import com.platform.usercenter.tools.log.UCLogUtil

import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.UnrecoverableKeyException

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * 加解密实现
 */
@RequiresApi(Build.VERSION_CODES.N)
internal class CryptographyManagerImpl : CryptographyManager {

    /**
     * The same provider name serves KeyStore and KeyGenerator, so generated keys are stored where
     * getKey looks for them.
     */
    private val androidKeystore = "AndroidKeyStore"

    /**
     * 删除密钥
     */
    private fun deleteSecretKey(keyName: String) {
        // Any exception is swallowed, so removal is best effort and gives no feedback.
        try {
            val keyStore = KeyStore.getInstance(androidKeystore)
            keyStore.load(null)
            keyStore.deleteEntry(keyName)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Builds a new cipher instance on each call, so ciphers from separate calls share no state.
     */
    private fun getCipher() =
        Cipher.getInstance(
            "${getEncryptionAlgorithm()}/${getEncryptionBlockMode()}/${getEncryptionPadding()}"
        )

    private fun getOrCreateSecretKey(
        keyName: String,
        type: Int
    ): SecretKey {
        // An existing key is returned as is, so type affects only a newly generated key; later
        // calls with a different type keep the original authentication settings.
        val keyStore = KeyStore.getInstance(androidKeystore)
        keyStore.load(null)
        keyStore.getKey(keyName, null)?.apply {
            return this as SecretKey
        }

        // 设置生物识别可用
        val builder = KeyGenParameterSpec.Builder(
            keyName,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(getEncryptionBlockMode())
            .setEncryptionPaddings(getEncryptionPadding())
            .setUserAuthenticationRequired(true)
            .setInvalidatedByBiometricEnrollment(true)
        // 30及以上版本高版本设置解锁时生物特征生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A timeout of 0 requires authentication for every use. BIOMETRIC_STRONG allows only
            // strong biometrics, while DEVICE_CREDENTIAL also allows PIN, pattern or password. Any
            // other type value, or an SDK below R, keeps the builder's default authentication
            // settings.
            when (type) {
                BiometricManager.Authenticators.BIOMETRIC_STRONG -> {
                    builder.setUserAuthenticationParameters(
                        0,
                        KeyProperties.AUTH_BIOMETRIC_STRONG
                    )
                }
                BiometricManager.Authenticators.DEVICE_CREDENTIAL -> {
                    builder.setUserAuthenticationParameters(
                        0,
                        KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL
                    )
                }
            }
        }
        val parameterSpec = builder.build()

        val keyGenerator = KeyGenerator.getInstance(getEncryptionAlgorithm(), androidKeystore)
        keyGenerator.init(parameterSpec)
        return keyGenerator.generateKey()
    }

    /**
     * Init for encryption touches the key without running doFinal. Only
     * KeyPermanentlyInvalidatedException or UnrecoverableKeyException count as changed; every
     * other exception returns false. A missing key is generated here, which also returns false.
     */
    override fun biometricChange(keyName: String, type: Int): Boolean {
        return try {
            val cipher = getCipher()
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey(keyName, type))
            false
        } catch (e: Exception) {
            e is KeyPermanentlyInvalidatedException || e is UnrecoverableKeyException
        }
    }

    /**
     * The cipher must already be in decrypt mode with the IV saved at encryption. Bad Base64 or a
     * doFinal failure returns null without logging.
     */
    override fun decryptData(encryptData: String, cipher: Cipher, type: Int): String? {
        return try {
            val encryptedData = Base64.decode(encryptData, Base64.DEFAULT)
            val plainText = cipher.doFinal(encryptedData)
            String(plainText, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Base64.DEFAULT output may contain line breaks, which decryptData's decode accepts. cipher.iv
     * is stored with the ciphertext because decryption cannot proceed without it. Failures are
     * logged under TAG and return null.
     */
    override fun encryptData(srcData: String, cipher: Cipher, type: Int): BiometricEncryptData? {
        return try {
            val encryptData = cipher.doFinal(srcData.toByteArray(StandardCharsets.UTF_8))
            encryptData?.let {
                val base64Data = Base64.encodeToString(encryptData, Base64.DEFAULT)
                BiometricEncryptData(base64Data, cipher.iv)
            }
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e)
            null
        }
    }

    /**
     * The IV is passed to init, so it must be the one stored with the ciphertext. If no key exists
     * under keyName, a new one is generated here.
     */
    override fun getInitializedCipherForDecryption(
        keyName: String,
        initializationVector: ByteArray,
        type: Int
    ): CryptoResult {
        return try {
            val cipher = getCipher()
            cipher.init(
                Cipher.DECRYPT_MODE,
                getOrCreateSecretKey(keyName, type),
                IvParameterSpec(initializationVector)
            )
            BiometricSuccess(cipher)
        } catch (e: Exception) {
            // Both keystore invalidation exceptions map to BiometricChange, and anything else maps
            // to BiometricOtherError; a null message becomes "error".
            when (e) {
                is KeyPermanentlyInvalidatedException -> BiometricChange(e.message ?: "error")
                is UnrecoverableKeyException -> BiometricChange(e.message ?: "error")
                else -> BiometricOtherError(e.message ?: "error")
            }
        }
    }

    /**
     * No IV is supplied, so the provider picks one during init; encryptData later reads it from
     * cipher.iv.
     */
    override fun getInitializedCipherForEncryption(keyName: String, type: Int): CryptoResult {

        return try {
            val cipher = getCipher()
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey(keyName, type))
            BiometricSuccess(cipher)
        } catch (e: Exception) {
            when (e) {
                is KeyPermanentlyInvalidatedException -> BiometricChange(e.message ?: "error")
                is UnrecoverableKeyException -> BiometricChange(e.message ?: "error")
                else -> BiometricOtherError(e.message ?: "error")
            }
        }
    }

    /**
     * After removal, the next getOrCreateSecretKey call generates a fresh key under the same
     * alias.
     */
    override fun removeKey(keyName: String) = deleteSecretKey(keyName)
}
