/*
 * Shared provider lookup: getProvider returns the provider set on ProviderHolderInstance.instance,
 * or that instance's built-in DefaultProvider while the field is null.
 */
package app.core.v100800;

public final class ProviderHolder2 {
    public Provider provider;
    public final DefaultProvider defaultProvider = new DefaultProvider();

    private ProviderHolder2() {
    }

    public static Provider getProvider() {
        ProviderHolder2 holder = ProviderHolderInstance.instance;
        Provider current = holder.provider;
        return current == null ? holder.defaultProvider : current;
    }

    public ProviderHolder2(int i) {
        this();
    }
}
