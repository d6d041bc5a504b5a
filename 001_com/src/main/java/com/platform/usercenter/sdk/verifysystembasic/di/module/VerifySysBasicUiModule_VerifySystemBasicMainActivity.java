/*
 * Dagger Android module that makes VerifySystemBasicMainActivity injectable. It declares a
 * subcomponent for the activity and binds that subcomponent's Factory into the class-keyed
 * injector-factory map.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = VerifySysBasicUiModule_VerifySystemBasicMainActivity.VerifySystemBasicMainActivitySubcomponent.class
)
public abstract class VerifySysBasicUiModule_VerifySystemBasicMainActivity {

    private VerifySysBasicUiModule_VerifySystemBasicMainActivity() {
    }

    @Binds
    @IntoMap
    @ClassKey(VerifySystemBasicMainActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(VerifySystemBasicMainActivitySubcomponent.Factory factory);

    /**
     * Each creation of this subcomponent injects one activity instance. Because it is listed in
     * the module's subcomponents, Dagger generates it inside any component that installs this
     * module.
     */
    @Subcomponent
    public interface VerifySystemBasicMainActivitySubcomponent
            extends AndroidInjector<VerifySystemBasicMainActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<VerifySystemBasicMainActivity> {
        }
    }
}
