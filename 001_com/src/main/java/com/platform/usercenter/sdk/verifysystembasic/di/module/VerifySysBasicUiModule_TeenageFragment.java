/*
 * Dagger Android module that registers an injector for TeenageFragment. Its subcomponent's Factory
 * is bound into the injector-factory map under the TeenageFragment class key.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = VerifySysBasicUiModule_TeenageFragment.TeenageFragmentSubcomponent.class
)
public abstract class VerifySysBasicUiModule_TeenageFragment {

    private VerifySysBasicUiModule_TeenageFragment() {
    }

    /**
     * The map key is the concrete class. Binding a second factory under the same key in one
     * component is a Dagger duplicate-key error.
     */
    @Binds
    @IntoMap
    @ClassKey(TeenageFragment.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TeenageFragmentSubcomponent.Factory factory);

    @Subcomponent
    public interface TeenageFragmentSubcomponent extends AndroidInjector<TeenageFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<TeenageFragment> {
        }
    }
}
