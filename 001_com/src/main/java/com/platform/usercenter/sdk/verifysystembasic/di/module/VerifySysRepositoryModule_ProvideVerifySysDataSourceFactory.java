/*
 * Dagger factory for RemoteVerifySysBasicDataSource. get() pulls a Retrofit from its provider and
 * hands it to VerifySysRepositoryModule.provideVerifySysDataSource, whose result must be non-null.
 * The data source therefore sits at the end of a chain that starts with a Retrofit binding.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource;

import dagger.internal.DaggerGenerated;

import retrofit2.Retrofit;

@DaggerGenerated
public final class VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory implements Factory<RemoteVerifySysBasicDataSource> {
  private final VerifySysRepositoryModule module;

  /**
   * Retrofit source for the data source. It is resolved lazily on each get(), not when the factory
   * is created.
   */
  private final Provider<Retrofit> retrofitProvider;

  public VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory(
      VerifySysRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RemoteVerifySysBasicDataSource get() {
    return provideVerifySysDataSource(module, retrofitProvider.get());
  }

  public static VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory create(
      VerifySysRepositoryModule module, Provider<Retrofit> retrofitProvider) {
    return new VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory(module, retrofitProvider);
  }

  /**
   * Static entry point for components that call the module directly with an already resolved
   * Retrofit. checkNotNullFromProvides throws if the module returns null.
   */
  public static RemoteVerifySysBasicDataSource provideVerifySysDataSource(
      VerifySysRepositoryModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideVerifySysDataSource(retrofit));
  }
}
