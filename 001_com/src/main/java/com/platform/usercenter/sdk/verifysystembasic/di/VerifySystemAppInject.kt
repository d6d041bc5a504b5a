/*
 * Builds the process-wide Dagger ApplicationComponent and hands out the factory for the per-screen
 * VerifySystemBasicComponent through a lazily created singleton. init must run first. It records
 * that setup happened, builds the network builder and client config from the given URLs and debug
 * flag, creates the component and then calls GeneratedRegister.init(). getInstance may be called
 * before init: it then uploads a trace and logs, but still returns the singleton. Reading the
 * component through that instance before init throws, because the lateinit field is still unset.
 */
package com.platform.usercenter.sdk.verifysystembasic.di

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.platform.usercenter.country.repository.CountryRepository
import com.platform.usercenter.network.NetworkModule
import com.platform.usercenter.sdk.verifysystembasic.TechnologyTrace
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifySysHeader
import com.platform.usercenter.sdk.verifysystembasic.di.component.ApplicationComponent
import com.platform.usercenter.sdk.verifysystembasic.di.component.DaggerApplicationComponent
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.verifysystembasic.verifybasic.GeneratedRegister

class VerifySystemAppInject : VerifySystemAppComponentFactory {
    companion object {
        const val TAG = "VerifySystemAppInject"
        /**
         * Set only by init; getInstance reads it to report use before setup.
         */
        var mHasInit = false

        @SuppressLint("StaticFieldLeak")
        private lateinit var mApplicationComponent: ApplicationComponent

        var INSTANCE: VerifySystemAppInject? = null

        fun getInstance(): VerifySystemAppInject {
            // Use before init is reported, not blocked. The trace carries the current stack and
            // thread name so the early caller can be found.
            if (!mHasInit) {
                VerifySysAutoTrace.get().upload(
                    TechnologyTrace.checkHasInit(
                        Log.getStackTraceString(java.lang.RuntimeException()),
                        Thread.currentThread().name,
                        TAG
                    )
                )
                UCLogUtil.i(TAG, "mHasInit = false")
            }
            // Double-checked creation. The outer check skips locking once the instance exists, and
            // the inner check stops two threads that both saw null from each making an instance.
            if (null == INSTANCE) {
                synchronized(VerifySystemAppInject::class.java) {
                    if (null == INSTANCE) {
                        INSTANCE = VerifySystemAppInject()
                    }
                }
            }
            return INSTANCE!!
        }

        /**
         * 验证合系统组件的初始化入口.
         * 1、初始化ApplicationComponent
         * 2、调用自动注册的GeneratedRegister.init()
         *
         * @param context    context.
         * @param serverUrl  serverUrl.
         * @param staticUrl  staticUrl.
         * @param isDebug    whether is debug.
         * @return ApplicationComponent.
         */
        @JvmStatic
        fun init(
            context: Context,
            serverUrl: String,
            staticUrl: String,
            isDebug: Boolean
        ): ApplicationComponent {
            // Set before building, so it stays true even if component creation below throws.
            mHasInit = true
            val builder = DaggerApplicationComponent.factory()
            val networkModuleBuilder: NetworkModule.Builder =
                NetworkModule.Builder(serverUrl).setBizHeaderManager(VerifySysHeader())
            val clientConfig = VerifyClientConfig
                .Builder(context).isDebug(isDebug)
                .serverUrl(serverUrl).staticUrl(staticUrl).create()
            // Shares the server URL with the country repository through its static field.
            CountryRepository.sServerUrl = serverUrl
            // The application context is bound, not the given context, because the component is
            // kept in a static field and would otherwise keep that context alive.
            mApplicationComponent = builder.create(
                context.applicationContext,
                VerifySysNetworkModule(networkModuleBuilder, clientConfig)
            )
            // Called only after mApplicationComponent is assigned, so code it triggers that reads
            // the component finds it set.
            GeneratedRegister.init()
            return mApplicationComponent
        }
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private constructor()

    override fun provideVerifySystemBasicComponentFactory(): VerifySystemBasicComponent.Factory {
        return mApplicationComponent.provideVerifySystemBasicComponentFactory()
    }

    val applicationComponent: ApplicationComponent
        get() = mApplicationComponent
}
