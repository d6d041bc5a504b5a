/*
 * Injects the single field of a VerifySysMainFragment: injectMembers resolves the stored provider
 * into a ViewModelProvider.Factory and writes it to mFactory through the static injectMFactory,
 * which can also be called on its own.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui;

import dagger.MembersInjector;
import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class VerifySysMainFragment_MembersInjector implements MembersInjector<VerifySysMainFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public VerifySysMainFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<VerifySysMainFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new VerifySysMainFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(VerifySysMainFragment instance) {
    // The provider is queried on each injectMembers call, so a fragment injected again receives
    // whatever instance the provider returns at that time.
    injectMFactory(instance, mFactoryProvider.get());
  }

  @InjectedFieldSignature("com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment.mFactory")
  public static void injectMFactory(VerifySysMainFragment instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
