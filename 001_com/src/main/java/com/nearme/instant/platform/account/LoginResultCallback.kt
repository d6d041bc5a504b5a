/*
 * Login callback that ignores success and logs each failure's code and message under the
 * AccountPromptActivity tag.
 */
package com.nearme.instant.platform.account

import com.nearme.instant.common.utils.LogUtility
import com.nearme.instant.oppoaccount.AccountProvider

class LoginResultCallback : AccountProvider.LoginCallback2 {
    override fun onLoginSuccess() {}

    override fun onLoginFail(code: Int, message: String) {
        LogUtility.e("AccountPromptActivity", "onLoginFail code: " + code + " message：" + message)
    }
}
