/*
 * Fans out configuration changes from one shared ComponentCallbacks to every enabled observer, and
 * each observer forwards the new Configuration to its own callback. Enabling an observer adds it
 * to a static list. The first addition registers the shared callbacks with the application
 * context, and removing the last observer unregisters them. Notification copies the list under the
 * companion lock and calls each observer outside it, so observers may enable or disable themselves
 * while being notified.
 */
package com.oplus.posteffect.config;

import app.core.v100800.CollectionUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.v100800.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.oplus.posteffect.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation class of {@link ConfigurationObserver}.
 */
public final class ConfigurationObserverImpl implements ConfigurationObserver {

        private static final String TAG = "ConfigurationObserver";

        public static final Companion companion = new Companion(null);

        private static final ComponentCallbacks componentCallbacks = new ComponentCallbacks() {

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Intrinsics.checkNotNullParameter(newConfig, "newConfig");
                companion.notifyObservers(newConfig);
            }

            @Override
            public void onLowMemory() {
                // Do nothing.
            }
        };

        /**
         * Shared by all instances and guarded by the companion object's lock. It is non-empty
         * while the shared callbacks are registered. The ArrayList allows duplicates, but the flag
         * check in setEnable keeps one observer from being added twice.
         */
        private static final List<ConfigurationObserver> registeredObservers = new ArrayList<>();

        private final Function1<Configuration, Unit> callback;

        private final Context appContext;

        private boolean enable;

        /**
        * The constructor of {@link ConfigurationObserverImpl}.
        * @param context the context for application.
        * @param callback the callback of configurations changing.
        */
        public ConfigurationObserverImpl(final Context context, final Function1<Configuration, Unit> callback) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(callback, "callback");
            this.callback = callback;
            // Holding the application context rather than the given one keeps a short-lived
            // context, such as an Activity, from being retained by the static registration.
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
            this.appContext = applicationContext;

        }

        @Override
        public void onChanged(Configuration newConfig) {
            Intrinsics.checkNotNullParameter(newConfig, "newConfig");
            this.callback.invoke(newConfig);
        }

        @Override
        public void setEnable(boolean enable) {
            // Acting only when the flag changes keeps each observer in the list at most once.
            // Repeated calls with the same value do nothing.
            if(enable != this.enable) {
                this.enable = enable;
                if(enable) {
                    companion.registerObserver(this.appContext, (ConfigurationObserver)this);
                } else {
                    companion.unregisterObserver(this.appContext, (ConfigurationObserver)this);
                }
            }
        }

        @Override
        public boolean getEnable() {
            return this.enable;
        }

        /**
        * The companion class of {@link ConfigurationObserverImpl}.
        */
        public static final class Companion {

            private Companion() {
            }

            public Companion(DefaultConstructorMarker $constructor_marker) {
                this();
            }

            private void notifyObservers(Configuration newConfig) {
                List list;
                synchronized (this) {
                    // Copying under the lock lets callbacks run unlocked and lets observers change
                    // the list during notification without breaking the loop.
                    list = CollectionUtils.copyOf(registeredObservers);
                }
                Log.d(ConfigurationObserverImpl.TAG, "[notifyCallbacks] num=" + list.size());
                for (Object element : list) {
                    ((ConfigurationObserver) element).onChanged(newConfig);
                }
            }

            private void registerObserver(Context context, final ConfigurationObserver observer) {
                synchronized (this) {
                    // Only the step from zero to one observer registers the callbacks, so they are
                    // registered once however many observers are enabled.
                    if (ConfigurationObserverImpl.registeredObservers.add(observer) && ConfigurationObserverImpl.registeredObservers.size() == 1) {
                        Log.d(ConfigurationObserverImpl.TAG, "[registerCallback] register component callback");
                        context.registerComponentCallbacks(ConfigurationObserverImpl.componentCallbacks);
                    }
                    Unit unitValue = Unit.INSTANCE;
                }
            }

            private void unregisterObserver(Context context, final ConfigurationObserver observer) {
                synchronized (this) {
                    // Only a successful removal that leaves the list empty unregisters the
                    // callbacks; removing an absent observer changes nothing.
                    if (ConfigurationObserverImpl.registeredObservers.remove(observer) && ConfigurationObserverImpl.registeredObservers.isEmpty()) {
                        Log.d(ConfigurationObserverImpl.TAG, "[unregisterCallback] unregister component callback");
                        context.unregisterComponentCallbacks(ConfigurationObserverImpl.componentCallbacks);
                    }
                    Unit unitValue = Unit.INSTANCE;
                }
            }
        }
}
