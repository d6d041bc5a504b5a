/*
 * Exposes the module's TrustManagerFactory as a Factory<TrustManagerFactory>. That is the type the
 * SSL socket and trust manager factories take through a Provider. get() forwards directly to
 * VerifySysNetworkConfigModule.provideTrustManagerFactory without a null check, so null can be
 * returned.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import dagger.internal.Factory;

import dagger.internal.DaggerGenerated;

import javax.net.ssl.TrustManagerFactory;

import org.jetbrains.annotations.Nullable;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerifySysNetworkConfigModule_ProvideTrustManagerFactoryFactory implements Factory<TrustManagerFactory> {
  private final VerifySysNetworkConfigModule module;

  public VerifySysNetworkConfigModule_ProvideTrustManagerFactoryFactory(
      VerifySysNetworkConfigModule module) {
    this.module = module;
  }

  @Override
  @Nullable
  public TrustManagerFactory get() {
    return provideTrustManagerFactory(module);
  }

  public static VerifySysNetworkConfigModule_ProvideTrustManagerFactoryFactory create(
      VerifySysNetworkConfigModule module) {
    return new VerifySysNetworkConfigModule_ProvideTrustManagerFactoryFactory(module);
  }

  @Nullable
  public static TrustManagerFactory provideTrustManagerFactory(
      VerifySysNetworkConfigModule instance) {
    // This runs again on each get(), so whether the same instance is returned is up to the module.
    return instance.provideTrustManagerFactory();
  }
}
