/*
 * Serves the "call_biometric_task" web call, which picks an action from the argument's "type"
 * field: a strong-biometric prompt, a device-credential (lock screen) prompt, showing or hiding
 * the hosting window, or a status report. Prompts run through BiometricFragmentActivityObserver,
 * and handleJsApi observes the LiveData it returns on the activity. On success,
 * entryAndSendSucData encrypts AuthenticateUtil.randomCode and returns the ciphertext with a
 * Base64 IV; a failure maps the error code to a BiometricResult and may show an error dialog. The
 * window is hidden while a prompt runs and shown again on most outcomes. Every reply, failures
 * included, goes through invokeSuccess, with the outcome in the JSON "code" field.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.util.Base64
import android.view.View
import androidx.biometric.BiometricManager
import com.oplus.web.container.engine.jsapi.IJsApiCallback
import com.oplus.web.container.engine.jsapi.IJsApiFragment
import com.oplus.web.container.engine.jsapi.JsApiObject
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.web.container.annotation.JsApi
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor
import com.heytap.webpro.score.SecurityExecutor
import com.platform.usercenter.BaseApp
import com.platform.usercenter.ac.biometric.data.BiometricVerificationFailed
import com.platform.usercenter.ac.biometric.data.BiometricVerificationSuccess
import com.platform.usercenter.ac.biometric.data.PromptInfo
import com.platform.usercenter.ac.biometric.observer.BiometricFragmentActivityObserver
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.biometric.BiometricResult
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.UCOSVersionUtil
import com.platform.usercenter.tools.security.AESUtilTest
import org.json.JSONObject
import java.nio.charset.StandardCharsets
import java.security.SecureRandom

/**
 * 生物认证类
 */
@JsApi(
    product = "verify_sys",
    method = "call_biometric_task"
)
@SecurityExecutor(
    score = 60,
    permissionType = 3
)
class BiometricExecutor : BaseJsApiExecutor() {

    /**
     * Shows a one-button alert with the given error text; the button dismisses it and makes the
     * activity window visible again, undoing the INVISIBLE set when a prompt started.
     */
    private fun createBiometricErrorDialog(
        activity: Activity,
        errorString: String?
    ) {
        val onClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            activity.window.decorView.visibility = View.VISIBLE
        }
        COUIAlertDialogBuilder(activity).setTitle(
            BaseApp.mContext.getString(
                R.string.verify_sys_verify_id_failed
            )
        )
            .setMessage(errorString).setPositiveButton(
                BaseApp.mContext.getString(
                    R.string.verify_sys_get
                ), onClickListener
            )
            .create().show()
    }

    /**
     * 创建认证参数
     */
    private fun createFailAuthData(type: String, errorMsg: String?, code: BiometricResult): JSONObject {
        // Failure reply: same "type", "msg" and "code" keys as the success reply but without
        // "encrypted" and "iv", so the page can read "code" in both cases.
        val failObj = JSONObject()
        failObj.put(KEY_TYPE, type)
        failObj.put(KEY_BIOMETRIC_MSG, errorMsg)
        failObj.put(KEY_BIOMETRIC_CODE, code)
        return failObj
    }

    /**
     * Builds and sends the success reply, taking the IV from one of two sources. Below Android R
     * with device-credential authentication, the IV is fresh random bytes; otherwise the observer
     * encrypts randomCode for authTypeLockScreen, the result is stored in the package-level
     * biometricEncryptData, and its initializationVector is reused. Either way AESUtilTest then
     * encrypts randomCode with aesSec and that IV, and the reply carries the ciphertext and the
     * Base64 IV. Example: a device-credential success on Android P takes the first branch, and a
     * biometric success on any version takes the second.
     */
    private fun entryAndSendSucData(
        activityObserver: BiometricFragmentActivityObserver,
        it: BiometricVerificationSuccess,
        au: IJsApiCallback?,
        authTypeLockScreen: Int
    ) {
        // Android R 以下的锁屏密码认证使用随机生成的 IV
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && authTypeLockScreen == BiometricManager.Authenticators.DEVICE_CREDENTIAL) {
            // The constant only sets the IV length, via its UTF-8 byte count; its content is not
            // used, since nextBytes overwrites every byte of the new array.
            val ivStr = IV_SURPPORT_LOCK_SCREEN
            val ivBytes = ByteArray(ivStr.toByteArray(StandardCharsets.UTF_8).size)
            SecureRandom().nextBytes(ivBytes)
            val iv = Base64.encodeToString(ivBytes, Base64.DEFAULT)
            val aesSec = AuthenticateUtil.aesSec
            val secretKey = AuthenticateUtil.randomCode
            val seed = aesSec
            // The same IV bytes passed here are sent Base64-encoded under "iv" next to the
            // ciphertext.
            val authData = AESUtilTest.aesEncryptWithPassKey(secretKey, seed, ivBytes)
            invokeSuccess(au,
                createSucAuthData(
                    START_BIOMETRIC_AUTHENTICATE,
                    it.authenticationType,
                    BiometricResult.BIOMETRIC_AUTH_SUCCESS,
                    authData,
                    iv
                )
            )
        } else {
            val s = activityObserver.encryptData(AuthenticateUtil.randomCode.toString(), authTypeLockScreen)
            // Overwritten on every success that takes this branch; this state lives at file level,
            // so it is shared by everything in the package.
            biometricEncryptData = s
            val ivBytes = biometricEncryptData?.initializationVector
            val aesSec = AuthenticateUtil.aesSec
            val secretKey = AuthenticateUtil.randomCode
            val seed = aesSec
            val authData = AESUtilTest.aesEncryptWithPassKey(secretKey, seed, ivBytes)
            // Base64.DEFAULT wraps lines and ends the output with a newline, so the "iv" string
            // the page receives carries a line terminator.
            val iv = Base64.encodeToString(ivBytes, Base64.DEFAULT)
            invokeSuccess(au,
                createSucAuthData(
                    START_BIOMETRIC_AUTHENTICATE,
                    it.authenticationType,
                    BiometricResult.BIOMETRIC_AUTH_SUCCESS,
                    authData,
                    iv
                )
            )
        }
    }

    /**
     * Before dispatching, the theme is chosen by OS version code: the Material Components theme
     * below 12, AppBaseTheme from 12 to 15, and the current theme is kept from 16 up. Example:
     * version 13 gets AppBaseTheme. The theme is set before any dialog or prompt is built.
     */
    @SuppressLint("WrongConstant")
    override fun handleJsApi(fragment: IJsApiFragment, ui: JsApiObject?, au: IJsApiCallback?) {
        if (UCOSVersionUtil.getOSVersionCode() < 12) {
            fragment.activity.setTheme(R.style.Theme_MaterialComponents)
        } else if (UCOSVersionUtil.getOSVersionCode() < 16) {
            fragment.activity.setTheme(R.style.AppBaseTheme)
        }
        try {
            val argumentJSONObject = ui?.asObject()
            UCLogUtil.i("BiometricExecutor done setResult")
            // optString returns "" for a missing key. A null argument or an unrecognised type
            // falls to the empty else branch, so no callback is sent.
            when (argumentJSONObject?.optString(KEY_TYPE)) {
                START_BIOMETRIC_AUTHENTICATE -> {
                    //显示指纹弹窗，进行生物认证
                    fragment.activity.window.decorView.visibility = View.INVISIBLE
                    val activityObserver = BiometricFragmentActivityObserver(fragment.activity,"account_biometric")
                    val promptInfo = PromptInfo(
                        BaseApp.mContext.getString(R.string.verify_sys_verify_id),
                        null,
                        null,
                        BaseApp.mContext.getString(R.string.verify_sys_more),
                        false
                    )
                    // The prompt allows only BIOMETRIC_STRONG, and the same constant goes to
                    // entryAndSendSucData, so its success always takes the observer-encryption
                    // branch.
                    val biometricVerificationLiveData =
                        activityObserver.create(promptInfo, null, BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    // Bound to the activity's lifecycle, so the observer stops receiving once the
                    // activity is destroyed; every emission it does receive produces its own
                    // reply.
                    biometricVerificationLiveData.observe(fragment.activity) { biometricVerification ->
                        if (biometricVerification is BiometricVerificationSuccess) {
                            entryAndSendSucData(activityObserver, biometricVerification, au, BiometricManager.Authenticators.BIOMETRIC_STRONG)
                        } else if (biometricVerification is BiometricVerificationFailed) {
                            // Error mapping: ERROR_BIOMETRIC_OTHER, ERROR_LOCKOUT and any unlisted
                            // code show the error dialog and report BIOMETRIC_AUTH_CANCEL. The two
                            // button codes report BIOMETRIC_AUTH_FAIL without a dialog.
                            // ERROR_DIY_AUTH_FAILED sends nothing and leaves the window hidden.
                            // Example: errCode 7 (ERROR_LOCKOUT) shows the dialog and replies with
                            // BIOMETRIC_AUTH_CANCEL.
                            when (biometricVerification.errCode) {
                                ERROR_BIOMETRIC_OTHER,
                                ERROR_LOCKOUT -> {
                                    fragment.activity.window.decorView.visibility =
                                        View.VISIBLE
                                    createBiometricErrorDialog(
                                        fragment.activity,
                                        biometricVerification.errString.toString()
                                    )
                                    invokeSuccess(au,
                                        createFailAuthData(
                                            START_BIOMETRIC_AUTHENTICATE,
                                            biometricVerification.errString.toString(), BiometricResult.BIOMETRIC_AUTH_CANCEL
                                        )
                                    )
                                }
                                ERROR_CANCEL_BUTTON,
                                ERROR_NEGATIVE_BUTTON -> {
                                    invokeSuccess(au,
                                        createFailAuthData(
                                            START_BIOMETRIC_AUTHENTICATE,
                                            biometricVerification.errString.toString(), BiometricResult.BIOMETRIC_AUTH_FAIL
                                        )
                                    )
                                    fragment.activity.window.decorView.visibility =
                                        View.VISIBLE
                                }
                                ERROR_DIY_AUTH_FAILED -> {
                                }
                                else -> {
                                    fragment.activity.window.decorView.visibility =
                                        View.VISIBLE
                                    createBiometricErrorDialog(
                                        fragment.activity,
                                        biometricVerification.errString.toString()
                                    )
                                    invokeSuccess(au,
                                        createFailAuthData(
                                            START_BIOMETRIC_AUTHENTICATE,
                                            biometricVerification.errString.toString(), BiometricResult.BIOMETRIC_AUTH_CANCEL
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                START_DEVICE_CREDENTIAL_AUTHENTICATE -> {
                    //进入锁屏密码认证
                    fragment.activity.window.decorView.visibility = View.INVISIBLE
                    val activityObserver = BiometricFragmentActivityObserver(fragment.activity, "account_lock_screen")
                    // Only DEVICE_CREDENTIAL is allowed, so below Android R a success here takes
                    // the random-IV branch of entryAndSendSucData.
                    val promptInfo = PromptInfo(
                        title = BaseApp.mContext.getString(R.string.verify_sys_verify_id),
                        allowedAuthenticators = BiometricManager.Authenticators.DEVICE_CREDENTIAL
                    )
                    val biometricVerificationLiveData = activityObserver.create(
                        promptInfo,
                        null,
                        BiometricManager.Authenticators.DEVICE_CREDENTIAL
                    )
                    biometricVerificationLiveData.observe(fragment.activity) { biometricVerification ->
                        if (biometricVerification is BiometricVerificationSuccess) {
                            entryAndSendSucData(activityObserver, biometricVerification,au,
                                BiometricManager.Authenticators.DEVICE_CREDENTIAL
                            )
                        } else if (biometricVerification is BiometricVerificationFailed) {
                            // Every failure code is handled the same way on this path: the window
                            // is shown, no dialog appears, BIOMETRIC_AUTH_CANCEL is sent, and the
                            // reply's type is START_BIOMETRIC_AUTHENTICATE, as on the biometric
                            // path.
                            fragment.activity.window.decorView.visibility = View.VISIBLE
                            invokeSuccess(au,
                                createFailAuthData(
                                    START_BIOMETRIC_AUTHENTICATE,
                                    biometricVerification.errString.toString(), BiometricResult.BIOMETRIC_AUTH_CANCEL
                                )
                            )
                        }
                    }

                }
                // The show and hide actions only set window visibility and echo their own type
                // back.
                KEY_SHOW_WEBVIEW -> {//显示webview
                    fragment.activity.window.decorView.visibility = View.VISIBLE
                    val authDataJson = JSONObject()
                    authDataJson.put(KEY_TYPE, KEY_SHOW_WEBVIEW)
                    invokeSuccess(au, authDataJson)
                }
                KEY_HIDE_WEBVIEW -> {//隐藏webview
                    fragment.activity.window.decorView.visibility = View.INVISIBLE
                    val authDataJson = JSONObject()
                    authDataJson.put(KEY_TYPE, KEY_HIDE_WEBVIEW)
                    invokeSuccess(au, authDataJson)
                }
                KEY_BIOMETRIC_INFO -> {
                    //生物信息反馈
                    val authDataJson = JSONObject()
                    // The status reply holds the deviceId, the results of
                    // AuthenticateUtil.isBiometricClear and isLockScreenClear, and a fixed SDK
                    // version string.
                    authDataJson.put(KEY_BIOMETRIC_DEVICEID, AuthenticateUtil.deviceId)
                    authDataJson.put(
                        KEY_BIOMETRIC_STATUS,
                        AuthenticateUtil.isBiometricClear()
                    )
                    authDataJson.put(
                        KEY_LOCKSCREEN_STATUS,
                        AuthenticateUtil.isLockScreenClear()
                    )
                    authDataJson.put(
                        KEY_SDK_VERSION,
                        "2.0.2"
                    )
                    invokeSuccess(au, authDataJson)
                    UCLogUtil.i("BiometricExecutor", KEY_BIOMETRIC_INFO)
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Exceptions thrown during dispatch are only logged, and no callback is sent for them;
            // observer callbacks run later, outside this try.
            UCLogUtil.i("BiometricExecutor", "BiometricExecutor:$e")
        }
    }


    /**
     * 创建加密数据
     */
    private fun createSucAuthData(type: String, auth: Int, result: BiometricResult, enData: String?, iv: String?): JSONObject {
        // "msg" receives the authentication type as an int, "encrypted" the ciphertext and "iv"
        // the Base64 IV.
        val authDataJson = JSONObject()
        authDataJson.put(KEY_TYPE, type)
        authDataJson.put(KEY_BIOMETRIC_CODE, result)
        authDataJson.put(KEY_BIOMETRIC_MSG, auth)
        authDataJson.put(KEY_BIOMETRIC_AUTH, enData)
        authDataJson.put(KEY_BIOMETRIC_DATA, iv)
        return authDataJson
    }

}
