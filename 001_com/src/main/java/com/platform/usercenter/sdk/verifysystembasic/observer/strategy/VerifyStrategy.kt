/*
 * Runs the verify flow: doVerifySysWork asks VerifySysBasicViewModel for the client verify config
 * and observes the result on the host fragment's lifecycle. On success it either returns an
 * existing ticket through the Messenger and closes the activity, or stores security fields in
 * AuthenticateUtil and opens the verification URL in the web view. On error it updates the
 * progress text held by SessionViewModel and may hand off to the captcha observer or show a toast.
 * Unless the captcha branch was taken, it then reports the code through the Messenger and finishes
 * the activity. Every step reads the business config from SessionViewModel, so nothing is queried
 * until that config is set.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.basic.core.mvvm.Status
import com.platform.usercenter.sdk.verifysystembasic.CalibrationSystemTrace
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.ui.CustomToast

/**
 * All collaborators are injected, and the Messenger and captcha observer may be null, in which
 * case their steps are skipped or do nothing.
 */
class VerifyStrategy(
    private val mHostFragment: Fragment, private val mMessenger: Messenger?,
    private val mWebViewObserver: WebViewObserver,
    private val mVerifySysBasicViewModel: VerifySysBasicViewModel,
    private val mSessionViewModel: SessionViewModel,
    private val mCaptchaObserver: VerifyCaptchaObserver?
) : IStrategyType {

    /**
     * Main-looper Handler, assigned inside each observer callback before it is used for the
     * delayed step; being lateinit, it cannot be read before the first emission.
     */
    private lateinit var mHandler: Handler

    /**
     * 1.跳链接做认证
     */
    private fun doVerifyWork(
        messenger: Messenger?,
        it: VerifyBusinessParamConfig,
        result: Resource<VerifyConfigBean.Result>
    ) {
        // 设置安全认证的一些参数
        setAuthenticateData(result)

        // A null or empty verificationUrl cannot be opened, so the flow reports
        // VERIFY_RESULT_CODE_FAILED with the server message, keyed by the config's businessId,
        // requestCode and operateType, and closes the activity.
        val verificationUrl: String? = result.data?.verificationUrl
        if (!TextUtils.isEmpty(verificationUrl)) {
            mWebViewObserver.startWebView(verificationUrl)
        } else {
            UCLogUtil.i("VerifySysMainFragment", "verificationUrl is null or empty")
            SendMsgUtil.sendVerifyResultMessage(
                messenger, InnerVerifyResultData(
                    "VERIFY_RESULT_CODE_FAILED",
                    result.message
                ), it.businessId,
                it.requestCode, it.operateType
            )
            finishActivity()
        }
    }

    private fun finishActivity() {
        // Finishes only while the fragment is attached; otherwise the call does nothing.
        if (mHostFragment.isAdded) {
            mHostFragment.activity?.finish()
        }
    }

    /**
     * Sends the session config's credential fields, the device id, scene, environment string and
     * the host app's version code to the view model. It observes the returned LiveData with the
     * fragment as lifecycle owner, so results are delivered only while the fragment is at least
     * started.
     */
    private fun queryVerifyClientConfig(scene: String?, it :Boolean) {
        val mVerifyBusinessParamConfig = mSessionViewModel.mVerifyBusinessParamConfig
        // Without a config nothing is queried and no callback runs, so no result is sent through
        // the Messenger from here.
        if (null != mVerifyBusinessParamConfig) {
            mVerifySysBasicViewModel.queryVerifyClientConfig(
                mVerifyBusinessParamConfig.mk, mVerifyBusinessParamConfig.mS,
                mVerifyBusinessParamConfig.appId, mVerifyBusinessParamConfig.businessId,
                AuthenticateUtil.deviceId, mVerifyBusinessParamConfig.ssoId,
                mVerifyBusinessParamConfig.userToken, mVerifyBusinessParamConfig.processToken,
                scene, mSessionViewModel.mEnvStr,
                ApkInfoHelper.getVersionCode(mHostFragment.requireContext()).toString()
            ).observe(mHostFragment) { result ->
                //为了判断手机安全性耗时设置
                val isDeviceCheck = TextUtils.isEmpty(scene)
                // A new main-looper Handler replaces mHandler on each emission, including LOADING
                // ones.
                mHandler = Handler(Looper.getMainLooper())
                when (result.status) {
                    Status.SUCCESS -> {
                        VerifySysAutoTrace.get().upload(
                            CalibrationSystemTrace.enterTheProcess(
                                "success", "page",
                                mVerifyBusinessParamConfig.businessId
                            )
                        )
                        // The progress bean reuses isDeviceCheck, so a null or empty scene is
                        // passed to it as true.
                        mSessionViewModel.mProgressLiveData.setValue(
                            VerifySysProgressBean.create(R.string.verify_sys_check_env_safe_str,
                                isDeviceCheck, true,
                                "show_check_type")
                        )
                        // Example: scene null gives isDeviceCheck true, so the ticket check and
                        // the web view start run 2200 ms later on the main thread; a non-empty
                        // scene runs them at once.
                        if (isDeviceCheck) {
                            //获取扫描结果，延长android的时间
                            mHandler.postDelayed({
                                // skipVerifyWork runs first, so a returned ticket ends the flow
                                // before any AuthenticateUtil data is set or any URL is opened.
                                if (!skipVerifyWork(
                                        mMessenger,
                                        mVerifyBusinessParamConfig,
                                        result
                                    )
                                ) {
                                    doVerifyWork(mMessenger, mVerifyBusinessParamConfig, result)
                                }
                            }, 2200)
                        } else {
                            if (!skipVerifyWork(mMessenger, mVerifyBusinessParamConfig, result)) {
                                doVerifyWork(mMessenger, mVerifyBusinessParamConfig, result)
                            }
                        }
                    }

                    // Error handling logs and traces first, tracing a null message as an empty
                    // string, then sets the progress text before the code-specific branch.
                    Status.ERROR -> {
                        UCLogUtil.i(
                            "VerifySysMainFragment",
                            "code=" + result.code + "\t message = " + result.message
                        )
                        VerifySysAutoTrace.get().upload(
                            CalibrationSystemTrace.enterTheProcess(
                                result.message ?: "", "empty",
                                mVerifyBusinessParamConfig.businessId
                            )
                        )
                        // Example: code 1117001 shows the high-risk text, while any other error
                        // code, such as 11207, shows the same text as success.
                        val progressTextRes =
                            if (result.code == 1117001)
                                R.string.verify_sys_check_env_high_risk_str
                            else R.string.verify_sys_check_env_safe_str
                        mSessionViewModel.mProgressLiveData.setValue(
                            VerifySysProgressBean.create(
                                progressTextRes, isDeviceCheck, true,
                                "show_check_type"
                            )
                        )
                        when (result.code) {
                            11205 -> {
                                // 处理验证码的流程
                                UCLogUtil.i(
                                    "VerifySysMainFragment",
                                    "startCaptcha defaultToDeviceProtectedStorage = $it"
                                )
                                // The Boolean it passed here is doVerifySysWork's second argument,
                                // because apply binds a receiver rather than a lambda parameter;
                                // with a null observer nothing is started.
                                mCaptchaObserver?.apply {
                                    startCaptcha(
                                        result.data?.errorData?.captchaHtml,
                                        it
                                    )
                                }
                                // Leaves the observer lambda, so for this code no result is sent
                                // through the Messenger and the activity stays open.
                                return@observe
                            }

                            // This code only adds a toast and then falls through to the report and
                            // finish below, as every code except 11205 does.
                            11207 -> {
                                //点击认证失败toast配置提示不做拦截token失效照常走
                                CustomToast.showToast(
                                    mHostFragment.requireContext(),
                                    result.message
                                )
                            }
                        }

                        // The numeric code is sent as a string, so 11207 becomes "11207", together
                        // with the config's businessId, requestCode and operateType.
                        SendMsgUtil.sendVerifyResultMessage(
                            mMessenger, InnerVerifyResultData(
                                result.code.toString(),
                                result.message
                            ),
                            mVerifyBusinessParamConfig.businessId,
                            mVerifyBusinessParamConfig.requestCode,
                            mVerifyBusinessParamConfig.operateType
                        )
                        finishActivity()
                    }

                    Status.LOADING -> {
                        // Loading only uploads a trace; no progress text or result message is
                        // sent.
                        VerifySysAutoTrace.get().upload(
                            CalibrationSystemTrace.enterTheProcess(
                                "loading", "empty",
                                mVerifyBusinessParamConfig.businessId
                            )
                        )
                    }

                    else -> {
                        // Any other status is only logged, and the flow waits for a later
                        // emission.
                        UCLogUtil.i(
                            "VerifySysMainFragment",
                            "else code=" + result.code + "\t message = " + result.message
                        )
                    }
                }
            }
        }
    }

    private fun setAuthenticateData(result: Resource<VerifyConfigBean.Result>) {
        // Copies three response fields into AuthenticateUtil; a missing data object sets all three
        // to null, overwriting any earlier values.
        AuthenticateUtil.aesSec = result.data?.aesSec
        AuthenticateUtil.randomCode = result.data?.randomCode
        AuthenticateUtil.faceSupplier = result.data?.faceProviderType
    }


    /**
     * Returns true and ends the flow when the response carries a non-empty ticketNo: the ticket is
     * sent with the response code, the message and a false flag, then the activity closes.
     * Otherwise it returns false, leaving the caller to run doVerifyWork.
     */
    private fun skipVerifyWork(
        mMessenger: Messenger?,
        paramConfig: VerifyBusinessParamConfig,
        result: Resource<VerifyConfigBean.Result>
    ): Boolean {
        //如果二次验证直接跳过，返回票据信息
        val ticketNo = result.data?.ticketNo
        if (!TextUtils.isEmpty(ticketNo)) {
            UCLogUtil.i("VerifySysMainFragment", "can pass verify")
            SendMsgUtil.sendVerifyResultMessage(
                mMessenger,
                InnerVerifyResultData(
                    result.code.toString(), result.message,
                    InnerVerifyResultData.Data(
                        ticketNo,
                        false
                    )
                ),
                paramConfig.businessId,
                paramConfig.requestCode,
                paramConfig.operateType
            )
            finishActivity()
            return true
        }
        return false
    }

    override fun doVerifySysWork(scene: String?, it: Boolean) {
        // The scene chooses the delayed device-check path when it is null or empty, and the
        // Boolean reaches only the captcha step.
        queryVerifyClientConfig(scene, it)
    }
}
