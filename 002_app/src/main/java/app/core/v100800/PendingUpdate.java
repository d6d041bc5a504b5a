package app.core.v100800;

/** An update kept until it can be applied (TaskRunnable3 kind 8). */
public interface PendingUpdate {
    void apply();
}
