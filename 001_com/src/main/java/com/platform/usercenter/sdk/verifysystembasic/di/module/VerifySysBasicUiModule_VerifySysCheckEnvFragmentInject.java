/*
 * Dagger Android module that makes VerifySysCheckEnvFragment injectable. The @Binds method places
 * the subcomponent's Factory in the class-keyed injector-factory map, and the subcomponent is
 * declared in the module's subcomponents list so Dagger generates it.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysCheckEnvFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = VerifySysBasicUiModule_VerifySysCheckEnvFragmentInject.VerifySysCheckEnvFragmentSubcomponent.class
)
public abstract class VerifySysBasicUiModule_VerifySysCheckEnvFragmentInject {

    private VerifySysBasicUiModule_VerifySysCheckEnvFragmentInject() {
    }

    @Binds
    @IntoMap
    @ClassKey(VerifySysCheckEnvFragment.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifySysCheckEnvFragmentSubcomponent.Factory factory);

    /**
     * Each creation of this subcomponent injects one VerifySysCheckEnvFragment, using bindings
     * inherited from the parent component.
     */
    @Subcomponent
    public interface VerifySysCheckEnvFragmentSubcomponent extends AndroidInjector<VerifySysCheckEnvFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<VerifySysCheckEnvFragment> {
        }
    }
}
