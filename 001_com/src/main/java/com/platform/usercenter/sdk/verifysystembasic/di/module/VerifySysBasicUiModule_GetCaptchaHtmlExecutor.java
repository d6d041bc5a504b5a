/*
 * Dagger Android module that registers an injector for GetCaptchaExecutor. The @Binds method puts
 * the subcomponent's Factory into the injector-factory map under the GetCaptchaExecutor class key,
 * which is where a dispatching injector finds it.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetCaptchaExecutor;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = VerifySysBasicUiModule_GetCaptchaHtmlExecutor.GetCaptchaExecutorSubcomponent.class
)
public abstract class VerifySysBasicUiModule_GetCaptchaHtmlExecutor {

    /**
     * The module is abstract and only declares bindings, so the private constructor keeps it from
     * being instantiated.
     */
    private VerifySysBasicUiModule_GetCaptchaHtmlExecutor() {
    }

    @Binds
    @IntoMap
    @ClassKey(GetCaptchaExecutor.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(GetCaptchaExecutorSubcomponent.Factory factory);

    @Subcomponent
    public interface GetCaptchaExecutorSubcomponent extends AndroidInjector<GetCaptchaExecutor> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<GetCaptchaExecutor> {
        }
    }
}
