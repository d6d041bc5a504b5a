package app.core.v100800;

/** Holds the process's one CardRegistry. */
public final class CardRegistryHolder {
    public static final CardRegistry registry = new CardRegistry();

    private CardRegistryHolder() {
    }
}
