/*
 * Checks a parental credential before a launch continues: on creation it opens an authentication
 * screen by action and, on success, dispatches the launch intent that this activity was started
 * with through RuntimeLauncher. A verdict can arrive in two ways, either as Messages sent to a
 * Messenger placed in the request intent or as an activity result for VERIFY_REQUEST_CODE.
 * Success, failure and unknown codes finish the activity on either path.
 */
package com.nearme.instant.platform.dispatch.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.nearme.instant.common.utils.LogUtility
import org.brivirel.launch.RuntimeLauncher

/**
 * 青少年模式凭证认证界面.
 * After a successful authentication the intent stored under [KEY_LAUNCH_INTENT] is launched.
 */
class MinorModeDispatcherActivity : Activity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestCredential(this)
    }

    fun requestCredential(activity: Activity) {
        val intent = Intent(ACTION_AUTHENTICATE)
        // The handler runs on the main looper, so finish() and the dispatch always happen on the
        // UI thread, whichever thread the authentication screen sends from.
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val data = msg.data
                val type = data.getInt(KEY_TYPE)
                // Bundle.getInt gives 0 when the key is missing, and 0 matches no RESULT_*
                // constant, so such a message lands in else and finishes.
                when (val resultCode = data.getInt(KEY_RESULT_CODE)) {
                    RESULT_SUCCESS -> {
                        LogUtility.w(logTag, "credential confirm success")
                        // The held launch goes on past the interceptors, as PreLaunchInterceptor hands one on.
                        (this@MinorModeDispatcherActivity.intent.getParcelableExtra(KEY_LAUNCH_INTENT) as Intent?)?.let { RuntimeLauncher.dispatch(activity, it, false) }
                        finish()
                    }

                    RESULT_FAILED -> {
                        LogUtility.w(logTag, "credential confirm failed")
                        finish()
                    }

                    // Error and help messages only log and do not finish, so the activity stays
                    // open until a later message or the activity result ends it.
                    RESULT_ERROR -> {
                        LogUtility.w(logTag, "credential confirm error: ${data.getString(KEY_MESSAGE)}")
                    }

                    RESULT_HELP -> {
                        LogUtility.w(logTag, "credential confirm help: ${data.getString(KEY_MESSAGE)}")
                    }

                    else -> {
                        LogUtility.w(logTag, "credential confirm unknown type: $resultCode")
                        finish()
                    }
                }
            }
        }
        // The Messenger must be in the intent before startActivityForResult, because the intent is
        // delivered at that call.
        intent.putExtra(KEY_MESSENGER, Messenger(handler))
        activity.startActivityForResult(intent, VERIFY_REQUEST_CODE)
    }

    /**
     * Request codes other than VERIFY_REQUEST_CODE are ignored. Result codes are compared with the
     * RESULT_* constants, not Activity.RESULT_OK (-1) or RESULT_CANCELED (0), so a plain cancel
     * (0) falls into else and finishes.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            VERIFY_REQUEST_CODE -> {
                when (resultCode) {
                    RESULT_SUCCESS -> {
                        LogUtility.w(logTag, "verification success")
                        (intent.getParcelableExtra(KEY_LAUNCH_INTENT) as Intent?)?.let { RuntimeLauncher.dispatch(this, it, false) }
                        // finish() runs even when no launch intent was attached, so the screen
                        // never stays open after a success.
                        finish()
                    }
                    RESULT_FAILED -> {
                        LogUtility.w(logTag, "verification failed")
                        finish()
                    }
                    else -> {
                        LogUtility.w(logTag, "verification unknown type: $resultCode")
                        finish()
                    }
                }
            }
        }
    }

    companion object {
        const val logTag="MinorModeDispatcherActivity"
        /**
         * This request code links the startActivityForResult call to the branch in
         * onActivityResult.
         */
        const val VERIFY_REQUEST_CODE = 999
        const val RESULT_SUCCESS = 100
        const val RESULT_FAILED = 101
        const val RESULT_ERROR = 102
        const val RESULT_HELP = 103
        const val ACTION_AUTHENTICATE = "com.android.action.PARENTAL_CREDENTIAL_AUTHENTICATE"
        const val KEY_MESSAGE = "key_authentication_message"
        const val KEY_TYPE = "key_authentication_type"
        const val KEY_RESULT_CODE = "key_authentication_result_code"
        const val KEY_MESSENGER = "key_authentication_messenger"
        const val KEY_LAUNCH_INTENT = "__launchIntent"
    }
}
