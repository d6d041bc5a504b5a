/*
 * Offers one shared DefaultImpl instance through the interface constant DEFAULT.
 */
package app.core.v100800;

public interface ProviderHolder3 {
    public static final DefaultImpl DEFAULT = new DefaultImpl();
}
