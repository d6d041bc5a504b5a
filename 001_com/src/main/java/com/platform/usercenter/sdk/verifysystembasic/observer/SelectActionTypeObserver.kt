/*
 * Drives a verification flow from a host fragment's lifecycle. onCreate builds a
 * VerifyCaptchaObserver on the host and passes it, with the view models, messenger and web view
 * observer, into SelectVerifyTypeStrategyFactory. It then registers a listener for captcha
 * results. startWork runs the strategy once with no captcha code. When a captcha result arrives,
 * the listener either cancels the flow, sending a cancel message and finishing the activity, or
 * runs the strategy again with the returned code.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer

import android.os.Messenger

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.observer.strategy.IStrategyType
import com.platform.usercenter.sdk.verifysystembasic.observer.strategy.SelectVerifyTypeStrategyFactory
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil

class SelectActionTypeObserver(
    private val mHostFragment: Fragment,
    private val mMessenger: Messenger?,
    private val mWebViewObserver: WebViewObserver,
    private val mVerifySysBasicViewModel: VerifySysBasicViewModel,
    private val mSessionViewModel: SessionViewModel,
    private val defaultToDeviceProtectedStorage: Boolean
) : DefaultLifecycleObserver {

    /**
     * Null until onCreate runs; startWork and the result listener do nothing while it is null.
     */
    private var mStrategyType: IStrategyType? = null
    private lateinit var mVerifyCaptchaObserver: VerifyCaptchaObserver

    /**
     * Finishes nothing when the fragment is not added, and the safe call covers a null activity.
     */
    private fun finishActivity() {
        if (mHostFragment.isAdded()) {
            mHostFragment.activity?.finish()
        }
    }

    private fun initListener() {
        if (!mHostFragment.isAdded) {
            UCLogUtil.w(TAG, "mHostFragment is not add")
            return
        }
        // VerifyCaptchaObserver posts to the same parentFragmentManager under the same key.
        // Binding the listener to the host lifecycle means results are delivered only while the
        // host is at least started, and the listener is removed when the host is destroyed.
        mHostFragment.parentFragmentManager.setFragmentResultListener(
            "verify_captcha_result",
            mHostFragment
        ) { resultKey, bundle ->
            val captchaCode = bundle.getString("verify_captcha_result", "")
            if (mStrategyType != null) {
                UCLogUtil.i(
                    TAG, "doVerifySysWork start for captchaCode"
                )
                  // Case-insensitive matches on the two failure values VerifyCaptchaObserver can
                  // post both end the flow; any other value, such as a successful result string,
                  // goes back to the strategy.
                  if ("captcha_fail".equals(captchaCode, true)) {
                    //验证失败，直接cancel
                    UCLogUtil.i(
                        TAG, "doVerifySysWork start for captchaCode fail return "
                    )
                    sendCancelMsg()
                    finishActivity()

                } else if ("CAPTCHA_VERIFY_FAIL_REASON_CANCLE".equals(captchaCode, true)) {
                    //验证码UI上取消，直接cancel
                    UCLogUtil.i(
                        TAG, "doVerifySysWork start for captchaCode fail KEY_CAPTCHA_VERIFY_FAIL_REASON_CANCLE "
                    )
                    sendCancelMsg()
                    finishActivity()
                } else {
                    mStrategyType?.doVerifySysWork(captchaCode, defaultToDeviceProtectedStorage)
                }
            }
        }
    }

    private fun sendCancelMsg() {
        // Sends nothing when the session has no business parameter config; otherwise the cancel
        // result carries that config's businessId, requestCode and operateType.
        mSessionViewModel.mVerifyBusinessParamConfig?.let {
            SendMsgUtil.sendVerifyResultMessage(
                mMessenger,
                InnerVerifyResultData(
                    null,
                    null,
                    InnerVerifyResultData.Data(null, true)
                ),
                it.businessId,
                it.requestCode,
                it.operateType
            )
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The captcha observer must exist before the factory call because the strategy receives
        // it. Adding it to the host lifecycle lets its onResume post results and its onDestroy
        // clear the handler.
        mVerifyCaptchaObserver = VerifyCaptchaObserver(mHostFragment)
        mHostFragment.lifecycle.addObserver(mVerifyCaptchaObserver)
        mStrategyType = SelectVerifyTypeStrategyFactory.createInstance(
            mHostFragment,
            mMessenger,
            mWebViewObserver,
            mVerifySysBasicViewModel,
            mSessionViewModel,
            mVerifyCaptchaObserver
        )
        // Registered last; if the host is not added at this point, initListener only logs and no
        // captcha result reaches the strategy.
        initListener()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    /**
     * Does nothing until onCreate has created the strategy.
     */
    fun startWork() {
        mStrategyType?.let {
            UCLogUtil.i(
                TAG, "doVerifySysWork start and defaultToDeviceProtectedStorage=$defaultToDeviceProtectedStorage"
            )
            it.doVerifySysWork("",defaultToDeviceProtectedStorage)
        }
    }
}
