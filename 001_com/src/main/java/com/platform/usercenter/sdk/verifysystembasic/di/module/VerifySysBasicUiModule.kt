/*
 * Uses dagger.android ContributesAndroidInjector to generate a small subcomponent and an injector
 * factory for each listed activity, fragment and executor. Those factories are keyed by class, so
 * the types can be injected through dagger.android lookup as well as through the explicit inject
 * methods. VerifySysCheckEnvFragment appears only here, not among VerifySystemBasicComponent's
 * inject methods.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity
import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysCheckEnvFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetCaptchaExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class VerifySysBasicUiModule private constructor() {
    /**
     * contribute main activity injector
     */
    @ContributesAndroidInjector
    abstract fun verifySystemBasicMainActivity(): VerifySystemBasicMainActivity?


    /**
     * contribute main fragment injector
     */
    @ContributesAndroidInjector
    abstract fun verifySysMainFragmentInject(): VerifySysMainFragment?

    /**
     * contribute TEEN fragment injector
     */
    @ContributesAndroidInjector
    abstract fun teenageFragment(): TeenageFragment?
    @ContributesAndroidInjector
    abstract fun teenageAuthActivity(): TeenageAuthActivity?
    /**
     * contribute check env fragment
     */
    @ContributesAndroidInjector
    abstract fun verifySysCheckEnvFragmentInject(): VerifySysCheckEnvFragment?
    @ContributesAndroidInjector
    abstract fun getCaptchaHtmlExecutor(): GetCaptchaExecutor?
    @ContributesAndroidInjector
    abstract fun SelectCountryH5ContainerFragment(): SelectCountryH5ContainerFragment?
}
