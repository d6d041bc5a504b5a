/*
 * Provides Dagger member injection for DaggerFragment. The constructor or create keeps a Provider,
 * and each injectMembers call asks it for a DispatchingAndroidInjector and passes the instance and
 * injector to the static injectAndroidInjector. That method forwards the pair to
 * DaggerFragment_MembersInjector. Because the Provider is asked again on every injection, whether
 * fragments share one injector depends on how that Provider is bound.
 */
package app.core;

import dagger.android.DaggerFragment;
import dagger.android.DaggerFragment_MembersInjector;
import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

@DaggerGenerated
public final class DaggerFragmentMembersInjector implements MembersInjector<DaggerFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> injectorProvider;

  public DaggerFragmentMembersInjector(
      Provider<DispatchingAndroidInjector<Object>> injectorProvider) {
    this.injectorProvider = injectorProvider;
  }

  public static MembersInjector<DaggerFragment> create(
      Provider<DispatchingAndroidInjector<Object>> injectorProvider) {
    return new DaggerFragmentMembersInjector(injectorProvider);
  }

  @Override
  public void injectMembers(DaggerFragment instance) {
    injectAndroidInjector(instance, injectorProvider.get());
  }

  @InjectedFieldSignature("dagger.android.DaggerFragment.androidInjector")
  public static void injectAndroidInjector(
      DaggerFragment instance, DispatchingAndroidInjector<Object> androidInjector) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjector);
  }

}
