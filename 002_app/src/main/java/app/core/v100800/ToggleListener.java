/*
 * Package event listener that also receives a callback carrying an enabled or disabled boolean.
 */
package app.core.v100800;

public interface ToggleListener extends PackageEventListener {

    void onToggle(boolean enabled);
}
