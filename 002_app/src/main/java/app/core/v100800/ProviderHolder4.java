package app.core.v100800;

/**
 * Gives access to the shared {@link PackageFetchClient}.
 */
public final class ProviderHolder4 {

    /**
     * The marker argument is ignored; it only gives a public way to build the class.
     */
    public ProviderHolder4(int marker) {
        this();
    }

    /**
     * Every call returns the same shared instance.
     */
    public static PackageFetchClient getProvider() {
        return PackageFetchClientHolder.instance;
    }

    private ProviderHolder4() {
    }
}
