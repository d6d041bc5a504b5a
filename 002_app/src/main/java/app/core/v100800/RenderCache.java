package app.core.v100800;

/** A card view's cached render: its content while one is kept; release drops it. */
public final class RenderCache {
    public Object content;

    public void release() {
        content = null;
    }
}
