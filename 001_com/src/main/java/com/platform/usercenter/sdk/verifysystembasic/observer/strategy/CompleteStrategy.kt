/*
 * Runs the "complete verification" request and turns its response into progress text, a captcha
 * step, a web page or a final result message. doVerifySysWork starts the request through
 * VerifySysBasicViewModel with fields from the session's VerifyBusinessParamConfig and observes
 * the returned LiveData on the host fragment. On error, code 11205 hands off to
 * VerifyCaptchaObserver, and any other code is sent to the Messenger before the activity closes.
 * On success, a verificationUrl is opened through WebViewObserver, whose own callback reports
 * later; with no URL an EXIST or SUCCESS code is sent at once and the activity closes. Progress
 * goes out through SessionViewModel.mProgressLiveData.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

import android.os.Messenger
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.basic.core.mvvm.Status
import com.platform.usercenter.sdk.verifysystembasic.CalibrationSystemTrace
import com.platform.usercenter.sdk.verifysystembasic.ExceptionInformationReturnTrace
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil

private const val TAG = "CompleteStrategy"

/**
 * mWebViewObserver must have passed onCreate before a success carrying a URL arrives, since
 * startWebView uses the launcher registered there.
 */
class CompleteStrategy(
    private val mHostFragment: Fragment,
    private val mMessenger: Messenger?,
    private val mWebViewObserver: WebViewObserver,
    private val mVerifySysBasicViewModel: VerifySysBasicViewModel,
    private val mSessionViewModel: SessionViewModel,
    private val mCaptchaObserver: VerifyCaptchaObserver?
) : IStrategyType {

    /**
     * 根据completeUrl是否为空处理不同逻辑；
     */
    private fun doCompleteWorkDone(
        config: VerifyBusinessParamConfig,
        resData: Resource<VerifyCompleteBean.Result>
    ) {
        val verificationUrl = resData.data?.verificationUrl
        // 有完成页
        if (!TextUtils.isEmpty(verificationUrl)) {
            // Nothing is sent or finished on this path; the result message and finish come from
            // WebViewObserver's callback once the page returns.
            mWebViewObserver.startWebView(verificationUrl)
        } else {
            UCLogUtil.i(TAG, "completeUrl is null or empty")
            VerifySysAutoTrace.get().upload(
                ExceptionInformationReturnTrace.information(
                    resData.code.toString(),
                    "completeUrl is null or empty",
                    config.businessId
                )
            )
            // 没有完成页，根据是否有completeExistCode返回结果
            val hasComplete = !TextUtils.isEmpty(resData.data?.completeExistCode)
            UCLogUtil.i(TAG, "hasComplete:$hasComplete")
            // Example: empty verificationUrl with completeExistCode "A1" gives
            // COMPLETE_RESULT_CODE_EXIST; empty verificationUrl with an empty or null
            // completeExistCode gives COMPLETE_RESULT_CODE_SUCCESS.
            val resultCode = if (hasComplete) {
                "COMPLETE_RESULT_CODE_EXIST"
            } else {
                "COMPLETE_RESULT_CODE_SUCCESS"
            }
            // The server message travels with the chosen code, and the activity is closed right
            // after.
            SendMsgUtil.sendVerifyResultMessage(
                mMessenger,
                InnerVerifyResultData(resultCode, resData.message),
                config.businessId, config.requestCode, config.operateType
            )
            finishActivity()
        }
    }

    /**
     * When the fragment is no longer attached, nothing is finished.
     */
    private fun finishActivity() {
        if (mHostFragment.isAdded)
            mHostFragment.activity?.finish()
    }

    /**
     * 开始实名完成流程；
     */
    private fun startCompleteInfo(type: String?, isRegetProcessToken: Boolean) {
        // Without a session config no request is made and no result is sent; each call issues a
        // new request and adds another observer, bound to the host fragment's lifecycle.
        mSessionViewModel.mVerifyBusinessParamConfig?.let { config ->
            mVerifySysBasicViewModel.completeVerifyInfo(
                config.mk,
                config.mS,
                config.appId,
                config.businessId,
                config.deviceId,
                config.userToken,
                config.processToken,
                type,
                mSessionViewModel.mEnvStr
            ).observe(mHostFragment, { resData ->
                val isNormalCheck = TextUtils.isEmpty(type)
                // isNormalCheck is true when type is null or empty and is passed to both progress
                // beans set below.
                when (resData.status) {
                    // LOADING only uploads a trace and changes no UI.
                    Status.LOADING -> {
                        VerifySysAutoTrace.get().upload(
                            CalibrationSystemTrace.enterTheProcess(
                                "loading",
                                "empty",
                                config.businessId
                            )
                        )
                    }
                    // Two traces go up on error: the message, or a blank, as a process entry, and
                    // the code with its message as exception info.
                    Status.ERROR -> {
                        UCLogUtil.i(
                            "VerifySysMainFragment",
                            "code=${resData.code}\t message = ${resData.message}"
                        )
                        VerifySysAutoTrace.get().upload(
                            CalibrationSystemTrace.enterTheProcess(
                                resData.message ?: "",
                                "empty",
                                config.businessId
                            )
                        )
                        VerifySysAutoTrace.get().upload(
                            ExceptionInformationReturnTrace.information(
                                resData.code.toString(),
                                resData.message ?: "empty",
                                config.businessId
                            )
                        )
                        // 环境高风险时使用高风险文案
                        val msgStringId =
                            if (resData.code == 1117001) {
                                // Example: code 1117001 shows the high-risk text, and every other
                                // error code, 11205 included, shows the safe text.
                                R.string.verify_sys_check_env_high_risk_str
                            } else {
                                R.string.verify_sys_check_env_safe_str
                            }
                        mSessionViewModel.mProgressLiveData.value =
                            VerifySysProgressBean.create(
                                msgStringId, isNormalCheck, true, "show_check_type"
                            )
                        // 打码
                        if (resData.code == 11205) {
                            // No result is sent and the activity stays open here; captchaHtml is
                            // null when the response has no errorData, and isRegetProcessToken is
                            // passed through unchanged.
                            mCaptchaObserver?.startCaptcha(
                                resData.data?.errorData?.captchaHtml,
                                isRegetProcessToken
                            )
                        } else {
                            // Any other error is reported as its code in decimal string form with
                            // the server message, then the activity closes.
                            SendMsgUtil.sendVerifyResultMessage(
                                mMessenger,
                                InnerVerifyResultData(resData.code.toString(), resData.message),
                                config.businessId,
                                config.requestCode, config.operateType
                            )
                            finishActivity()
                        }
                    }
                    Status.SUCCESS -> {
                        // The safe-environment text is shown before choosing between the web page
                        // and an immediate result.
                        mSessionViewModel.mProgressLiveData.value =
                            VerifySysProgressBean.create(
                                R.string.verify_sys_check_env_safe_str,
                                isNormalCheck,
                                true,
                                "show_check_type"
                            )
                        VerifySysAutoTrace.get().upload(
                            CalibrationSystemTrace.enterTheProcess("success", "page", config.businessId)
                        )
                        doCompleteWorkDone(config, resData)
                    }
                    else -> {
                        // nothing todo
                    }
                }
            })
        }
    }

    /**
     * type and isRegetProcessToken go unchanged to the request and, on code 11205, to the captcha
     * step.
     */
    override fun doVerifySysWork(type: String?, isRegetProcessToken: Boolean) {
        startCompleteInfo(type, isRegetProcessToken)
    }
}
