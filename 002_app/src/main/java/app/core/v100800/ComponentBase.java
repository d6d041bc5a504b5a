/*
 * Concrete ComponentRoot subclass that adds no members of its own.
 */
package app.core.v100800;

public class ComponentBase extends ComponentRoot {
}
