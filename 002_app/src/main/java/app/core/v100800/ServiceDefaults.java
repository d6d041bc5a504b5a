/*
 * Exposes SingletonHolder3.INSTANCE as a constant to every ServiceDefaults implementer.
 */
package app.core.v100800;

public interface ServiceDefaults extends ServiceBase {
    public static final SingletonHolder3 defaultInstance = SingletonHolder3.INSTANCE;
}
