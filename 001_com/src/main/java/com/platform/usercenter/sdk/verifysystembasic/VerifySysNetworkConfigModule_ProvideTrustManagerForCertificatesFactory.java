/*
 * Produces an X509TrustManager, the type the SSL socket factory also takes, by asking the module
 * to derive it from a TrustManagerFactory. get() reads the injected TrustManagerFactory provider
 * and passes its value to VerifySysNetworkConfigModule.provideTrustManagerForCertificates. Neither
 * value is null-checked: a null factory reaches the module, and a null trust manager can be
 * returned.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import dagger.internal.Factory;
import javax.inject.Provider;

import dagger.internal.DaggerGenerated;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.Nullable;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerifySysNetworkConfigModule_ProvideTrustManagerForCertificatesFactory implements Factory<X509TrustManager> {
  private final VerifySysNetworkConfigModule module;

  private final Provider<TrustManagerFactory> trustManagerFactoryProvider;

  public VerifySysNetworkConfigModule_ProvideTrustManagerForCertificatesFactory(
      VerifySysNetworkConfigModule module,
      Provider<TrustManagerFactory> trustManagerFactoryProvider) {
    this.module = module;
    this.trustManagerFactoryProvider = trustManagerFactoryProvider;
  }

  @Override
  @Nullable
  public X509TrustManager get() {
    // The TrustManagerFactory is fetched from its provider on every call, so this class holds no
    // trust manager of its own.
    return provideTrustManagerForCertificates(module, trustManagerFactoryProvider.get());
  }

  public static VerifySysNetworkConfigModule_ProvideTrustManagerForCertificatesFactory create(
      VerifySysNetworkConfigModule module,
      Provider<TrustManagerFactory> trustManagerFactoryProvider) {
    return new VerifySysNetworkConfigModule_ProvideTrustManagerForCertificatesFactory(module, trustManagerFactoryProvider);
  }

  @Nullable
  public static X509TrustManager provideTrustManagerForCertificates(
      VerifySysNetworkConfigModule instance, TrustManagerFactory trustManagerFactory) {
    return instance.provideTrustManagerForCertificates(trustManagerFactory);
  }
}
