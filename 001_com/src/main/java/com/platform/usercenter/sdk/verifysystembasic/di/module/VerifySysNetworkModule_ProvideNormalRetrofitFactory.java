/*
 * Dagger factory for Retrofit. get() obtains a NetworkModule.Builder from its provider and passes
 * it to VerifySysNetworkModule.provideNormalRetrofit. A null result is rejected before it reaches
 * any consumer.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.platform.usercenter.network.NetworkModule;

import dagger.internal.DaggerGenerated;

import retrofit2.Retrofit;

@DaggerGenerated
public final class VerifySysNetworkModule_ProvideNormalRetrofitFactory implements Factory<Retrofit> {
  private final VerifySysNetworkModule module;

  /**
   * Source of the builder. It is read on each get() call, so the Retrofit is built from whatever
   * builder the provider returns at that time.
   */
  private final Provider<NetworkModule.Builder> builderProvider;

  public VerifySysNetworkModule_ProvideNormalRetrofitFactory(VerifySysNetworkModule module,
      Provider<NetworkModule.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public Retrofit get() {
    return provideNormalRetrofit(module, builderProvider.get());
  }

  public static VerifySysNetworkModule_ProvideNormalRetrofitFactory create(
      VerifySysNetworkModule module, Provider<NetworkModule.Builder> builderProvider) {
    return new VerifySysNetworkModule_ProvideNormalRetrofitFactory(module, builderProvider);
  }

  /**
   * checkNotNullFromProvides throws if provideNormalRetrofit returns null, so the Retrofit binding
   * never injects null.
   */
  public static Retrofit provideNormalRetrofit(VerifySysNetworkModule instance,
      NetworkModule.Builder builder) {
    return Preconditions.checkNotNullFromProvides(instance.provideNormalRetrofit(builder));
  }
}
