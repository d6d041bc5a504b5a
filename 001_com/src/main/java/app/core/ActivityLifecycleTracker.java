/*
 * Forwards activity resume and stop events from the application-wide lifecycle callbacks to a list
 * of ActivityCallback listeners. register must run first: it attaches lifecycleCallback to the
 * application and creates the list with one ActivityTraceCallback built from the given
 * TraceDataSource. unregister only detaches the callback and leaves the list as it is. All other
 * lifecycle events are ignored.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class ActivityLifecycleTracker {

    /**
     * Null until register is called with a non-null context; each such call replaces it with a new
     * list holding a single entry.
     */
    public List<ActivityCallback> listeners;

    /**
     * Registers for activity resume and stop events.
     */
    public final void register(Context context, TraceDataSource traceDataSource) {
        if (null != context) {
            Application app = (Application) context.getApplicationContext();
            app.registerActivityLifecycleCallbacks(lifecycleCallback);
            listeners = new ArrayList<>();
            listeners.add(new ActivityTraceCallback(traceDataSource));
        }
    }

    /**
     * Stops listening for activity lifecycle events.
     */
    public final void unregister(Context context) {
        if (null != context) {
            Application app = (Application) context.getApplicationContext();
            // Passes the same lifecycleCallback instance that register added, which is what lets
            // the application find and remove it; a null context does nothing.
            app.unregisterActivityLifecycleCallbacks(lifecycleCallback);
        }
    }

    public Application.ActivityLifecycleCallbacks lifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        @Override
        public final void onActivityCreated(Activity activity, Bundle outState) {
        }

        @Override
        public final void onActivityStarted(Activity activity) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            // The null check covers events that arrive before the list has been created.
            if (listeners != null && listeners.size() > 0) {
                for (ActivityCallback listener : listeners) {
                    listener.onResumed(activity);
                }
            }
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
            if (listeners != null && listeners.size() > 0) {
                for (ActivityCallback listener : listeners) {
                    listener.onStopped(activity);
                }
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
        }
    };

}
