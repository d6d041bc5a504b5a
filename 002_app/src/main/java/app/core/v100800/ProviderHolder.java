/*
 * Exposes one ProviderImpl, created when this class first initializes.
 */
package app.core.v100800;

public abstract class ProviderHolder {
    public static final ProviderImpl instance = new ProviderImpl();
}
