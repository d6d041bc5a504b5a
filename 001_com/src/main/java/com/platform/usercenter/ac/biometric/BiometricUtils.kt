/*
 * Reports whether the keystore key under a name has been invalidated. It first checks that strong
 * biometric authentication can run, then asks a lazily created CryptographyManager to test the
 * key. The outcome is one of three integer codes.
 */
package com.platform.usercenter.ac.biometric

import android.content.Context
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.biometric.BiometricManager

@RequiresApi(Build.VERSION_CODES.N)
class BiometricUtils(private val context: Context) {
    /**
     * Codes returned by checkBiometricChange: -1006 unsupported, -1000 changed, -1007 unchanged.
     */
    private val biometricNotSupport = -1006
    private val biometricChange = -1000
    private val biometricNotChange = -1007
    private val cryptographyManager: CryptographyManager by lazy { CryptographyManager() }

    /**
     * The support check always uses BIOMETRIC_STRONG; type only reaches biometricChange. That call
     * creates the key when none exists, so the first check for a new name returns -1007.
     */
    fun checkBiometricChange(keyName: String, type: Int): Int {
        return if (!supportBiometric(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            biometricNotSupport
        } else {
            if (cryptographyManager.biometricChange(keyName, type)) {
                biometricChange
            } else {
                biometricNotChange
            }
        }
    }

    /**
     * True only when canAuthenticate returns BIOMETRIC_SUCCESS; any other status, such as no
     * hardware or nothing enrolled, gives false.
     */
    fun supportBiometric(type: Int): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            false
        } else {
            val biometricManager = BiometricManager.from(context.applicationContext)
            val biometricSupportStatus = biometricManager.canAuthenticate(type)
            biometricSupportStatus == BiometricManager.BIOMETRIC_SUCCESS
        }
    }
}
