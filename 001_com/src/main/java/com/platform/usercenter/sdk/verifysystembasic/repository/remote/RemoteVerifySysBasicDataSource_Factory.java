/*
 * Supplies RemoteVerifySysBasicDataSource objects: get() asks the stored provider for a
 * VerifySysBasicApi and hands it to newInstance, so every get() call builds a new data source
 * around whatever API object the provider returns at that moment.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository.remote;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.platform.usercenter.sdk.verifysystembasic.api.VerifySysBasicApi;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class RemoteVerifySysBasicDataSource_Factory implements Factory<RemoteVerifySysBasicDataSource> {
  private final Provider<VerifySysBasicApi> mApiProvider;

  public RemoteVerifySysBasicDataSource_Factory(Provider<VerifySysBasicApi> mApiProvider) {
    this.mApiProvider = mApiProvider;
  }

  @Override
  public RemoteVerifySysBasicDataSource get() {
    // The API is resolved here rather than in the constructor, so the provider is only consulted
    // when a data source is actually requested.
    return newInstance(mApiProvider.get());
  }

  public static RemoteVerifySysBasicDataSource_Factory create(
      Provider<VerifySysBasicApi> mApiProvider) {
    return new RemoteVerifySysBasicDataSource_Factory(mApiProvider);
  }

  public static RemoteVerifySysBasicDataSource newInstance(VerifySysBasicApi mApi) {
    return new RemoteVerifySysBasicDataSource(mApi);
  }
}
