package app.core.v100800;

public final class PluginTask
        extends TypeAdapter {
    @Override
    public final int getType() {
        return 20;
    }

    @Override
    public final void update(final DccEventTarget dccEventTarget) {
        this.value = PluginRegistry.entries.size() > 0 ? 1 : 0;
    }
}
