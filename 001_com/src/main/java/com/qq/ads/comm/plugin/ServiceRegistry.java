/*
 * Keeps one plugin service instance per package name and service type. Instances are created on
 * demand by reflection and held in a static map guarded by the map's own lock.
 */
package com.qq.ads.comm.plugin;

import java.util.HashMap;

public class ServiceRegistry {

    private final static HashMap<String, PluginService> services = new HashMap<String, PluginService>();

    /**
     * The key is the package name, an underscore and the type's canonical name.
     */
    private static <T extends PluginService> String key(String packageName, Class<T> service) {
        return packageName + "_" + service.getCanonicalName();
    }

    @SuppressWarnings("unchecked")
    public static <T extends PluginService> T get(final String packageName, final Class<T> service) {
        final String key = key(packageName, service);
        final HashMap<String, PluginService> services = ServiceRegistry.services;
        PluginService instance;
        synchronized (services) {
            instance = services.get(key);
        }
        // The map is checked again under the lock so concurrent callers create only one instance.
        // If the class named by the service's binary name plus "Impl" cannot be loaded or built
        // with its no-argument constructor, null is returned and nothing is cached, so a later
        // call retries.
        if (instance == null) {
            synchronized (services) {
                instance = services.get(key);
                if (instance != null) {
                    return (T) instance;
                }
                try {
                    instance = (PluginService) Class.forName(service.getName() + "Impl").newInstance();
                    try {
                        services.put(key, instance);
                    } catch (Throwable ignored) {

                    }
                } catch (Throwable impl) {

                }
            }
        }
        return (T) instance;
    }

    public static <T extends PluginService> void remove(final String packageName, final Class<T> service) {
        synchronized (ServiceRegistry.services) {
            ServiceRegistry.services.remove(key(packageName, service));
        }
    }

}
