/*
 * Keeps one AppEngine per package in a process-wide map, reached through a holder class so the
 * single registry is created on the first getInstance call. initAllApps walks the app entries from
 * ActivityNavigator and ensures each has an engine; getOrCreate builds a LocalAppEngine or
 * RemoteAppEngine depending on AppRuntimeManager. removeApp and clearAll drop the matching
 * RuntimeCache and ResourceCache entries as well as the engines, so a later getOrCreate builds a
 * fresh engine.
 */
package app.core;

import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.ApplicationContext;
import org.brivirel.runtime.HapEngine;

public class AppEngineRegistry {

    /**
     * Keyed by the value ctx.getPackage() returns, which is the same string removeApp expects as
     * packageName.
     */
    public ConcurrentHashMap<String, AppEngine> engines = new ConcurrentHashMap<>();

    public static class Holder {
        public static final AppEngineRegistry INSTANCE = new AppEngineRegistry();

        private Holder() {
        }
    }

    public static AppEngineRegistry getInstance() {
        return Holder.INSTANCE;
    }

    private AppEngineRegistry() {
    }

    public void initAllApps() {
        for (AppEntry entry : ActivityNavigator
                .getInstance(org.brivirel.runtime.Runtime.getInstance().getContext())
                .getApps()) {
            if (entry != null) {
                HapEngine hapEngine = HapEngine.getInstance(entry.getPackageName());
                ApplicationContext ctx = hapEngine.getApplicationContext();
                getOrCreate(ctx);
            }
        }
    }

    // Returns the engine cached for the app's package, creating one on first use.
    public AppEngine getOrCreate(ApplicationContext ctx) {
        // If two threads both create an engine, putIfAbsent keeps the first one cached and both
        // callers return it.
        AppEngine engine = engines.get(ctx.getPackage());
        if (engine == null) {
            // The local/remote choice is read only when an engine is created; a cached engine
            // keeps its kind until it is removed.
            if (!AppRuntimeManager.getInstance().isEnabled()) {
                engine = new LocalAppEngine(ctx);
            } else {
                engine = new RemoteAppEngine(ctx);
            }
            AppEngine existing = engines.putIfAbsent(ctx.getPackage(), engine);
            if (existing != null) {
                engine = existing;
            }
        }
        return engine;
    }

    public void ensureEngine(ApplicationContext ctx) {
        getOrCreate(ctx);
    }

    public void clearAll() {
        RuntimeCache.clear();
        ResourceCache.clear();
        engines.clear();
    }

    public void removeApp(String packageName) {
        RuntimeCache.remove(packageName);
        ResourceCache.remove(packageName);
        engines.remove(packageName);
    }
}
