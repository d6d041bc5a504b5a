package app.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.internal.Preconditions;

/**
 * Injects an androidx fragment's members, as dagger-android-support's AndroidSupportInjection does (that artifact is
 * not in the build): the injector comes from the nearest parent fragment, else the activity, else the application
 * that has one.
 */
public final class SupportInjection {
    private SupportInjection() {
    }

    public static void inject(Fragment fragment) {
        Preconditions.checkNotNull(fragment, "fragment");
        HasAndroidInjector hasAndroidInjector = findHasAndroidInjector(fragment);
        AndroidInjector<Object> injector = hasAndroidInjector.androidInjector();
        Preconditions.checkNotNull(injector, "%s.androidInjector() returned null", hasAndroidInjector.getClass());
        injector.inject(fragment);
    }

    private static HasAndroidInjector findHasAndroidInjector(Fragment fragment) {
        Fragment parent = fragment;
        while ((parent = parent.getParentFragment()) != null) {
            if (parent instanceof HasAndroidInjector) {
                return (HasAndroidInjector) parent;
            }
        }
        Activity activity = fragment.getActivity();
        if (activity instanceof HasAndroidInjector) {
            return (HasAndroidInjector) activity;
        }
        if (activity != null && activity.getApplication() instanceof HasAndroidInjector) {
            return (HasAndroidInjector) activity.getApplication();
        }
        throw new IllegalArgumentException(
                String.format("No injector was found for %s", fragment.getClass().getCanonicalName()));
    }
}
