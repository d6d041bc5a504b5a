/*
 * Opens the captcha dialog activity for a target fragment and turns its outcome into a fragment
 * result. startCaptcha parses the page JSON and starts the dialog with a WeakHandler built on this
 * callback, so messages come back to handleMessage, which stores the verify result. When the
 * fragment next resumes, onResume maps that result to a string and posts it under
 * verify_captcha_result on the fragment's parentFragmentManager. It then clears the result, so
 * each result is posted once. onDestroy drops pending handler messages.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer

import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.platform.usercenter.sdk.captcha.CaptchaPageResponse
import com.platform.usercenter.sdk.captcha.UCVerifyCaptcha
import com.platform.usercenter.sdk.captcha.UCVerifyCaptcha.UCCaptchaVerifyResult
import com.platform.usercenter.sdk.verifysystembasic.utils.WeakHandler
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * 打码回调code。
 */
const val CAPTCHA_RESULT = "verify_captcha_result"

/**
 * 打码失败前端自己定义的errorCode。
 */
const val CAPTCHA_FAIL = "captcha_fail"

class VerifyCaptchaObserver(private val mTargetFragment: Fragment?) : DefaultLifecycleObserver,
        Handler.Callback {

    companion object {
        private val TAG = VerifyCaptchaObserver::class.java.canonicalName
    }

    /**
     * Created lazily by the first startCaptcha call; while it is null, onDestroy has nothing to
     * clear.
     */
    private var mWeakHandler: WeakHandler? = null

    private var mResult: UCCaptchaVerifyResult? = null

    /**
     * Only message code 111 is kept, and its obj must be a UCCaptchaVerifyResult or the cast
     * throws. Returning false leaves the message unhandled, so the Handler's own handleMessage
     * still runs.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 111) {
            mResult = msg.obj as UCCaptchaVerifyResult
        }
        return false
    }

    override fun onResume(owner: LifecycleOwner) {
        if (mResult != null) {
            val bundle = Bundle()
            // Success posts the result string. Failure with the cancel reason, matched in any
            // letter case, posts that reason as given. Any other failure posts captcha_fail.
            if (mResult?.success == true) {
                UCLogUtil.i(TAG, "mResult is true")
                bundle.putString("verify_captcha_result", mResult?.result)
            } else {
                UCLogUtil.i(TAG, "mResult is false")
                if ("CAPTCHA_VERIFY_FAIL_REASON_CANCLE".equals(mResult?.failReson, true)) {
                    bundle.putString("verify_captcha_result", mResult?.failReson)
                } else {
                    bundle.putString("verify_captcha_result", "captcha_fail")
                }

            }
            // With a null target fragment nothing is posted, but mResult is still cleared.
            mTargetFragment?.parentFragmentManager?.setFragmentResult(
                    "verify_captcha_result", bundle)
            mResult = null
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mWeakHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * A one-argument call resolves to this overload rather than the defaulted one. mTargetFragment
     * must be non-null and attached, because the !! and requireContext throw otherwise. A null
     * parse result only logs, so no result is posted later.
     */
    fun startCaptcha(json: String?) {
        if (mWeakHandler == null) {
            mWeakHandler = WeakHandler(this)
        }
        val captchaHtmlEntity = CaptchaPageResponse.parserJson(json)
        if (captchaHtmlEntity != null) {
            UCVerifyCaptcha.getVerifyCaptcha()
                    .startCaptchaDialogActivity(
                            mTargetFragment!!.requireContext(),
                            mWeakHandler?.handler,
                            captchaHtmlEntity.dialogSize,
                            captchaHtmlEntity.html, true)
        } else {
            UCLogUtil.e(TAG, "captchaHtmlEntity is null check CaptchaHTML content")
        }
    }

    /**
     * Same as the one-argument overload, but it also passes canceledOnTouchOutside to the dialog.
     */
    fun startCaptcha(json: String?, canceledOnTouchOutside: Boolean = false) {
        if (mWeakHandler == null) {
            mWeakHandler = WeakHandler(this)
        }
        val captchaHtmlEntity = CaptchaPageResponse.parserJson(json)
//        1、通过 getVerifyCaptcha接口获取实例：getVerifyCaptcha
//                2、通过 start 方法弹出验证码，其中参数的 handler 为 webView 中 handler 的包装类
        if (captchaHtmlEntity != null) {
            UCVerifyCaptcha.getVerifyCaptcha()
                    .startCaptchaDialogActivity(
                            mTargetFragment!!.requireContext(),
                            mWeakHandler?.handler,
                            captchaHtmlEntity.dialogSize,
                            captchaHtmlEntity.html, true, canceledOnTouchOutside)
        } else {
            UCLogUtil.e(TAG, "captchaHtmlEntity is null check CaptchaHTML content")
        }
    }

}
