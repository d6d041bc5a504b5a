/*
 * Declares the singleton-scoped Dagger root graph, built from the network module and the
 * subcomponent module. It exposes the shared Retrofit and the factory for the activity-scoped
 * subcomponent. Its Factory binds the application Context as an instance and takes the network
 * module ready-made, because that module has constructor arguments.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.component

import android.content.Context
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import retrofit2.Retrofit

@Singleton
@Component(modules = [VerifySysNetworkModule::class, SubComponentModule::class])
interface ApplicationComponent {

    /**
     * get retrofit for http request.
     *
     * @return retrofit.
     */
    val retrofit: Retrofit

    /**
     * provide verify system basic component factory.
     *
     * @return VerifySystemBasicComponent.Factory.
     */
    fun provideVerifySystemBasicComponentFactory(): VerifySystemBasicComponent.Factory


    /**
     * ApplicationComponent builder factory.
     */
    @Component.Factory
    interface Factory {
        fun create(
            @BindsInstance applicationContext: Context,
            verifySysNetworkModule: VerifySysNetworkModule
        ): ApplicationComponent
    }
}
