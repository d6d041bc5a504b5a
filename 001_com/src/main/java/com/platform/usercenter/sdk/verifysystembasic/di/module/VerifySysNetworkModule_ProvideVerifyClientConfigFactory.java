/*
 * Dagger factory that supplies a VerifyClientConfig by calling provideVerifyClientConfig on the
 * VerifySysNetworkModule held since construction. It needs no other dependencies.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.platform.usercenter.sdk.verifysystembasic.data.VerifyClientConfig;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class VerifySysNetworkModule_ProvideVerifyClientConfigFactory implements Factory<VerifyClientConfig> {
  private final VerifySysNetworkModule module;

  public VerifySysNetworkModule_ProvideVerifyClientConfigFactory(VerifySysNetworkModule module) {
    this.module = module;
  }

  @Override
  public VerifyClientConfig get() {
    return provideVerifyClientConfig(module);
  }

  public static VerifySysNetworkModule_ProvideVerifyClientConfigFactory create(
      VerifySysNetworkModule module) {
    return new VerifySysNetworkModule_ProvideVerifyClientConfigFactory(module);
  }

  /**
   * The config comes straight from the module method, with a non-null check. Whether repeated
   * get() calls share one instance depends on that method and on any scoping in the component.
   */
  public static VerifyClientConfig provideVerifyClientConfig(VerifySysNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideVerifyClientConfig());
  }
}
