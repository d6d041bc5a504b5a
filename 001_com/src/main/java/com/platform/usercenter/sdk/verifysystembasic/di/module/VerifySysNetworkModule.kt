/*
 * Turns the NetworkModule.Builder and VerifyClientConfig passed in by app setup into singleton
 * network bindings. provideNetworkModule adds interceptors to that builder. provideNormalRetrofit
 * builds from it and points Retrofit at the configured server URL. provideVerifyClientConfig
 * exposes the config to the rest of the graph.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.network.NetworkModule
import com.platform.usercenter.sdk.verifysystembasic.VerifySysNetworkConfigModule
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig
import com.platform.usercenter.sdk.verifysystembasic.intercepter.SdkHeaderInterceptor
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import retrofit2.Retrofit

@Module(includes = [VerifySysNetworkConfigModule::class])
class VerifySysNetworkModule(
    private val mBuilder: NetworkModule.Builder,
    private val verifyClientConfig: VerifyClientConfig
) {

    companion object {
        private val TAG = VerifySysNetworkModule::class.java.simpleName
        private const val WEB_LOG = "web_log"
    }

    @Provides
    @Singleton
    fun provideNetworkModule(@Named(WEB_LOG) loggingInterceptor: Interceptor): NetworkModule.Builder {
        // The named web_log interceptor goes in the first list only in debug mode; otherwise an
        // empty list is set.
        val firstInterceptorList: MutableList<Interceptor?> = ArrayList()
        if (verifyClientConfig.isDebug) {
            firstInterceptorList.add(loggingInterceptor)
        }
        // The builder passed to the constructor is changed in place and returned. Singleton scope
        // makes this run at most once per component.
        mBuilder.setFirstInterceptorList(firstInterceptorList)
            .setIsDebug(verifyClientConfig.isDebug)
        mBuilder.setLastInterceptorList(listOf(SdkHeaderInterceptor()))
        return mBuilder
    }

    @Provides
    @Singleton
    fun provideNormalRetrofit(builder: NetworkModule.Builder): Retrofit {
        // Starts from the builder's normal Retrofit and copies it with newBuilder, so only the
        // base URL is replaced.
        val newRetrofit = builder.build().provideNormalRetrofit().newBuilder()
        return newRetrofit.baseUrl(verifyClientConfig.serverUrl).build()
    }

    @Provides
    @Singleton
    fun provideVerifyClientConfig(): VerifyClientConfig {
        return verifyClientConfig
    }

}
