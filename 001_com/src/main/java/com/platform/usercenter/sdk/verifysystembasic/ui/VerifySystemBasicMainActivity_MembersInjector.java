/*
 * Injects three fields into a VerifySystemBasicMainActivity in a fixed order: the
 * VerifySystemBasicComponent, then the unresolved factory provider, then one resolved
 * ViewModelProvider.Factory. The constructor and create only store the three providers; all work
 * happens in injectMembers. Each assignment goes through a static method that writes the field
 * directly and can be called on its own, for example to set a single field in a test.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui;

import dagger.MembersInjector;
import javax.inject.Provider;

import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

@DaggerGenerated
public final class VerifySystemBasicMainActivity_MembersInjector implements MembersInjector<VerifySystemBasicMainActivity> {
  private final Provider<VerifySystemBasicComponent> mVerifySystemBasicComponentProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  private final Provider<ViewModelProvider.Factory> mFactoryProvider2;

  public VerifySystemBasicMainActivity_MembersInjector(
      Provider<VerifySystemBasicComponent> mVerifySystemBasicComponentProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    this.mVerifySystemBasicComponentProvider = mVerifySystemBasicComponentProvider;
    this.mFactoryProvider = mFactoryProvider;
    this.mFactoryProvider2 = mFactoryProvider2;
  }

  public static MembersInjector<VerifySystemBasicMainActivity> create(
      Provider<VerifySystemBasicComponent> mVerifySystemBasicComponentProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider,
      Provider<ViewModelProvider.Factory> mFactoryProvider2) {
    return new VerifySystemBasicMainActivity_MembersInjector(mVerifySystemBasicComponentProvider, mFactoryProvider, mFactoryProvider2);
  }

  @Override
  public void injectMembers(VerifySystemBasicMainActivity instance) {
    // The component provider is resolved now, so the activity keeps the resulting component object
    // rather than the provider.
    injectMVerifySystemBasicComponent(instance, mVerifySystemBasicComponentProvider.get());
    // Unlike the other two fields, this one receives the provider itself, so the activity can
    // request a factory later on demand.
    injectMFactoryProvider(instance, mFactoryProvider);
    // The value comes only from mFactoryProvider2, a separate provider from mFactoryProvider, so
    // mFactory and a later mFactoryProvider.get() result need not be the same object.
    injectMFactory(instance, mFactoryProvider2.get());
  }

  @InjectedFieldSignature("com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity.mVerifySystemBasicComponent")
  public static void injectMVerifySystemBasicComponent(VerifySystemBasicMainActivity instance,
      VerifySystemBasicComponent mVerifySystemBasicComponent) {
    instance.mVerifySystemBasicComponent = mVerifySystemBasicComponent;
  }

  @InjectedFieldSignature("com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity.mFactoryProvider")
  public static void injectMFactoryProvider(VerifySystemBasicMainActivity instance,
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    instance.mFactoryProvider = mFactoryProvider;
  }

  @InjectedFieldSignature("com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity.mFactory")
  public static void injectMFactory(VerifySystemBasicMainActivity instance,
      ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
