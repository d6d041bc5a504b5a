/*
 * Wires the repository layer for the activity-scoped graph. The parent's Retrofit becomes a
 * VerifySysBasicApi implementation wrapped in RemoteVerifySysBasicDataSource, and the nested binds
 * module maps IVerifySysBasicRepository to VerifySysBasicRepository. Both are ActivityScope, so
 * there is one instance of each per VerifySystemBasicComponent.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.sdk.verifysystembasic.api.VerifySysBasicApi
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository
import com.platform.usercenter.sdk.verifysystembasic.repository.VerifySysBasicRepository
import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource
import dagger.Binds
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

@Module(includes = [VerifySysRepositoryModule.BaseRepositoryModuleBinds::class])
class VerifySysRepositoryModule {
    @ActivityScope
    @Provides
    fun provideVerifySysDataSource(retrofit: Retrofit): RemoteVerifySysBasicDataSource {
        val verifySysBasicApi = retrofit.create(
            VerifySysBasicApi::class.java
        )
        return RemoteVerifySysBasicDataSource(verifySysBasicApi)
    }

    @Module
    abstract class BaseRepositoryModuleBinds {
        @ActivityScope
        @Binds
        abstract fun bindVerifySysRepository(repository: VerifySysBasicRepository?): IVerifySysBasicRepository?
    }
}
