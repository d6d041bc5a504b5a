/*
 * Dagger Android module that registers an injector for VerifySysMainFragment. The subcomponent's
 * Factory is bound into the injector-factory map under the fragment's class key, which is where a
 * dispatching injector looks it up.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = VerifySysBasicUiModule_VerifySysMainFragmentInject.VerifySysMainFragmentSubcomponent.class
)
public abstract class VerifySysBasicUiModule_VerifySysMainFragmentInject {

    private VerifySysBasicUiModule_VerifySysMainFragmentInject() {
    }

    @Binds
    @IntoMap
    @ClassKey(VerifySysMainFragment.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifySysMainFragmentSubcomponent.Factory factory);

    @Subcomponent
    public interface VerifySysMainFragmentSubcomponent extends AndroidInjector<VerifySysMainFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<VerifySysMainFragment> {
        }
    }
}
