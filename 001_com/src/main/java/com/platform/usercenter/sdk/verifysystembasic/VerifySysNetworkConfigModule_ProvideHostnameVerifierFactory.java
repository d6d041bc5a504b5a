/*
 * Dagger-generated factory that provides a HostnameVerifier by delegating to
 * VerifySysNetworkConfigModule. It caches nothing, so every get call asks the module again.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;

import javax.net.ssl.HostnameVerifier;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VerifySysNetworkConfigModule_ProvideHostnameVerifierFactory implements Factory<HostnameVerifier> {
  private final VerifySysNetworkConfigModule module;

  public VerifySysNetworkConfigModule_ProvideHostnameVerifierFactory(
      VerifySysNetworkConfigModule module) {
    this.module = module;
  }

  @Override
  public HostnameVerifier get() {
    return provideHostnameVerifier(module);
  }

  // Static entry point that wraps the given module in a new factory.
  public static VerifySysNetworkConfigModule_ProvideHostnameVerifierFactory create(
      VerifySysNetworkConfigModule module) {
    return new VerifySysNetworkConfigModule_ProvideHostnameVerifierFactory(module);
  }

  public static HostnameVerifier provideHostnameVerifier(VerifySysNetworkConfigModule module) {
    // Dagger's checkNotNullFromProvides throws if the module returns null, so get never hands out
    // a null verifier.
    return Preconditions.checkNotNullFromProvides(module.provideHostnameVerifier());
  }
}
