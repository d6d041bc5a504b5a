/*
 * Keeps one shared registry mapping library names to loaders and routes load requests through it;
 * register with addLoader before calling loadLibrary.
 */
package com.nearme.instant.runtime;

import java.util.HashMap;
import java.util.Map;

public class SoLoaderManager {

    public interface ILoader {
        boolean match(String libName);
        void loadLibrary(String libName);
    }

    private Map<String, ILoader> loaders = new HashMap<>();

    public static SoLoaderManager getInstance() {
        return SoLoaderManager.Holder.INSTANCE;
    }

    /**
     * Null loaders are ignored; re-registering a name replaces its loader.
     */
    public void addLoader(String libName, ILoader loader) {
        if (loader != null) {
            loaders.put(libName, loader);
        }
    }

    /**
     * True only if a loader registered under this exact name also accepts it via match.
     */
    public boolean loadLibrary(String libName) {
        if (loaders.containsKey(libName)) {
            ILoader theLoader = loaders.get(libName);
            if (theLoader != null && theLoader.match(libName)) {
                theLoader.loadLibrary(libName);
                return true;
            }
        }
        return false;
    }

    public static class Holder {
        private static final SoLoaderManager INSTANCE = new SoLoaderManager();

        private Holder() {
        }
    }

    private SoLoaderManager() {
    }
}
