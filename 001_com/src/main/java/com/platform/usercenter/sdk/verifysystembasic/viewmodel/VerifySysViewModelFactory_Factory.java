/*
 * Supplies VerifySysViewModelFactory to Dagger by resolving a map from view-model class to
 * view-model provider and passing it to the factory's constructor. get() resolves the map again on
 * every call. newInstance() builds the factory directly from a map the caller already has.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;

import java.util.Map;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VerifySysViewModelFactory_Factory implements Factory<VerifySysViewModelFactory> {
  // Map keys are view-model classes, and each value is the provider that builds the view model for
  // its key class.
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public VerifySysViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public VerifySysViewModelFactory get() {
    return newInstance(creatorsProvider.get());
  }

  public static VerifySysViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new VerifySysViewModelFactory_Factory(creatorsProvider);
  }

  public static VerifySysViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    return new VerifySysViewModelFactory(creators);
  }
}
