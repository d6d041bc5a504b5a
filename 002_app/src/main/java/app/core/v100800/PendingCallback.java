package app.core.v100800;

/**
 * Work a root view binding runs before the root view's next draw, grouped by kind.
 */
public abstract class PendingCallback {
    public final int kind;

    protected PendingCallback(int kind) {
        this.kind = kind;
    }

    public abstract void run();
}
