package com.nearme.instant.platform.account

import android.app.Activity
import android.os.Bundle
import com.nearme.instant.oppoaccount.AccountProvider
import org.brivirel.runtime.ProviderManager

/**
 * The account prompt of the launcher slots (AccountPromptComponentIndex): asks the account provider to sign
 * in, with LoginResultCallback as its answer, and closes.
 */
open class AccountPromptActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ProviderManager.getDefault().getProvider<AccountProvider>(AccountProvider.PROVIDER_TAG)?.login(LoginResultCallback())
        finish()
    }
}
