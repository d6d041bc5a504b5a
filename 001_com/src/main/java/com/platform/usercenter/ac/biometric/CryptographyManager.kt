/*
 * Contract for keystore-backed encryption bound to user authentication. A caller first gets a
 * CryptoResult from one of the cipher init methods. On BiometricSuccess it passes that cipher to
 * encryptData or decryptData. The default getters fix the transformation for implementations, and
 * biometricChange reports false unless overridden.
 */
package com.platform.usercenter.ac.biometric

import android.os.Build
import android.security.keystore.KeyProperties

import androidx.annotation.RequiresApi

import com.platform.usercenter.ac.biometric.data.BiometricEncryptData

import javax.crypto.Cipher

@RequiresApi(Build.VERSION_CODES.N)
interface CryptographyManager {

    /**
     * Together these form the transformation "AES/CTR/NoPadding". CTR needs no padding, but
     * decryption must reuse the IV produced at encryption.
     */
    fun getEncryptionAlgorithm() = KeyProperties.KEY_ALGORITHM_AES
    fun getEncryptionBlockMode() = KeyProperties.BLOCK_MODE_CTR
    fun getEncryptionPadding() = KeyProperties.ENCRYPTION_PADDING_NONE

    /**
     * 获取加密对象，首次调用时生成
     * [type] 身份验证类型
     */
    fun getInitializedCipherForEncryption(keyName: String = KEY_NAME, type: Int): CryptoResult

    /**
     * 获取解密对象
     * [keyName] 标识
     * [initializationVector] 初始化向量
     * [type] 身份验证类型
     */
    fun getInitializedCipherForDecryption(
        keyName: String = KEY_NAME,
        initializationVector: ByteArray,
        type: Int
    ): CryptoResult

    /**
     * 加密明文
     * [srcData] 源数据，明文
     * [type] 身份验证类型
     */
    fun encryptData(srcData: String, cipher: Cipher, type: Int): BiometricEncryptData?

    /**
     * 解密密文
     * [encryptData] 加密数据，密文
     * [cipher] 加密对象
     * [type] 身份验证类型
     */
    fun decryptData(encryptData: String, cipher: Cipher, type: Int): String?

    /**
     * 删除密钥
     */
    fun removeKey(keyName: String = KEY_NAME)

    /**
     * 验证生物特征库是否发生改变
     * [type] 身份验证类型
     */
    fun biometricChange(keyName: String, type: Int): Boolean = false
}
