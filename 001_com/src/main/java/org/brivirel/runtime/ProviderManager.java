/*
 * Keeps one process-wide ProviderManager, reached through getDefault, whose add, get and replace
 * calls all forward to a second ProviderManager set with setProxy. setProxy must therefore run
 * before any of them, and the synchronized methods serialize those calls on the instance they are
 * made on.
 */
package org.brivirel.runtime;

import java.util.concurrent.ConcurrentHashMap;

public class ProviderManager {
    public ConcurrentHashMap<String, Object> mProviders;
    public ProviderManager proxy;

    public static class InstanceHolder {
        public static final ProviderManager INSTANCE = new ProviderManager();

        private InstanceHolder() {
        }

        public static ProviderManager getInstance() {
            return INSTANCE;
        }
    }

    public static ProviderManager getDefault() {
        return InstanceHolder.getInstance();
    }

    /**
     * A null provider is dropped silently; replaceProvider below forwards to the same proxy
     * addProvider, so both behave alike.
     */
    public synchronized void addProvider(String key, Object provider) {
        if (provider != null) {
            this.proxy.addProvider(key, provider);
        }
    }

    public synchronized <T> T getProvider(String key) {
        return (T) this.proxy.getProvider(key);
    }

    public synchronized void replaceProvider(String key, Object provider) {
        if (provider != null) {
            this.proxy.addProvider(key, provider);
        }
    }

    public ProviderManager getProxy() {
        return this.proxy;
    }

    public void setProxy(ProviderManager proxy) {
        this.proxy = proxy;
    }
}
