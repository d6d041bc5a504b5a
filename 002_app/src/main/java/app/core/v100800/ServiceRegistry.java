package app.core.v100800;

import org.brivirel.runtime.ProviderManager;

/**
 * Named services of the card engine. It reads and writes the runtime's provider table
 * (ProviderManager.getDefault()), so a provider the runtime registers under a name is what a
 * lookup of that name here returns. INSTANCE, instance, registry, services and DEFAULT are the
 * same registry.
 */
public final class ServiceRegistry {
    public static final ServiceRegistry INSTANCE = new ServiceRegistry();
    public static final ServiceRegistry instance = INSTANCE;
    public static final ServiceRegistry registry = INSTANCE;
    public static final ServiceRegistry services = INSTANCE;
    public static final ServiceRegistry DEFAULT = INSTANCE;

    private ServiceRegistry() {
    }

    /**
     * The provider registered under name, or null when there is none.
     */
    public Object get(String name) {
        return ProviderManager.getDefault().getProvider(name);
    }

    public Object getService(String name) {
        return get(name);
    }

    public Object getProvider(String name) {
        return get(name);
    }

    public Object lookup(String name) {
        return get(name);
    }

    public void register(Object provider, String name) {
        ProviderManager.getDefault().addProvider(name, provider);
    }
}
