/*
 * Registry that also accepts RegistryListener registrations.
 */
package app.core.v100800;

public interface ListenerRegistry3 extends BaseRegistry {

  void addListener(RegistryListener listener);
}
