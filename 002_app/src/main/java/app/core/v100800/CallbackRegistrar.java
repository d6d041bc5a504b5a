/*
 * Adds each resolvable to the static listener list held by FrescoInitializer.
 */
package app.core.v100800;

public final class CallbackRegistrar implements Registrar {
    @Override
    public final void register(Resolvable resolvable) {
        FrescoInitializer.listeners.add(resolvable);
    }
}
