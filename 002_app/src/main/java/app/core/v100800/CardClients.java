package app.core.v100800;

/** The process's one client of the card download service. */
public final class CardClients {
    public static final CardServiceClient client = new CardServiceClient();
}
