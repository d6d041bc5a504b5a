/*
 * Process-wide ComponentCallbacks2 handler. A configuration change resets the cached screen width
 * and height to 0 and forwards the new configuration to each listener of the shared locale
 * tracker. Low-memory calls are ignored. Every trim-memory call, whatever its level, asks each
 * registered listener in FrescoInitializer to trim with the same foreground low-memory type.
 */
package app.core.v100800;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.facebook.common.memory.MemoryTrimType;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AppComponentCallbacks implements ComponentCallbacks2 {
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        ScreenUtils.cachedWidth = 0;
        ScreenUtils.cachedHeight = 0;
        LocaleTracker localeTracker = LocaleTrackerHolder.INSTANCE;
        if (configuration != null) {
            for (ConfigurationListener listener : (CopyOnWriteArrayList<ConfigurationListener>) localeTracker.listeners) {
                // A listener that throws is skipped so the rest still receive the change. The list
                // is copy-on-write, so the loop walks a snapshot even if listeners are added or
                // removed meanwhile.
                try {
                    ((ConfigAwareComponent) listener).handleConfigurationChange("context", configuration);
                } catch (Exception unused) {
                }
            }
            return;
        }
        localeTracker.getClass();
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onTrimMemory(int i) {
        // The trim level i is never consulted, so every level leads to the same trim request.
        for (Resolvable listener : (CopyOnWriteArrayList<Resolvable>) FrescoInitializer.listeners) {
            listener.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
        }
    }
}
