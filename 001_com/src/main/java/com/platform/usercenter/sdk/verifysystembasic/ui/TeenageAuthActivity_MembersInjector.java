/*
 * Fills the two injected fields of a TeenageAuthActivity. injectMembers stores the first
 * ViewModelProvider.Factory provider itself in mFactoryProvider and resolves the second provider
 * once into mFactory. The constructor and create only keep the providers, and the static inject
 * methods write the fields directly, so they can also be called without an injector.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui;

import dagger.MembersInjector;
import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class TeenageAuthActivity_MembersInjector implements MembersInjector<TeenageAuthActivity> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider2;

  public TeenageAuthActivity_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    this.mFactoryProvider = mFactoryProvider;
    this.mFactoryProvider2 = mFactoryProvider2;
  }

  public static MembersInjector<TeenageAuthActivity> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    return new TeenageAuthActivity_MembersInjector(mFactoryProvider, mFactoryProvider2);
  }

  @Override
  public void injectMembers(TeenageAuthActivity instance) {
    // Stored unresolved, so the activity can ask for a factory later, possibly more than once;
    // nothing is created at this step.
    injectMFactoryProvider(instance, mFactoryProvider);
    // Resolved at injection time: mFactory holds the single object that mFactoryProvider2 returned
    // during this call.
    injectMFactory(instance, mFactoryProvider2.get());
  }

  @InjectedFieldSignature("com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity.mFactoryProvider")
  public static void injectMFactoryProvider(TeenageAuthActivity instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    instance.mFactoryProvider = mFactoryProvider;
  }

  @InjectedFieldSignature("com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity.mFactory")
  public static void injectMFactory(TeenageAuthActivity instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
