/*
 * Supplies the network module's log interceptor as a Dagger Factory<Interceptor>. Both get() and
 * the static provideLogInterceptor call VerifySysNetworkConfigModule.provideLogInterceptor. The
 * result then passes through Preconditions.checkNotNull.
 */
package com.platform.usercenter.sdk.verifysystembasic;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import dagger.internal.DaggerGenerated;

import okhttp3.Interceptor;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerifySysNetworkConfigModule_ProvideLogInterceptorFactory implements Factory<Interceptor> {
  private final VerifySysNetworkConfigModule module;

  public VerifySysNetworkConfigModule_ProvideLogInterceptorFactory(VerifySysNetworkConfigModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return provideLogInterceptor(module);
  }

  public static VerifySysNetworkConfigModule_ProvideLogInterceptorFactory create(
      VerifySysNetworkConfigModule module) {
    return new VerifySysNetworkConfigModule_ProvideLogInterceptorFactory(module);
  }

  public static Interceptor provideLogInterceptor(VerifySysNetworkConfigModule instance) {
    // If the module returns null, a NullPointerException is thrown here, so a missing interceptor
    // fails at injection rather than inside a later HTTP call.
    return Preconditions.checkNotNull(instance.provideLogInterceptor());
  }
}
