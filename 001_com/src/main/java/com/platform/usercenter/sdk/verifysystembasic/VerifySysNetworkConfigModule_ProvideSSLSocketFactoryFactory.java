/*
 * Builds the module's SSLSocketFactory from a TrustManagerFactory and an X509TrustManager, each
 * taken from its own injected Provider. Each get() reads both providers and hands the two values
 * to VerifySysNetworkConfigModule.provideSSLSocketFactory. Unlike the log interceptor path,
 * nothing is null-checked, so a null socket factory is returned as @Nullable permits. The static
 * create and provideSSLSocketFactory let callers build the factory, or reach the module directly
 * without an instance.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import dagger.internal.Factory;
import javax.inject.Provider;

import dagger.internal.DaggerGenerated;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.Nullable;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerifySysNetworkConfigModule_ProvideSSLSocketFactoryFactory implements Factory<SSLSocketFactory> {
  private final VerifySysNetworkConfigModule module;

  private final Provider<TrustManagerFactory> trustManagerFactoryProvider;

  private final Provider<X509TrustManager> trustManagerProvider;

  public VerifySysNetworkConfigModule_ProvideSSLSocketFactoryFactory(
      VerifySysNetworkConfigModule module,
      Provider<TrustManagerFactory> trustManagerFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    this.module = module;
    this.trustManagerFactoryProvider = trustManagerFactoryProvider;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  @Nullable
  public SSLSocketFactory get() {
    // The trust manager factory provider is read before the trust manager provider, and both are
    // read on every call, so whether the same objects come back depends on those providers.
    return provideSSLSocketFactory(module, trustManagerFactoryProvider.get(), trustManagerProvider.get());
  }

  public static VerifySysNetworkConfigModule_ProvideSSLSocketFactoryFactory create(
      VerifySysNetworkConfigModule module,
      Provider<TrustManagerFactory> trustManagerFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    return new VerifySysNetworkConfigModule_ProvideSSLSocketFactoryFactory(module, trustManagerFactoryProvider, trustManagerProvider);
  }

  @Nullable
  public static SSLSocketFactory provideSSLSocketFactory(VerifySysNetworkConfigModule instance,
      TrustManagerFactory trustManagerFactory, X509TrustManager trustManager) {
    return instance.provideSSLSocketFactory(trustManagerFactory, trustManager);
  }
}
