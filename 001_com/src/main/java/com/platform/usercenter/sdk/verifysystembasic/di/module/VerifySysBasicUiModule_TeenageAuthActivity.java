/*
 * Dagger Android module that registers an injector for TeenageAuthActivity. The @Binds method puts
 * the subcomponent's Factory into the class-keyed injector-factory map, so the activity can be
 * injected through a dispatching injector.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = VerifySysBasicUiModule_TeenageAuthActivity.TeenageAuthActivitySubcomponent.class
)
public abstract class VerifySysBasicUiModule_TeenageAuthActivity {

    private VerifySysBasicUiModule_TeenageAuthActivity() {
    }

    /**
     * The ClassKey must be the exact injected class. A subclass of TeenageAuthActivity would not
     * match this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(TeenageAuthActivity.class)
    public abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TeenageAuthActivitySubcomponent.Factory factory);

    @Subcomponent
    public interface TeenageAuthActivitySubcomponent extends AndroidInjector<TeenageAuthActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<TeenageAuthActivity> {
        }
    }
}
