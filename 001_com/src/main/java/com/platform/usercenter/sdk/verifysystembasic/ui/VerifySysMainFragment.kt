/*
 * Hosts the verify flow. On creation it injects its ViewModel factory and reads the messenger,
 * business config and extra JSON parameters from the activity intent. It shares the config through
 * an activity-scoped SessionViewModel. It then wires two lifecycle observers, one bridging the web
 * view and one choosing the verification type, records biometric and lock-screen support in
 * AuthenticateUtil, and starts an environment check. When the gathered environment string arrives,
 * it is stored in the session model and the type-selection observer is started. The order is
 * therefore injection, intent parsing, view models, observers, biometric flags, then the check.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.app.KeyguardManager
import android.content.Context
import android.os.Bundle
import android.os.Messenger
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.heytap.usercenter.accountsdk.utils.GsonUtil
import com.platform.usercenter.ac.biometric.observer.BiometricFragmentObserver
import com.platform.usercenter.ac.biometric.observer.BiometricObserver
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.biometric.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessExtraParams
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.observer.SelectActionTypeObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseFragment
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil
import javax.inject.Inject

class VerifySysMainFragment : BaseFragment() {

    companion object {
        const val TAG = "VerifySysMainFragment"
    }

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    var mVerifySystemBasicComponent: VerifySystemBasicComponent? = null

    private lateinit var mViewModel: VerifySysBasicViewModel

    private lateinit var mSessionViewModel: SessionViewModel

    private lateinit var mSelectActionTypeObserver: SelectActionTypeObserver

    private lateinit var mWebViewObserver: WebViewObserver

    private var mIsPanel: Boolean = false

    private var mMessenger: Messenger? = null

    private var defaultToDeviceProtectedStorage = false

    /**
     * 外部验证系统的业务参数配置
     */
    private var mVerifyBusinessParamConfig: VerifyBusinessParamConfig? = null
    /**
     * Result of checkBiometricChange that setBiometricData treats as unchanged; any other value
     * counts as changed.
     */
    private val biometricNotChange = -1007
    /**
     * Key name handed to BiometricFragmentObserver and used again to check and remove the stored
     * key.
     */
    private val KEY_NAME = "account_biometric"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without init, onCreate returns before injection, so mFactory, both view models and both
        // observers stay uninitialised and no check starts.
        if (!VerifySystemAppInject.mHasInit) {
            UCLogUtil.i(TAG, "create::init false")
            return
        }
        mVerifySystemBasicComponent =
            VerifySystemAppInject.getInstance().provideVerifySystemBasicComponentFactory().create()
        // Must run before ViewModelProviders.of below, which reads the injected mFactory.
        mVerifySystemBasicComponent?.inject(this)
        activity?.apply {
            intent?.apply {
                mMessenger = getParcelableExtra("key_messenger")
                mVerifyBusinessParamConfig = getParcelableExtra("key_verify_param")
                // The extras arrive as JSON. Only deviceId goes into a new config built from the
                // one read above, and the storage flag is kept for both observers.
                getStringExtra("key_extra_params")?.let {
                    val verifyBusinessExtraParams = GsonUtil.fromJson(it, VerifyBusinessExtraParams::class.java)
                    mVerifyBusinessParamConfig = VerifyBusinessParamConfig.Builder(mVerifyBusinessParamConfig)
                        .deviceId(verifyBusinessExtraParams.deviceId)
                        .create()
                    defaultToDeviceProtectedStorage = verifyBusinessExtraParams.defaultToDeviceProtectedStorage
                    UCLogUtil.w(
                        TAG,
                        "VerifySysMainFragment defaultToDeviceProtectedStorage = " + defaultToDeviceProtectedStorage
                    )
                }
                // A missing extra means not a panel.
                mIsPanel = getBooleanExtra("key_is_panel", false)
            }
        }
        // Scoped to the activity, so other fragments of the same activity get these same
        // instances.
        mSessionViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(SessionViewModel::class.java)
        mViewModel = ViewModelProviders.of(requireActivity(), mFactory).get(VerifySysBasicViewModel::class.java)
        // 关键业务参数存到ViewModel
        mSessionViewModel.mVerifyBusinessParamConfig = mVerifyBusinessParamConfig
        /**
         * 与 Webview 完全打通、数据交互
         */
        mWebViewObserver = WebViewObserver(this, mMessenger, mSessionViewModel, mIsPanel, defaultToDeviceProtectedStorage)
        // The type selector below takes this instance as a dependency, so it must be built and
        // registered first.
        lifecycle.addObserver(mWebViewObserver)
        /**
         * 与客户端打通且告诉客户端是采用人脸还是指纹，或其他
         */
        mSelectActionTypeObserver = SelectActionTypeObserver(
            this,
            mMessenger,
            mWebViewObserver,
            mViewModel,
            mSessionViewModel,
            defaultToDeviceProtectedStorage
        )
        lifecycle.addObserver(mSelectActionTypeObserver)
        // set biometric data
        setBiometricData()
        // check system env
        checkEnv()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.verify_sys_fragment_main, container, false)
    }

    /**
     * Called from onCreate after setBiometricData, so the AuthenticateUtil flags are already set
     * before startWork can run.
     */
    private fun checkEnv() {
        mSessionViewModel.mProgressLiveData.value = VerifySysProgressBean.create(
            R.string.verify_sys_check_env_str,
            true,
            true,
            "show_check_type"
        )
        // Observed with the fragment as owner because the view does not exist yet in onCreate;
        // every emission stores the environment string and calls startWork again.
        mViewModel.gatherInfo().liveData.observe(this) {
            UCLogUtil.i(TAG, "gatherInfo done")
            mSessionViewModel.mEnvStr = it
            mSelectActionTypeObserver.startWork()
        }
    }

    /**
     * Records what the device supports in AuthenticateUtil. The support flags are only ever set to
     * true here, never cleared, while isNotChangedBiometric is assigned on every call.
     */
    private fun setBiometricData() {
        val biometricObserver: BiometricObserver = BiometricFragmentObserver(this@VerifySysMainFragment, KEY_NAME)
        // Support for BIOMETRIC_STRONG marks biometrics as supported.
        if (biometricObserver.supportBiometric(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            AuthenticateUtil.isSupportBiometric = true
        }
        val km = requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // True when a secure lock screen such as a PIN, pattern or password is set.
        if (km.isKeyguardSecure()) {
            AuthenticateUtil.isSupportLockScreen = true
        }
        // The not-enrolled flag is set only when neither BIOMETRIC_STRONG nor DEVICE_CREDENTIAL is
        // supported.
        if (!biometricObserver.supportBiometric(BiometricManager.Authenticators.BIOMETRIC_STRONG) && !biometricObserver.supportBiometric(
                BiometricManager.Authenticators.DEVICE_CREDENTIAL
            )
        ) {
            AuthenticateUtil.isNotInPutBiometric = true
        }
        // Example: a result of -1007 sets the flag to true and keeps the key, while any other
        // result sets it to false and the branch below removes the key.
        AuthenticateUtil.isNotChangedBiometric =
            biometricObserver.checkBiometricChange(KEY_NAME, 15) == biometricNotChange
        if (!AuthenticateUtil.isNotChangedBiometric) {
            biometricObserver.removeKey(KEY_NAME)
        }
    }
}
