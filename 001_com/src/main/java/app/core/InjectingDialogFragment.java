package app.core;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialogFragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import javax.inject.Inject;

/**
 * An AppCompat dialog fragment whose members are injected when it attaches (dagger-android-support's
 * DaggerAppCompatDialogFragment, not in the build); {@link AndroidInjectorMembersInjector} sets its injector.
 */
public abstract class InjectingDialogFragment extends AppCompatDialogFragment implements HasAndroidInjector {
    @Inject
    public DispatchingAndroidInjector<Object> androidInjector;

    @Override
    public void onAttach(Context context) {
        SupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }
}
