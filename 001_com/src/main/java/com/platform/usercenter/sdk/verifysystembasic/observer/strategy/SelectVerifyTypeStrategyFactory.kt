/*
 * Picks the IStrategyType for the session's operateType. "VERIFY_TYPE" builds VerifyStrategy and
 * "COMPLETE_TYPE" builds CompleteStrategy, each from the same six arguments. Null is returned for
 * any other value, for a missing config, or when no fragment is available.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

import android.os.Messenger
import androidx.fragment.app.Fragment
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import java.lang.ref.SoftReference

object SelectVerifyTypeStrategyFactory {

    fun createInstance(
        hostFragment: Fragment,
        messenger: Messenger?,
        webViewObserver: WebViewObserver,
        verifySysBasicViewModel: VerifySysBasicViewModel,
        sessionViewModel: SessionViewModel,
        captchaObserver: VerifyCaptchaObserver?
    ): IStrategyType? {

        // The fragment is read back from a SoftReference at once, and each branch builds a
        // strategy only when that read gives a non-null fragment.
        val fragmentRef = SoftReference(hostFragment)
        val mHostFragment: Fragment? = fragmentRef.get()

        // A null mVerifyBusinessParamConfig yields a null operateType, which matches no branch and
        // falls through to the final null.
        val operateType = sessionViewModel.mVerifyBusinessParamConfig?.operateType
        when (operateType) {
            "VERIFY_TYPE" -> {
                return if (mHostFragment != null) {
                    VerifyStrategy(
                        mHostFragment,
                        messenger,
                        webViewObserver,
                        verifySysBasicViewModel,
                        sessionViewModel,
                        captchaObserver
                    )
                } else {
                    null
                }
            }

            "COMPLETE_TYPE" -> {
                return if (mHostFragment != null) {
                    CompleteStrategy(
                        mHostFragment,
                        messenger,
                        webViewObserver,
                        verifySysBasicViewModel,
                        sessionViewModel,
                        captchaObserver
                    )
                } else {
                    null
                }
            }
        }

        // Any unmatched operateType, including null, ends here, so callers must handle a null
        // strategy.
        return null
    }
}
