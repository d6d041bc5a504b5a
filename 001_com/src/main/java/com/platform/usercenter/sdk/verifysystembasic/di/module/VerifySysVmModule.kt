package com.platform.usercenter.sdk.verifysystembasic.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysViewModelFactory
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

/**
 * Each IntoMap entry adds a ViewModel provider keyed by class, for the factory to look up.
 */
@Module
abstract class VerifySysVmModule {
    /**
     * provide factory .
     *
     * @param factory  factory.
     * @return ViewModelProvider.Factory
     */
    @ActivityScope
    @Binds
    abstract fun buildViewModelFactory(factory: VerifySysViewModelFactory): ViewModelProvider.Factory

    /**
     * inject SessionViewModel into map using the SessionViewModel class as key.
     *
     * @param viewModel viewModel.
     */
    @ViewModelKey(SessionViewModel::class)
    @Binds
    @IntoMap
    abstract fun provideSessionViewModel(viewModel: SessionViewModel): ViewModel

    /**
     * inject VerifySysBasicViewModel into map using the VerifySysBasicViewModel class as key.
     *
     * @param viewModel viewModel.
     */
    @ViewModelKey(VerifySysBasicViewModel::class)
    @Binds
    @IntoMap
    abstract fun provideVerifySysBasicViewModel(viewModel: VerifySysBasicViewModel): ViewModel

}
