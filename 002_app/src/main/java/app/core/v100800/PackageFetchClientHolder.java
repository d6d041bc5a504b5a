package app.core.v100800;

/** Holds the process's one PackageFetchClient (ProviderHolder4.getProvider). */
public final class PackageFetchClientHolder {
    public static final PackageFetchClient instance = new PackageFetchClient();

    private PackageFetchClientHolder() {
    }
}
