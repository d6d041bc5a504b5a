/*
 * Hosts the verify-system flow and turns progress events from SessionViewModel into dialog
 * fragments shown over the activity. onCreate first checks that VerifySystemAppInject is
 * initialized, then builds the Dagger component, injects this activity and creates both view
 * models from the injected factory. showProgress observes mProgressLiveData, and FragmentFactory
 * maps each VerifySysProgressBean to a loading dialog or a check-environment dialog. Each dialog
 * is looked up by its tag, so later events reuse the dialog already shown.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import javax.inject.Provider
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.opensdk.impl.VerifyImpl
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil
import java.lang.ref.SoftReference
import javax.inject.Inject
import kotlin.jvm.JvmField

class VerifySystemBasicMainActivity : BaseActivity() {

    @Inject
    @JvmField
    var mVerifySystemBasicComponent: VerifySystemBasicComponent? = null

    @Inject
    @JvmField
    var mFactoryProvider: Provider<ViewModelProvider.Factory>? = null

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    private lateinit var mSessionViewModel: SessionViewModel

    //核心接口
    private var mVerifyImpl: VerifyImpl = VerifyImpl()

    private lateinit var mViewModel: VerifySysBasicViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        setTheme(R.style.verify_sys_ColorTranslucentHasActionBarStyle)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.verify_sys_activity_basic_main)

        // Without initialization the activity finishes before injection, so the lateinit view
        // models are never set and showProgress is never reached.
        if (!VerifySystemAppInject.mHasInit) {
            UCLogUtil.i(TAG, "create::init false")
            finish()
            return
        }

        mVerifySystemBasicComponent = VerifySystemAppInject.getInstance().provideVerifySystemBasicComponentFactory().create()
        /*
        * dagger2
        **/
        mVerifySystemBasicComponent?.inject(this)

        mSessionViewModel = ViewModelProviders.of(this, mFactoryProvider?.get()).get(SessionViewModel::class.java)
        mViewModel = ViewModelProviders.of(this, mFactoryProvider?.get()).get(VerifySysBasicViewModel::class.java)

        showProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the requesting package name kept in ApkInfoUtil once this activity is destroyed.
        ApkInfoUtil.reqPkgName = ""
    }

    private fun showProgress() {
        // If the dialog is already added, a show event refreshes it through IRefreshStatus;
        // otherwise it is shown under its tag, and a hide event dismisses it. Example: a
        // SHOW_CHECK_TYPE event with isShow true and no dialog yet shows a new
        // VerifySysCheckEnvFragment. A later event of that type with isShow false finds it by tag
        // and dismisses it. An unknown loadingType yields null, so nothing changes.
        mSessionViewModel.mProgressLiveData.observe(this) {
            val fragment = FragmentFactory.createInstance(supportFragmentManager, it)
            if (it.isShow) {
                if (fragment?.isAdded == true) {
                    if (fragment is IRefreshStatus) {
                        fragment.change(it)
                    }
                } else {
                    fragment?.show(supportFragmentManager, FragmentFactory.getFragmentTag(fragment))
                }
            } else {
                if (fragment?.isAdded == true) {
                    fragment.dismissAllowingStateLoss()
                }
            }
        }
    }

    /**
     * Looks a dialog up by tag before building a new one, so repeated events of one type address a
     * single instance.
     */
    object FragmentFactory {
        const val SHOW_LOADING_TYPE = "show_loading_type"
        const val SHOW_CHECK_TYPE = "show_check_type"
        /**
         * The tip and isCancel values only take effect when a new dialog is created; a dialog
         * found by tag keeps its earlier arguments.
         */
        fun createInstance(supportFragmentManager: FragmentManager, progress: VerifySysProgressBean): DialogFragment? {
            val weakReference = SoftReference(supportFragmentManager)
            return when {
                progress.loadingType == SHOW_LOADING_TYPE -> {
                    (weakReference.get()
                            ?.findFragmentByTag(VerifyRotatingFragment.TAG) as VerifyRotatingFragment?)
                        ?: VerifyRotatingFragment.newInstance(progress.tip, progress.isCancel)
                }
                progress.loadingType == SHOW_CHECK_TYPE -> {
                    return (weakReference.get()
                            ?.findFragmentByTag(VerifySysCheckEnvFragment.TAG) as VerifySysCheckEnvFragment?)
                        ?: VerifySysCheckEnvFragment.newInstance(progress.tip)
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Returns null for any fragment that is not one of the two dialog types.
         */
        fun getFragmentTag(fragment: Fragment): String? {
            return when (fragment) {
                is VerifyRotatingFragment -> {
                    VerifyRotatingFragment.TAG
                }
                is VerifySysCheckEnvFragment -> {
                    VerifySysCheckEnvFragment.TAG
                }
                else -> {
                    null
                }
            }
        }
    }

}

/**
 * File-level log tag used by VerifySystemBasicMainActivity.
 */
private const val TAG = "VerifySystemBasicMainActivity"
