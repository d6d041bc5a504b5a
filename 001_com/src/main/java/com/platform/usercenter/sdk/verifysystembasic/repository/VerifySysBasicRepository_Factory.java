/*
 * Dependency-injection factory for VerifySysBasicRepository. get pulls a remote data source from
 * the injected provider and passes it to newInstance, which calls the repository constructor.
 * create wraps a provider in a new factory.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class VerifySysBasicRepository_Factory implements Factory<VerifySysBasicRepository> {
    private final Provider<RemoteVerifySysBasicDataSource> mRemoteProvider;

    public VerifySysBasicRepository_Factory(Provider<RemoteVerifySysBasicDataSource> mRemoteProvider) {
        this.mRemoteProvider = mRemoteProvider;
    }

    @Override
    public VerifySysBasicRepository get() {
        // Each call builds a new repository from whatever the provider returns. No instance is
        // cached here.
        return newInstance(mRemoteProvider.get());
    }

    public static VerifySysBasicRepository_Factory create(
            Provider<RemoteVerifySysBasicDataSource> mRemoteProvider) {
        return new VerifySysBasicRepository_Factory(mRemoteProvider);
    }

    /**
     * Constructs directly from an existing data source and bypasses the provider.
     */
    public static VerifySysBasicRepository newInstance(RemoteVerifySysBasicDataSource mRemote) {
        return new VerifySysBasicRepository(mRemote);
    }
}
