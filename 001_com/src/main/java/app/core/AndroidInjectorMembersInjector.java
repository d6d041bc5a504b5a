/*
 * Dagger members injector that sets the androidInjector field of an InjectingDialogFragment.
 * create wraps a provider in a new injector; injectMembers asks that provider for a
 * DispatchingAndroidInjector on each call and passes it to the static injectAndroidInjector, which
 * assigns the field directly.
 */
package app.core;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

@DaggerGenerated
public final class AndroidInjectorMembersInjector implements MembersInjector<InjectingDialogFragment> {
    /**
     * Queried once per injectMembers call, so the provider alone decides whether fragments share
     * one injector instance.
     */
    public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

    public AndroidInjectorMembersInjector(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
      }

    public static MembersInjector<InjectingDialogFragment> create(
            Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
        return new AndroidInjectorMembersInjector(androidInjectorProvider);
    }

    @Override
    public void injectMembers(InjectingDialogFragment instance) {
        // The field is filled immediately with whatever the provider returns; a null from the
        // provider is stored as null.
        injectAndroidInjector(instance, androidInjectorProvider.get());
    }

    @InjectedFieldSignature("dagger.android.support.DaggerAppCompatDialogFragment.androidInjector")
    public static void injectAndroidInjector(
            InjectingDialogFragment instance, DispatchingAndroidInjector<Object> androidInjector) {
        // A direct assignment, so the field on InjectingDialogFragment has to stay visible to this
        // package.
        instance.androidInjector = androidInjector;
    }
}
