/*
 * Binds the BiometricObserver base to a FragmentActivity, supplying a BiometricPrompt hosted by
 * that activity whose callbacks run on the diskIO executor.
 */
package com.platform.usercenter.ac.biometric.observer

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.platform.usercenter.basic.core.mvvm.AppExecutors

@RequiresApi(Build.VERSION_CODES.N)
class BiometricFragmentActivityObserver(
    private val targetActivity: FragmentActivity,
    keyName: String
) :
    BiometricObserver(targetActivity, keyName) {

    /**
     * Builds a new prompt on each call; authCallback receives its results on the diskIO executor.
     */
    override fun getBiometricPrompt(authCallback: BiometricPrompt.AuthenticationCallback): BiometricPrompt {
        return BiometricPrompt(
            targetActivity,
            AppExecutors.getInstance().diskIO(),
            authCallback
        )
    }
}
