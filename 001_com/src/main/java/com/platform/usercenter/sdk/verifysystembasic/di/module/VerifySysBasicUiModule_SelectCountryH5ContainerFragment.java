/*
 * Dagger Android module that makes SelectCountryH5ContainerFragment injectable. It declares a
 * subcomponent for that fragment and binds the subcomponent's Factory into the injector-factory
 * map, keyed by the fragment's class.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = VerifySysBasicUiModule_SelectCountryH5ContainerFragment.SelectCountryH5ContainerFragmentSubcomponent.class
)
public abstract class VerifySysBasicUiModule_SelectCountryH5ContainerFragment {

    private VerifySysBasicUiModule_SelectCountryH5ContainerFragment() {}

    @Binds
    @IntoMap
    @ClassKey(SelectCountryH5ContainerFragment.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SelectCountryH5ContainerFragmentSubcomponent.Factory factory);

    /**
     * The subcomponent injects one fragment instance per creation. It gets its bindings from the
     * parent component that installs this module, and its Factory is the value stored in the map
     * entry above.
     */
    @Subcomponent
    public interface SelectCountryH5ContainerFragmentSubcomponent
            extends AndroidInjector<SelectCountryH5ContainerFragment> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SelectCountryH5ContainerFragment> {
        }
    }
}
