package com.platform.usercenter.account.ams.ipc

import android.content.Intent
import android.os.Bundle

/**
 * Reads the account service's reply to an IPC request: SUCCESS goes to the success handler with
 * the reply bundle, any other code to the error handler with the reply's "Message"; a -32001 reply
 * carries the page to open under KEY_JUMP_ACTION.
 */
object ResultHelper {
    const val KEY_JUMP_ACTION = "KEY_JUMP_ACTION"

    @JvmStatic
    fun analyzeResult(resultCode: Int, resultData: Bundle, success: (Bundle) -> Unit, error: (Int, String?) -> Unit) {
        if (resultCode == ResponseEnum.SUCCESS.code) {
            success(resultData)
        } else {
            error(resultCode, resultData.getString("Message"))
        }
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getJumpAction(resultData: Bundle): Intent? = resultData.getParcelable(KEY_JUMP_ACTION)
}
