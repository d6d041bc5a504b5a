package app.core.v100800;

/** Names the hosts a card debug session runs against. */
public interface WidgetCallback {
    String getRuntimeHost();

    String getArchiveHost();
}
