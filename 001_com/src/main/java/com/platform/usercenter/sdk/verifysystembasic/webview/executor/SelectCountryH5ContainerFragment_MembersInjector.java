/*
 * Fills SelectCountryH5ContainerFragment's mFactoryProvider field for Dagger. It stores a provider
 * of ViewModelProvider.Factory and, in injectMembers, assigns that provider itself to the
 * fragment, leaving the fragment to resolve the factory when it needs one. The static
 * injectMFactoryProvider writes the field directly, so the field must be visible from this
 * package. create() is a static wrapper around the constructor and holds no state of its own.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import dagger.MembersInjector;
import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelectCountryH5ContainerFragment_MembersInjector implements MembersInjector<SelectCountryH5ContainerFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public SelectCountryH5ContainerFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<SelectCountryH5ContainerFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new SelectCountryH5ContainerFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(SelectCountryH5ContainerFragment instance) {
    injectMFactoryProvider(instance, mFactoryProvider);
  }

  @InjectedFieldSignature("com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment.mFactoryProvider")
  public static void injectMFactoryProvider(SelectCountryH5ContainerFragment instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    instance.mFactoryProvider = mFactoryProvider;
  }
}
