/*
 * Fragment counterpart of the activity observer: the prompt is hosted by the fragment, and the
 * base class receives the fragment's context.
 */
package com.platform.usercenter.ac.biometric.observer

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.platform.usercenter.basic.core.mvvm.AppExecutors

/**
 * Constructing this calls requireContext, which throws IllegalStateException unless the fragment
 * is attached to a context.
 */
@RequiresApi(Build.VERSION_CODES.N)
class BiometricFragmentObserver(
    private val targetFragment: Fragment,
    keyName: String
) :
    BiometricObserver(targetFragment.requireContext(), keyName) {

    override fun getBiometricPrompt(authCallback: BiometricPrompt.AuthenticationCallback): BiometricPrompt {
        return BiometricPrompt(
            targetFragment,
            AppExecutors.getInstance().diskIO(),
            authCallback
        )
    }
}
