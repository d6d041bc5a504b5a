/*
 * Holds one shared DefaultValues instance, created when the class is initialized.
 */
package app.core.v100800;

public abstract class Defaults4 {
    public static final DefaultValues DEFAULT_INSTANCE = new DefaultValues();
}
