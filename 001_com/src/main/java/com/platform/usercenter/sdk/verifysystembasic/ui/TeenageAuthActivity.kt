/*
 * Runs a teenage-account verification screen. onCreate checks that the SDK is initialised, injects
 * dependencies, gets two view models and starts watching session progress. It then reads the
 * caller's extras and asks for a URL using the account token. On success the URL gets extra query
 * parameters and opens inside a non-draggable bottom sheet. A missing token or a failed request is
 * reported back through the caller's Messenger before the activity finishes, and closing the sheet
 * by hand reports a cancel.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Messenger
import android.text.TextUtils

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.heytap.usercenter.accountsdk.AccountAgent
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.TechnologyTrace
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetBusinessUrlProtocol
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.ConstantProvider
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.env.EnvConstantManager
import com.platform.usercenter.tools.log.UCLogUtil

import java.lang.ref.SoftReference

import javax.inject.Inject
import javax.inject.Provider

import kotlin.jvm.JvmField

private const val TAG = "TeenageAuthActivity"

/** 需要获取儿童url地址 */
private const val KEY_CHILD_ACCOUNT_URL = "child.account.url"

/**
 * Tag used both to show the bottom sheet and to find it again in supportFragmentManager.
 */
const val DIALOG_FRAGMENT_TAG = "bottom_sheet"

class TeenageAuthActivity : BaseActivity() {
    /**
     * scene, appPkg and processToken fall back to an empty string when the extra is absent, so
     * showFragment never appends null.
     */
    private var scene: String = ""
    private var appPkg: String = ""
    private var mMessenger: Messenger? = null
    private var mVerifySystemBasicComponent: VerifySystemBasicComponent? = null
    private lateinit var mSessionViewModel: SessionViewModel

    @JvmField
    @Inject
    var mFactoryProvider: Provider<ViewModelProvider.Factory>? = null

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory
    private lateinit var mViewModel: VerifySysBasicViewModel
    private var mColorBottomSheetDialogFragment: COUIBottomSheetDialogFragment? = null
    private var processToken: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in effect when the window is built.
        setTheme(R.style.verify_sys_ColorTranslucentHasActionBarStyle)
        super.onCreate(savedInstanceState)
        // && binds tighter than ||, so portrait is forced on every phone but on a foldable only
        // while it is folded.
        if (ConstantProvider.isMobilePhone || ConstantProvider.isFoldPhone && ConstantProvider.isScreenFold) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.verify_sys_activity_teenage_main)
        // 如果 sdk没有初始化 直接 返回
        if (!VerifySystemAppInject.mHasInit) {
            finish()
            return
        }

        VerifySysAutoTrace.get().upload(TechnologyTrace.teenageVerify("init", "TeenageMainActivity"))
        UCLogUtil.i(TAG, "create::init")
        mVerifySystemBasicComponent = VerifySystemAppInject.getInstance()
            .provideVerifySystemBasicComponentFactory().create()
        // Injection must run first, because mFactoryProvider is filled by this call and both view
        // models below are built from it.
        mVerifySystemBasicComponent?.inject(this)
        mSessionViewModel = ViewModelProviders.of(this, mFactoryProvider?.get()).get(
            SessionViewModel::class.java)
        mViewModel = ViewModelProviders.of(this, mFactoryProvider?.get()).get(
            VerifySysBasicViewModel::class.java)

        // Must follow the assignment of mSessionViewModel, since showProgress observes its
        // LiveData.
        showProgress()

        intent?.let {
            val messenger = it.getParcelableExtra("key_messenger") as Messenger?
            mMessenger = messenger
            scene = it.getStringExtra("KEY_SCENE_PARAM") ?: ""
            appPkg = it.getStringExtra("KEY_PACKAGE_PARAM") ?: ""
            processToken = it.getStringExtra("KEY_PROCESS_TOKEN_PARAM") ?: ""
        }
        UCLogUtil.i(TAG, "env-----" + EnvConstantManager.getInstance().ENV())
        val token = AccountAgent.getToken(this, "");
        UCLogUtil.i(TAG, "token-----" + !TextUtils.isEmpty(token))
        // Without a token no request is made: a failed result with message "noToken" goes to the
        // caller and the activity ends.
        if (TextUtils.isEmpty(token)) {
            SendMsgUtil.sendVerifyResultMessage(mMessenger,
                InnerVerifyResultData("VERIFY_RESULT_CODE_FAILED", "noToken",
                    InnerVerifyResultData.Data(null, false)), null, null, "VERIFY_TYPE")
            finish()
            return
        }
        // Loading emissions are skipped, so only the final result is handled.
        mViewModel.queryChildAccountUrl(token, KEY_CHILD_ACCOUNT_URL).observe(this) {
            if (Resource.isLoading(it.status)) {
                return@observe
            }
            // Non-null data opens the sheet. When the status is success but the data is null, a
            // generic failed code is sent. Any other status sends the server code and message.
            if (it.data != null) {
                UCLogUtil.i(TAG, "queryChildAccountUrl-- success--")
                val data = it.data as GetBusinessUrlProtocol.GetUrlResult
                val requestUrl = data.requestUrl
                showFragment(requestUrl)
            } else {
                UCLogUtil.i(TAG, "queryChildAccountUrl--request--fail--")
                SendMsgUtil.sendVerifyResultMessage(mMessenger,
                    InnerVerifyResultData(
                        if (Resource.isSuccessed(it.status)) "VERIFY_RESULT_CODE_FAILED" else it.code.toString(),
                        it.message, InnerVerifyResultData.Data(null, false)),
                    null, null, "VERIFY_TYPE")
                finish()
            }
        }
    }

    private fun showFragment(url: String) {
        // Example: url "h/p?x=1", appPkg "a", scene "s" gives "h/p?x=1&appPkg=a&appScene=s". Url
        // "h/p" gives "h/p?appPkg=a&appScene=s".
        val tempUrl = if (url.contains("?")) {
            url + "&appPkg=" + appPkg + "&appScene=" + scene
        } else {
            url + "?appPkg=" + appPkg + "&appScene=" + scene
        }
        // processToken is added only when non-empty. It always follows the query built above, so
        // "&" is correct.
        val finalUrl = if (!TextUtils.isEmpty(processToken)) {
            "$tempUrl&processToken=$processToken"
        } else {
            tempUrl
        }
        val fragment = TeenagePanelFragment.newFragment(finalUrl)
        // Each call creates a new sheet and replaces the stored reference.
        mColorBottomSheetDialogFragment = COUIBottomSheetDialogFragment()
        mColorBottomSheetDialogFragment?.setMainPanelFragment(fragment)
        mColorBottomSheetDialogFragment?.setDraggable(false)
        // The reference is cleared first. The cancel is reported only when the activity is not
        // already finishing, so a dismiss caused by finish() sends nothing extra. This path
        // re-reads the Messenger from the intent and reports under TEENAGE_TYPE.
        mColorBottomSheetDialogFragment?.setOnDismissListener {
            mColorBottomSheetDialogFragment = null
            if (!isFinishing) {
                intent?.let {
                    val messenger = it.getParcelableExtra("key_messenger") as Messenger?
                    SendMsgUtil.sendVerifyResultMessage(messenger,
                        InnerVerifyResultData("VERIFY_RESULT_CODE_CANCEL", "",
                            InnerVerifyResultData.Data(null, true)),
                        null, null, "TEENAGE_TYPE")
                }
                finish()
            }
        }
        mColorBottomSheetDialogFragment?.show(supportFragmentManager, DIALOG_FRAGMENT_TAG)
    }

    private fun showProgress() {
        // Each progress bean from SessionViewModel decides whether the matching dialog is shown,
        // refreshed or dismissed.
        mSessionViewModel.mProgressLiveData.observe(this) { progress ->
            val factory = FragmentFactory
            val fragment = factory.createInstance(supportFragmentManager, progress)
            // An already-added dialog is updated through IRefreshStatus rather than shown twice. A
            // new one is shown under the tag from getFragmentTag, so the next lookup by tag finds
            // it.
            if (progress.isShow) {
                if (fragment?.isAdded == true) {
                    if (fragment is IRefreshStatus) {
                        fragment.change(progress)
                    }
                } else if (fragment != null) {
                    fragment.show(supportFragmentManager, factory.getFragmentTag(fragment))
                }
            } else {
                // Hiding only acts on an added dialog. dismissAllowingStateLoss avoids failing
                // when state has already been saved.
                if (fragment?.isAdded == true) {
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared package name when the activity is destroyed.
        ApkInfoUtil.reqPkgName = ""
    }

    /**
     * Maps a progress bean's loadingType to one dialog type, reusing any instance already in the
     * fragment manager.
     */
    object FragmentFactory {
        const val SHOW_CHECK_TYPE = "show_check_type"
        const val SHOW_LOADING_TYPE = "show_loading_type"
        fun createInstance(
            supportFragmentManager: FragmentManager,
            progress: VerifySysProgressBean,
        ): DialogFragment? {
            // The soft reference is created and read within the same call.
            val mSupportFragmentManager: SoftReference<FragmentManager?> =
                SoftReference(supportFragmentManager)
            // Lookup by each fragment's TAG comes first. A new instance is built only if none is
            // found, with tip (and isCancel for the rotating dialog). An unknown loadingType gives
            // null, so the observer does nothing.
            return when {
                progress.loadingType == SHOW_LOADING_TYPE -> {
                    (mSupportFragmentManager.get()?.findFragmentByTag(VerifyRotatingFragment.TAG) as VerifyRotatingFragment?)
                        ?: VerifyRotatingFragment.newInstance(progress.tip, progress.isCancel)
                }
                progress.loadingType == SHOW_CHECK_TYPE -> {
                    (mSupportFragmentManager.get()?.findFragmentByTag(VerifySysCheckEnvFragment.TAG) as VerifySysCheckEnvFragment?)
                        ?: VerifySysCheckEnvFragment.newInstance(progress.tip)
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Inverse of the lookup above. It returns the tag each dialog type is registered under, or
         * null for any other fragment.
         */
        fun getFragmentTag(fragment: Fragment): String? {
            return when (fragment) {
                is VerifyRotatingFragment -> VerifyRotatingFragment.TAG
                is VerifySysCheckEnvFragment -> VerifySysCheckEnvFragment.TAG
                else -> null
            }
        }
    }

}
