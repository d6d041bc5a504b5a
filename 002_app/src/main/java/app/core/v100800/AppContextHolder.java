/*
 * Holds the runtime context for each package. A static map hands out one instance per package
 * name, and each instance builds its ApplicationContext and PackageStorage the first time they are
 * asked for. getDesignWidth reads display settings from the app info and, when no value is set
 * there, computes one from the screen and stores it back into those settings.
 */
package app.core.v100800;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.ApplicationContext;

public final class AppContextHolder {
    public final Context context;
    public EngineMode state;
    public final String pkg;
    public ApplicationContext appContext;
    public final Object lock;
    public PackageStorage settings;
    /**
     * Cache keyed by package name; getInstance never puts an empty name into it.
     */
    public static final ConcurrentHashMap instances;

    static {
        instances = new ConcurrentHashMap();
    }

    public AppContextHolder(Context context, String pkg) {
        super();
        this.context = context;
        this.pkg = pkg;
        this.state = EngineMode.NORMAL;
        this.lock = new Object();
    }


    /**
     * A null or empty name yields a new holder on every call, with state EMPTY and no cache entry.
     * For any other name, putIfAbsent keeps the first holder stored, so every caller for that name
     * gets the same instance.
     */
    public static synchronized AppContextHolder getInstance(String pkg) {
        ConcurrentHashMap cache;
        AppContextHolder holder;
        if(TextUtils.isEmpty(pkg)) {
            holder = new AppContextHolder(AppRuntime.instance.getContext(), "");
            holder.state = EngineMode.EMPTY;
        }
        else {
            cache = AppContextHolder.instances;
            holder = (AppContextHolder)cache.get(pkg);
            if(holder == null) {
                AppContextHolder created = new AppContextHolder(AppRuntime.instance.getContext(), pkg);
                holder = (AppContextHolder)cache.putIfAbsent(pkg, created);
                if(holder == null) {
                    holder = created;
                }
            }
        }

        return holder;
    }

    public final ApplicationContext getAppContext() {
        if(this.appContext == null) {
            this.appContext = new ApplicationContext(this.context, this.pkg);
        }

        return this.appContext;
    }

    /**
     * Returns 750 when the app info or its display settings are absent. A value of -1 is replaced
     * by the screen width divided by density: 1080 at density 2.75 gives 392.7, which rounds to
     * 393. That result is stored, so later calls return it directly.
     */
    public final int getDesignWidth() {
        AppInfo2 appInfo = this.getAppContext().getAppInfo();
        DisplaySettings display = appInfo != null ? appInfo.display : null;
        if(display == null) {
            return 750;
        }
        // Design width not configured yet: derive it from the screen width in dp.
        if(display.designWidth == -1) {
            Context appRuntimeContext = AppRuntime.instance.getContext();
            DisplayMetrics metrics = appRuntimeContext.getResources().getDisplayMetrics();
            display.designWidth = Math.round(DisplayUtil.getScreenWidth(appRuntimeContext) / metrics.density);
        }

        return display.designWidth;
    }

    public final PackageStorage getStorage() {
        Object monitor = this.lock;
        synchronized(monitor) {
            if(this.settings == null) {
                this.settings = PackageStorages.forPackage(this.pkg);
            }

            return this.settings;
        }
    }

    /**
     * True when state is EMPTY, which getInstance sets for holders made from an empty name.
     */
    public final boolean isInstalled() {
        return this.state == EngineMode.EMPTY;
    }
}
