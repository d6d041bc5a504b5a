/*
 * Supplies Dagger singletons for network security and logging: a hostname verifier, a trust
 * manager factory built on the platform's default trust store, the single X509 trust manager taken
 * from that factory, a TLS socket factory and a request interceptor named "web_log". Both the
 * trust manager and the socket factory are built from the factory, so Dagger has to create it
 * first. Each provider that can fail logs the exception message under TAG and returns null instead
 * of throwing.
 */
package com.platform.usercenter.sdk.verifysystembasic

import com.platform.usercenter.tools.log.UCLogUtil
import dagger.Module
import dagger.Provides
import java.security.KeyStore
import java.security.SecureRandom
import javax.inject.Named
import javax.inject.Singleton
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.internal.tls.OkHostnameVerifier

@Module
class VerifySysNetworkConfigModule {

    @Provides
    @Singleton
    fun provideHostnameVerifier(): HostnameVerifier {
        return OkHostnameVerifier.INSTANCE
    }

    @Provides
    @Singleton
    fun provideTrustManagerFactory(): TrustManagerFactory? {
        try {
            return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
                // The cast picks the KeyStore overload of init, because a bare null would also
                // match the ManagerFactoryParameters overload; a null key store makes the factory
                // use the system default trust store.
                init(null as KeyStore?)
            }
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
        }
        return null
    }

    @Provides
    @Singleton
    fun provideTrustManagerForCertificates(trustManagerFactory: TrustManagerFactory): X509TrustManager? {
        try {
            val trustManagers = trustManagerFactory.trustManagers
            // If the factory yields anything other than exactly one X509TrustManager, the
            // exception thrown here is caught below, logged, and the method returns null.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + trustManagers.contentToString())
            }
            return trustManagers[0] as X509TrustManager
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
        }
        return null
    }

    @Provides
    @Singleton
    fun provideSSLSocketFactory(trustManagerFactory: TrustManagerFactory, mTrustManager: X509TrustManager?): SSLSocketFactory? {
        try {
            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            // No key managers are passed, so the context presents no client certificate; whether
            // the server is trusted is decided by the factory's trust managers.
            sslContext.init(null, trustManagerFactory.trustManagers, SecureRandom())
            return sslContext.socketFactory
        } catch (e: Exception) {
            UCLogUtil.e(TAG, e.message)
        }
        return null
    }


    @Singleton
    @Provides
    @Named("web_log")
    fun provideLogInterceptor() = Interceptor { chain ->
        return@Interceptor chain.proceed(chain.request())
    }

    companion object {
        private val TAG: String = VerifySysNetworkConfigModule::class.java.simpleName
    }
}
