/*
 * Dagger factory for NetworkModule.Builder. get() first resolves a logging Interceptor from its
 * provider, then passes it to VerifySysNetworkModule.provideNetworkModule and rejects a null
 * result. The static create() and provideNetworkModule() let a generated component either build
 * the factory or call the module directly.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.platform.usercenter.network.NetworkModule;

import dagger.internal.DaggerGenerated;

import okhttp3.Interceptor;

@DaggerGenerated
public final class VerifySysNetworkModule_ProvideNetworkModuleFactory implements Factory<NetworkModule.Builder> {
  private final VerifySysNetworkModule module;

  /**
   * Supplies the Interceptor handed to the module. It is resolved in get() rather than at
   * construction, so building the factory does not build the interceptor.
   */
  private final Provider<Interceptor> loggingInterceptorProvider;

  public VerifySysNetworkModule_ProvideNetworkModuleFactory(VerifySysNetworkModule module,
      Provider<Interceptor> loggingInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  @Override
  public NetworkModule.Builder get() {
    // The interceptor is fetched again on every get(). Whether that yields a new instance depends
    // on how its provider is scoped.
    return provideNetworkModule(module, loggingInterceptorProvider.get());
  }

  public static VerifySysNetworkModule_ProvideNetworkModuleFactory create(
      VerifySysNetworkModule module, Provider<Interceptor> loggingInterceptorProvider) {
    return new VerifySysNetworkModule_ProvideNetworkModuleFactory(module, loggingInterceptorProvider);
  }

  public static NetworkModule.Builder provideNetworkModule(VerifySysNetworkModule instance,
      Interceptor loggingInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkModule(loggingInterceptor));
  }
}
