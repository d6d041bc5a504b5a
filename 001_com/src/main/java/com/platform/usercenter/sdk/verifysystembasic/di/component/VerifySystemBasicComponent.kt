/*
 * Defines the activity-scoped child graph that holds repositories, view models, UI injectors and
 * helpers. Bindings marked ActivityScope live as long as one instance of this component, while
 * Retrofit and other singletons come from the parent ApplicationComponent. Callers get Factory
 * from ApplicationComponent, create a component and call the matching inject overload to fill a
 * screen's injected members.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.component

import com.platform.usercenter.sdk.verifysystembasic.di.module.HelperModule
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysBasicUiModule
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysRepositoryModule
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysVmModule
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity
import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetCaptchaExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment
import dagger.Subcomponent

@Subcomponent(
    modules = [
        VerifySysRepositoryModule::class,
        VerifySysVmModule::class,
        VerifySysBasicUiModule::class,
        HelperModule::class
    ]
)
@ActivityScope
interface VerifySystemBasicComponent {
    @Subcomponent.Factory
    interface Factory {
        /**
         * Takes no arguments; everything comes from the parent graph and the modules listed above,
         * so each call yields a new scope.
         */
        fun create(): VerifySystemBasicComponent
    }

    fun inject(obj: TeenageFragment?)
    fun inject(obj: VerifySystemBasicMainActivity?)
    fun inject(obj: VerifySysMainFragment?)
    fun inject(obj: TeenageAuthActivity?)
    fun inject(obj: GetCaptchaExecutor?)
    fun inject(obj: SelectCountryH5ContainerFragment?)
}
