package app.core.v100800;

/**
 * Holds the one shared ProviderHolder2.
 */
public final class ProviderHolderInstance {

    public static final ProviderHolder2 instance = new ProviderHolder2(0);

    private ProviderHolderInstance() {
    }
}
