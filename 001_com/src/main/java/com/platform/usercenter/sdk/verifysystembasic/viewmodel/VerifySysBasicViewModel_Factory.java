/*
 * Builds VerifySysBasicViewModel for Dagger from two providers, one for the repository and one for
 * ProtocolHelper. Each get() call asks both providers for a value and passes them, repository
 * first, into the view model's constructor through newInstance. create() wraps a pair of providers
 * in a new factory. newInstance() lets a caller that already holds both dependencies build the
 * view model without going through providers at all.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerifySysBasicViewModel_Factory implements Factory<VerifySysBasicViewModel> {
  private final Provider<IVerifySysBasicRepository> mRepositoryProvider;

  private final Provider<ProtocolHelper> mProtocolHelperProvider;

  public VerifySysBasicViewModel_Factory(Provider<IVerifySysBasicRepository> mRepositoryProvider,
      Provider<ProtocolHelper> mProtocolHelperProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
    this.mProtocolHelperProvider = mProtocolHelperProvider;
  }

  @Override
  public VerifySysBasicViewModel get() {
    // Argument order must match the constructor, repository first and protocol helper second,
    // because newInstance passes them straight through.
    return newInstance(mRepositoryProvider.get(), mProtocolHelperProvider.get());
  }

  public static VerifySysBasicViewModel_Factory create(
      Provider<IVerifySysBasicRepository> mRepositoryProvider,
      Provider<ProtocolHelper> mProtocolHelperProvider) {
    return new VerifySysBasicViewModel_Factory(mRepositoryProvider, mProtocolHelperProvider);
  }

  public static VerifySysBasicViewModel newInstance(
      IVerifySysBasicRepository mRepository, ProtocolHelper mProtocolHelper) {
    return new VerifySysBasicViewModel(mRepository, mProtocolHelper);
  }
}
