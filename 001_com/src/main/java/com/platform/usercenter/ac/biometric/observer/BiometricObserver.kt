/*
 * Runs the androidx BiometricPrompt flow and reports every outcome through one MutableLiveData
 * stream, with a keystore-backed cipher bound to the prompt. create picks a path. Below API N it
 * fails at once. A device-credential-only request on an API level strictly between N and R gets a
 * credential prompt with no crypto. Any other request goes through launch, which builds an
 * encryption or decryption cipher, and then launchReal, which either authenticates with that
 * cipher or posts a failure code. A successful prompt stores its cipher in cipher, which
 * encryptData and decryptData depend on. Subclasses supply the prompt through getBiometricPrompt.
 */
package com.platform.usercenter.ac.biometric.observer

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.platform.usercenter.ac.biometric.BiometricChange
import com.platform.usercenter.ac.biometric.BiometricOtherError
import com.platform.usercenter.ac.biometric.BiometricSuccess
import com.platform.usercenter.ac.biometric.BiometricUtils
import com.platform.usercenter.ac.biometric.CryptoResult
import com.platform.usercenter.ac.biometric.CryptographyManager
import com.platform.usercenter.ac.biometric.data.BiometricEncryptData
import com.platform.usercenter.ac.biometric.data.BiometricVerification
import com.platform.usercenter.ac.biometric.data.BiometricVerificationFailed
import com.platform.usercenter.ac.biometric.data.BiometricVerificationSuccess
import com.platform.usercenter.ac.biometric.data.PromptInfo
import javax.crypto.Cipher

@RequiresApi(Build.VERSION_CODES.N)
abstract class BiometricObserver(
    private val context: Context, private val keyName: String
) : LiveData<BiometricVerification>() {

    private val cryptographyManager by lazy {
        CryptographyManager()
    }
    /**
     * These negative codes mark failures found by this class, not by the prompt, and are posted
     * inside BiometricVerificationFailed.
     */
    private val biometricChange = -1000
    private val biometricOtherError = -1001
    private val biometricIvError = -1002
    private val biometricAndroidN = -1003
    private val biometricAndroidR = -1004
    private val biometricVerifyFail = -1005
    private val mBiometricUtils = BiometricUtils(context)
    /**
     * The prompt is built lazily, so the abstract getBiometricPrompt runs on first authentication
     * rather than during base-class construction, before subclass fields exist.
     */
    private val biometric: BiometricPrompt by lazy {
        getBiometricPrompt(object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                dispatch.postValue(BiometricVerificationFailed(errorCode, errString))
            }

            override fun onAuthenticationFailed() {
                // A rejected attempt leaves the prompt open, so one session can post several of
                // these failures before the final error or success.
                dispatch.postValue(BiometricVerificationFailed(biometricVerifyFail))
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                // The cryptoObject is null when the prompt ran without crypto, as in
                // launchDeviceResult. In that case cipher becomes null and encryptData and
                // decryptData then return null.
                cipher = result.cryptoObject?.cipher
                dispatch.postValue(BiometricVerificationSuccess(result.authenticationType))
            }
        })
    }

    /**
     * This is set only by a successful authentication and is not cleared on failure, so a cipher
     * from an earlier success can remain here.
     */
    var cipher: Cipher? = null

    /**
     * postValue lets the prompt callbacks post from any thread. Values posted in quick succession
     * may reach observers only as the latest one.
     */
    val dispatch: MutableLiveData<BiometricVerification> = MutableLiveData()

    internal abstract fun getBiometricPrompt(authCallback: BiometricPrompt.AuthenticationCallback): BiometricPrompt

    fun checkBiometricChange(keyName: String, type: Int): Int {
        return mBiometricUtils.checkBiometricChange(keyName, type)
    }

    fun supportBiometric(type: Int): Boolean {
        return mBiometricUtils.supportBiometric(type)
    }

    fun hasEnrolledFingerprints(): Boolean {
        val appContext = context.applicationContext
        val fingerprintManagerCompat = FingerprintManagerCompat.from(appContext)
        return fingerprintManagerCompat.hasEnrolledFingerprints()
    }

    fun encryptData(
        srcData: String, type: Int
    ): BiometricEncryptData? {
        // Without a cipher from a successful prompt, this returns null and the cryptography
        // manager is never called.
        return cipher?.run {
            cryptographyManager.encryptData(srcData, this, type)
        }
    }

    fun decryptData(
        encryptData: String, type: Int
    ): String? {
        return cipher?.run {
            cryptographyManager.decryptData(encryptData, this, type)
        }
    }

    /**
     * The default name is fixed and does not depend on the keyName this observer was constructed
     * with.
     */
    fun removeKey(keyName: String = "account_biometric") {
        return cryptographyManager.removeKey(keyName)
    }

    // mode 0 prepares an encryption cipher, any other mode a decryption cipher from the given IV
    private fun launch(
        mode: Int, info: PromptInfo, initializationVector: ByteArray? = null,
        generatePin: Int, callback: (PromptInfo, CryptoResult?) -> Unit
    ) {
        // For example, a null IV gives mode 0, which produces an encryption cipher. A non-zero
        // mode with a null IV produces null, which launchReal reports as biometricIvError.
        val crypto = when (mode) {
            0 -> {
                cryptographyManager.getInitializedCipherForEncryption(keyName, generatePin)
            }
            else -> initializationVector?.run {
                cryptographyManager.getInitializedCipherForDecryption(
                    keyName, initializationVector, generatePin
                )
            }
        }
        callback.invoke(info, crypto)
    }

    private fun launchDeviceResult(info: PromptInfo) {
        val promptInfo = BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(info.title)
            info.subtitle?.run { setSubtitle(this) }
            info.description?.run { setDescription(this) }
            setConfirmationRequired(info.confirmationRequired)
            // No negative button is set here, because the androidx prompt rejects a negative
            // button when device credentials are allowed.
            setDeviceCredentialAllowed(true)
        }.build()
        biometric.authenticate(promptInfo)
    }

    private fun launchReal(info: PromptInfo, result: CryptoResult?) {
        if (result == null) {
            dispatch.postValue(BiometricVerificationFailed(biometricIvError, "initializationVector is null"))
        } else {
            // Only a BiometricSuccess opens the prompt. A BiometricChange or a BiometricOtherError
            // is posted as a failure with its own code and message.
            when (result) {
                is BiometricSuccess -> {
                    val promptInfo = BiometricPrompt.PromptInfo.Builder().apply {
                        setTitle(info.title)
                        info.subtitle?.run { setSubtitle(this) }
                        info.description?.run { setDescription(this) }
                        info.negativeButtonText?.run { setNegativeButtonText(this) }
                        setConfirmationRequired(info.confirmationRequired)
                        // An allowedAuthenticators value of -1 falls back to BIOMETRIC_STRONG, the
                        // class that can unlock a keystore cipher through a CryptoObject.
                        setAllowedAuthenticators(
                            if (info.allowedAuthenticators == -1) BIOMETRIC_STRONG else info.allowedAuthenticators
                        )
                    }.build()
                    // The cipher is wrapped in a CryptoObject so that it comes back usable in
                    // onAuthenticationSucceeded, where it is stored in cipher.
                    biometric.authenticate(promptInfo, BiometricPrompt.CryptoObject(result.cipher))
                }
                is BiometricChange -> {
                    dispatch.postValue(BiometricVerificationFailed(biometricChange, result.errString))
                }
                is BiometricOtherError -> {
                    dispatch.postValue(BiometricVerificationFailed(biometricOtherError, result.errString))
                }
            }
        }
    }

    fun create(
        promptInfo: PromptInfo,
        initializationVector: ByteArray? = null,
        type: Int
    ): MutableLiveData<BiometricVerification> {
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.N -> {
                dispatch.postValue(BiometricVerificationFailed(biometricAndroidN, "android sdk < N"))
            }
            else -> {
                // When an IV is present, mode becomes 1, which means decrypt; without one the mode
                // stays 0, which means encrypt.
                var mode = 0
                initializationVector?.run {
                    mode = 1
                }
                when {
                    // Example: DEVICE_CREDENTIAL alone on API 28 takes the credential prompt with
                    // no cipher, while the same request on API 24 or API 30 goes through the
                    // crypto path.
                    promptInfo.allowedAuthenticators == DEVICE_CREDENTIAL && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && Build.VERSION.SDK_INT > Build.VERSION_CODES.N -> {
                        launchDeviceResult(promptInfo)
                    }
                    else -> {
                        launch(mode, promptInfo, initializationVector, type) { info, result ->
                            launchReal(info, result)
                        }
                    }
                }
            }
        }
        // Every call returns the same dispatch instance, and results arrive on it later, after the
        // prompt finishes.
        return dispatch
    }
}
