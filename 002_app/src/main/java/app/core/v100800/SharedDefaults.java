/*
 * Exposes one shared DefaultHolder as an interface constant, created once when the interface is
 * initialized.
 */
package app.core.v100800;

public interface SharedDefaults {
    DefaultHolder DEFAULT = new DefaultHolder();
}
