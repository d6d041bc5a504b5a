package app.core;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Flushes the trace when the app's UI is hidden or memory runs low.
 */
public class TraceFlusher implements ComponentCallbacks2 {
    public final TraceDataSource dataSource;

    public TraceFlusher(TraceDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public final void attach(Context context) {
        if (context != null) {
            context.getApplicationContext().registerComponentCallbacks(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (level >= TRIM_MEMORY_UI_HIDDEN && dataSource != null) {
            dataSource.flush();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        if (dataSource != null) {
            dataSource.flush();
        }
    }
}
