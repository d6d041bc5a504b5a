/*
 * Handles account login results for GeneralSettingsActivity. On failure it calls the activity's
 * handleLoginFail; on success it reads the provider's token and passes it to
 * FeedbackHelper.setAccountToken.
 */
package com.nearme.instant.platform.setting.ui

import com.customer.feedback.sdk.FeedbackHelper
import com.nearme.instant.oppoaccount.AccountProvider

class LoginCallback2(
    private val accountProvider: AccountProvider,
    private val activity: GeneralSettingsActivity
) : AccountProvider.LoginCallback2 {
    override fun onLoginFail(errorCode: Int, errorMessage: String) {
        activity.handleLoginFail()
    }

    override fun onLoginSuccess() {
        val token = accountProvider.token
        FeedbackHelper.setAccountToken(token);
    }
}
